package com.h.a.z.u;

/**
 * Queued by IvyCloud.submitScore(String, long) while the facade is not ready. run() replays the
 * call with the same arguments.
 */
class DeferredSubmitScore implements Runnable {
	final IvyCloud cloud;
	private final String lang;
	private final long score;

	DeferredSubmitScore(final IvyCloud cloud, String lang, long score) {
		this.cloud = cloud;
		this.lang = lang;
		this.score = score;
	}

	@Override
	public void run() {
		cloud.submitScore(lang, score);
	}
}
