package com.h.a.z.u;

/**
 * Queued by IvyCloud.requestLeaderBoardsTitle while the facade is not ready. run() replays the
 * call with the same arguments.
 */
class DeferredLeaderBoardTitle implements Runnable {
	final IvyCloud cloud;
	private final String lang;
	private final String title;
	private final IMyCloud.OnDataLoadedListener listener;

	DeferredLeaderBoardTitle(final IvyCloud cloud, String lang, String title,
			IMyCloud.OnDataLoadedListener listener) {
		this.cloud = cloud;
		this.lang = lang;
		this.title = title;
		this.listener = listener;
	}

	@Override
	public void run() {
		cloud.requestLeaderBoardsTitle(lang, title, listener);
	}
}
