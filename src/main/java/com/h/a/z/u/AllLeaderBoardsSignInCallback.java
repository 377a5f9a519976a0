/*
 * Deferred half of requestAllLeaderBoardsData: when no user id is known, IvyCloud hands this
 * callback to the sign-in step. Its onSuccess then sends the same rank request for the start..end
 * range. A failed sign-in reaches the caller as 10004.
 */
package com.h.a.z.u;

import com.h.a.z.u.df.PluginConfig;
import com.h.a.z.u.u.HttpHelper;

class AllLeaderBoardsSignInCallback implements IMyCloud.OnDataLoadedListener {
	final IvyCloud cloud;
    private final int start;
    private final int end;
    private final IMyCloud.OnDataLoadedListener listener;

	AllLeaderBoardsSignInCallback(final IvyCloud cloud,
			IMyCloud.OnDataLoadedListener listener, int start, int end) {
		this.cloud = cloud;
		this.listener = listener;
		this.start = start;
		this.end = end;
	}

	@Override
	public void onSuccess(String response) {
		// The sign-in reply is ignored, and the uid is read from cloud.userId at the moment this
		// runs.
		HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL,
				new IvyHttpReceiveHandler(listener), new String[] { "v", "1",
						"a", "rank", "appid", "" + PluginConfig.CONF_APPID,
						"uid", cloud.userId, "start", "" + start, "end",
						"" + end });
	}

	@Override
	public void onFailure(String errorCode) {
		if (listener != null) {
			listener.onFailure("10004");
		}
	}
}
