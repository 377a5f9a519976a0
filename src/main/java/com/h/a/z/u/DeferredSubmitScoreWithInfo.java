package com.h.a.z.u;

/**
 * Queued by IvyCloud.submitScore(String, long, String, OnSubmitListener) while the facade is not
 * ready. run() replays the call with the same arguments.
 */
class DeferredSubmitScoreWithInfo implements Runnable {
	final IvyCloud cloud;
	private final String tag;
	private final long score;
	private final String information;
	private final IMyCloud.OnSubmitListener listener;

	DeferredSubmitScoreWithInfo(final IvyCloud cloud, String tag, long score,
			String information, IMyCloud.OnSubmitListener listener) {
		this.cloud = cloud;
		this.tag = tag;
		this.score = score;
		this.information = information;
		this.listener = listener;
	}

	@Override
	public void run() {
		cloud.submitScore(tag, score, information, listener);
	}
}
