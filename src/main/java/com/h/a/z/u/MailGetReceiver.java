/*
 * Turns the reply to a mail_get request into a boolean for verifyMail's listener.
 */
package com.h.a.z.u;

import com.h.a.z.u.u.HttpHelper;

class MailGetReceiver implements HttpHelper.IReceiveListener {
	final IvyCloud cloud;
	private final IMyCloud.OnVerifiedListener listener;

	MailGetReceiver(final IvyCloud cloud, IMyCloud.OnVerifiedListener listener) {
		this.cloud = cloud;
		this.listener = listener;
	}

	/**
	 * True only when the trimmed body is exactly "1". Empty, missing or other bodies give false,
	 * and so do transport failures.
	 */
	@Override
	public void onSuccess(byte[] responseBytes) throws Exception {
		String response = "";
		if (responseBytes != null && responseBytes.length > 0) {
			response = new String(responseBytes).trim();
		}
		if (listener != null) {
			listener.onVerified(response.equals("1"));
		}
	}

	@Override
	public void onFailure(String errorCode) {
		if (listener != null) {
			listener.onVerified(false);
		}
	}
}
