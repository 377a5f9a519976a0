/*
 * Stand-in for UMeng's push SDK, which can't be had here: enable is recorded in received.
 */
package com.umeng.message;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PushAgent {
	public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	private final Context context;

	private PushAgent(Context context) {
		this.context = context;
	}

	public static PushAgent getInstance(Context context) {
		return new PushAgent(context);
	}

	public void enable() {
		received.add("enable " + context.getPackageName());
	}
}
