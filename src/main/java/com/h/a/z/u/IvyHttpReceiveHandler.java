package com.h.a.z.u;

import com.h.a.z.u.u.HttpHelper;

/**
 * Passes the trimmed reply on as text. An empty or missing body reports 10003, and a transport
 * failure reports 10002.
 */
class IvyHttpReceiveHandler implements HttpHelper.IReceiveListener {
	private final IMyCloud.OnDataLoadedListener listener;

	IvyHttpReceiveHandler(IMyCloud.OnDataLoadedListener listener) {
		this.listener = listener;
	}

	@Override
	public void onSuccess(byte[] responseBytes) throws Exception {
		String response = "";
		if (responseBytes != null && responseBytes.length > 0) {
			response = new String(responseBytes).trim();
		}
		if (listener != null) {
			if (response.length() > 0) {
				listener.onSuccess(response);
			} else {
				listener.onFailure("10003");
			}
		}
	}

	@Override
	public void onFailure(String errorCode) {
		if (listener != null) {
			listener.onFailure("10002");
		}
	}
}
