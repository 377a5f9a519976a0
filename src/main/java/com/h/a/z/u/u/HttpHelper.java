package com.h.a.z.u.u;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends one HTTP request on a background thread and reports the body, or the failure, to the
 * receiver on that thread.
 */
public class HttpHelper {

	public interface IReceiveListener {
		void onSuccess(byte[] responseBytes) throws Exception;

		void onFailure(String errorCode);
	}

	/**
	 * params holds key, value, key, value, ...; a null value is sent as "". post sends them as a
	 * form, otherwise they go in the query. receiver may be null.
	 */
	public static void makeRequest(final boolean post, final String url,
			final IReceiveListener receiver, final String[] params) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				byte[] body;
				try {
					body = request(post, url, params);
				} catch (Exception ex) {
					PluginUtils.println("request failed: " + url + " " + ex);
					if (receiver != null) {
						receiver.onFailure(ex.getMessage());
					}
					return;
				}
				if (receiver != null) {
					try {
						receiver.onSuccess(body);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}).start();
	}

	private static byte[] request(boolean post, String url, String[] params)
			throws Exception {
		StringBuilder query = new StringBuilder();
		for (int i = 0; i + 1 < params.length; i += 2) {
			if (query.length() > 0) {
				query.append('&');
			}
			query.append(URLEncoder.encode(params[i], "UTF-8")).append('=')
					.append(URLEncoder.encode(params[i + 1] == null ? "" : params[i + 1], "UTF-8"));
		}
		String target = post || query.length() == 0 ? url : url + "?" + query;
		PluginUtils.println((post ? "POST " : "GET ") + target);
		HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		try {
			if (post) {
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
				conn.setRequestProperty("Content-Type",
						"application/x-www-form-urlencoded; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(query.toString().getBytes("UTF-8"));
				out.close();
			}
			int status = conn.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new Exception("HTTP " + status);
			}
			return PluginUtils.readAll(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}
}
