/*
 * Keeps the user data across sign-in, already compressed by saveUserData when requested. It then
 * posts that data as the userdata request through the shared SaveUserDataReceiver.
 */
package com.h.a.z.u;

import com.h.a.z.u.df.PluginConfig;
import com.h.a.z.u.u.HttpHelper;

class SaveUserDataSignInCallback implements IMyCloud.OnDataLoadedListener {
	final IvyCloud cloud;
    private final IMyCloud.OnSubmitListener listener;
    private final HttpHelper.IReceiveListener receiver;
    private final String data;

	SaveUserDataSignInCallback(final IvyCloud cloud,
			HttpHelper.IReceiveListener receiver, String data,
			IMyCloud.OnSubmitListener listener) {
		this.cloud = cloud;
		this.receiver = receiver;
		this.data = data;
		this.listener = listener;
	}

	@Override
	public void onSuccess(final String response) {
		// cloud.userId is read when this runs; the sign-in reply is unused.
		HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL, receiver,
				new String[] { "v", "1", "a", "userdata", "appid",
						"" + PluginConfig.CONF_APPID, "uid", cloud.userId,
						"data", data });
	}

	@Override
	public void onFailure(String errorCode) {
		// A failed sign-in gives FAILURE, and nothing is sent.
		if (this.listener != null) {
			this.listener.onResult(IMyCloud.SUBMIT_RESULT.FAILURE);
		}
	}
}
