/*
 * Robolectric tests of CCFacebook's request API running inside Main. Each request returns an
 * integer id. Its answer reaches the engine as a jniOnRequestSuccess or jniOnRequestFailed call
 * recorded in EngineLog, carrying the request type's ordinal, that id and a result. Most answers
 * arrive once the main looper idles; post-score and delete-app-request answers come from another
 * thread, so those tests poll with await. setUp builds Main, registers the app and signs out, so
 * each test starts with no session and an empty engine log. restart ends Main and starts a new
 * one, with or without saved state, to check whether the session comes back.
 */
package com.hg.android.cocos2dx.hgext;

import static com.hg.android.cocos2dx.hgext.CCFacebook.FacebookRequestType.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.Session;
import com.hg.android.cocos2dx.hgext.CCFacebook.FacebookRequestType;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.cocos2dx.lib.EngineLog;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CCFacebookTest {
	/**
	 * Kept so that tearDown and restart can end Main and build the next one.
	 */
	private ActivityController<Main> controller;

	@Before
	public void setUp() {
		controller = Robolectric.buildActivity(Main.class).setup();
		// init and registerAppId run after Main is set up, the same order restart uses.
		CCFacebook.init();
		CCFacebook.registerAppId("123", "secret");
		// signs out what an earlier test left signed in and drops the cached user id and app token
		CCFacebook.requestLogout();
		idle();
		// Cleared after the sign-out, so its logout answer is not seen by the test.
		EngineLog.clear();
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	@Test
	public void signInOpensForPublishThenAnswersAtOnceAndSavesTheToken() {
		CCFacebook.requestAuthorize(false, "email, user_likes");
		idle();
		assertTrue(CCFacebook.isSessionValid());
		// A sign-in with permissions opens the session for publish with SSO and fallback, as the
		// Session tag logs it.
		assertEquals("open for publish [email, user_likes] SSO_WITH_FALLBACK", lastSessionLog());
		// The authorize answer uses request id 0 and an empty result.
		assertEquals(List.of(success(FACEBOOK_REQUEST_AUTHORIZE, 0, "")), facebookCalls());

		EngineLog.clear();
		// When already signed in, a second authorize answers at once with the same success.
		CCFacebook.requestAuthorize(false, "email");
		idle();
		assertEquals(List.of(success(FACEBOOK_REQUEST_AUTHORIZE, 0, "")), facebookCalls());
		SharedPreferences preferences = controller.get().getPreferences(Context.MODE_PRIVATE);
		// The token is saved in Main's private preferences, along with an expiry later than now.
		assertEquals(CCFacebook.mFacebook.getAccessToken(), preferences.getString("access_token", null));
		assertTrue(preferences.getLong("access_expires", 0) > System.currentTimeMillis());
	}

	@Test
	public void signInWithoutPermissionsOpensForReadAndForcedDialogSuppressesSso() {
		// Forcing the dialog suppresses SSO; with null permissions the session opens for read with
		// an empty list.
		CCFacebook.requestAuthorize(true, null);
		idle();
		assertEquals("open for read [] SUPPRESS_SSO", lastSessionLog());
		assertEquals(List.of(success(FACEBOOK_REQUEST_AUTHORIZE, 0, "")), facebookCalls());
	}

	@Test
	public void signOutReportsLogoutAndWithoutSessionAnswersWithItsIdentifier() {
		signIn();
		CCFacebook.requestLogout();
		idle();
		assertFalse(CCFacebook.isSessionValid());
		// A logout after a sign-in answers with id 0.
		assertEquals(List.of(success(FACEBOOK_REQUEST_LOGOUT, 0, "")), facebookCalls());

		EngineLog.clear();
		int id = CCFacebook.requestLogout();
		idle();
		// With no session left, the logout answer carries the id that requestLogout returned
		// instead of 0.
		assertEquals(List.of(success(FACEBOOK_REQUEST_LOGOUT, id, "")), facebookCalls());
	}

	@Test
	public void meAnswersTheSignedInUserId() {
		signIn();
		int id = CCFacebook.requestMe(null);
		idle();
		// Ordinal 2 is the me request; its result holds the numeric user id as JSON.
		assertTrue(facebookCalls().get(0), facebookCalls().get(0).matches(
				"jniOnRequestSuccess\\(2, " + id + ", \\{\"id\":\"\\d+\"\\}\\)"));
	}

	@Test
	public void postScoreGetsTheUserIdThenPostsToItsScores() throws Exception {
		signIn();
		String uid = userId();
		int id = CCFacebook.requestPostScore(1500);
		// The answer shows the graph path built from the user id and the score as a string
		// parameter; await is needed because this answer is posted from another thread.
		assertEquals(success(FACEBOOK_REQUEST_TYPE_POST_SCORE, id,
				"{\"path\":\"" + uid + "\\/scores\",\"method\":\"POST\",\"params\":{\"score\":\"1500\"}}"),
				await("jniOnRequestSuccess(7, " + id + ", "));
	}

	@Test
	public void friendInviteAnswersItsRecipients() {
		signIn();
		// The recipients "1,2" are split into a JSON array of uid objects.
		int id = CCFacebook.requestFriendInvite("Come and play", "1,2");
		idle();
		assertEquals(List.of(success(FACEBOOK_REQUEST_TYPE_FRIEND_INVITE, id, "[{\"uid\":1},{\"uid\":2}]")),
				facebookCalls());
	}

	@Test
	public void rawFqlSendsItsQuery() {
		signIn();
		// The query is sent as a POST through the fql.query REST method.
		int id = CCFacebook.requestRawFQL("SELECT name FROM user WHERE uid = me()");
		idle();
		assertEquals(List.of(success(FACEBOOK_REQUEST_TYPE_RAW_FQL, id,
				"{\"path\":\"method\\/fql.query\",\"method\":\"POST\",\"params\":{\"query\":\"SELECT name FROM user WHERE uid = me()\"}}")),
				facebookCalls());
	}

	@Test
	public void appFriendsAndPhotoUploadGoToTheirRestMethods() {
		signIn();
		int friends = CCFacebook.requestAppFriends();
		int photo = CCFacebook.requestUploadPhoto(new byte[] {1, 2});
		idle();
		// Both answers arrive in request order after one idle; the photo bytes appear as a JSON
		// number array.
		assertEquals(List.of(success(FACEBOOK_REQUEST_TYPE_APP_FRIENDS, friends,
				"{\"path\":\"method\\/fql.query\",\"method\":\"POST\",\"params\":{\"query\":\"SELECT uid, name, pic_square FROM user WHERE is_app_user AND uid IN (SELECT uid2 FROM friend WHERE uid1 = me())\"}}"),
				success(FACEBOOK_REQUEST_TYPE_UPLOAD_PHOTO, photo,
				"{\"path\":\"method\\/photos.upload\",\"method\":\"POST\",\"params\":{\"picture\":[1,2]}}")),
				facebookCalls());
	}

	@Test
	public void deleteAppRequestCompletesAnIdWithoutUnderscoreWithTheUserId() throws Exception {
		signIn();
		String uid = userId();
		// An id without an underscore gets an underscore and the user id appended, so 123 becomes
		// 123_ followed by the uid.
		int id = CCFacebook.requestDeleteAppRequest("123");
		assertEquals(success(FACEBOOK_REQUEST_TYPE_DELETE_APPREQUEST, id,
				"{\"path\":\"123_" + uid + "\",\"method\":\"DELETE\",\"params\":{}}"),
				await("jniOnRequestSuccess(13, " + id + ", "));

		// An id that already contains an underscore, such as 5_6, is used as given.
		int full = CCFacebook.requestDeleteAppRequest("5_6");
		assertEquals(success(FACEBOOK_REQUEST_TYPE_DELETE_APPREQUEST, full,
				"{\"path\":\"5_6\",\"method\":\"DELETE\",\"params\":{}}"),
				await("jniOnRequestSuccess(13, " + full + ", "));
	}

	@Test
	public void withoutSessionRequestsFailAndNoUserIdFailsPostAndDelete() throws Exception {
		int me = CCFacebook.requestMe(null);
		idle();
		// Without a session, the me request fails with code 0 and the session's message.
		assertEquals(List.of("jniOnRequestFailed(2, " + me + ", 0, An open session is required)"), facebookCalls());

		int score = CCFacebook.requestPostScore(1500);
		// Post-score cannot get a user id, so it fails on the other thread with code -1.
		assertEquals("jniOnRequestFailed(7, " + score + ", -1, failed to post scores)",
				await("jniOnRequestFailed(7, " + score + ", "));
		int delete = CCFacebook.requestDeleteAppRequest("123");
		assertEquals("jniOnRequestFailed(13, " + delete + ", -1, failed to delete app request)",
				await("jniOnRequestFailed(13, " + delete + ", "));
	}

	@Test
	public void sessionSavedByMainComesBackInARecreatedMain() {
		signIn();
		String token = CCFacebook.mFacebook.getAccessToken();
		// Saving into a bundle and restoring from it brings the session back, with the same token
		// and one authorize answer.
		restart(new Bundle());
		assertTrue(CCFacebook.isSessionValid());
		assertEquals(token, CCFacebook.mFacebook.getAccessToken());
		assertEquals(List.of(success(FACEBOOK_REQUEST_AUTHORIZE, 0, "")), facebookCalls());
	}

	@Test
	public void aSignedInUserIsSignedInByRegisterAfterAColdStartUntilSignedOut() {
		signIn();
		String uid = userId();
		// A cold start without saved state still signs the user back in once the app registers.
		restart(null);
		assertTrue(CCFacebook.isSessionValid());
		assertEquals(uid, userId());

		// After signing out, a cold start has nothing to restore, so the me request fails.
		CCFacebook.requestLogout();
		restart(null);
		int me = CCFacebook.requestMe(null);
		idle();
		assertEquals(List.of("jniOnRequestFailed(2, " + me + ", 0, An open session is required)"), facebookCalls());
	}

	/**
	 * Main ends, saving its state in the bundle if one is given, and a new process starts it again
	 * from that state (a cold start without one); the engine log is cleared and the engine
	 * registers the app.
	 */
	private void restart(Bundle saved) {
		// State must be saved before the activity is paused and destroyed.
		if (saved != null) {
			controller.saveInstanceState(saved);
		}
		controller.pause().stop().destroy();
		Session.setActiveSession(null); // a new process starts with no active session
		EngineLog.clear();
		ActivityController<Main> next = Robolectric.buildActivity(Main.class);
		// setup(saved) hands the bundle to the new Main as its saved state; without one, the new
		// Main starts fresh.
		controller = saved == null ? next.setup() : next.setup(saved);
		// Registration is repeated because the new Main is a new start.
		CCFacebook.init();
		CCFacebook.registerAppId("123", "secret");
		idle();
	}

	private static void signIn() {
		CCFacebook.requestAuthorize(false, "email, user_likes");
		idle();
		// Drops the sign-in answer, so tests see only their own calls.
		EngineLog.clear();
	}

	/** The signed-in user's id, as "me" answers it. */
	private static String userId() {
		CCFacebook.requestMe("id");
		idle();
		// Reads the digits of the id field from the me answer, and fails the test if none is
		// there.
		Matcher matcher = Pattern.compile("\"id\":\"(\\d+)\"").matcher(facebookCalls().get(0));
		assertTrue(matcher.find());
		EngineLog.clear();
		return matcher.group(1);
	}

	private static String success(FacebookRequestType type, int id, String result) {
		// The engine receives the type's ordinal, so the expected strings depend on the enum's
		// order.
		return "jniOnRequestSuccess(" + type.ordinal() + ", " + id + ", " + result + ")";
	}

	private static String lastSessionLog() {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Session");
		// The last Session log line describes how the session was opened.
		return logs.get(logs.size() - 1).msg;
	}

	private static List<String> facebookCalls() {
		List<String> calls = new ArrayList<String>();
		for (String call : EngineLog.calls()) {
			// Keeps only request answers and leaves out other engine calls.
			if (call.startsWith("jniOnRequest")) {
				calls.add(call);
			}
		}
		return calls;
	}

	/** Waits for the engine call starting with the prefix: some requests run on a new thread, then post to the UI thread. */
	private static String await(String prefix) throws InterruptedException {
		// Gives up after five seconds; until then it idles the looper and checks every 10 ms.
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			idle();
			for (String call : EngineLog.calls()) {
				if (call.startsWith(prefix)) {
					return call;
				}
			}
			Thread.sleep(10);
		}
		// The error lists the calls seen, to show what arrived instead.
		throw new AssertionError("no " + prefix + " in " + EngineLog.calls());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
