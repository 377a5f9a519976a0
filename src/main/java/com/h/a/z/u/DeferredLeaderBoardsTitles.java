package com.h.a.z.u;

/**
 * Queued by IvyCloud.requestAllLeaderBoardsTitles while the facade is not ready. run() replays the
 * call with the same arguments.
 */
class DeferredLeaderBoardsTitles implements Runnable {
	final IvyCloud cloud;
	private final String lang;
	private final IMyCloud.OnDataLoadedListener listener;

	DeferredLeaderBoardsTitles(final IvyCloud cloud, String lang,
			IMyCloud.OnDataLoadedListener listener) {
		this.cloud = cloud;
		this.lang = lang;
		this.listener = listener;
	}

	@Override
	public void run() {
		cloud.requestAllLeaderBoardsTitles(lang, listener);
	}
}
