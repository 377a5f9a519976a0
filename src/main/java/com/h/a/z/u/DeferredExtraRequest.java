package com.h.a.z.u;

/**
 * Queued by IvyCloud.requestExtra(int, OnDataLoadedListener) while the facade is not ready. run()
 * replays the call with the same arguments.
 */
class DeferredExtraRequest implements Runnable {
	final IvyCloud cloud;
	private final int requestCode;
	private final IMyCloud.OnDataLoadedListener listener;

	DeferredExtraRequest(final IvyCloud cloud, int requestCode,
			IMyCloud.OnDataLoadedListener listener) {
		this.cloud = cloud;
		this.requestCode = requestCode;
		this.listener = listener;
	}

	@Override
	public void run() {
		cloud.requestExtra(requestCode, listener);
	}
}
