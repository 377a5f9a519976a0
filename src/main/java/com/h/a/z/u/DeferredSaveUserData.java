package com.h.a.z.u;

/**
 * Queued by IvyCloud.saveUserData(String, boolean, OnSubmitListener) while the facade is not
 * ready. run() replays the call with the same arguments.
 */
class DeferredSaveUserData implements Runnable {
	final IvyCloud cloud;
	private final String data;
	private final boolean compressed;
	private final IMyCloud.OnSubmitListener listener;

	DeferredSaveUserData(final IvyCloud cloud, String data, boolean compressed,
			IMyCloud.OnSubmitListener listener) {
		this.cloud = cloud;
		this.data = data;
		this.compressed = compressed;
		this.listener = listener;
	}

	@Override
	public void run() {
		cloud.saveUserData(data, compressed, listener);
	}
}
