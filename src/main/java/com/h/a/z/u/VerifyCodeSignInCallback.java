/*
 * Carries a code to verify across sign-in. onSuccess sends the verify request with the uid
 * IvyCloud then holds, through the same VerifyCodeReceiver the direct path uses.
 */
package com.h.a.z.u;

import com.h.a.z.u.df.PluginConfig;
import com.h.a.z.u.u.HttpHelper;

class VerifyCodeSignInCallback implements IMyCloud.OnDataLoadedListener {
	final IvyCloud cloud;
    private final HttpHelper.IReceiveListener receiver;
    private final String code;
    private final IMyCloud.OnVerifiedListener listener;

	VerifyCodeSignInCallback(final IvyCloud cloud,
			HttpHelper.IReceiveListener receiver, String code,
			IMyCloud.OnVerifiedListener listener) {
		this.cloud = cloud;
		this.receiver = receiver;
		this.code = code;
		this.listener = listener;
	}

	@Override
	public void onSuccess(String response) {
		HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL, receiver,
				new String[] { "v", "1", "a", "verify", "appid",
						"" + PluginConfig.CONF_APPID, "uid", cloud.userId,
						"code", code });
	}

	@Override
	public void onFailure(String errorCode) {
		// A sign-in failure counts as not verified, and no request goes out.
		if (listener != null) {
			listener.onVerified(false);
		}
	}
}
