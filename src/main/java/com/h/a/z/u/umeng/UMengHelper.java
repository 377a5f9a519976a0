/*
 * Static wrappers over UMGameAgent. onCreate stores the application context, passes it to
 * UMGameAgent.init and calls the listener back with onCreate. onEvent falls back to that stored
 * context, so onCreate has to run first.
 */
package com.h.a.z.u.umeng;

import android.app.Activity;
import android.content.Context;

import com.h.a.z.u.Facade;
import com.umeng.analytics.game.UMGameAgent;

/** Hands the game's analytics on to UMeng's game agent. */
public class UMengHelper {
	private static Context context = null;

	public static void onCreate(Activity activity, Facade.ICallbackListener listener) {
		// Keeping the application context rather than the Activity means the static field does not
		// hold the Activity.
		context = activity.getApplicationContext();
		UMGameAgent.init(context);
		if (listener != null) {
			listener.callback("onCreate");
		}
	}

	public static void pay(int money, String item, int number, double price) {
		UMGameAgent.pay(money, item, number, price);
	}

	/** A null context stands for the one given to onCreate. */
	public static void onEvent(Context ctx, String event) {
		UMGameAgent.onEvent(ctx == null ? context : ctx, event);
	}

	public static void startLevel(String level) {
		UMGameAgent.startLevel(level);
	}

	public static void finishLevel(String level) {
		UMGameAgent.finishLevel(level);
	}

	public static void failLevel(String level) {
		UMGameAgent.failLevel(level);
	}

	public static void bonus(int coin, int trigger) {
		UMGameAgent.bonus(coin, trigger);
	}

	public static void onKillProcess(Context ctx) {
		UMGameAgent.onKillProcess(ctx);
	}
}
