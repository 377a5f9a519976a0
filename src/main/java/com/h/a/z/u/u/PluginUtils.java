/*
 * Logs under the PluginUtils tag, reads a stream fully into bytes, and gives MD5 hex digests of
 * text.
 */
package com.h.a.z.u.u;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class PluginUtils {
	public static final String TAG = "PluginUtils";

	public static void println(String msg) {
		Log.d(TAG, "" + msg);
	}

	/** Reads the stream to its end and closes it. */
	public static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		// read returns -1 at the end of the stream, which stops the loop.
		for (int n; (n = in.read(buffer)) > 0;) {
			bytes.write(buffer, 0, n);
		}
		in.close();
		return bytes.toByteArray();
	}

	/** The MD5 of the UTF-8 bytes as lower-case hex. */
	public static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns the signed byte into 0 to 255, so each byte prints as
				// exactly two hex digits; for example, -1 becomes ff.
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception ex) {
			throw new RuntimeException(ex);
		}
	}
}
