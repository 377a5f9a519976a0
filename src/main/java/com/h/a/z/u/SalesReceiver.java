/*
 * Handles the reply to a sales request. A JSON object with a non-empty "url" counts as an offer:
 * it is passed to the caller and, if asked, shown as a popup from a file cached under a name
 * derived from the url. Any other reply ends in 10003.
 */
package com.h.a.z.u;

import android.os.Environment;

import com.h.a.z.u.u.HttpHelper;
import com.h.a.z.u.u.PluginUtils;

import java.io.File;

import org.json.JSONObject;

class SalesReceiver implements HttpHelper.IReceiveListener {
	final IvyCloud cloud;
	private final IMyCloud.OnDataLoadedListener listener;
	private final boolean appShouldShowSales;
    private final int requestCode;

	SalesReceiver(final IvyCloud cloud, IMyCloud.OnDataLoadedListener listener,
			boolean appShouldShowSales, int requestCode) {
		this.cloud = cloud;
		this.listener = listener;
		this.appShouldShowSales = appShouldShowSales;
		this.requestCode = requestCode;
	}

	@Override
	public void onSuccess(byte[] responseBytes) throws Exception {
		String strResult = "";
		boolean succeeded = false;
		// An empty or missing body skips parsing and falls through to 10003. A body that is not
		// JSON does too, after its stack trace is printed.
		if (responseBytes != null && responseBytes.length > 0) {
			strResult = new String(responseBytes).trim();
			try {
				JSONObject o = new JSONObject(strResult);
				// optString returns "" for a missing key, so a reply without url fails the check
				// below.
				String url = o.optString("url");
				if (url != null && url.length() > 0) {
					// Set first, so that a throw below, from the listener or while showing, does
					// not also report 10003.
					succeeded = true;
					if (listener != null) {
						listener.onSuccess(strResult);
					}
					if (appShouldShowSales) {
						// The id, end and type fields are needed only when showing; a missing one
						// throws into the catch below, and nothing is shown.
						final int id = o.getInt("id");
						final int limit = o.getInt("end");
						final int type = o.getInt("type");
						String path = null;
						// The cache folder is .cloudsdk/p/ on mounted external storage, and
						// otherwise p/ under the app's files directory.
						if (Environment.getExternalStorageState().equals(
								Environment.MEDIA_MOUNTED)) {
							path = Environment.getExternalStorageDirectory()
									.getAbsolutePath()
									+ "/.cloudsdk/p/";
						} else {
							path = cloud.activity.getFilesDir().getAbsolutePath()
									+ "/p/";
						}
						// The file name is the MD5 of the url, so each offer url maps to one
						// cached file, and showCachedPopup shows nothing if that file does not
						// exist. For example, {"url":"x","id":5,"end":3,"type":1} calls it with id
						// 5, limit 3 and type 1.
						String key = PluginUtils.md5(url);
						File file = new File(path + key);
						cloud.showCachedPopup(cloud.activity,
								requestCode, type, id, limit,
								file.getAbsolutePath());
					}
					// Returning here keeps a served offer from also being reported as 10003.
					return;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		if (listener != null && !succeeded) {
			PluginUtils.println(strResult);
			listener.onFailure("10003");
		}
	}

	@Override
	public void onFailure(String errorCode) {
		// Transport failures become 10002, whatever their code.
		if (listener != null) {
			listener.onFailure("10002");
		}
	}
}
