package com.h.a.z.u;

/**
 * Queued by IvyCloud.requestSales while the facade is not ready. run() replays the call with the
 * same arguments.
 */
class DeferredSalesRequest implements Runnable {
	final IvyCloud cloud;
	private final int requestCode;
	private final IMyCloud.LANG_CODE lang;
	private final boolean appShouldShowSales;
	private final IMyCloud.OnDataLoadedListener listener;

	DeferredSalesRequest(final IvyCloud cloud, int requestCode,
			IMyCloud.LANG_CODE lang, boolean appShouldShowSales,
			IMyCloud.OnDataLoadedListener listener) {
		this.cloud = cloud;
		this.requestCode = requestCode;
		this.lang = lang;
		this.appShouldShowSales = appShouldShowSales;
		this.listener = listener;
	}

	@Override
	public void run() {
		cloud.requestSales(requestCode, lang, appShouldShowSales, listener);
	}
}
