package com.h.a.z.u.umeng;

import android.app.Activity;

import com.umeng.message.PushAgent;

/** Turns on UMeng's push messages. */
public class UMengNotif {
	public static void onCreate(Activity activity) {
		PushAgent.getInstance(activity).enable();
	}
}
