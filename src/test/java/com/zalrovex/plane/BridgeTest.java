/*
 * Robolectric tests of MainActivity's static bridge methods that the native game calls. Each test
 * calls a bridge method, then waits through awaitNative for the callback text recorded in
 * NativeGameShadow, or for requests the shared test server records. They cover start-up timing,
 * sign-in, scores and rankings, codes, mail, names, analytics, sales popups and billing, dialogs,
 * web pages, lifecycle forwarding and network state.
 */
package com.zalrovex.plane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import cn.cmgame.billing.api.GameInterface;

import com.h.a.z.u.Facade;
import com.h.a.z.u.IvyCloud;
import com.h.a.z.u.u.PluginUtils;
import com.payment.adaptor.probe.PaymentAdaptor;
import com.umeng.analytics.game.UMGameAgent;
import com.umeng.message.PushAgent;
import com.unicom.dcLoader.Utils;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The bridge methods that the native game calls. */
public class BridgeTest extends GameTest {

	/**
	 * Calls a private static MainActivity method with one String parameter per argument; for
	 * example, ("verifyNameCore", "Taken") finds verifyNameCore(String).
	 */
	private static void callPrivate(String name, String... args) throws Exception {
		Class<?>[] types = new Class<?>[args.length];
		java.util.Arrays.fill(types, String.class);
		Method method = MainActivity.class.getDeclaredMethod(name, types);
		method.setAccessible(true);
		// The target is null because the method is static. The cast passes args as the argument
		// array rather than as a single argument.
		method.invoke(null, (Object[]) args);
	}

	/**
	 * Asks the server directly for this device's uid, to compare with what the bridge handed the
	 * game.
	 */
	private static String uid() throws Exception {
		return cloud("uid", "unicode", Facade.Instance().getUniqueIdentifier());
	}

	/**
	 * Reads positions 0 to 99 of a board straight from the server.
	 */
	private static String board(String uid, String tag) throws Exception {
		return cloud("rank", "uid", uid, "tag", tag, "start", "0", "end", "99");
	}

	@Test
	public void startUpRunsAfterItsDelayAndSendsWhatWasAskedBefore() throws Exception {
		// These SDK calls are already recorded before this test builds its own Activity.
		assertTrue(Utils.received.contains("initSDK com.zalrovex.plane"));
		assertTrue(PushAgent.received.contains("enable com.zalrovex.plane"));
		Robolectric.buildActivity(MainActivity.class).setup();
		Answer answer = new Answer();
		// Asked before start-up, requestExtra is held back. After 4900 ms of main-looper time and
		// 200 ms of real time, nothing has reached the game or the server.
		IvyCloud.Instance().requestExtra(1, "bonus", answer);
		idleFor(4900);
		Thread.sleep(200);
		assertEquals(List.of(), NativeGameShadow.calls);
		assertEquals(List.of(), server.actions());
		// The last 100 ms reaches 5000 ms. Start-up then tells the game about music, and the
		// queued extra request goes out and gets its answer.
		idleFor(100);
		assertEquals("nativeInitMusic(true)", awaitNative("nativeInitMusic"));
		assertEquals("ok 100", answer.next());
		assertEquals(List.of("extra"), server.actions());
	}

	@Test
	public void signInStoresTheCloudId() throws Exception {
		MainActivity.signIn();
		// signIn hands the server's uid for this device to the game.
		assertEquals("localSetUUID(" + uid() + ")", awaitNative("localSetUUID"));
	}

	@Test
	public void submitScoreSignsInFirstAndKeepsTheScoreOnItsBoard() throws Exception {
		// With an empty uid argument, submitScore signs in first. The game hears success and the
		// uid, and the board holds the name and score.
		MainActivity.submitScore("", "Ace", 4321, 1);
		assertEquals("onSubmitScoreCallback(true)", awaitNative("onSubmitScoreCallback"));
		String uid = uid();
		assertEquals("localSetUUID(" + uid + ")", awaitNative("localSetUUID"));
		assertTrue(board(uid, "score").contains("\"uid\":\"" + uid + "\",\"name\":\"Ace\",\"score\":4321"));
	}

	@Test
	public void rankingPagesHoldTenPositionsEach() throws Exception {
		// Eleven players with scores 0 to 10 are put on the score board directly on the server.
		for (int i = 0; i < 11; i++) {
			cloud("submit", "uid", cloud("uid", "unicode", "ranked-" + i), "tag", "score", "score", "" + i);
		}
		// Page 0 holds ranks 1 to 10 and page 1 starts at rank 11. The last two arguments come
		// back unchanged at the end of each callback.
		MainActivity.getRankingList("any", 0, 7, 0);
		String first = awaitNative("onGetRankCallback");
		NativeGameShadow.calls.clear();
		MainActivity.getRankingList("any", 1, 8, 1);
		String second = awaitNative("onGetRankCallback");
		assertTrue(first, first.startsWith("onGetRankCallback(true, [{\"rank\":1,") && first.endsWith(", 0, 7)"));
		assertTrue(first.contains("\"rank\":10,"));
		assertFalse(first.contains("\"rank\":11,"));
		assertTrue(second, second.startsWith("onGetRankCallback(true, [{\"rank\":11,") && second.endsWith(", 1, 8)"));
	}

