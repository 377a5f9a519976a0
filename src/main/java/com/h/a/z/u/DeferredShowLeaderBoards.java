package com.h.a.z.u;

/**
 * Queued by IvyCloud.showLeaderBoards while the facade is not ready. run() replays the call with
 * the same arguments.
 */
class DeferredShowLeaderBoards implements Runnable {
	final IvyCloud cloud;
	private final String title;

	DeferredShowLeaderBoards(final IvyCloud cloud, String title) {
		this.cloud = cloud;
		this.title = title;
	}

	@Override
	public void run() {
		cloud.showLeaderBoards(title);
	}
}
