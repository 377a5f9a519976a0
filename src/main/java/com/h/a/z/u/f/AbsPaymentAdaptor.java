/*
 * Base payment adaptor with no-op or fixed-answer defaults for the lifecycle and billing hooks,
 * which subclasses override per payment SDK. Results reach game code through the shared static
 * callback, which fans out to the temporary and user listeners held here. onCreate stores the
 * activity and payment JSON that subclasses read.
 */
package com.h.a.z.u.f;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.h.a.z.u.Facade;

import org.json.JSONObject;

public abstract class AbsPaymentAdaptor implements IPaymentAdaptor {
    /**
     * A single dispatcher used by every adaptor; on each event it reads tempCacllback and
     * userCacllback.
     */
    public static final IPaymentResult callback = new CallbackDispatcher();
    static IPaymentResult tempCacllback;
    static IPaymentResult userCacllback;
    public Activity context;
    public JSONObject paymentInfo;
    protected int _type = 0;

    public static IPaymentResult getCallback() {
        return callback;
    }

    public static void setCallback(IPaymentResult call) {
        userCacllback = call;
    }

    public static void setTempCallback(IPaymentResult call) {
        tempCacllback = call;
    }

    public void doBilling(int index) {
        // Uses type 1 and no transaction. The base three-argument overload does nothing, so
        // billing happens only in subclasses that override it.
        doBilling(index, 1, null);
    }

    public void doBilling(int index, int type, String transaction) {
    }

    protected String getChannel() {
        String chn = "default";
        if (this.context != null) {
            try {
                Context ctx = this.context.getApplicationContext();
                // Flag 128 is PackageManager.GET_META_DATA, which makes metaData get filled in.
                ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), 128);
                chn = ai.metaData.getString("EGAME_CHANNEL");
                if (chn == null) {
                    chn = String.valueOf(ai.metaData.getInt("EGAME_CHANNEL"));
                }
                // A number stored as a long reads as null from getString and as 0 from getInt, so
                // "0" triggers a long read. A missing key also ends up as "0".
                if (chn.equals("0")) {
                    chn = String.valueOf(ai.metaData.getLong("EGAME_CHANNEL"));
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                chn = "default";
            }
        }
        if (chn == null) {
            return "default";
        }
        return chn;
    }

    public JSONObject getPaymentInfo() {
        return this.paymentInfo;
    }

    public int getType() {
        return this._type;
    }

    public boolean isBillingPurchased(int index) {
        return true;
    }

    public boolean isBillingSupported() {
        return true;
    }

    public boolean isMusicOn() {
        return true;
    }

    public boolean moreGame() {
        return false;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public boolean onCreate(Activity context, JSONObject payment) {
        this.context = context;
        this.paymentInfo = payment;
        return true;
    }

    public void onDestroy() {
    }

    public void onPause() {
    }

    public boolean onQuit() {
        // Returns false at once; DestroyCallback calls onDestroy when Facade invokes it.
        Facade.showQuitDlg(this.context, new DestroyCallback(this));
        return false;
    }

    public void onResume() {
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void setContext(Activity context) {
        this.context = context;
    }
}
