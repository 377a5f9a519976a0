package com.h.a.z.u.f;

/**
 * Stores the step that checkNormalSteps counts down from; AbsDKPaymentAdaptor posts it on the
 * Facade's UI thread after a delay.
 */
class RetryTask implements Runnable {
    final AbsDKPaymentAdaptor adaptor;
    private final int step;

    RetryTask(AbsDKPaymentAdaptor adaptor, int step) {
        this.adaptor = adaptor;
        this.step = step;
    }

    public void run() {
        AbsDKPaymentAdaptor.saveNormalSteps(step);
    }
}
