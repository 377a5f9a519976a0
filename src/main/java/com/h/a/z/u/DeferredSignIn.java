package com.h.a.z.u;

/**
 * Queued by IvyCloud.signInCloud while the facade is not ready. run() replays the call with the
 * same arguments.
 */
class DeferredSignIn implements Runnable {
	final IvyCloud cloud;
	private final String deviceId;
	private final IMyCloud.OnDataLoadedListener listener;

	DeferredSignIn(final IvyCloud cloud, String deviceId,
			IMyCloud.OnDataLoadedListener listener) {
		this.cloud = cloud;
		this.deviceId = deviceId;
		this.listener = listener;
	}

	@Override
	public void run() {
		cloud.signInCloud(deviceId, listener);
	}
}
