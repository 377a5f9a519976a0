package com.h.a.z.u;

/**
 * Queued by IvyCloud.requestMSecTime while the facade is not ready. run() replays the call with
 * the same arguments.
 */
class DeferredServerTimeRequest implements Runnable {
	final IvyCloud cloud;
	private final IMyCloud.OnDataLoadedListener listener;

	DeferredServerTimeRequest(final IvyCloud cloud,
			IMyCloud.OnDataLoadedListener listener) {
		this.cloud = cloud;
		this.listener = listener;
	}

	@Override
	public void run() {
		cloud.requestMSecTime(listener);
	}
}
