/*
 * Stand-in for UMeng's game analytics SDK, which can't be had here: it records each call it
 * receives in received, where tests read it, and sends nothing.
 */
package com.umeng.analytics.game;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UMGameAgent {
	public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());

	public static void init(Context context) {
		received.add("init");
	}

	public static void onEvent(Context context, String event) {
		received.add("onEvent " + event);
	}

	public static void startLevel(String level) {
		received.add("startLevel " + level);
	}

	public static void finishLevel(String level) {
		received.add("finishLevel " + level);
	}

	public static void failLevel(String level) {
		received.add("failLevel " + level);
	}

	public static void pay(double money, String item, int number, double price) {
		received.add("pay " + money + " " + item + " " + number + " " + price);
	}

	public static void bonus(double coin, int trigger) {
		received.add("bonus " + coin + " " + trigger);
	}

	public static void onKillProcess(Context context) {
		received.add("onKillProcess");
	}
}
