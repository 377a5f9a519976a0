/*
 * Declares the cloud calls a game can make, the three listener shapes that carry their results
 * back, and enums that map server replies and language codes to fixed values. Data replies reach
 * OnDataLoadedListener through IvyHttpReceiveHandler. It passes trimmed, non-empty text to
 * onSuccess, reports 10002 on transport failure and 10003 on an empty body. The sign-in callbacks
 * report 10004 when sign-in fails.
 */
package com.h.a.z.u;

/**
 * The cloud features offered to the game: sign-in, leader boards, names, codes, mail, notices,
 * sales, user data and feedback. Every result is reported through a listener.
 */
public interface IMyCloud {

	interface OnDataLoadedListener {
		void onSuccess(String response);

		/**
		 * In the shown handlers, errorCode is a numeric string such as "10002", "10003" or
		 * "10004", not the transport's own code.
		 */
		void onFailure(String errorCode);
	}

	interface OnSubmitListener {
		/**
		 * Callers turn a reply string into this value with SUBMIT_RESULT.parseString.
		 */
		void onResult(SUBMIT_RESULT result);
	}

	interface OnVerifiedListener {
		void onVerified(boolean verified);
	}

	enum SUBMIT_RESULT {
		SUCCESS, DUPLICATE, FAILURE;

		/** "1" is SUCCESS, "-1" is DUPLICATE, anything else is FAILURE. */
		public static SUBMIT_RESULT parseString(String response) {
			// The constant comes first, so a null response falls through to FAILURE instead of
			// throwing. The match is exact, so "1 " with a trailing space is also FAILURE.
			if ("1".equals(response)) {
				return SUCCESS;
			} else if ("-1".equals(response)) {
				return DUPLICATE;
			}
			return FAILURE;
		}
	}

	enum LANG_CODE {
		zh_CN, zh_TW, en_US, ja_JP, ko_KR;

		/** An unknown code falls back to en_US. */
		public static LANG_CODE parse(String code) {
			for (LANG_CODE lang : values()) {
				// name() matching is exact and case-sensitive: "zh-CN", "en_us" and null all miss
				// every constant and reach the en_US fallback.
				if (lang.name().equals(code)) {
					return lang;
				}
			}
			return en_US;
		}
	}

	enum CONTACT_TYPE {
		EMAIL, PHONE, QQ
	}

	void feedbackCloud(CONTACT_TYPE type, String contact, String content,
			OnDataLoadedListener listener);

	String getUID();

	void requestAllLeaderBoardsData(int start, int end,
			OnDataLoadedListener listener);

	void requestAllLeaderBoardsTitles(String lang, OnDataLoadedListener listener);

	void requestExtra(int requestCode, OnDataLoadedListener listener);

	void requestExtra(int requestCode, String key, OnDataLoadedListener listener);

	void requestHasNewMail(OnVerifiedListener listener);

	void requestLeaderBoardsCount(String lang, OnDataLoadedListener listener);

	void requestLeaderBoardsData(String tag, int start, int end,
			OnDataLoadedListener listener);

	void requestLeaderBoardsTitle(String tag, String lang,
			OnDataLoadedListener listener);

	void requestMSecTime(OnDataLoadedListener listener);

	void requestMail(int start, int end, OnDataLoadedListener listener);

	void requestName(OnDataLoadedListener listener);

	void requestNotice(OnDataLoadedListener listener);

	void requestPreWeekLeaderBoardsData(String tag, int start, int end,
			OnDataLoadedListener listener);

	void requestSales(int requestCode, LANG_CODE lang,
			boolean appShouldShowSales, OnDataLoadedListener listener);

	void requestSales(int requestCode, boolean appShouldShowSales,
			OnDataLoadedListener listener);

	void requestUserData(OnDataLoadedListener listener);

	void requestUserData(boolean compressed, OnDataLoadedListener listener);

	void saveUserData(String data, OnSubmitListener listener);

	void saveUserData(String data, boolean compressed, OnSubmitListener listener);

	void setOnSalesClick(Facade.ICallbackListener l);

	void showAllLeaderBoards();

	void showLeaderBoards(String title);

	void signInCloud(String deviceId, OnDataLoadedListener listener);

	void submitName(String name, OnSubmitListener listener);

	void submitScore(String tag, long score);

	void submitScore(String tag, long score, String information,
			OnSubmitListener listener);

	void verifyCode(String code, OnVerifiedListener listener);

	void verifyMail(int mailId, OnVerifiedListener listener);
}
