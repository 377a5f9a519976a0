/*
 * Robolectric tests of IvyCloud and Facade against the shared test server. Each test calls the
 * cloud with an Answer, reads the replies in order through answer.next(), and checks them against
 * the replies or against the actions the server recorded. The tests cover the cloud calls, work
 * queued before start-up, the stored device id, offline and failed sign-in, submitting a score
 * after sign-in, board caching, reply parsing and the sales popup.
 */
package com.h.a.z.u;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.h.a.z.u.df.PluginConfig;
import com.h.a.z.u.u.CommonUtil;
import com.zalrovex.plane.GameTest;
import com.zalrovex.plane.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** IvyCloud's calls offered to other callers, and the rules that the cloud calls rest on. */
public class CloudTest extends GameTest {
	private final IvyCloud cloud = IvyCloud.Instance();

	/**
	 * Counts the server requests with this action; for example, two rank fetches give 2.
	 */
	private static long count(String action) {
		return server.actions().stream().filter(action::equals).count();
	}

	@Test
	public void everyOtherCloudCallIsAnswered() throws Exception {
		Answer answer = new Answer();
		cloud.signInCloud(Facade.Instance().getUniqueIdentifier(), answer);
		// The sign-in reply reads "ok <uid>", and substring(3) drops the "ok " prefix.
		String uid = answer.next().substring(3);
		assertEquals(uid, cloud.getUID());
		cloud.saveUserData("hello", false, answer);
		assertEquals("SUCCESS", answer.next());
		cloud.requestUserData(false, answer);
		assertEquals("ok hello", answer.next());
		cloud.saveUserData("hello", answer);
		assertEquals("SUCCESS", answer.next());
		// With the false flag the data comes back as it was saved. The short forms store it
		// packed, so the reply is CommonUtil.compress of the text.
		cloud.requestUserData(answer);
		assertEquals("ok " + CommonUtil.compress("hello"), answer.next());
		cloud.submitScore("endless", 321);
		// This submitScore takes no listener, so the test waits for the server to see the submit
		// before it reads the board.
		awaitRequest("submit");
		cloud.requestAllLeaderBoardsData(0, 99, answer);
		// A score submitted without info appears with an empty name.
		assertTrue(answer.next().contains("\"uid\":\"" + uid + "\",\"name\":\"\",\"score\":321"));
		cloud.requestLeaderBoardsCount("en_US", answer);
		assertEquals("ok 3", answer.next());
		cloud.requestAllLeaderBoardsTitles("en_US", answer);
		assertEquals("ok {\"score\":\"Score\",\"endless\":\"Endless\",\"tianti\":\"Ladder\"}", answer.next());
		cloud.requestLeaderBoardsTitle("tianti", "zh_CN", answer);
		assertEquals("ok 天梯榜", answer.next());
		cloud.requestExtra(1, answer);
		assertEquals("ok extra-1", answer.next());
		// With the stored mail version set to 2, requestHasNewMail answers true.
		cloud.saveMailVersion("{\"v\": 2}");
		cloud.requestHasNewMail(answer);
		assertEquals("true", answer.next());
		cloud.requestMSecTime(answer);
		assertTrue(answer.next().matches("ok \\d+"));
		cloud.submitName("Zed", answer);
		assertEquals("SUCCESS", answer.next());
		cloud.requestName(answer);
		assertEquals("ok Zed", answer.next());
		cloud.requestSales(2, false, answer);
		assertTrue(answer.next().startsWith("ok {\"url\":"));
		cloud.requestSales(1, IMyCloud.LANG_CODE.zh_CN, false, answer);
		assertTrue(answer.next().startsWith("ok {\"url\":"));
		cloud.feedbackCloud(IMyCloud.CONTACT_TYPE.EMAIL, "pilot@example.com", "Great game", answer);
		assertEquals("ok 1", answer.next());
		// The contact type reaches the server as its enum name.
		assertEquals("EMAIL", awaitRequest("feedback").get("type"));
		cloud.showLeaderBoards("score");
		cloud.showAllLeaderBoards();
	}

	@Test
	public void whatIsAskedBeforeTheStartUpRunsAfterItInOrder() {
		Robolectric.buildActivity(MainActivity.class).setup();
		List<String> order = new ArrayList<String>();
		// While start-up has not run, posted tasks are queued. Idling 4900 ms leaves them waiting,
		// and the next 100 ms, reaching 5000, runs both in posting order.
		Facade.Instance().postWhenReady(() -> order.add("first"));
		Facade.Instance().postWhenReady(() -> order.add("second"));
		idleFor(4900);
		assertEquals(List.of(), order);
		idleFor(100);
		assertEquals(List.of("first", "second"), order);
		// After start-up, a posted task runs inside the call.
		Facade.Instance().postWhenReady(() -> order.add("now"));
		assertEquals(List.of("first", "second", "now"), order);
	}

	@Test
	public void theDeviceIdIsKept() {
		String id = Facade.Instance().getUniqueIdentifier();
		assertEquals(id, Facade.Instance().getUniqueIdentifier());
		// Writing UNIQUE_ID directly changes what getUniqueIdentifier returns.
		assertTrue(Facade.putDB("UNIQUE_ID", "other"));
		assertEquals("other", Facade.Instance().getUniqueIdentifier());
	}

