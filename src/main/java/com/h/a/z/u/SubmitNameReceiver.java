package com.h.a.z.u;

import com.h.a.z.u.u.HttpHelper;

/**
 * Maps the trimmed reply through SUBMIT_RESULT.parseString; a missing body is passed on as an
 * empty string. A transport failure gives FAILURE.
 */
class SubmitNameReceiver implements HttpHelper.IReceiveListener {
	final IvyCloud cloud;
	private final IMyCloud.OnSubmitListener listener;

	SubmitNameReceiver(final IvyCloud cloud, IMyCloud.OnSubmitListener listener) {
		this.cloud = cloud;
		this.listener = listener;
	}

	@Override
	public void onSuccess(byte[] responseBytes) throws Exception {
		String response = "";
		if (responseBytes != null && responseBytes.length > 0) {
			response = new String(responseBytes).trim();
		}
		if (listener != null) {
			listener.onResult(IMyCloud.SUBMIT_RESULT.parseString(response));
		}
	}

	@Override
	public void onFailure(String errorCode) {
		if (listener != null) {
			listener.onResult(IMyCloud.SUBMIT_RESULT.FAILURE);
		}
	}
}
