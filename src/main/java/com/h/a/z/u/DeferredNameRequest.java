package com.h.a.z.u;

/**
 * Queued by IvyCloud.requestName while the facade is not ready. run() replays the call with the
 * same arguments.
 */
class DeferredNameRequest implements Runnable {
	final IvyCloud cloud;
	private final IMyCloud.OnDataLoadedListener listener;

	DeferredNameRequest(final IvyCloud cloud,
			IMyCloud.OnDataLoadedListener listener) {
		this.cloud = cloud;
		this.listener = listener;
	}

	@Override
	public void run() {
		cloud.requestName(listener);
	}
}
