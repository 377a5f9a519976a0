package com.h.a.z.u.u;

import android.util.Log;

import java.security.MessageDigest;

public class PluginUtils {
	public static final String TAG = "PluginUtils";

	public static void println(String msg) {
		Log.d(TAG, "" + msg);
	}

	/** The MD5 of the UTF-8 bytes as lower-case hex. */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}
}
