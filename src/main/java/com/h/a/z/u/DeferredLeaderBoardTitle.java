package com.h.a.z.u;

/**
 * Queued by IvyCloud.requestLeaderBoardsTitle while the facade is not ready. run() replays the
 * call with the same arguments.
 */
class DeferredLeaderBoardTitle implements Runnable {
	final IvyCloud cloud;
	private final String tag;
	private final String lang;
	private final IMyCloud.OnDataLoadedListener listener;

	DeferredLeaderBoardTitle(final IvyCloud cloud, String tag, String lang,
			IMyCloud.OnDataLoadedListener listener) {
		this.cloud = cloud;
		this.tag = tag;
		this.lang = lang;
		this.listener = listener;
	}

	@Override
	public void run() {
		cloud.requestLeaderBoardsTitle(tag, lang, listener);
	}
}
