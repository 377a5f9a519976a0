package com.h.a.z.u;

/**
 * Queued by IvyCloud.feedbackCloud while the facade is not ready. run() replays the call with the
 * same arguments.
 */
class DeferredFeedbackRequest implements Runnable {
	final IvyCloud cloud;
	private final IMyCloud.CONTACT_TYPE type;
	private final String contact;
	private final String content;
	private final IMyCloud.OnDataLoadedListener listener;

	DeferredFeedbackRequest(final IvyCloud cloud, IMyCloud.CONTACT_TYPE type,
			String contact, String content,
			IMyCloud.OnDataLoadedListener listener) {
		this.cloud = cloud;
		this.type = type;
		this.contact = contact;
		this.content = content;
		this.listener = listener;
	}

	@Override
	public void run() {
		cloud.feedbackCloud(type, contact, content, listener);
	}
}
