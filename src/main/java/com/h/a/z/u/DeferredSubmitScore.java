package com.h.a.z.u;

/**
 * Queued by IvyCloud.submitScore(String, long) while the facade is not ready. run() replays the
 * call with the same arguments.
 */
class DeferredSubmitScore implements Runnable {
	final IvyCloud cloud;
	private final String tag;
	private final long score;

	DeferredSubmitScore(final IvyCloud cloud, String tag, long score) {
		this.cloud = cloud;
		this.tag = tag;
		this.score = score;
	}

	@Override
	public void run() {
		cloud.submitScore(tag, score);
	}
}
