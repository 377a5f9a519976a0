package com.h.a.z.u;

import com.h.a.z.u.df.PluginConfig;
import com.h.a.z.u.u.HttpHelper;

/**
 * Sends the rank request for the tag and start..end once sign-in succeeds; the reply goes to the
 * caching receiver. The user id is read at send time, and sign-in failure reports 10004 to the
 * listener.
 */
class LeaderBoardsDataSignInCallback implements IMyCloud.OnDataLoadedListener {
	final IvyCloud cloud;
	private final IMyCloud.OnDataLoadedListener receiver;
	private final String tag;
	private final int start;
	private final int end;
	private final IMyCloud.OnDataLoadedListener listener;

	LeaderBoardsDataSignInCallback(final IvyCloud cloud,
			IMyCloud.OnDataLoadedListener receiver, String tag, int start,
			int end, IMyCloud.OnDataLoadedListener listener) {
		this.cloud = cloud;
		this.receiver = receiver;
		this.tag = tag;
		this.start = start;
		this.end = end;
		this.listener = listener;
	}

	@Override
	public void onSuccess(String response) {
		HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL,
				new IvyHttpReceiveHandler(receiver), new String[] { "v", "1",
						"a", "rank", "appid", "" + PluginConfig.CONF_APPID,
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
