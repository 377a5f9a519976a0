/*
 * Passes a mail list reply on to the caller after saving its mail version.
 */
package com.h.a.z.u;

import com.h.a.z.u.u.HttpHelper;

class MailListReceiver implements HttpHelper.IReceiveListener {
	final IvyCloud cloud;
	private final IMyCloud.OnDataLoadedListener listener;

	MailListReceiver(final IvyCloud cloud, IMyCloud.OnDataLoadedListener listener) {
		this.cloud = cloud;
		this.listener = listener;
	}

	/**
	 * The body goes through saveMailVersion, so a body whose "v" cannot be read, including an
	 * empty one, reaches the listener as "{}". The version is saved only when a listener is
	 * present, since saveMailVersion runs inside that check.
	 */
	@Override
	public void onSuccess(byte[] responseBytes) throws Exception {
		String response = "";
		if (responseBytes != null && responseBytes.length > 0) {
			response = new String(responseBytes).trim();
		}
		if (listener != null) {
			listener.onSuccess(cloud.saveMailVersion(response));
		}
	}

	/**
	 * Any transport error becomes 10002.
	 */
	@Override
	public void onFailure(String errorCode) {
		if (listener != null) {
			listener.onFailure("10002");
		}
	}
}
