package com.h.a.z.u;

import com.h.a.z.u.df.PluginConfig;
import com.h.a.z.u.u.HttpHelper;

/**
 * Sends the notice request once sign-in succeeds; like requestNotice it carries no user id.
 * Sign-in failure reports 10004.
 */
class NoticeSignInCallback implements IMyCloud.OnDataLoadedListener {
	final IvyCloud cloud;
	private final IMyCloud.OnDataLoadedListener listener;

	NoticeSignInCallback(final IvyCloud cloud,
			IMyCloud.OnDataLoadedListener listener) {
		this.cloud = cloud;
		this.listener = listener;
	}

	@Override
	public void onSuccess(String response) {
		HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL,
				new IvyHttpReceiveHandler(listener), new String[] { "v", "1",
						"a", "notice", "appid", "" + PluginConfig.CONF_APPID });
	}

	@Override
	public void onFailure(String errorCode) {
		if (listener != null) {
			listener.onFailure("10004");
		}
	}
}
