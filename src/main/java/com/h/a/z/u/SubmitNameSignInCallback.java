/*
 * Holds a name submission over sign-in, then sends the name request with the uid IvyCloud has by
 * then. The shared SubmitNameReceiver turns the reply into a SUBMIT_RESULT.
 */
package com.h.a.z.u;

import com.h.a.z.u.df.PluginConfig;
import com.h.a.z.u.u.HttpHelper;

class SubmitNameSignInCallback implements IMyCloud.OnDataLoadedListener {
	final IvyCloud cloud;
    private final HttpHelper.IReceiveListener receiver;
    private final String name;
    private final IMyCloud.OnSubmitListener listener;

	SubmitNameSignInCallback(final IvyCloud cloud,
			HttpHelper.IReceiveListener receiver, String name,
			IMyCloud.OnSubmitListener listener) {
		this.cloud = cloud;
		this.receiver = receiver;
		this.name = name;
		this.listener = listener;
	}

	@Override
	public void onSuccess(String response) {
		HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL, receiver,
				new String[] { "v", "1", "a", "name", "appid",
						"" + PluginConfig.CONF_APPID, "uid", cloud.userId,
						"name", name });
	}

	@Override
	public void onFailure(String errorCode) {
		// A failed sign-in reports FAILURE without sending the name.
		if (listener != null) {
			listener.onResult(IMyCloud.SUBMIT_RESULT.FAILURE);
		}
	}
}
