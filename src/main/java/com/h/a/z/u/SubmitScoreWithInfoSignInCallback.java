/*
 * Holds a score submission until sign-in finishes. onSuccess posts the submit request with the app
 * id, the cloud's user id, tag, score and info, and hands the reply to the stored receiver.
 * onFailure reports FAILURE to the submit listener, if there is one.
 */
package com.h.a.z.u;

import com.h.a.z.u.df.PluginConfig;
import com.h.a.z.u.u.HttpHelper;

/**
 * Sends the submit request with tag, score and info after sign-in succeeds, reading the user id
 * then. If sign-in fails, the listener gets FAILURE.
 */
class SubmitScoreWithInfoSignInCallback implements
		IMyCloud.OnDataLoadedListener {
	final IvyCloud cloud;
	private final HttpHelper.IReceiveListener receiver;
	private final String tag;
	private final long score;
	private final String information;
	private final IMyCloud.OnSubmitListener listener;

	SubmitScoreWithInfoSignInCallback(final IvyCloud cloud,
			HttpHelper.IReceiveListener receiver, String tag, long score,
			String information, IMyCloud.OnSubmitListener listener) {
		this.cloud = cloud;
		this.receiver = receiver;
		this.tag = tag;
		this.score = score;
		this.information = information;
		this.listener = listener;
	}

	@Override
	public void onSuccess(String response) {
		// cloud.userId is read when this runs, after sign-in, not when the callback was built.
		HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL, receiver,
				new String[] { "v", "1", "a", "submit", "appid",
						"" + PluginConfig.CONF_APPID, "uid", cloud.userId,
						"tag", tag, "score", "" + score, "info", information });
	}

	@Override
	public void onFailure(String errorCode) {
		if (listener != null) {
			listener.onResult(IMyCloud.SUBMIT_RESULT.FAILURE);
		}
	}
}
