/*
 * Gets the reply to the userdata save that saveUserData sends, either directly or through
 * SaveUserDataSignInCallback after sign-in, and gives the caller's OnSubmitListener a result.
 */
package com.h.a.z.u;

import com.h.a.z.u.u.HttpHelper;

/**
 * Maps the trimmed reply through SUBMIT_RESULT.parseString; an empty or missing body becomes "". A
 * transport failure reports FAILURE.
 */
class SaveUserDataReceiver implements HttpHelper.IReceiveListener {
	final IvyCloud cloud;
	private final IMyCloud.OnSubmitListener listener;

	SaveUserDataReceiver(final IvyCloud cloud,
			final IMyCloud.OnSubmitListener listener) {
		this.cloud = cloud;
		this.listener = listener;
	}

	@Override
	public void onSuccess(byte[] responseBytes) throws Exception {
		String response = "";
		if (responseBytes != null && responseBytes.length > 0) {
			response = new String(responseBytes).trim();
		}
		if (this.listener != null) {
			this.listener.onResult(IMyCloud.SUBMIT_RESULT.parseString(response));
		}
	}

	/**
	 * The transport error code is dropped; only FAILURE is reported.
	 */
	@Override
	public void onFailure(String errorCode) {
		if (this.listener != null) {
			this.listener.onResult(IMyCloud.SUBMIT_RESULT.FAILURE);
		}
	}
}
