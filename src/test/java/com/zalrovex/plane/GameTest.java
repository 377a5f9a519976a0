package com.zalrovex.plane;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import cloud.CloudServer;

import com.h.a.z.u.IMyCloud;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.function.Supplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Starts the game as its host does before each test, with the cloud stand-in serving the run. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected static final CloudServer server = CloudServer.start("src/main/assets/plugin.json",
			"stubs/cloud-data.json");
	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	@Before
	public void startGame() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		idleFor(5000);
		NativeGameShadow.calls.clear();
		server.clearRequests();
	}

	/** Takes the device off the network. */
	protected void goOffline() {
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
	}

	protected static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Runs the UI thread until probe gives a value. */
	protected static <T> T await(Supplier<T> probe) {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			T value = probe.get();
			if (value != null) {
				return value;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out");
		return null;
	}

	/** The alert dialog shown last, once the UI thread has run. */
	protected static AlertDialog latestAlert() {
		shadowOf(Looper.getMainLooper()).idle();
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** The first native call that starts with prefix, waiting for it. */
	protected static String awaitNative(String prefix) {
		return await(() -> {
			synchronized (NativeGameShadow.calls) {
				return NativeGameShadow.calls.stream().filter(c -> c.startsWith(prefix)).findFirst()
						.orElse(null);
			}
		});
	}

	/** The first request of that action that the server received, waiting for it. */
	protected static Map<String, String> awaitRequest(String action) {
		return await(() -> server.requests().stream().filter(r -> action.equals(r.get("a")))
				.findFirst().orElse(null));
	}

	/** Sends one request of the protocol straight to the server, as another device would. */
	protected static String cloud(String action, String... params) {
		StringBuilder form = new StringBuilder("v=1&appid=" + server.appid() + "&a=" + action);
		for (int i = 0; i < params.length; i += 2) {
			form.append('&').append(params[i]).append('=')
					.append(URLEncoder.encode(params[i + 1], StandardCharsets.UTF_8));
		}
		HttpRequest request = HttpRequest.newBuilder(URI.create(server.url()))
				.header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(form.toString())).build();
		try {
			return HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Hears one cloud result at a time, as text. */
	public static class Answer implements IMyCloud.OnDataLoadedListener, IMyCloud.OnSubmitListener,
			IMyCloud.OnVerifiedListener {
		private final LinkedBlockingQueue<String> answers = new LinkedBlockingQueue<String>();

		public void onSuccess(String response) {
			answers.add("ok " + response);
		}

		public void onFailure(String errorCode) {
			answers.add("failed " + errorCode);
		}

		public void onResult(IMyCloud.SUBMIT_RESULT result) {
			answers.add(result.name());
		}

		public void onVerified(boolean verified) {
			answers.add("" + verified);
		}

		public String next() {
			return await(answers::poll);
		}
	}
}
