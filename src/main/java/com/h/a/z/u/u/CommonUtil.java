/*
 * Helpers built on the Activity that Facade.access$0 returns: a connectivity check,
 * gzip-then-Base64 packing of text, and a short toast posted to the UI thread.
 */
package com.h.a.z.u.u;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.widget.Toast;

import com.h.a.z.u.Facade;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

public class CommonUtil {

	public static boolean isDeviceOnline() {
		return isNetAvailable(Facade.access$0());
	}

	public static boolean isNetAvailable(Activity activity) {
		ConnectivityManager cm = (ConnectivityManager) activity
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when no network is active, so that case counts as
		// offline instead of throwing.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** gzip, then Base64. */
	public static String compress(String data) {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(bytes);
			gzip.write(data.getBytes("UTF-8"));
			// close finishes the gzip stream and writes its trailer, so the bytes are only
			// complete after it.
			gzip.close();
			// NO_WRAP keeps the Base64 text on a single line.
			return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}

	/** Shows the text in a short toast on the UI thread. */
	public static void Toast(final String text) {
		final Activity activity = Facade.access$0();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
