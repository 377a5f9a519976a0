package com.h.a.z.u;

import com.h.a.z.u.u.HttpHelper;

/**
 * The trimmed reply is the user id; it is stored in cloud.userId before the listener hears of it.
 * An empty or missing body reports 10003, and a transport failure reports 10002.
 */
class SignInReceiver implements HttpHelper.IReceiveListener {
	final IvyCloud cloud;
	private final IMyCloud.OnDataLoadedListener listener;

	SignInReceiver(final IvyCloud cloud, IMyCloud.OnDataLoadedListener listener) {
		this.cloud = cloud;
		this.listener = listener;
	}

	@Override
	public void onSuccess(byte[] responseBytes) throws Exception {
		String uid = "";
		if (responseBytes != null && responseBytes.length > 0) {
			uid = new String(responseBytes).trim();
		}
		if (uid.length() > 0) {
			cloud.userId = uid;
			if (listener != null) {
				listener.onSuccess(uid);
			}
		} else if (listener != null) {
			listener.onFailure("10003");
		}
	}

	@Override
	public void onFailure(String errorCode) {
		if (listener != null) {
			listener.onFailure("10002");
		}
	}
}
