package com.payment.adaptor.probe;

import android.app.Activity;

import com.h.a.z.u.f.AbsDKPaymentAdaptor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/** A payment adaptor built on AbsDKPaymentAdaptor, for tests: it records what reaches it. */
public class PaymentAdaptor extends AbsDKPaymentAdaptor {
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());

	/** The payment that checkNormalSteps sets up once the countdown runs out. */
	public static void countDownTo(String id) {
		paymentId = id;
	}

	/** Without a config of its own it needs no confirmation: no time window, no countdown. */
	@Override
	public boolean onCreate(Activity context, JSONObject payment) {
		calls.add("onCreate");
		try {
			return super.onCreate(context, payment != null ? payment : new JSONObject("{confirm: 1, config: {}}"));
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onStart() {
		calls.add("onStart");
	}

	@Override
	public void onResume() {
		calls.add("onResume");
	}

	@Override
	public void onPause() {
		calls.add("onPause");
	}

	@Override
	public void onStop() {
		calls.add("onStop");
	}

	@Override
	public void onDestroy() {
		calls.add("onDestroy");
	}
}
