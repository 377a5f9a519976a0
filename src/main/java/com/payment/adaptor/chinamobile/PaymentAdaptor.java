/*
 * Connects the cmgame GameInterface billing SDK to the adaptor base. onCreate starts the SDK, and
 * doBilling maps a game item index to the SDK code stored in paymentInfo. onResult turns the SDK
 * result code into a tracked event and a call on the shared callback. Quitting goes through the
 * SDK exit dialog, whose confirm path finishes the activity and then exits the process.
 */
package com.payment.adaptor.chinamobile;

import android.app.Activity;

import cn.cmgame.billing.api.GameInterface;

import com.h.a.z.u.Facade;
import com.h.a.z.u.f.AbsPaymentAdaptor;
import com.h.a.z.u.u.PluginUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentAdaptor extends AbsPaymentAdaptor implements GameInterface.GameExitCallback, GameInterface.IPayCallback {
    public static final String TAG = "CM Payment Adaptor";
    /**
     * Holds the index of the last billing request, which onResult reports against; a second
     * doBilling before the first result overwrites it.
     */
    private int requestId;

    public void doBilling(int index, int type, String transaction) {
        JSONObject itemInfo = null;
        try {
            // Items are keyed by the decimal index: for example, index 3 reads object "3", whose
            // "index" field holds the SDK billing code.
            itemInfo = this.paymentInfo.getJSONObject(String.valueOf(index));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        if (itemInfo == null) {
            Facade.Instance().trackEvent("IAP", "CHINAMOBILE_CANCEL", Long.valueOf(0));
            if (callback != null) {
                callback.onCancel(index, new Object[0]);
                return;
            }
            return;
        }
        try {
            PluginUtils.println("Do Billding : " + itemInfo.toString());
            this.requestId = index;
            // A missing "index" field throws before the SDK is called and is only printed, so no
            // callback fires for that request.
            GameInterface.doBilling(this.context, 2, 0, itemInfo.getString("index"), null, this);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isBillingPurchased(int index) {
        boolean purchased = false;
        try {
            // Returns false when the item or its code is absent from paymentInfo.
            return GameInterface.getActivateFlag(this.paymentInfo.getJSONObject(String.valueOf(index)).getString("index"));
        } catch (JSONException e) {
            e.printStackTrace();
            return purchased;
        }
    }

    public boolean isMusicOn() {
        return true;
    }

    public boolean moreGame() {
        GameInterface.viewMoreGames(this.context);
        return true;
    }

    public void onCancelExit() {
    }

    public void onConfirmExit() {
        this.context.finish();
        this.context.runOnUiThread(new ExitRunnable(this));
    }

    public boolean onCreate(Activity context, JSONObject payment) {
        super.onCreate(context, payment);
        // Type 2 is what getType reports. Unlike AbsDKPaymentAdaptor, startup here has no gates
        // and always returns true.
        this._type = 2;
        GameInterface.initializeApp(context);
        return true;
    }

    public boolean onQuit() {
        // The SDK's exit dialog answers through onConfirmExit or onCancelExit.
        GameInterface.exit(this.context, this);
        return false;
    }

    public void onResult(int resultCode, String billingIndex, Object obj) {
        PluginUtils.println("Payment onResult : " + resultCode + " : " + this.requestId);
        if (callback != null) {
            // Code 1 is success and 2 is failure; every other code, unknown ones included, is
            // reported as a cancel.
            switch (resultCode) {
                case 1:
                    Facade.Instance().trackEvent("IAP", "CHINAMOBILE_SUCCESS", Long.valueOf(0));
                    if (callback != null) {
                        callback.onSuccess(this.requestId, new Object[0]);
                        return;
                    }
                    return;
                case 2:
                    Facade.Instance().trackEvent("IAP", "CHINAMOBILE_FAILED", Long.valueOf(0));
                    if (callback != null) {
                        callback.onFailure(this.requestId, new Object[0]);
                        return;
                    }
                    return;
                default:
                    Facade.Instance().trackEvent("IAP", "CHINAMOBILE_CANCEL", Long.valueOf(0));
                    if (callback != null) {
                        callback.onCancel(this.requestId, new Object[0]);
                        return;
                    }
                    return;
            }
        }
    }
}
