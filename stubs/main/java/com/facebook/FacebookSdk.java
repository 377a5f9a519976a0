/*
 * Stand-in for the Facebook SDK (a sign-in and ad service, not rebuilt here): sdkInitialize is
 * recorded in received.
 */
package com.facebook;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FacebookSdk {
	public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());

	public static void sdkInitialize(Context context) {
		received.add("sdkInitialize " + context.getPackageName());
	}
}
