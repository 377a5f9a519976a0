package com.h.a.z.u.f;

import android.app.Activity;

import org.json.JSONObject;

/** What Facade calls on the payment adaptor that the config names. */
public interface IPaymentAdaptor {
    void doBilling(int index);

    void doBilling(int index, int type, String transaction);

    int getType();

    boolean isMusicOn();

    boolean moreGame();

    boolean onCreate(Activity context, JSONObject payment);

    void onDestroy();

    void onPause();

    boolean onQuit();

    void onResume();

    void onStart();

    void onStop();
}
