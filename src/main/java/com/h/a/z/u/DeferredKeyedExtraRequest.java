package com.h.a.z.u;

/**
 * Queued by IvyCloud.requestExtra(int, String, OnDataLoadedListener) while the facade is not
 * ready. run() replays the call with the same arguments.
 */
class DeferredKeyedExtraRequest implements Runnable {
	final IvyCloud cloud;
	private final int requestCode;
	private final String key;
	private final IMyCloud.OnDataLoadedListener listener;

	DeferredKeyedExtraRequest(final IvyCloud cloud, int requestCode, String key,
			IMyCloud.OnDataLoadedListener listener) {
		this.cloud = cloud;
		this.requestCode = requestCode;
		this.key = key;
		this.listener = listener;
	}

	@Override
	public void run() {
		cloud.requestExtra(requestCode, key, listener);
	}
}
