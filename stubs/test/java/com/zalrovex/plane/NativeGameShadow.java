/*
 * Stand-in for the native game (libplane.so, C++ on cocos2d-x), which can't be had here: a
 * Robolectric shadow of MainActivity whose static native methods record each call, with its name
 * and arguments, in calls (in order, for tests to read and clear) and print it.
 */
package com.zalrovex.plane;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Each shadowed native method of MainActivity runs no game code and returns nothing to Java; it
 * only appends its formatted call to calls and prints it, so a call such as nativeInitMusic(true)
 * is logged as "nativeInitMusic(true)".
 */
@Implements(MainActivity.class)
public class NativeGameShadow extends ShadowActivity {
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	private static void record(String name, Object... args) {
		String call = name + "(" + Arrays.toString(args).replaceAll("^\\[|\\]$", "") + ")";
		calls.add(call);
		System.out.println("native: " + call);
	}

	@Implementation
	protected static void transInprtStr(String str, int type) {
		record("transInprtStr", str, type);
	}

	@Implementation
	protected static void nativePayCallback(boolean succeed, int payIdx) {
		record("nativePayCallback", succeed, payIdx);
	}

	@Implementation
	protected static void localSetUUID(String str) {
		record("localSetUUID", str);
	}

	@Implementation
	protected static void onSubmitScoreCallback(boolean succeed) {
		record("onSubmitScoreCallback", succeed);
	}

	@Implementation
	protected static void onSubmitNameCallback(int msgId) {
		record("onSubmitNameCallback", msgId);
	}

	@Implementation
	protected static void onGetRankCallback(boolean succeed, String rank, int type1, int type2) {
		record("onGetRankCallback", succeed, rank, type1, type2);
	}

	@Implementation
	protected static void nativeAlertDialogCallback(boolean succeed) {
		record("nativeAlertDialogCallback", succeed);
	}

	@Implementation
	protected static void onVerifyCodeCallback(boolean succeed) {
		record("onVerifyCodeCallback", succeed);
	}

	@Implementation
	protected static void nativeInitMusic(boolean isMusicOn) {
		record("nativeInitMusic", isMusicOn);
	}

	@Implementation
	protected static void getHLNetWorkCallBack(boolean isGood) {
		record("getHLNetWorkCallBack", isGood);
	}

	@Implementation
	protected static void onCheckNotiveCallback(boolean succeed, String msg) {
		record("onCheckNotiveCallback", succeed, msg);
	}

	@Implementation
	protected static void nativeSetIsPushAd(boolean succeed) {
		record("nativeSetIsPushAd", succeed);
	}

	@Implementation
	protected static void onGetPreRankCallback(boolean succeed, String json) {
		record("onGetPreRankCallback", succeed, json);
	}

	@Implementation
	protected static void onGetSalesCallback(int idx, boolean succeed, String json) {
		record("onGetSalesCallback", idx, succeed, json);
	}

	@Implementation
	protected static void onGetSalesPaymentResult(int idx, boolean succeed, String json) {
		record("onGetSalesPaymentResult", idx, succeed, json);
	}

	@Implementation
	protected static void onGetSalesMailCallBcak(boolean succeed, String json) {
		record("onGetSalesMailCallBcak", succeed, json);
	}

	@Implementation
	protected static void onGetSalesByUserDefine(String json) {
		record("onGetSalesByUserDefine", json);
	}
}
