/*
 * Resends the new-mail check once sign-in succeeds, through the same MailCheckReceiver the direct
 * path uses.
 */
package com.h.a.z.u;

import com.h.a.z.u.df.PluginConfig;
import com.h.a.z.u.u.HttpHelper;

class MailCheckSignInCallback implements IMyCloud.OnDataLoadedListener {
	final IvyCloud cloud;
    private final HttpHelper.IReceiveListener receiver;
    private final IMyCloud.OnVerifiedListener listener;

	MailCheckSignInCallback(final IvyCloud cloud,
			HttpHelper.IReceiveListener receiver,
			IMyCloud.OnVerifiedListener listener) {
		this.cloud = cloud;
		this.receiver = receiver;
		this.listener = listener;
	}

	@Override
	public void onSuccess(String response) {
		// The mail version is read here at send time, so a version saved after the check was
		// requested is the one sent.
		HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL, receiver,
				new String[] { "v", "1", "a", "mail_check_sync", "appid",
						"" + PluginConfig.CONF_APPID, "uid", cloud.userId,
						"version", "" + cloud.getMailVersion() });
	}

	@Override
	public void onFailure(String errorCode) {
		// A failed sign-in reads as no new mail.
		if (listener != null) {
			listener.onVerified(false);
		}
	}
}
