/*
 * Sends cloud requests (sign-in, leaderboards, mail, user data, names, scores, codes, sales,
 * feedback) through HttpHelper from one shared instance. Each public call follows the same path:
 * while the Facade is not ready, a deferred request object goes to facade.postWhenReady; otherwise
 * a failed checkReady answers 10001 or a negative result; otherwise calls that need a user run
 * through signInIfNeeded, which sends now or starts a sign-in whose per-request callback sends
 * later. Those callbacks and receivers read userId, activity and needsRefresh from this instance,
 * and leaderboard replies are cached in the Facade store for ten minutes.
 */
package com.h.a.z.u;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.h.a.z.u.df.PluginConfig;
import com.h.a.z.u.u.CommonUtil;
import com.h.a.z.u.u.HttpHelper;
import com.h.a.z.u.u.PluginUtils;

import java.io.File;
import java.util.Timer;

import org.json.JSONObject;

/**
 * Implementation for Cloud related features. IvyCloud provides service
 * like get user id, set user data, get all leader boards data and so on.
 * 
 */
public class IvyCloud implements IMyCloud {

	/** private variable to store the singleton instance of the object. */
	private static final IvyCloud instance = new IvyCloud();
	/** The reference to the Facade. */
	private final Facade facade = Facade.Instance();
	/** private variable to store the device id. */
	private String deviceId = null;
	/** Implementation a special listener for all sign in operation. */
	IMyCloud.OnDataLoadedListener signInListener = null;
	/** hold a reference to root layout container for sub class reference. */
	RelativeLayout rootLayout = null;
	/** hold a reference of window params for sub class reference. */
	WindowManager.LayoutParams windowParams = null;
	/** hold a reference of layout params for sub class reference. */
	RelativeLayout.LayoutParams layoutParams = null;
	/** A reference of system Timer instance. */
	Timer timer = null;
	/** Callback listener to handle Sales onClick. */
	Facade.ICallbackListener salesClickListener = null;
	/** Game Product id. */
	private String appId = null;
	/** The user id assigned by the cloud service. */
	String userId = null;
	/** The activity context, passing via onCreate(Activity) */
	Activity activity;
	/** storage raw data while saving prefs. */
	private SharedPreferences prefs = null;
	/**
	 * a flag showing whether the leader boards need to be refreshed. The value
	 * is *TRUE* by default and is set to *TRUE* again when
	 * 1. The cached leader boards data is older than ten minutes.
	 * 2. No data for the requested leader board is stored.
	 */
	boolean needsRefresh = true;

	/**
	 * utility method to get shared preferences.
	 * 
	 * @return SharedPreferences of this application
	 */
	private SharedPreferences getPrefs() {
		// Opens the private preference file lazily. Before onCreate has set an activity this
		// returns null, and both mail-version methods below catch the exception that follows.
		if (prefs == null && activity != null) {
			prefs = activity.getSharedPreferences(".SDK.HLC", Context.MODE_PRIVATE);
		}
		return prefs;
	}

	/**
	 * utility method to save mail version in a SharedPreferences.
	 * 
	 * @param response
	 *            the server response.
	 * @return the response, or "{}" if it holds no mail version.
	 */
	String saveMailVersion(String response) {
		// Any failure replaces the reply with "{}": the reply is not JSON, it lacks an integer
		// "v", or the preferences are unavailable. For example {"v":7,"list":[]} stores 7 under
		// MAIL_VERSION and is returned unchanged, while an empty reply becomes "{}".
		try {
			SharedPreferences pref = getPrefs();
			JSONObject obj = new JSONObject(response);
			int v = obj.getInt("v");
			// commit writes synchronously, so the stored version is in place before the listener
			// hears the reply and before the next mail request reads it.
			pref.edit().putInt("MAIL_VERSION", v).commit();
		} catch (Exception ex) {
			response = "{}";
		}
		return response;
	}

	/** the Private constructor to prevent outside creating instance. */
	private IvyCloud() {
	}

	/**
	 * get the singleton.
	 * 
	 * @return the singleton
	 */
	public static IvyCloud Instance() {
		// The instance is created eagerly with the class, so every caller shares the same user id,
		// caches and flags.
		return instance;
	}