	@Test
	public void withoutNetworkOrActivityCallsFailAndSendNothing() {
		// When offline, each call answers without the server: the name request fails with 10001,
		// the save with FAILURE and the mail check with false.
		goOffline();
		Answer answer = new Answer();
		cloud.requestName(answer);
		assertEquals("failed 10001", answer.next());
		cloud.saveUserData("data", answer);
		assertEquals("FAILURE", answer.next());
		cloud.verifyMail(1, answer);
		assertEquals("false", answer.next());
		Activity keep = cloud.activity;
		// With a null activity the call also fails with 10001. finally puts the activity back for
		// later tests.
		cloud.activity = null;
		try {
			cloud.requestMSecTime(answer);
			assertEquals("failed 10001", answer.next());
		} finally {
			cloud.activity = keep;
		}
		// None of these calls sent a request.
		assertEquals(List.of(), server.actions());
	}

	@Test
	public void aFailedSignInFailsTheRequestThatWaitedForIt() {
		String url = PluginConfig.CLOUD_API_URL;
		// With the API pointed at localhost port 1 and userId cleared, the sign-in each call needs
		// fails. requestName then fails with 10004, submitName with FAILURE and verifyCode with
		// false.
		PluginConfig.CLOUD_API_URL = "http://localhost:1/cloud";
		cloud.userId = null;
		try {
			Answer answer = new Answer();
			cloud.requestName(answer);
			assertEquals("failed 10004", answer.next());
			cloud.submitName("Nobody", answer);
			assertEquals("FAILURE", answer.next());
			cloud.verifyCode("GIFT2015", answer);
			assertEquals("false", answer.next());
		} finally {
			PluginConfig.CLOUD_API_URL = url;
		}
	}

	@Test
	public void aScoreSentAfterSignInKeepsItsName() throws Exception {
		// Clearing userId makes submitScore sign in first. The name Late must still reach the
		// board with the score.
		cloud.userId = null;
		Answer answer = new Answer();
		cloud.submitScore("endless", 64, "Late", answer);
		assertEquals("SUCCESS", answer.next());
		assertTrue(cloud("rank", "uid", cloud.userId, "tag", "endless", "start", "0", "end", "99")
				.contains("\"uid\":\"" + cloud.userId + "\",\"name\":\"Late\",\"score\":64"));
	}

	@Test
	public void aBoardIsFetchedOnceInTenMinutesAndEachRequestKeepsItsOwnReply() {
		Answer answer = new Answer();
		cloud.requestLeaderBoardsData("endless", 0, 9, answer);
		String fetched = answer.next();
		cloud.requestLeaderBoardsData("endless", 0, 9, answer);
		assertEquals(fetched, answer.next());
		// A range past the stored entries answers an empty list.
		cloud.requestLeaderBoardsData("endless", 10, 19, answer);
		assertEquals("ok []", answer.next());
		cloud.requestPreWeekLeaderBoardsData("endless", 0, 9, answer);
		answer.next();
		// The three board calls and the previous-week call sent two rank requests and one
		// prev_rank request in all.
		assertEquals(2, count("rank"));
		assertEquals(1, count("prev_rank"));
		// Moving the stored fetch time back 600001 ms, one past ten minutes, makes the next call
		// fetch again, so the rank count becomes 3.
		Facade.putDB(".IVY.GET.LEADBOARD.TIME", System.currentTimeMillis() - 600001);
		cloud.requestLeaderBoardsData("endless", 0, 9, answer);
		answer.next();
		assertEquals(3, count("rank"));
	}

	@Test
	public void repliesMapToSubmitResults() {
		// Reply 1 maps to SUCCESS and -1 to DUPLICATE. The other replies checked, 0 and empty, map
		// to FAILURE.
		assertEquals(IMyCloud.SUBMIT_RESULT.SUCCESS, IMyCloud.SUBMIT_RESULT.parseString("1"));
		assertEquals(IMyCloud.SUBMIT_RESULT.DUPLICATE, IMyCloud.SUBMIT_RESULT.parseString("-1"));
		assertEquals(IMyCloud.SUBMIT_RESULT.FAILURE, IMyCloud.SUBMIT_RESULT.parseString("0"));
		assertEquals(IMyCloud.SUBMIT_RESULT.FAILURE, IMyCloud.SUBMIT_RESULT.parseString(""));
	}

	@Test
	public void aSalesReplyFailsOnlyWithoutAUrlOrWhenNotJson() throws Exception {
		Answer answer = new Answer();
		// JSON without url and non-JSON text both fail with 10003. A reply with url is passed on
		// unchanged whichever the boolean flag.
		new SalesReceiver(cloud, answer, false, 1).onSuccess("{\"id\": 5}".getBytes());
		assertEquals("failed 10003", answer.next());
		new SalesReceiver(cloud, answer, false, 1).onSuccess("sale".getBytes());
		assertEquals("failed 10003", answer.next());
		new SalesReceiver(cloud, answer, true, 1).onSuccess("{\"url\": \"u\"}".getBytes());
		assertEquals("ok {\"url\": \"u\"}", answer.next());
		new SalesReceiver(cloud, answer, false, 1).onSuccess("{\"url\": \"v\"}".getBytes());
		assertEquals("ok {\"url\": \"v\"}", answer.next());
	}

	@Test
	public void anEndedSaleIsNotShown() throws Exception {
		File image = File.createTempFile("sale", ".png");
		// ended is one second before now, in epoch seconds. A popup with that end time shows no
		// dialog, and one ending 60 seconds later does.
		int ended = (int) (System.currentTimeMillis() / 1000 - 1);
		new PopupRunnable(cloud, 5, activity, 1, ended, image.getPath(), 1).run();
		assertNull(ShadowDialog.getLatestDialog());
		new PopupRunnable(cloud, 5, activity, 1, ended + 60, image.getPath(), 1).run();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
