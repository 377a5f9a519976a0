package com.h.a.z.u;

import com.h.a.z.u.df.PluginConfig;

/**
 * The start-up's last step: marks the facade ready, creates the payment adaptor that the config
 * names, then sends what postWhenReady queued, in order.
 */
class Facade$1$1 implements Runnable {
	final Facade$1 startup;

	Facade$1$1(Facade$1 startup) {
		this.startup = startup;
	}

	public void run() {
		startup.facade.ready = true;
		startup.facade.initPayment(PluginConfig.PAYMENT_ID);
		startup.facade.sendQueued();
	}
}
