package com.h.a.z.u;

/**
 * Queued by IvyCloud.requestUserData(boolean, OnDataLoadedListener) while the facade is not ready.
 * run() replays the call with the same arguments, compressed flag included.
 */
class DeferredUserDataRequest implements Runnable {
	final IvyCloud cloud;
	private final boolean compressed;
	private final IMyCloud.OnDataLoadedListener listener;

	DeferredUserDataRequest(final IvyCloud cloud, boolean compressed,
			IMyCloud.OnDataLoadedListener listener) {
		this.cloud = cloud;
		this.compressed = compressed;
		this.listener = listener;
	}

	@Override
	public void run() {
		cloud.requestUserData(compressed, listener);
	}
}
