package com.h.a.z.u;

/**
 * Queued by IvyCloud.requestMail while the facade is not ready. run() replays the call with the
 * same arguments.
 */
class DeferredMailListRequest implements Runnable {
	final IvyCloud cloud;
	private final int start;
	private final int end;
	private final IMyCloud.OnDataLoadedListener listener;

	DeferredMailListRequest(final IvyCloud cloud, int start, int end,
			IMyCloud.OnDataLoadedListener listener) {
		this.cloud = cloud;
		this.start = start;
		this.end = end;
		this.listener = listener;
	}

	@Override
	public void run() {
		cloud.requestMail(start, end, listener);
	}
}
