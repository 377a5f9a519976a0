package com.h.a.z.u;

/**
 * Queued by IvyCloud.requestHasNewMail while the facade is not ready. run() replays the call with
 * the same arguments.
 */
class DeferredHasNewMailCheck implements Runnable {
	final IvyCloud cloud;
	private final IMyCloud.OnVerifiedListener listener;

	DeferredHasNewMailCheck(final IvyCloud cloud,
			IMyCloud.OnVerifiedListener listener) {
		this.cloud = cloud;
		this.listener = listener;
	}

	@Override
	public void run() {
		cloud.requestHasNewMail(listener);
	}
}
