/*
 * Carries a feedback submission across sign-in. feedbackCloud builds it with the contact type,
 * contact and text. Once sign-in succeeds, onSuccess posts the same "feedback" request IvyCloud
 * would have sent directly.
 */
package com.h.a.z.u;

import com.h.a.z.u.df.PluginConfig;
import com.h.a.z.u.u.HttpHelper;

class FeedbackSignInCallback implements IMyCloud.OnDataLoadedListener {
	final IvyCloud cloud;
    private final IMyCloud.OnDataLoadedListener listener;
    private final IMyCloud.CONTACT_TYPE type;
    private final String contact;
    private final String content;

	FeedbackSignInCallback(final IvyCloud cloud,
			IMyCloud.OnDataLoadedListener listener, IMyCloud.CONTACT_TYPE type,
			String contact, String content) {
		this.cloud = cloud;
		this.listener = listener;
		this.type = type;
		this.contact = contact;
		this.content = content;
	}

	@Override
	public void onSuccess(String response) {
		// The sign-in reply itself is unused; the uid comes from cloud.userId at this moment and
		// the appid straight from PluginConfig.CONF_APPID.
		HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL,
				new IvyHttpReceiveHandler(listener), new String[] { "v", "1",
						"a", "feedback", "appid", "" + PluginConfig.CONF_APPID,
						"uid", cloud.userId, "type", type.toString(),
						"contact", contact, "data", content });
	}

	@Override
	public void onFailure(String errorCode) {
		// Whatever code the sign-in failed with, the caller sees 10004.
		if (listener != null) {
			listener.onFailure("10004");
		}
	}
}