	@Test
	public void preRankingIsLastWeeksLadderAndAFailedSignInReachesTheGLThread() throws Exception {
		String lastWeek = cloud("uid", "unicode", "last-week");
		// Moving the server clock back a week puts this ladder score in last week. finally resets
		// the clock.
		server.setClockOffsetMs(-7 * 24 * 3600 * 1000L);
		try {
			cloud("submit", "uid", lastWeek, "tag", "tianti", "score", "900000", "info", "old");
		} finally {
			server.setClockOffsetMs(0);
		}
		String thisWeek = cloud("uid", "unicode", "this-week");
		cloud("submit", "uid", thisWeek, "tag", "tianti", "score", "999999", "info", "new");
		MainActivity.getPreRankingList("");
		String call = awaitNative("onGetPreRankCallback");
		// Last week's top player comes first even though this week has a higher score.
		assertTrue(call, call.startsWith("onGetPreRankCallback(true, [{\"rank\":1,\"uid\":\"" + lastWeek + "\""));
		NativeGameShadow.calls.clear();
		goOffline();
		// When offline, nothing reaches the game inside the call, and the false callback arrives
		// afterwards.
		MainActivity.getPreRankingList("");
		assertEquals(List.of(), NativeGameShadow.calls);
		assertEquals("onGetPreRankCallback(false, )", awaitNative("onGetPreRankCallback"));
	}

	@Test
	public void aCodeCountsOncePerPlayer() {
		// The code is accepted the first time, and the same code sent again gets false.
		MainActivity.verifyCode("", "GIFT2015");
		assertEquals("onVerifyCodeCallback(true)", awaitNative("onVerifyCodeCallback"));
		NativeGameShadow.calls.clear();
		MainActivity.verifyCode("known", "GIFT2015");
		assertEquals("onVerifyCodeCallback(false)", awaitNative("onVerifyCodeCallback"));
	}

	@Test
	public void verifyMailClaimsTheMailOnce() {
		MainActivity.signIn();
		awaitNative("localSetUUID");
		MainActivity.verifyMail(2);
		// verifyMail sends the mail id as mid, and asking for mail 2 again then answers false.
		assertEquals("2", awaitRequest("mail_get").get("mid"));
		Answer answer = new Answer();
		IvyCloud.Instance().verifyMail(2, answer);
		assertEquals("false", answer.next());
	}

	@Test
	public void namesAreSavedUnlessAnotherPlayerHasThem() throws Exception {
		cloud("name", "uid", cloud("uid", "unicode", "name-owner"), "name", "Taken");
		MainActivity.signIn();
		awaitNative("localSetUUID");
		// Another player owns Taken, so verifying it answers -1. The free name Mine, spaces
		// included, answers 1.
		callPrivate("verifyNameCore", "Taken");
		assertEquals("onSubmitNameCallback(-1)", awaitNative("onSubmitNameCallback"));
		NativeGameShadow.calls.clear();
		callPrivate("verifyNameCore", " Mine ");
		assertEquals("onSubmitNameCallback(1)", awaitNative("onSubmitNameCallback"));
		callPrivate("submitNameCore", "Mine2 ");
		// submitNameCore stores the name trimmed. The test polls the server until it reads Mine2.
		await(() -> "Mine2".equals(cloud("name", "uid", IvyCloud.Instance().getUID())) ? true : null);
	}

