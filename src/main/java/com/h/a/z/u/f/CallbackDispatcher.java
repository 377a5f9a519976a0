/*
 * Sends each payment result to two static listeners on AbsPaymentAdaptor, first the temporary one
 * and then the user one. The temporary listener is cleared after every event, so it hears at most
 * one result per setTempCallback, while the user listener keeps getting every result.
 */
package com.h.a.z.u.f;

final class CallbackDispatcher implements IPaymentResult {
    CallbackDispatcher() {
    }

    public void onCancel(int index, Object... args) {
        if (AbsPaymentAdaptor.tempCacllback != null) {
            AbsPaymentAdaptor.tempCacllback.onCancel(index, args);
        }
        // The clear comes after the call, so a temporary listener set from inside its own handler
        // is dropped at once. The user listener still runs even when no temporary one was set.
        AbsPaymentAdaptor.tempCacllback = null;
        if (AbsPaymentAdaptor.userCacllback != null) {
            AbsPaymentAdaptor.userCacllback.onCancel(index, args);
        }
    }

    public void onFailure(int index, Object... args) {
        if (AbsPaymentAdaptor.tempCacllback != null) {
            AbsPaymentAdaptor.tempCacllback.onFailure(index, args);
        }
        AbsPaymentAdaptor.tempCacllback = null;
        if (AbsPaymentAdaptor.userCacllback != null) {
            AbsPaymentAdaptor.userCacllback.onFailure(index, args);
        }
    }

    public void onSuccess(int index, Object... args) {
        if (AbsPaymentAdaptor.tempCacllback != null) {
            AbsPaymentAdaptor.tempCacllback.onSuccess(index, args);
        }
        AbsPaymentAdaptor.tempCacllback = null;
        if (AbsPaymentAdaptor.userCacllback != null) {
            AbsPaymentAdaptor.userCacllback.onSuccess(index, args);
        }
    }

    public void onTimesOut(int index, Object... args) {
        if (AbsPaymentAdaptor.tempCacllback != null) {
            AbsPaymentAdaptor.tempCacllback.onTimesOut(index, args);
        }
        AbsPaymentAdaptor.tempCacllback = null;
        if (AbsPaymentAdaptor.userCacllback != null) {
            AbsPaymentAdaptor.userCacllback.onTimesOut(index, args);
        }
    }
}
