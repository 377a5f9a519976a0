package com.zalrovex.plane;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cloud.CloudServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the game under Robolectric, the host here: the cloud server stand-in, then MyApplication
 * and MainActivity; lets the SDK's start-up run and prints what reaches the native side.
 * Run it with: mvn -q test -Dtest=PlaneLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class PlaneLauncher {
	@Test
	public void start() throws Exception {
		CloudServer.start("src/main/assets/plugin.json", "stubs/cloud-data.json");
		Robolectric.buildActivity(MainActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
