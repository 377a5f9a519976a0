package com.h.a.z.u;

/**
 * Forwards the sign-in result unchanged to the request's own sign-in callback, which then sends
 * the original request. The listener may be null, as for getUID().
 */
class SignInCallback implements IMyCloud.OnDataLoadedListener {
	final IvyCloud cloud;
	private final IMyCloud.OnDataLoadedListener listener;

	SignInCallback(final IvyCloud cloud, IMyCloud.OnDataLoadedListener listener) {
		this.cloud = cloud;
		this.listener = listener;
	}

	@Override
	public void onSuccess(String response) {
		if (listener != null) {
			listener.onSuccess(response);
		}
	}

	@Override
	public void onFailure(String errorCode) {
		if (listener != null) {
			listener.onFailure(errorCode);
		}
	}
}
