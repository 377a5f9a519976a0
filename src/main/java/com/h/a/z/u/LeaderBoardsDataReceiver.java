package com.h.a.z.u;

/**
 * Caches the response under ".IVY.LEADBOARD." plus the tag. needsRefresh is cleared only if the
 * store succeeds; the listener gets the response either way.
 */
class LeaderBoardsDataReceiver implements IMyCloud.OnDataLoadedListener {
	final IvyCloud cloud;
    private final String tag;
    private final IMyCloud.OnDataLoadedListener listener;

	LeaderBoardsDataReceiver(final IvyCloud cloud, final String tag,
			final IMyCloud.OnDataLoadedListener listener) {
		this.cloud = cloud;
		this.tag = tag;
		this.listener = listener;
	}

	@Override
	public void onSuccess(String response) {
		// save the data
		if (Facade.putDB(".IVY.LEADBOARD." + tag, response)) {
			cloud.needsRefresh = false;
		}

		if (listener != null) {
			listener.onSuccess(response);
		}
	}

	@Override
	public void onFailure(String errorCode) {
		if (listener != null) {
			listener.onFailure("10002");
		}
	}
}
