package com.h.a.z.u;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import com.h.a.z.u.df.PluginConfig;
import com.h.a.z.u.f.AbsPaymentAdaptor;
import com.h.a.z.u.f.IPaymentAdaptor;
import com.h.a.z.u.f.IPaymentResult;
import com.h.a.z.u.umeng.UMengHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Front of the SDK: start-up, lifecycle, settings store and payment. The start-up (Facade$1) runs
 * on the UI thread after the delay given to onCreate; until it has run, postWhenReady queues.
 */
public class Facade {

	public interface ICallbackListener {
		void callback(String info);
	}

	public interface ICompleteListener {
		void success();
	}

	private static final Facade instance = new Facade();
	private static Activity activity;
	/** Set by the start-up's last step (Facade$1$1). */
	volatile boolean ready = false;
	private final List<Runnable> readyQueue = new ArrayList<Runnable>();
	private ICallbackListener callbackListener;
	private IPaymentAdaptor adaptor;
	private boolean isFreeTest;

	private Facade() {
	}

	public static Facade Instance() {
		return instance;
	}

	/** Runs the start-up after delay ms; a new activity runs it again before requests go out. */
	public void onCreate(Activity activity, long delay, ICallbackListener callback,
			ICompleteListener complete, boolean isFreeTest) {
		Facade.activity = activity;
		this.callbackListener = callback;
		this.isFreeTest = isFreeTest;
		this.ready = false;
		postDelayNoThread(delay, new Facade$1(this, complete));
	}

	public void onStart() {
		if (adaptor != null) {
			adaptor.onStart();
		}
	}

	public void onResume(Activity activity) {
		Facade.activity = activity;
		if (adaptor != null) {
			adaptor.onResume();
		}
	}

	public void onPause() {
		pause();
	}

	public void onStop() {
		if (adaptor != null) {
			adaptor.onStop();
		}
	}

	public void onDestroy() {
		if (adaptor != null) {
			adaptor.onDestroy();
		}
	}

	public void pause() {
		if (adaptor != null) {
			adaptor.onPause();
		}
	}

	/** Runs the task now when ready, otherwise once the start-up has run, in order. */
	public void postWhenReady(Runnable task) {
		synchronized (readyQueue) {
			if (!ready) {
				readyQueue.add(task);
				return;
			}
		}
		task.run();
	}

	void sendQueued() {
		while (true) {
			Runnable task;
			synchronized (readyQueue) {
				if (readyQueue.isEmpty()) {
					return;
				}
				task = readyQueue.remove(0);
			}
			task.run();
		}
	}

	/** Creates com.payment.adaptor.<id>.PaymentAdaptor; it is used once its onCreate succeeds. */
	public void initPayment(String id) {
		try {
			IPaymentAdaptor created = (IPaymentAdaptor) Class.forName(
					"com.payment.adaptor." + id + ".PaymentAdaptor")
					.getDeclaredConstructor().newInstance();
			if (created.onCreate(activity, PluginConfig.getPayment(id))) {
				adaptor = created;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void setPaymentCallback(IPaymentResult callback) {
		AbsPaymentAdaptor.setCallback(callback);
	}

	public void doBilling(int index) {
		if (adaptor != null) {
			adaptor.doBilling(index);
		}
	}

	public void doBilling(int index, int type, String transaction) {
		if (adaptor != null) {
			adaptor.doBilling(index, type, transaction);
		}
	}

	public int getPaymentType() {
		return adaptor == null ? 0 : adaptor.getType();
	}

	public boolean isMusicOn() {
		return adaptor == null || adaptor.isMusicOn();
	}

	public void showMoreGame() {
		if (adaptor != null) {
			adaptor.moreGame();
		}
	}

	/** The adaptor asks; only when it answers true does the game end here. */
	public void onQuit() {
		if (adaptor != null && adaptor.onQuit()) {
			activity.finish();
		}
	}

	/** Signs the player in to the cloud with the device id. */
	public void login() {
		IvyCloud.Instance().signInCloud(getUniqueIdentifier(), null);
	}

	public void trackEvent(String category, String action, Long value) {
		UMengHelper.onEvent(activity, action);
	}

	public synchronized String getUniqueIdentifier() {
		String id = getDB().getString("UNIQUE_ID", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			putDB("UNIQUE_ID", id);
		}
		return id;
	}

	public String getAppId() {
		return IvyCloud.Instance().getAppID();
	}

	/** The manifest's meta-data value for key, or def when there is none. */
	public Object getProperty(String key, Object def) {
		try {
			ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(
					activity.getPackageName(), PackageManager.GET_META_DATA);
			if (ai.metaData != null && ai.metaData.get(key) != null) {
				return ai.metaData.get(key);
			}
		} catch (PackageManager.NameNotFoundException ex) {
			ex.printStackTrace();
		}
		return def;
	}

	/** Shows the page in a WebView in a dialog, on the UI thread. */
	public void showInWebView(Activity activity, String url, boolean cancelable) {
		activity.runOnUiThread(new WebViewDialog(activity, url, cancelable));
	}

	static class WebViewDialog implements Runnable {
		private final Activity activity;
		private final String url;
		private final boolean cancelable;

		WebViewDialog(Activity activity, String url, boolean cancelable) {
			this.activity = activity;
			this.url = url;
			this.cancelable = cancelable;
		}

		@Override
		public void run() {
			WebView view = new WebView(activity);
			view.loadUrl(url);
			Dialog dialog = new Dialog(activity);
			dialog.setContentView(view);
			dialog.setCancelable(cancelable);
			dialog.show();
		}
	}

	public void postDelayNoThread(long delay, Runnable task) {
		new Handler(Looper.getMainLooper()).postDelayed(task, delay);
	}

	public static SharedPreferences getDB() {
		return activity.getSharedPreferences(".SDK.DB", Context.MODE_PRIVATE);
	}

	public static boolean putDB(String key, long value) {
		return getDB().edit().putLong(key, value).commit();
	}

	public static boolean putDB(String key, String value) {
		return getDB().edit().putString(key, value).commit();
	}

	/** The default locale as language_COUNTRY, for example "zh_CN". */
	public static String getLangCode() {
		Locale locale = Locale.getDefault();
		return locale.getLanguage() + "_" + locale.getCountry();
	}

	/** Asks whether to quit; yes tells the listener and finishes the activity. */
	public static void showQuitDlg(Activity activity, ICallbackListener listener) {
		new AlertDialog.Builder(activity).setMessage("Quit the game?")
				.setPositiveButton("Yes", new QuitListener(activity, listener))
				.setNegativeButton("No", null).show();
	}

	static class QuitListener implements DialogInterface.OnClickListener {
		private final Activity activity;
		private final ICallbackListener listener;

		QuitListener(Activity activity, ICallbackListener listener) {
			this.activity = activity;
			this.listener = listener;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			if (listener != null) {
				listener.callback("quit");
			}
			activity.finish();
		}
	}

	public static Activity access$0() {
		return activity;
	}

	static void access$1(Facade facade, Facade$1$1 onReady) {
		onReady.run();
	}

	static void access$2(Facade facade, String step) {
		if (facade.callbackListener != null) {
			facade.callbackListener.callback(step);
		}
	}
}
