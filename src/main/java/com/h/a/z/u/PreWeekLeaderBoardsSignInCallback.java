/*
 * Sends the prev_rank request for a tag and range after sign-in. IvyCloud passes a
 * LeaderBoardsDataReceiver as the listener here, so the reply is cached under the "PRE." key. The
 * 10004 from onFailure is replaced by that receiver's 10002 before it reaches the caller.
 */
package com.h.a.z.u;

import com.h.a.z.u.df.PluginConfig;
import com.h.a.z.u.u.HttpHelper;

class PreWeekLeaderBoardsSignInCallback implements
		IMyCloud.OnDataLoadedListener {
	final IvyCloud cloud;
    private final String tag;
    private final int start;
    private final int end;
    private final IMyCloud.OnDataLoadedListener listener;

	PreWeekLeaderBoardsSignInCallback(final IvyCloud cloud,
			IMyCloud.OnDataLoadedListener listener, String tag, int start, int end) {
		this.cloud = cloud;
		this.listener = listener;
		this.tag = tag;
		this.start = start;
		this.end = end;
	}

	@Override
	public void onSuccess(String response) {
		HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL,
				new IvyHttpReceiveHandler(listener), new String[] { "v", "1",
						"a", "prev_rank", "appid", "" + PluginConfig.CONF_APPID,
						"uid", cloud.userId, "tag", tag, "start", "" + start,
						"end", "" + end });
	}

	@Override
	public void onFailure(String errorCode) {
		if (listener != null) {
			listener.onFailure("10004");
		}
	}
}
