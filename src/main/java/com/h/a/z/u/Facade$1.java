/*
 * Runs a fixed startup sequence, passing Facade.access$0() to the config loader and each helper's
 * onCreate in turn, then hands Facade a nested callback, calls access$2 with "onCreate", and
 * finally notifies the optional listener.
 */
package com.h.a.z.u;

import com.h.a.z.u.df.PluginConfig;
import com.h.a.z.u.fb.FacebookHelper;
import com.h.a.z.u.umeng.UMengHelper;
import com.h.a.z.u.umeng.UMengNotif;

class Facade$1 implements Runnable {
	final Facade facade;

	private final Facade.ICompleteListener onSdkComplete;

	Facade$1(Facade facade, Facade.ICompleteListener onSdkComplete) {
		this.facade = facade;
		this.onSdkComplete = onSdkComplete;
	}

	public void run() {
		PluginConfig.load(Facade.access$0());

		UMengHelper.onCreate(Facade.access$0(), null);
		UMengNotif.onCreate(Facade.access$0());

		IvyCloud.Instance().onCreate(Facade.access$0());
		FacebookHelper.onCreate(Facade.access$0(), null);

		Facade.access$1(facade, new Facade$1$1(this));

		Facade.access$2(facade, "onCreate");

		// A null listener is skipped; success is reported only after every earlier step returns
		// without throwing.
		if (onSdkComplete != null)
			onSdkComplete.success();
	}
}
