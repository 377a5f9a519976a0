package com.h.a.z.u;

/**
 * Queued by IvyCloud.requestNotice while the facade is not ready. run() replays the call with the
 * same arguments.
 */
class DeferredNoticeRequest implements Runnable {
	final IvyCloud cloud;
	private final IMyCloud.OnDataLoadedListener listener;

	DeferredNoticeRequest(final IvyCloud cloud,
			IMyCloud.OnDataLoadedListener listener) {
		this.cloud = cloud;
		this.listener = listener;
	}

	@Override
	public void run() {
		cloud.requestNotice(listener);
	}
}
