/*
 * Initializes the Facebook SDK with the application context, then calls back onCreate if a
 * listener was given.
 */
package com.h.a.z.u.fb;

import android.app.Activity;

import com.facebook.FacebookSdk;
import com.h.a.z.u.Facade;

/** Starts the Facebook SDK. */
public class FacebookHelper {
	public static void onCreate(Activity activity, Facade.ICallbackListener listener) {
		FacebookSdk.sdkInitialize(activity.getApplicationContext());
		if (listener != null) {
			listener.callback("onCreate");
		}
	}
}
