package com.h.a.z.u.f;

/** Receives the result of a billing call; index is the billed item. */
public interface IPaymentResult {
    void onSuccess(int index, Object... args);

    void onFailure(int index, Object... args);

    void onCancel(int index, Object... args);

    void onTimesOut(int index, Object... args);
}
