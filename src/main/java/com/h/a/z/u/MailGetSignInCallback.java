/*
 * Carries a mail id across sign-in for verifyMail. Once sign-in succeeds, it sends mail_get with
 * that id as "mid" and the uid IvyCloud then holds, and the shared receiver answers the listener.
 */
package com.h.a.z.u;

import com.h.a.z.u.df.PluginConfig;
import com.h.a.z.u.u.HttpHelper;

class MailGetSignInCallback implements IMyCloud.OnDataLoadedListener {
	final IvyCloud cloud;
    private final HttpHelper.IReceiveListener receiver;
    private final int mailId;
    private final IMyCloud.OnVerifiedListener listener;

	MailGetSignInCallback(final IvyCloud cloud,
			HttpHelper.IReceiveListener receiver, int mailId,
			IMyCloud.OnVerifiedListener listener) {
		this.cloud = cloud;
		this.receiver = receiver;
		this.mailId = mailId;
		this.listener = listener;
	}

	@Override
	public void onSuccess(String response) {
		HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL, receiver,
				new String[] { "v", "1", "a", "mail_get", "appid",
						"" + PluginConfig.CONF_APPID, "uid", cloud.userId,
						"mid", "" + mailId });
	}

	/**
	 * A sign-in failure reports false and sends no request.
	 */
	@Override
	public void onFailure(String errorCode) {
		if (listener != null) {
			listener.onVerified(false);
		}
	}
}
