package com.h.a.z.u;

import com.h.a.z.u.df.PluginConfig;
import com.h.a.z.u.u.HttpHelper;

/**
 * The constructor's third argument goes out as "tag" and the fourth as "lang", matching
 * requestLeaderBoardsTitle. Sign-in failure reports 10004.
 */
class LeaderBoardTitleSignInCallback implements IMyCloud.OnDataLoadedListener {
	final IvyCloud cloud;
    private final IMyCloud.OnDataLoadedListener listener;
    private final String tag;
    private final String lang;

	LeaderBoardTitleSignInCallback(final IvyCloud cloud,
			IMyCloud.OnDataLoadedListener listener, String lang, String tag) {
		this.cloud = cloud;
		this.listener = listener;
		this.lang = lang;
		this.tag = tag;
	}

	@Override
	public void onSuccess(String response) {
		HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL,
				new IvyHttpReceiveHandler(listener), new String[] { "v", "1",
						"a", "title", "appid", "" + PluginConfig.CONF_APPID,
						"uid", cloud.userId, "tag", lang, "lang", tag });
	}

	@Override
	public void onFailure(String errorCode) {
		if (listener != null) {
			listener.onFailure("10004");
		}
	}
}
