package com.h.a.z.u.df;

import android.app.Activity;

import com.h.a.z.u.u.PluginUtils;

import org.json.JSONObject;

/**
 * The SDK's settings, read from the config file that ships in the assets: app id, cloud URL, the
 * payment id and each payment's items.
 */
public class PluginConfig {
	public static final String CONFIG_FILE = "plugin.json";
	public static String CONF_APPID = null;
	public static String CLOUD_API_URL = null;
	public static String PAYMENT_ID = null;
	private static JSONObject payments = null;
	private static boolean init = false;

	public static void load(Activity activity) {
		try {
			byte[] bytes = PluginUtils.readAll(activity.getAssets().open(CONFIG_FILE));
			JSONObject config = new JSONObject(new String(bytes, "UTF-8"));
			CONF_APPID = config.getString("appid");
			CLOUD_API_URL = config.getString("cloud_api_url");
			PAYMENT_ID = config.optString("payment", null);
			payments = config.optJSONObject("payments");
			init = true;
		} catch (Exception ex) {
			PluginUtils.println("Can not load " + CONFIG_FILE + ": " + ex);
		}
	}

	public static boolean hasInit() {
		return init;
	}

	/** The items of the payment with this id, or null. */
	public static JSONObject getPayment(String id) {
		return payments == null ? null : payments.optJSONObject(id);
	}
}
