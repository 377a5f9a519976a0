/*
 * Holds a leaderboard title lookup, tag plus language, while IvyCloud signs in. The request's
 * reply goes to an IvyHttpReceiveHandler wrapped around the caller's listener.
 */
package com.h.a.z.u;

import com.h.a.z.u.df.PluginConfig;
import com.h.a.z.u.u.HttpHelper;

/**
 * Sends the title request for the board's tag and the language once sign-in succeeds, as
 * requestLeaderBoardsTitle does. Sign-in failure reports 10004.
 */
class LeaderBoardTitleSignInCallback implements IMyCloud.OnDataLoadedListener {
	final IvyCloud cloud;
    private final IMyCloud.OnDataLoadedListener listener;
    private final String tag;
    private final String lang;

	LeaderBoardTitleSignInCallback(final IvyCloud cloud,
			IMyCloud.OnDataLoadedListener listener, String tag, String lang) {
		this.cloud = cloud;
		this.listener = listener;
		this.lang = lang;
		this.tag = tag;
	}

	@Override
	public void onSuccess(String response) {
		// The sign-in reply is ignored. The uid is whatever cloud.userId holds when this runs, and
		// the appid comes from PluginConfig.CONF_APPID.
		HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL,
				new IvyHttpReceiveHandler(listener), new String[] { "v", "1",
						"a", "title", "appid", "" + PluginConfig.CONF_APPID,
						"uid", cloud.userId, "tag", tag, "lang", lang });
	}

	@Override
	public void onFailure(String errorCode) {
		if (listener != null) {
			listener.onFailure("10004");
		}
	}
}
