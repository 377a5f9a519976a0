package com.h.a.z.u;

/**
 * Submits the score with an empty info string and no listener once sign-in succeeds, as
 * submitScore(String, long) does when already signed in.
 */
class SubmitScoreSignInCallback implements IMyCloud.OnDataLoadedListener {
	final IvyCloud cloud;
	private final String tag;
	private final long score;

	SubmitScoreSignInCallback(final IvyCloud cloud, String tag, long score) {
		this.cloud = cloud;
		this.tag = tag;
		this.score = score;
	}

	@Override
	public void onSuccess(String response) {
		cloud.submitScore(tag, score, "", null);
	}

	@Override
	public void onFailure(String errorCode) {
		// no listener to report to, the score is dropped.
	}
}
