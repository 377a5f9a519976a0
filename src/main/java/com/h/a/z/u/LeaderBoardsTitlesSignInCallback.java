/*
 * Keeps the language of a request for all leaderboard titles until sign-in ends. onSuccess ignores
 * the sign-in reply and sends the title request with cloud.userId as it then stands. onFailure
 * turns any sign-in error into 10004.
 */
package com.h.a.z.u;

import com.h.a.z.u.df.PluginConfig;
import com.h.a.z.u.u.HttpHelper;

class LeaderBoardsTitlesSignInCallback implements IMyCloud.OnDataLoadedListener {
	final IvyCloud cloud;
    private final IMyCloud.OnDataLoadedListener listener;
    private final String lang;

	LeaderBoardsTitlesSignInCallback(final IvyCloud cloud,
			IMyCloud.OnDataLoadedListener listener, String lang) {
		this.cloud = cloud;
		this.listener = listener;
		this.lang = lang;
	}

	@Override
	public void onSuccess(String response) {
		HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL,
				new IvyHttpReceiveHandler(listener), new String[] { "v", "1",
						"a", "title", "appid", "" + PluginConfig.CONF_APPID,
						"uid", cloud.userId, "lang", lang });
	}

	@Override
	public void onFailure(String errorCode) {
		if (listener != null) {
			listener.onFailure("10004");
		}
	}
}
