/*
 * Holds the range of a mail list request across sign-in. It then sends mail_list with start, end
 * and the stored mail version through the shared MailListReceiver, so the version in the reply is
 * saved as on the direct path.
 */
package com.h.a.z.u;

import com.h.a.z.u.df.PluginConfig;
import com.h.a.z.u.u.HttpHelper;

class MailListSignInCallback implements IMyCloud.OnDataLoadedListener {
	final IvyCloud cloud;
    private final HttpHelper.IReceiveListener receiver;
    private final int start;
    private final int end;
    private final IMyCloud.OnDataLoadedListener listener;

	MailListSignInCallback(final IvyCloud cloud,
			HttpHelper.IReceiveListener receiver, int start, int end,
			IMyCloud.OnDataLoadedListener listener) {
		this.cloud = cloud;
		this.receiver = receiver;
		this.start = start;
		this.end = end;
		this.listener = listener;
	}

	@Override
	public void onSuccess(String response) {
		// getMailVersion is read when this runs, not when requestMail was called.
		HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL, receiver,
				new String[] { "v", "1", "a", "mail_list", "appid",
						"" + PluginConfig.CONF_APPID, "uid", cloud.userId,
						"start", "" + start, "end", "" + end, "version",
						"" + cloud.getMailVersion() });
	}

	@Override
	public void onFailure(String errorCode) {
		// Any sign-in failure becomes 10004.
		if (listener != null) {
			listener.onFailure("10004");
		}
	}
}
