/*
 * Stand-in for the China Unicom billing SDK, which can't be had here. It only starts: initSDK is
 * recorded in received, and it bills nothing.
 */
package com.unicom.dcLoader;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Utils {
	public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());
	private static final Utils instance = new Utils();

	public interface UnipayPayResultListener {
		void PayResult(String payCode, int flag1, int flag2, String message);
	}

	public static Utils getInstances() {
		return instance;
	}

	public void initSDK(Context context, UnipayPayResultListener listener) {
		received.add("initSDK " + context.getPackageName());
	}
}
