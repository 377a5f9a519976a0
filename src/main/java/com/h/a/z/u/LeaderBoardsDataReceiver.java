package com.h.a.z.u;

/**
 * Caches the response under ".IVY.LEADBOARD." plus the key. needsRefresh is cleared only if the
 * store succeeds; the listener gets the response either way.
 */
class LeaderBoardsDataReceiver implements IMyCloud.OnDataLoadedListener {
	final IvyCloud cloud;
    private final String key;
    private final IMyCloud.OnDataLoadedListener listener;

	LeaderBoardsDataReceiver(final IvyCloud cloud, final String key,
			final IMyCloud.OnDataLoadedListener listener) {
		this.cloud = cloud;
		this.key = key;
		this.listener = listener;
	}

	@Override
	public void onSuccess(String response) {
		// save the data
		if (Facade.putDB(".IVY.LEADBOARD." + key, response)) {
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
