package com.h.a.z.u;

/**
 * Queued by IvyCloud.verifyMail while the facade is not ready. run() replays the call with the
 * same arguments.
 */
class DeferredVerifyMail implements Runnable {
	final IvyCloud cloud;
	private final int mailId;
	private final IMyCloud.OnVerifiedListener listener;

	DeferredVerifyMail(final IvyCloud cloud, int mailId,
			IMyCloud.OnVerifiedListener listener) {
		this.cloud = cloud;
		this.mailId = mailId;
		this.listener = listener;
	}

	@Override
	public void run() {
		cloud.verifyMail(mailId, listener);
	}
}
