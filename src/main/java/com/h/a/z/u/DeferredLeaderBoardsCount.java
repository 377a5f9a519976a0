package com.h.a.z.u;

/**
 * Queued by IvyCloud.requestLeaderBoardsCount while the facade is not ready. run() replays the
 * call with the same arguments.
 */
class DeferredLeaderBoardsCount implements Runnable {
	final IvyCloud cloud;
	private final String lang;
	private final IMyCloud.OnDataLoadedListener listener;

	DeferredLeaderBoardsCount(final IvyCloud cloud, String lang,
			IMyCloud.OnDataLoadedListener listener) {
		this.cloud = cloud;
		this.lang = lang;
		this.listener = listener;
	}

	@Override
	public void run() {
		cloud.requestLeaderBoardsCount(lang, listener);
	}
}