	/** utility method to show cached sales pop. */
	final void showCachedPopup(final Activity activity, int requestCode, int type,
			int id, final int limit, String localFile) {
		// Nothing is shown, and no one is told, when the activity is null or no file exists at
		// localFile. Otherwise the popup runs on the UI thread through PopupRunnable.
		if (activity != null) {

			File file = new File(localFile);
			if (file.exists()) {
				// show the sales
				activity.runOnUiThread(new PopupRunnable(this, id, activity, requestCode,
						limit, localFile, type));
			}
		}
	}

	/**
	 * signs in when no user id is known yet.
	 * 
	 * @return true if the user is already signed in
	 */
	private boolean signInIfNeeded(
			final IMyCloud.OnDataLoadedListener listener) {
		// The device id is fetched from the Facade only once and reused by later sign-ins.
		this.deviceId = (deviceId == null) ? this.facade.getUniqueIdentifier()
				: deviceId;
		// Returning false tells the caller not to send now. The request instead rests with the
		// given callback, which is wrapped in a SignInCallback and handed to signInCloud.
		if (this.userId == null) {
			this.signInCloud(this.deviceId, new SignInCallback(this, listener));
			return false;
		}
		return true;
	}

	/** internal check method to check the feature was init or not. */
	private boolean checkReady() {
		// A ready feature needs three things: onCreate must have stored an activity, PluginConfig
		// must be initialised, and the network must be connected. Each failure is logged and
		// becomes the caller's 10001 or negative result.
		if (activity == null || !PluginConfig.hasInit()) {
			PluginUtils.println("Please call IvyCloud.onCreate() first!");
			return false;
		} else if (!CommonUtil.isNetAvailable(activity)) {
			PluginUtils.println("Please connect to the network!");
			return false;
		}
		return true;
	}

	/** utility method to get mail version from the SharedPreferences. */
	final int getMailVersion() {
		// Returns 0 when nothing is stored yet or the preferences cannot be opened, so the first
		// mail request sends version 0.
		try {
			return getPrefs().getInt("MAIL_VERSION", 0);
		} catch (Exception ex) {
		}
		return 0;
	}

