/*
 * Robolectric tests of the payment layer: the exit dialog, the cancel for an unknown item, the
 * one-shot and persistent result callbacks, and the China Mobile adaptor's purchase and more-games
 * checks. They also test AbsDKPaymentAdaptor's time window, its step countdown and its channel
 * blacklist, driven through the probe adaptor. Heard records results as text so whole sequences
 * can be compared.
 */
package com.payment.adaptor.chinamobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.os.SystemClock;

import cn.cmgame.billing.api.GameInterface;

import com.h.a.z.u.Facade;
import com.h.a.z.u.df.PluginConfig;
import com.h.a.z.u.f.AbsDKPaymentAdaptor;
import com.h.a.z.u.f.AbsPaymentAdaptor;
import com.h.a.z.u.f.IPaymentResult;
import com.umeng.analytics.game.UMGameAgent;
import com.zalrovex.plane.GameTest;
import com.zalrovex.plane.MainActivity;

import java.security.Permission;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

/** The payment library: the China Mobile adaptor, the result dispatcher and the gated adaptor base. */
public class PaymentTest extends GameTest {

	/** Hears payment results as "kind index". */
	static class Heard implements IPaymentResult {
		/**
		 * Filled in call order, so a test compares the whole list at once.
		 */
		final List<String> results = new ArrayList<String>();

		public void onSuccess(int index, Object... args) {
			results.add("success " + index);
		}

		public void onFailure(int index, Object... args) {
			results.add("failure " + index);
		}

		public void onCancel(int index, Object... args) {
			results.add("cancel " + index);
		}

		public void onTimesOut(int index, Object... args) {
			results.add("timesOut " + index);
		}
	}

	private static int normalSteps() {
		// Gives -1 when NORMAL_STEPS was never stored.
		return Facade.getDB().getInt("NORMAL_STEPS", -1);
	}

	@Test
	public void exitAsksAndOnlyConfirmEndsTheGame() {
		MainActivity.exitGame();
		// Tapping the negative button leaves the Activity running.
		latestAlert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());
		MainActivity.exitGame();
		AlertDialog ask = latestAlert();
		SecurityManager keep = System.getSecurityManager();
		// This security manager allows every permission but turns System.exit into a
		// SecurityException carrying the status, so the exit can be seen without ending the test
		// JVM. finally restores the previous manager.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// The exit runs when the main looper handles the work posted by the click, so idle()
			// throws, and the status is 0.
			assertEquals("exit 0", assertThrows(SecurityException.class,
					() -> shadowOf(Looper.getMainLooper()).idle()).getMessage());
		} finally {
			System.setSecurityManager(keep);
		}
		assertTrue(activity.isFinishing());
		// Confirming the exit also reports the process end to analytics.
		assertTrue(UMGameAgent.received.contains("onKillProcess"));
	}

	@Test
	public void anUnknownItemIsReportedAsACancel() {
		Heard heard = new Heard();
		Facade.Instance().setPaymentCallback(heard);
		// 99 is not a known item, and the callback hears a cancel with that same index.
		Facade.Instance().doBilling(99);
		assertEquals(List.of("cancel 99"), heard.results);
	}

	@Test
	public void theOneShotCallbackHearsOnceThenOnlyThePersistentOne() {
		Heard once = new Heard();
		Heard always = new Heard();
		// The temporary callback hears only the first result, and the persistent one hears both,
		// in order.
		AbsPaymentAdaptor.setTempCallback(once);
		AbsPaymentAdaptor.setCallback(always);
		AbsPaymentAdaptor.getCallback().onSuccess(1);
		AbsPaymentAdaptor.getCallback().onTimesOut(2);
		assertEquals(List.of("success 1"), once.results);
		assertEquals(List.of("success 1", "timesOut 2"), always.results);
	}

	@Test
	public void purchasesAndMoreGamesComeFromTheBillingSdk() {
		PaymentAdaptor adaptor = new PaymentAdaptor();
		adaptor.onCreate(activity, PluginConfig.getPayment("chinamobile"));
		// With the flag for code 003 set, item 3 counts as purchased and items 4 and 99 do not.
		// finally clears the flag.
		GameInterface.setActivateFlag("003", true);
		try {
			assertTrue(adaptor.isBillingPurchased(3));
			assertFalse(adaptor.isBillingPurchased(4));
			assertFalse(adaptor.isBillingPurchased(99));
		} finally {
			GameInterface.setActivateFlag("003", false);
		}
		assertTrue(adaptor.moreGame());
		assertTrue(GameInterface.received.contains("viewMoreGames"));
	}

	@Test
	public void outsideItsHoursTheAdaptorWaitsThenCountsDownToItsPayment() throws Exception {
		// The base class sits in an instrumented package, where the clock is Robolectric's: set it to now.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		Calendar now = Calendar.getInstance();
		// second is the number of seconds since local midnight; for example, 14:30:05 gives 52205.
		// The period from one to two hours ahead therefore excludes now.
		int second = now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND);
		com.payment.adaptor.probe.PaymentAdaptor adaptor = new com.payment.adaptor.probe.PaymentAdaptor();
		// Outside its period onCreate returns false. After one second of main-looper time the
		// configured step, 2, is stored as NORMAL_STEPS.
		assertFalse(adaptor.onCreate(activity, new JSONObject(
				"{period: '" + (second + 3600) + "," + (second + 7200) + "', step: 2, config: {}}")));
		idleFor(1000);
		assertEquals(2, normalSteps());
		// Even with an all-day period, onCreate returns false here.
		assertFalse(adaptor.onCreate(activity, new JSONObject("{period: '0,86400', step: 2, config: {}}")));
		// countDownTo names the payment the countdown sets up. The first checkNormalSteps only
		// counts down, and the second reaches the end and runs the probe's onCreate.
		com.payment.adaptor.probe.PaymentAdaptor.countDownTo("probe");
		com.payment.adaptor.probe.PaymentAdaptor.calls.clear();
		AbsDKPaymentAdaptor.checkNormalSteps();
		assertEquals(List.of(), com.payment.adaptor.probe.PaymentAdaptor.calls);
		AbsDKPaymentAdaptor.checkNormalSteps();
		assertEquals(List.of("onCreate"), com.payment.adaptor.probe.PaymentAdaptor.calls);
		// After the countdown, the same config is accepted.
		assertTrue(adaptor.onCreate(activity, new JSONObject("{period: '0,86400', step: 2, config: {}}")));
	}

	@Test
	public void aBlacklistedChannelWaitsForeverAndOthersTakeTheirOwnConfig() throws Exception {
		com.payment.adaptor.probe.PaymentAdaptor adaptor = new com.payment.adaptor.probe.PaymentAdaptor();
		// The channel is listed in invalidChannel, so onCreate refuses and the stored steps become
		// Integer.MAX_VALUE, a countdown that never ends.
		assertFalse(adaptor.onCreate(activity, new JSONObject("{confirm: 1, invalidChannel: '7, 80010001', config: {}}")));
		idleFor(1000);
		assertEquals(Integer.MAX_VALUE, normalSteps());
		// channelConfig takes the entry under the channel's own key, 80010001, when there is one,
		// and default otherwise.
		assertTrue(adaptor.onCreate(activity, new JSONObject(
				"{confirm: 1, config: {'80010001': {k: 'mine'}, default: {k: 'all'}}}")));
		assertEquals("mine", adaptor.channelConfig.getString("k"));
		assertTrue(adaptor.onCreate(activity, new JSONObject("{confirm: 1, config: {default: {k: 'all'}}}")));
		assertEquals("all", adaptor.channelConfig.getString("k"));
	}
}
