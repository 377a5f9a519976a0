package com.h.a.z.u;

/**
 * Queued by IvyCloud.verifyCode while the facade is not ready. run() replays the call with the
 * same arguments.
 */
class DeferredVerifyCode implements Runnable {
	final IvyCloud cloud;
	private final String code;
	private final IMyCloud.OnVerifiedListener listener;

	DeferredVerifyCode(final IvyCloud cloud, String code,
			IMyCloud.OnVerifiedListener listener) {
		this.cloud = cloud;
		this.code = code;
		this.listener = listener;
	}

	@Override
	public void run() {
		cloud.verifyCode(code, listener);
	}
}
