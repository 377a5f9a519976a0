/*
 * Receives pay results from the dcLoader SDK and discards them; it keeps only the application
 * reference.
 */
package com.h.a.z.u.f;

import com.unicom.dcLoader.Utils;

class PayResultListener implements Utils.UnipayPayResultListener {
    final MyApplication application;

    PayResultListener(MyApplication application) {
        this.application = application;
    }

    public void PayResult(String result, int flag1, int flag2, String message) {
    }
}
