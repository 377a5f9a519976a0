/*
 * Sends the player-name lookup for requestName once sign-in has succeeded, using the uid IvyCloud
 * then holds. A sign-in failure reaches the listener as 10004, whatever code it carried.
 */
package com.h.a.z.u;

import com.h.a.z.u.df.PluginConfig;
import com.h.a.z.u.u.HttpHelper;

class NameSignInCallback implements IMyCloud.OnDataLoadedListener {
	final IvyCloud cloud;
    private final IMyCloud.OnDataLoadedListener listener;

	NameSignInCallback(final IvyCloud cloud,
			IMyCloud.OnDataLoadedListener listener) {
		this.cloud = cloud;
		this.listener = listener;
	}

	@Override
	public void onSuccess(String response) {
		HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL,
				new IvyHttpReceiveHandler(listener), new String[] { "v", "1",
						"a", "name", "appid", "" + PluginConfig.CONF_APPID,
						"uid", cloud.userId });
	}

	@Override
	public void onFailure(String errorCode) {
		if (listener != null) {
			listener.onFailure("10004");
		}
	}
}
