package com.h.a.z.u;

/**
 * Queued by IvyCloud.submitName while the facade is not ready. run() replays the call with the
 * same arguments.
 */
class DeferredSubmitName implements Runnable {
	final IvyCloud cloud;
	private final String name;
	private final IMyCloud.OnSubmitListener listener;

	DeferredSubmitName(final IvyCloud cloud, String name,
			IMyCloud.OnSubmitListener listener) {
		this.cloud = cloud;
		this.name = name;
		this.listener = listener;
	}

	@Override
	public void run() {
		cloud.submitName(name, listener);
	}
}
