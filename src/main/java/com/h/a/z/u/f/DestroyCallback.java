/*
 * Ignores the callback text and calls onDestroy on the adaptor it was built with.
 */
package com.h.a.z.u.f;

import com.h.a.z.u.Facade;

class DestroyCallback implements Facade.ICallbackListener {
    final AbsPaymentAdaptor adaptor;

    DestroyCallback(AbsPaymentAdaptor adaptor) {
        this.adaptor = adaptor;
    }

    public void callback(String text) {
        this.adaptor.onDestroy();
    }
}