	@Test
	public void levelsEventsAndBonusesReachAnalytics() {
		UMGameAgent.received.clear();
		// Analytics records startLevel as level3, finishLevel as Boss3 and failLevel as Endless4.
		// The bonus coin arrives as the double 50.0.
		MainActivity.startLevel(0, 3);
		MainActivity.finishLevel(1, 3);
		MainActivity.failLevel(2, 4);
		MainActivity.bonusDiamond(50, 2);
		MainActivity.onEvent("shop");
		// Idling the main looper lets the posted calls run before the list is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(List.of("startLevel level3", "finishLevel Boss3", "failLevel Endless4", "bonus 50.0 2",
				"onEvent shop"), UMGameAgent.received);
	}

	@Test
	public void submitAttackKeepsTheScoreAndTellsTheGameNothing() throws Exception {
		MainActivity.submitAttack("", "Raider", 555, 2);
		// The regex keeps only the text inside the parentheses of localSetUUID(...), which is the
		// uid.
		String uid = awaitNative("localSetUUID").replaceAll(".*\\((.*)\\)", "$1");
		awaitRequest("submit");
		// The sleep and the idle give any score callback time to arrive before the test checks
		// that none did.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(board(uid, "endless").contains("\"name\":\"Raider\",\"score\":555"));
		assertFalse(NativeGameShadow.calls.toString().contains("onSubmitScoreCallback"));
	}

	@Test
	public void networkStateIsReported() {
		assertTrue(MainActivity.getHLNetWork());
		goOffline();
		assertFalse(MainActivity.getHLNetWork());
	}

	/** Caches the sale's popup image where SalesReceiver looks, asks for the sale and taps it. */
	private void tapSalesPopup(int idx) throws Exception {
		// A one-byte file under the MD5 of the sale's URL is enough for the popup to show. It goes
		// on external storage when mounted, and in the app files directory otherwise.
		String url = server.data().getJSONObject("sales").getJSONObject("" + idx).getString("url");
		String dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? Environment.getExternalStorageDirectory() + "/.cloudsdk/p/" : activity.getFilesDir() + "/p/";
		File image = new File(dir, PluginUtils.md5(url));
		image.getParentFile().mkdirs();
		Files.write(image.toPath(), new byte[] { 1 });
		MainActivity.getHLSales(idx);
		awaitNative("onGetSalesCallback");
		// The popup's content view is tapped as a user would tap it.
		Dialog popup = await(() -> ShadowDialog.getLatestDialog());
		((ViewGroup) popup.findViewById(android.R.id.content)).getChildAt(0).performClick();
	}

	@Test
	public void aSaleShowsItsPopupAndHandsTheOfferToTheGame() throws Exception {
		tapSalesPopup(1);
		String json = server.data().getJSONObject("sales").getJSONObject("1").toString();
		// The first thing the game hears is the sale callback with the sale's JSON. Confirming the
		// alert then hands 5 to the game.
		assertEquals("onGetSalesCallback(1, true, " + json + ")", NativeGameShadow.calls.get(0));
		latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("onGetSalesByUserDefine(5)", awaitNative("onGetSalesByUserDefine"));
	}

	@Test
	public void aPaymentAfterASalesClickAlsoReportsTheSaleOnce() throws Exception {
		tapSalesPopup(1);
		latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		awaitNative("onGetSalesByUserDefine");
		// Two payments follow the sale click. Waiting for the second result shows that the sale
		// result was reported once, as failed.
		MainActivity.sendSms(3, 1, false);
		MainActivity.sendSms(4, 1, false);
		awaitNative("nativePayCallback(false, 4)");
		String sale = NativeGameShadow.calls.toString();
		assertTrue(sale.contains("onGetSalesPaymentResult(1, false, {"));
		assertEquals(sale.indexOf("onGetSalesPaymentResult"), sale.lastIndexOf("onGetSalesPaymentResult"));
	}

	@Test
	public void aSaleOfAnotherTypeStartsBillingForItsId() throws Exception {
		GameInterface.received.clear();
		tapSalesPopup(2);
		shadowOf(Looper.getMainLooper()).idle();
		// Sale 2 starts billing for code 006 instead of handing the offer to the game.
		assertTrue(GameInterface.received.contains("doBilling 006"));
	}

	@Test
	public void mailReachesTheGameAndItsVersionIsKept() {
		MainActivity.getHLMail();
		// The game gets mail with version 3, and that version is kept, so no new mail is reported
		// afterwards.
		assertTrue(awaitNative("onGetSalesMailCallBcak").startsWith("onGetSalesMailCallBcak(true, {\"v\":3,"));
		Answer answer = new Answer();
		IvyCloud.Instance().requestHasNewMail(answer);
		assertEquals("false", answer.next());
	}

	@Test
	public void aNoticeReachesTheGameUnlessItIsBlank() throws Exception {
		String notice = server.data().getString("notice");
		MainActivity.checkNewNotice();
		assertEquals("onCheckNotiveCallback(true, " + notice + ")", awaitNative("onCheckNotiveCallback"));
		NativeGameShadow.calls.clear();
		// A notice of only spaces counts as blank, and the game hears false. finally restores the
		// notice.
		server.data().put("notice", "  ");
		try {
			MainActivity.checkNewNotice();
			assertEquals("onCheckNotiveCallback(false, )", awaitNative("onCheckNotiveCallback"));
		} finally {
			server.data().put("notice", notice);
		}
	}

	@Test
	public void alertDialogButtonsAnswerTheGame() {
		MainActivity.showAlertDialog("Title", "Sure?");
		// The positive button answers true and the negative button answers false.
		latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("nativeAlertDialogCallback(true)", awaitNative("nativeAlertDialogCallback"));
		NativeGameShadow.calls.clear();
		MainActivity.showAlertDialog("Title", "Sure?");
		latestAlert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals("nativeAlertDialogCallback(false)", awaitNative("nativeAlertDialogCallback"));
	}

	@Test
	public void editBoxHandsItsTrimmedTextBackWithItsType() {
		MainActivity.showEditTextBox("Your name", 2);
		AlertDialog box = latestAlert();
		((EditText) shadowOf(box).getView()).setText("  Ace  ");
		box.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("transInprtStr(Ace, 2)", awaitNative("transInprtStr"));
	}

	@Test
	public void vibrateRunsTheVibrator() {
		MainActivity.vibrate(120);
		// The vibrator ran for the requested 120 ms.
		assertEquals(120, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	/**
	 * Returns the URL loaded by the WebView in the latest dialog.
	 */
	private static String shownPage() {
		Dialog dialog = await(() -> ShadowDialog.getLatestDialog());
		WebView page = (WebView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		return shadowOf(page).getLastLoadedUrl();
	}

	@Test
	public void feedbackAndActivityPagesOpenInAWebView() throws Exception {
		MainActivity.showFeedBackPage("777");
		assertEquals("https://studio.example/cloud/feedback/cn/_index.php?appid=10725&uid=777", shownPage());
		ShadowDialog.reset();
		// With an empty uid, the activity page signs in first and then opens.
		MainActivity.showActivityPage("");
		assertEquals("localSetUUID(" + uid() + ")", awaitNative("localSetUUID"));
		assertTrue(shownPage().startsWith("http://mp.weixin.qq.com/s?"));
	}

	@Test
	public void sendSmsBillsTheNextCodeAndReportsTheResult() {
		UMGameAgent.received.clear();
		// Each sendSms bills through GameInterface. The first reports failure, and the second,
		// with next result 1, reports success. Analytics gets the failed and success events, then
		// a pay record.
		MainActivity.sendSms(1, 1, false);
		assertEquals("nativePayCallback(false, 1)", awaitNative("nativePayCallback"));
		assertTrue(GameInterface.received.contains("doBilling 002"));
		NativeGameShadow.calls.clear();
		GameInterface.setNextResult(1);
		MainActivity.sendSms(2, 1, false);
		assertEquals("nativePayCallback(true, 2)", awaitNative("nativePayCallback"));
		assertEquals(List.of("onEvent CHINAMOBILE_FAILED", "onEvent CHINAMOBILE_SUCCESS", "pay 3.0 life 1 0.0"),
				UMGameAgent.received);
	}

	@Test
	public void fixedAnswersStayAsWritten() {
		GameInterface.received.clear();
		// These bridge answers are false, and moreGame reaches no billing call.
		assertFalse(MainActivity.isChinaMobile());
		assertFalse(MainActivity.showSmsPrice());
		assertFalse(MainActivity.hasMoreGameBtn());
		MainActivity.moreGame();
		assertEquals(List.of(), GameInterface.received);
	}

	@Test
	public void login360SignsInWithTheDeviceId() {
		MainActivity.login360();
		// login360 signs in with this device's identifier sent as unicode.
		assertEquals(Facade.Instance().getUniqueIdentifier(), awaitRequest("uid").get("unicode"));
	}

	@Test
	public void lifecycleAndPauseGameReachThePaymentAdaptor() {
		// initPayment("probe") makes the probe the adaptor. pauseGame gives the first onPause, and
		// the Activity lifecycle gives the rest, in order.
		Facade.Instance().initPayment("probe");
		PaymentAdaptor.calls.clear();
		MainActivity.pauseGame();
		shadowOf(Looper.getMainLooper()).idle();
		controller.pause().stop().start().resume().destroy();
		assertEquals(List.of("onPause", "onPause", "onStop", "onStart", "onResume", "onDestroy"),
				PaymentAdaptor.calls);
	}

	@Test
	public void funnelSendsAStatRequest() {
		MainActivity.funnel(7);
		// funnel issues a GET carrying the device uid and the index. The test watches the
		// PluginUtils log for that request line.
		String request = "GET https://studio.example/mobile/stat_uid.php?uid=" + Facade.Instance().getUniqueIdentifier()
				+ "&idx=7";
		await(() -> ShadowLog.getLogsForTag("PluginUtils").stream().anyMatch(log -> log.msg.equals(request)) ? true : null);
	}

	@Test
	public void salesClickWithoutNetworkShowsAToast() throws Exception {
		// After the main looper runs, the call has shown the network-failure toast.
		callPrivate("setOnHLSalesClick");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("联网失败，请检查网络连接。", ShadowToast.getTextOfLatestToast());
	}
}
