package com.h.a.z.u;

/**
 * Queued by IvyCloud.requestLeaderBoardsData while the facade is not ready. run() replays the call
 * with the same arguments.
 */
class DeferredLeaderBoardsData implements Runnable {
	final IvyCloud cloud;
	private final String tag;
	private final int start;
	private final int end;
	private final IMyCloud.OnDataLoadedListener listener;

	DeferredLeaderBoardsData(final IvyCloud cloud, String tag, int start,
			int end, IMyCloud.OnDataLoadedListener listener) {
		this.cloud = cloud;
		this.tag = tag;
		this.start = start;
		this.end = end;
		this.listener = listener;
	}

	@Override
	public void run() {
		cloud.requestLeaderBoardsData(tag, start, end, listener);
	}
}
