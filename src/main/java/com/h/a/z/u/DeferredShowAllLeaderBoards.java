package com.h.a.z.u;

/**
 * Queued by IvyCloud.showAllLeaderBoards while the facade is not ready. run() replays the call.
 */
class DeferredShowAllLeaderBoards implements Runnable {
	final IvyCloud cloud;

	DeferredShowAllLeaderBoards(final IvyCloud cloud) {
		this.cloud = cloud;
	}

	@Override
	public void run() {
		cloud.showAllLeaderBoards();
	}
}
