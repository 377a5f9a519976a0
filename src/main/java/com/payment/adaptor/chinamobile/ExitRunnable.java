/*
 * Reports the process kill to UMengHelper with the adaptor's activity, then ends the whole process
 * with System.exit(0).
 */
package com.payment.adaptor.chinamobile;

import com.h.a.z.u.umeng.UMengHelper;

class ExitRunnable implements Runnable {
    final PaymentAdaptor adaptor;

    ExitRunnable(PaymentAdaptor adaptor) {
        this.adaptor = adaptor;
    }

    public void run() {
        UMengHelper.onKillProcess(this.adaptor.context);
        System.exit(0);
    }
}