	/**
	 * Feedback needs a user id. Before sign-in, FeedbackSignInCallback keeps the contact type,
	 * contact and text and sends the same request afterwards.
	 */
	@Override
	public void feedbackCloud(final CONTACT_TYPE type, final String contact,
			final String content, final OnDataLoadedListener listener) {
		if (!this.facade.ready) {
			facade.postWhenReady(new DeferredFeedbackRequest(this, type, contact,
					content, listener));
		} else if (!checkReady()) {
			if (listener != null) {
				listener.onFailure("10001");
			}
		} else if (this.signInIfNeeded(new FeedbackSignInCallback(this,
				listener, type, contact, content))) {
			HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL,
					new IvyHttpReceiveHandler(listener), new String[] { "v",
							"1", "a", "feedback", "appid", this.getAppID(),
							"uid", this.userId, "type", type.toString(),
							"contact", contact, "data", content });
		}
	}

	/**
	 * The application id is read once from the Facade property ivy_cloud_appid, with
	 * PluginConfig.CONF_APPID as the fallback, and then cached. The "" + concatenation turns
	 * whatever getProperty returns into a string.
	 */
	public String getAppID() {
		if (appId == null) {
			appId = "" + Facade.Instance().getProperty("ivy_cloud_appid",
					PluginConfig.CONF_APPID);
		}
		return appId;
	}

	/**
	 * Starts a sign-in with no listener when no user id is known, then returns the field as it
	 * stands, which may be null until a sign-in has set it.
	 */
	@Override
	public String getUID() {
		signInIfNeeded(null);
		return this.userId;
	}

	/**
	 * Must be called before any request, because checkReady and getPrefs both depend on the
	 * activity stored here.
	 */
	public void onCreate(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Rank request for all boards over start..end. On the sign-in path,
	 * AllLeaderBoardsSignInCallback sends the same parameters later.
	 */
	@Override
	public void requestAllLeaderBoardsData(final int start, final int end,
			final OnDataLoadedListener listener) {
		if (!this.facade.ready) {
			facade.postWhenReady(new DeferredAllLeaderBoardsRequest(this, start,
					end, listener));
		} else if (!checkReady()) {
			if (listener != null) {
				listener.onFailure("10001");
			}
		} else if (this.signInIfNeeded(new AllLeaderBoardsSignInCallback(this,
				listener, start, end))) {
			HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL,
					new IvyHttpReceiveHandler(listener), new String[] { "v",
							"1", "a", "rank", "appid", this.getAppID(), "uid",
							this.userId, "start", "" + start, "end", "" + end });
		}
	}

	@Override
	public void requestAllLeaderBoardsTitles(final String lang,
			final OnDataLoadedListener listener) {
		if (!this.facade.ready) {
			facade.postWhenReady(new DeferredLeaderBoardsTitles(this, lang,
					listener));
		} else if (!checkReady()) {
			if (listener != null) {
				listener.onFailure("10001");
			}
		} else if (this.signInIfNeeded(new LeaderBoardsTitlesSignInCallback(
				this, listener, lang))) {
			HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL,
					new IvyHttpReceiveHandler(listener), new String[] { "v",
							"1", "a", "title", "appid", this.getAppID(), "uid",
							this.userId, "lang", lang });
		}
	}

	/**
	 * The extra request carries no uid, so it needs no sign-in; requestCode is sent as the
	 * "version" parameter.
	 */
	@Override
	public void requestExtra(final int requestCode,
			final OnDataLoadedListener listener) {
		if (!this.facade.ready) {
			facade.postWhenReady(new DeferredExtraRequest(this, requestCode,
					listener));
		} else if (!checkReady()) {
			if (listener != null) {
				listener.onFailure("10001");
			}
		} else {
			HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL,
					new IvyHttpReceiveHandler(listener), new String[] { "v",
							"1", "a", "extra", "appid", this.getAppID(),
							"version", "" + requestCode });
		}
	}

	/**
	 * Same as the one-argument form, with a key parameter added.
	 */
	@Override
	public void requestExtra(final int requestCode, final String key,
			final OnDataLoadedListener listener) {
		if (!this.facade.ready) {
			facade.postWhenReady(new DeferredKeyedExtraRequest(this, requestCode,
					key, listener));
		} else if (!checkReady()) {
			if (listener != null) {
				listener.onFailure("10001");
			}
		} else {
			HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL,
					new IvyHttpReceiveHandler(listener), new String[] { "v",
							"1", "a", "extra", "appid", this.getAppID(),
							"version", "" + requestCode, "key", key });
		}
	}

	/**
	 * Asks whether mail newer than the stored MAIL_VERSION exists. MailCheckReceiver turns a reply
	 * of exactly "1" into true and every failure into false.
	 */
	@Override
	public void requestHasNewMail(final OnVerifiedListener listener) {
		if (!this.facade.ready) {
			facade.postWhenReady(new DeferredHasNewMailCheck(this, listener));
		} else if (!checkReady()) {
			if (listener != null) {
				listener.onVerified(false);
			}
		} else {
			// One receiver is built up front and shared by the direct request and
			// MailCheckSignInCallback, so both paths answer the listener the same way.
			final MailCheckReceiver receiver = new MailCheckReceiver(this,
					listener);
			if (this.signInIfNeeded(new MailCheckSignInCallback(this, receiver,
					listener))) {
				HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL,
						receiver, new String[] { "v", "1", "a",
								"mail_check_sync", "appid", this.getAppID(),
								"uid", this.userId, "version",
								"" + this.getMailVersion() });
			}
		}
	}

	@Override
	public void requestLeaderBoardsCount(final String lang,
			final OnDataLoadedListener listener) {
		if (!this.facade.ready) {
			facade.postWhenReady(new DeferredLeaderBoardsCount(this, lang,
					listener));
		} else if (!checkReady()) {
			if (listener != null) {
				listener.onFailure("10001");
			}
		} else if (this.signInIfNeeded(new LeaderBoardsCountSignInCallback(
				this, listener))) {
			HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL,
					new IvyHttpReceiveHandler(listener), new String[] { "v",
							"1", "a", "count", "appid", this.getAppID(), "uid",
							this.userId });
		}
	}

	/**
	 * Leaderboard data is served from a cache in the Facade store. The cache shares one timestamp
	 * and the needsRefresh flag with requestPreWeekLeaderBoardsData.
	 */
	@Override
	public void requestLeaderBoardsData(final String tag, final int start,
			final int end, final OnDataLoadedListener listener) {
		if (!this.facade.ready) {
			facade.postWhenReady(new DeferredLeaderBoardsData(this, tag, start,
					end, listener));
		} else if (!checkReady()) {
			if (listener != null) {
				listener.onFailure("10001");
			}
		} else {
			// The key names one board and range: tag "week", start 0, end 9 gives "week.0.9",
			// cached under ".IVY.LEADBOARD.week.0.9".
			final String key = tag + "." + start + "." + end;
			final long t = System.currentTimeMillis();
			// 600000 ms is ten minutes. A missing timestamp reads as 0, so the first call always
			// refreshes.
			if (t
					- Facade.getDB().getLong(".IVY.GET.LEADBOARD.TIME",
							0L) > 600000L) {
				this.needsRefresh = true;
			}
			if (this.needsRefresh) {
				// The timestamp is written when the request is sent, not when its reply arrives,
				// so the ten minutes count from the send. needsRefresh stays true until a reply is
				// stored.
				Facade.putDB(".IVY.GET.LEADBOARD.TIME", t);
				final LeaderBoardsDataReceiver receiver = new LeaderBoardsDataReceiver(
						this, key, listener);
				if (this.signInIfNeeded(new LeaderBoardsDataSignInCallback(
						this, receiver, tag, start, end, listener))) {
					// The receiver caches the reply under ".IVY.LEADBOARD." + key before passing
					// it on to the listener.
					HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL,
							new IvyHttpReceiveHandler(receiver), new String[] {
									"v", "1", "a", "rank", "appid",
									this.getAppID(), "uid", this.userId, "tag",
									tag, "start", "" + start, "end", "" + end });
				}
			} else if (Facade.getDB().getString(
					".IVY.LEADBOARD." + key, null) == null) {
				// something wrong with saved data, force refresh.
				this.needsRefresh = true;
				// needsRefresh is one flag for all keys, so storing another range can clear it
				// while this key has nothing cached. The recursive call then takes the refresh
				// branch at once, so it goes only one level deep.
				this.requestLeaderBoardsData(tag, start, end, listener);
			} else if (listener != null) {
				// A cache hit answers the listener synchronously, inside this call, and sends
				// nothing.
				listener.onSuccess(Facade.getDB().getString(".IVY.LEADBOARD." + key, null));
			}
		}
	}

	@Override
	public void requestLeaderBoardsTitle(final String tag,
			final String lang, final OnDataLoadedListener listener) {
		if (!this.facade.ready) {
			facade.postWhenReady(new DeferredLeaderBoardTitle(this, tag, lang,
					listener));
		} else if (!checkReady()) {
			if (listener != null) {
				listener.onFailure("10001");
			}
		} else if (this.signInIfNeeded(new LeaderBoardTitleSignInCallback(this,
				listener, tag, lang))) {
			HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL,
					new IvyHttpReceiveHandler(listener), new String[] { "v",
							"1", "a", "title", "appid", this.getAppID(), "uid",
							this.userId, "tag", tag, "lang", lang });
		}
	}

	/**
	 * Server time request; it needs no sign-in and sends no uid.
	 */
	@Override
	public void requestMSecTime(final OnDataLoadedListener listener) {
		if (!this.facade.ready) {
			facade.postWhenReady(new DeferredServerTimeRequest(this, listener));
		} else if (!checkReady()) {
			if (listener != null) {
				listener.onFailure("10001");
			}
		} else {
			HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL,
					new IvyHttpReceiveHandler(listener), new String[] { "v",
							"1", "a", "msectime", "appid", this.getAppID() });
		}
	}

	/**
	 * Mail list for start..end. The stored mail version goes with the request, and
	 * MailListReceiver saves the version found in the reply, so later checks compare against it.
	 */
	@Override
	public void requestMail(final int start, final int end,
			final OnDataLoadedListener listener) {
		if (!this.facade.ready) {
			facade.postWhenReady(new DeferredMailListRequest(this, start, end,
					listener));
		} else if (!checkReady()) {
			if (listener != null) {
				listener.onFailure("10001");
			}
		} else {
			final MailListReceiver receiver = new MailListReceiver(this,
					listener);
			if (this.signInIfNeeded(new MailListSignInCallback(this, receiver,
					start, end, listener))) {
				HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL,
						receiver, new String[] { "v", "1", "a", "mail_list",
								"appid", this.getAppID(), "uid", this.userId,
								"start", "" + start, "end", "" + end,
								"version", "" + this.getMailVersion() });
			}
		}
	}

	@Override
	public void requestName(final OnDataLoadedListener listener) {
		if (!this.facade.ready) {
			facade.postWhenReady(new DeferredNameRequest(this, listener));
		} else if (!checkReady()) {
			if (listener != null) {
				listener.onFailure("10001");
			}
		} else if (this.signInIfNeeded(new NameSignInCallback(this, listener))) {
			HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL,
					new IvyHttpReceiveHandler(listener), new String[] { "v",
							"1", "a", "name", "appid", this.getAppID(), "uid",
							this.userId });
		}
	}

	/**
	 * Unlike the other calls, this one does not run checkReady. When a sign-in is needed,
	 * signInCloud runs it, but a signed-in user goes straight to the request. The notice request
	 * itself carries no uid.
	 */
	@Override
	public void requestNotice(final OnDataLoadedListener listener) {
		if (!this.facade.ready) {
			facade.postWhenReady(new DeferredNoticeRequest(this, listener));
		} else if (this.signInIfNeeded(new NoticeSignInCallback(this, listener))) {
			HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL,
					new IvyHttpReceiveHandler(listener), new String[] { "v",
							"1", "a", "notice", "appid", this.getAppID() });
		}
	}

	/**
	 * Same caching as requestLeaderBoardsData, with keys prefixed "PRE." so the two caches stay
	 * apart, e.g. "PRE.week.0.9". The timestamp and needsRefresh are shared with it.
	 */
	@Override
	public void requestPreWeekLeaderBoardsData(final String tag,
			final int start, final int end, final OnDataLoadedListener listener) {
		if (!this.facade.ready) {
			facade.postWhenReady(new DeferredPreWeekLeaderBoardsData(this, tag,
					start, end, listener));
		} else if (!checkReady()) {
			if (listener != null) {
				listener.onFailure("10001");
			}
		} else {
			final String key = "PRE." + tag + "." + start + "." + end;
			final long t = System.currentTimeMillis();
			if (t
					- Facade.getDB().getLong(".IVY.GET.LEADBOARD.TIME",
							0L) > 600000L) {
				this.needsRefresh = true;
			}
			if (this.needsRefresh) {
				Facade.putDB(".IVY.GET.LEADBOARD.TIME", t);
				final LeaderBoardsDataReceiver receiver = new LeaderBoardsDataReceiver(
						this, key, listener);
				// Here the receiver takes the place of the callback's listener. After sign-in the
				// reply is cached too, and a failed sign-in reaches the caller as the receiver's
				// 10002 rather than 10004.
				if (this.signInIfNeeded(new PreWeekLeaderBoardsSignInCallback(
						this, receiver, tag, start, end))) {
					HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL,
							new IvyHttpReceiveHandler(receiver), new String[] {
									"v", "1", "a", "prev_rank", "appid",
									this.getAppID(), "uid", this.userId, "tag",
									tag, "start", "" + start, "end", "" + end });
				}
			} else if (Facade.getDB().getString(
					".IVY.LEADBOARD." + key, null) == null) {
				// something wrong with saved data, force refresh.
				this.needsRefresh = true;
				// As in requestLeaderBoardsData, the recursive call takes the refresh branch at
				// once.
				this.requestPreWeekLeaderBoardsData(tag, start, end, listener);
			} else if (listener != null) {
				listener.onSuccess(Facade.getDB().getString(".IVY.LEADBOARD." + key, null));
			}
		}
	}

	/**
	 * Sales offers need no user id. SalesReceiver reports the reply and, when appShouldShowSales
	 * is set, may show a cached popup.
	 */
	@Override
	public void requestSales(final int requestCode, final LANG_CODE lang,
			final boolean appShouldShowSales, final OnDataLoadedListener listener) {
		if (!this.facade.ready) {
			facade.postWhenReady(new DeferredSalesRequest(this, requestCode, lang,
					appShouldShowSales, listener));
		} else if (!checkReady()) {
			if (listener != null) {
				listener.onFailure("10001");
			}
		} else {
			HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL,
					new SalesReceiver(this, listener, appShouldShowSales,
							requestCode), new String[] { "v", "1", "a",
							"sales", "appid", this.getAppID(), "lang",
							lang.toString(), "idx", "" + requestCode });
		}
	}

	/**
	 * Uses the Facade's language code, parsed into a LANG_CODE.
	 */
	@Override
	public void requestSales(final int requestCode,
			final boolean appShouldShowSales, final OnDataLoadedListener listener) {
		this.requestSales(requestCode, LANG_CODE.parse(Facade.getLangCode()),
				appShouldShowSales, listener);
	}

	/**
	 * Defaults to compressed.
	 */
	@Override
	public void requestUserData(final OnDataLoadedListener listener) {
		this.requestUserData(true, listener);
	}

	/**
	 * Loads stored user data for the signed-in user. After sign-in, UserDataSignInCallback sends
	 * the same userdata request.
	 */
	@Override
	public void requestUserData(boolean compressed,
			final OnDataLoadedListener listener) {
		if (!this.facade.ready) {
			facade.postWhenReady(new DeferredUserDataRequest(this, compressed,
					listener));
		} else if (!checkReady()) {
			if (listener != null) {
				listener.onFailure("10001");
			}
		} else if (this.signInIfNeeded(new UserDataSignInCallback(this, listener))) {
			HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL,
					new IvyHttpReceiveHandler(listener), new String[] { "v",
							"1", "a", "userdata", "appid", this.getAppID(),
							"uid", this.userId });
		}
	}

	@Override
	public void saveUserData(final String data, final OnSubmitListener listener) {
		this.saveUserData(data, true, listener);
	}

	/**
	 * Null or empty data is dropped before any check, and the listener gets no call at all.
	 */
	@Override
	public void saveUserData(String data, boolean compressed,
			final OnSubmitListener listener) {

		if (!this.facade.ready) {
			facade.postWhenReady(new DeferredSaveUserData(this, data, compressed,
					listener));
		} else if (data == null || data.length() < 1) {
			// no data, do nothing.
		} else if (!checkReady()) {
			if (listener != null) {
				listener.onResult(SUBMIT_RESULT.FAILURE);
			}
		} else {
			// Compression happens before sign-in, so SaveUserDataSignInCallback captures the
			// already compressed text and both paths send the same payload.
			if (compressed) {
				data = CommonUtil.compress(data);
			}
			final SaveUserDataReceiver receiver = new SaveUserDataReceiver(this,
					listener);
			if (this.signInIfNeeded(new SaveUserDataSignInCallback(this,
					receiver, data, listener))) {
				HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL,
						receiver, new String[] { "v", "1", "a", "userdata",
								"appid", this.getAppID(), "uid", this.userId,
								"data", data });
			}
		}
	}

	/**
	 * ShowSalesRunnable reads this listener when its Yes button is pressed.
	 */
	@Override
	public void setOnSalesClick(Facade.ICallbackListener l) {
		this.salesClickListener = l;
	}

	@Override
	public void showAllLeaderBoards() {
		if (!this.facade.ready) {
			facade.postWhenReady(new DeferredShowAllLeaderBoards(this));
		} else if (!checkReady()) {
			return;
		}
		// only the readiness is checked, no view is shown
	}

	@Override
	public void showLeaderBoards(String title) {
		if (!this.facade.ready) {
			facade.postWhenReady(new DeferredShowLeaderBoards(this, title));
		} else if (!checkReady()) {
			return;
		}
		// only the readiness is checked, no view is shown
	}

	/**
	 * Clearing userId first makes every later call treat the user as signed out until a reply sets
	 * it again. The listener is kept in signInListener only when none is stored, so the first one
	 * stays.
	 */
	@Override
	public void signInCloud(final String deviceId,
			final OnDataLoadedListener listener) {
		this.deviceId = deviceId;
		this.userId = null;
		if (!this.facade.ready) {
			facade.postWhenReady(new DeferredSignIn(this, deviceId, listener));
		} else {
			if (this.signInListener == null) {
				this.signInListener = listener;
			}
			if (!checkReady()) {
				if (listener != null) {
					listener.onFailure("10001");
				}
			} else {
				// SignInReceiver gets the reply; the device id goes as the "unicode" parameter.
				HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL,
						new SignInReceiver(this, listener), new String[] { "v",
								"1", "a", "uid", "appid", this.getAppID(),
								"unicode", deviceId });
			}
		}
	}

	/**
	 * After sign-in, SubmitNameSignInCallback sends the same name request through the shared
	 * SubmitNameReceiver.
	 */
	@Override
	public void submitName(final String name, final OnSubmitListener listener) {
		if (!this.facade.ready) {
			facade.postWhenReady(new DeferredSubmitName(this, name, listener));
		} else if (!checkReady()) {
			if (listener != null) {
				listener.onResult(SUBMIT_RESULT.FAILURE);
			}
		} else {
			final SubmitNameReceiver receiver = new SubmitNameReceiver(this,
					listener);
			if (this.signInIfNeeded(new SubmitNameSignInCallback(this,
					receiver, name, listener))) {
				HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL,
						receiver, new String[] { "v", "1", "a", "name",
								"appid", this.getAppID(), "uid", this.userId,
								"name", name });
			}
		}

	}

	/**
	 * This form has no listener. When signed in, it goes through the four-argument form with empty
	 * info and a null listener, which checks readiness again. The sign-in path uses
	 * SubmitScoreSignInCallback instead.
	 */
	@Override
	public void submitScore(final String tag, final long score) {
		if (!this.facade.ready) {
			facade.postWhenReady(new DeferredSubmitScore(this, tag, score));
		} else if (this.signInIfNeeded(new SubmitScoreSignInCallback(this,
				tag, score))) {
			this.submitScore(tag, score, "", null);
		}
	}

	/**
	 * Score replies reuse SubmitNameReceiver, which maps the reply through
	 * SUBMIT_RESULT.parseString.
	 */
	@Override
	public void submitScore(final String tag, final long score,
			final String information, final OnSubmitListener listener) {
		if (!this.facade.ready) {
			facade.postWhenReady(new DeferredSubmitScoreWithInfo(this, tag,
					score, information, listener));
		} else if (!checkReady()) {
			if (listener != null) {
				listener.onResult(SUBMIT_RESULT.FAILURE);
			}
		} else {
			final SubmitNameReceiver receiver = new SubmitNameReceiver(this,
					listener);
			if (this.signInIfNeeded(new SubmitScoreWithInfoSignInCallback(this,
					receiver, tag, score, information, listener))) {
				HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL,
						receiver, new String[] { "v", "1", "a", "submit",
								"appid", this.getAppID(), "uid", this.userId,
								"tag", tag, "score", "" + score, "info",
								information });
			}
		}
	}

	/**
	 * VerifyCodeReceiver yields true only for a reply of exactly "1".
	 */
	@Override
	public void verifyCode(final String code, final OnVerifiedListener listener) {
		if (!this.facade.ready) {
			facade.postWhenReady(new DeferredVerifyCode(this, code, listener));
		} else if (!checkReady()) {
			if (listener != null) {
				listener.onVerified(false);
			}
		} else {
			final VerifyCodeReceiver receiver = new VerifyCodeReceiver(this,
					listener);
			if (this.signInIfNeeded(new VerifyCodeSignInCallback(this,
					receiver, code, listener))) {
				HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL,
						receiver, new String[] { "v", "1", "a", "verify",
								"appid", this.getAppID(), "uid", this.userId,
								"code", code });
			}
		}
	}

	/**
	 * The mail id goes as "mid"; MailGetReceiver yields true only for a reply of exactly "1".
	 */
	@Override
	public void verifyMail(final int mailId, final OnVerifiedListener listener) {
		if (!this.facade.ready) {
			facade.postWhenReady(new DeferredVerifyMail(this, mailId, listener));
		} else if (!checkReady()) {
			if (listener != null) {
				listener.onVerified(false);
			}
		} else {
			final MailGetReceiver receiver = new MailGetReceiver(this, listener);
			if (this.signInIfNeeded(new MailGetSignInCallback(this, receiver,
					mailId, listener))) {
				HttpHelper.makeRequest(true, PluginConfig.CLOUD_API_URL,
						receiver, new String[] { "v", "1", "a", "mail_get",
								"appid", this.getAppID(), "uid", this.userId,
								"mid", "" + mailId });
			}
		}
	}
}
