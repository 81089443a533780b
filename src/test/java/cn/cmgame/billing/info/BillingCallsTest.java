/*
 * Robolectric tests of the billing info calls (GameDetail, MessageInfo, PackageInfo, UserInfo,
 * UserToken) against the local BillingServer, which BillingServerRule starts and routes HTTP to
 * through the proxy properties. Every callback appends what it receives to server.outcomes, a
 * failure as "failure: " plus its message. server.next() runs the main looper until something
 * arrives and removes it, so outcomes are read in the order they were delivered.
 * server.server.requests() lists each request as method, path and query, which pins parameter
 * order and encoding. The "ok" folder serves good answers and the "errors" folder serves failures.
 */
package cn.cmgame.billing.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.content.Context;
import android.graphics.Bitmap;
import cn.cmgame.billing.BillingServerRule;
import cn.cmgame.sdk.callback.ResultCallback;
import cn.cmgame.sdk.result.BaseResult;

@RunWith(RobolectricTestRunner.class)
public class BillingCallsTest {
	/**
	 * The rule's after() stops the server and clears the proxy properties after each test, so no
	 * test inherits another test's server.
	 */
	@Rule
	public BillingServerRule server = new BillingServerRule();

	/**
	 * Shared by the calls whose success value is a plain Object (a BaseResult or a Bitmap); the
	 * prefix on failures lets one list hold both kinds and a test compare failures as strings.
	 */
	private final ResultCallback result = new ResultCallback() {
		@Override
		public void onSuccess(Object data) {
			server.outcomes.add(data);
		}

		@Override
		public void onFailure(String msg) {
			server.outcomes.add("failure: " + msg);
		}
	};

	/**
	 * Used by both the "ok" and the "errors" test, which serve different answers to this same
	 * request.
	 */
	private void fetchGames() {
		GameDetail.fetchRecommendList(new GameDetail.GameDetailListCallback() {
			@Override
			public void onGameDetailList(List<GameDetail> games) {
				server.outcomes.add(games);
			}

			@Override
			public void onFailure(String msg) {
				server.outcomes.add("failure: " + msg);
			}
		});
	}

	private void fetchDownloadUrl() {
		GameDetail.fetchDownloadUrl("g1", "GH_DEFAULT", "03", new GameDetail.DownloadUrlCallback() {
			@Override
			public void onDownloadUrl(String url) {
				server.outcomes.add(url);
			}

			@Override
			public void onFailure(String msg) {
				server.outcomes.add("failure: " + msg);
			}
		});
	}

	/**
	 * Only the password varies, so the "errors" folder can answer "wrong" with an error result
	 * while the account, content and channel stay as in loginReadsTheUser.
	 */
	private void login(String password) {
		UserInfo.login("player", password, new ContentInfo("c1", "GH_DEFAULT"), new UserInfo.UserInfoCallback() {
			@Override
			public void onSuccess(UserInfo info) {
				server.outcomes.add(info);
			}

			@Override
			public void onFailure(String msg) {
				server.outcomes.add("failure: " + msg);
			}
		});
	}

	@Test
	public void recommendListReadsGamesWithTheirScreenshots() throws Exception {
		server.serve("ok");
		fetchGames();
		List<GameDetail> games = (List<GameDetail>) server.next();
		assertEquals(2, games.size());
		GameDetail farm = games.get(0);
		assertEquals("g1", farm.getGameId());
		assertEquals("Farm Story", farm.getName());
		assertEquals(3000000000L, farm.getRank());
		assertEquals("http://api.billing.example/img/s2.png", farm.getScreenshots().get(1).getUrl());
		assertEquals("Harbour", games.get(1).getName());
		// Exactly one request is made: the screenshots come inside the list answer and cause no
		// calls of their own.
		assertEquals(Arrays.asList("GET /egsb/recommendGame/gameList ua=HTC_Desire&clientPlatform=03&channelId=GH_DEFAULT"),
				server.server.requests());
	}

	@Test
	public void gameInfoReadsTheNestedDetail() throws Exception {
		server.serve("ok");
		GameDetail.fetchGameInfo("g1", "GH_DEFAULT", "03", new GameDetail.GameDetailCallback() {
			@Override
			public void onGameDetail(GameDetail detail) {
				server.outcomes.add(detail);
			}

			@Override
			public void onFailure(String msg) {
				server.outcomes.add("failure: " + msg);
			}
		});
		GameDetail detail = (GameDetail) server.next();
		assertEquals("Studio", detail.getCpName());
		assertEquals("2.00", detail.getPrice());
		// The query starts with gameId and puts ua after channelId, unlike the list request; the
		// order is compared exactly, so reordering the parameters breaks this test.
		assertEquals(Arrays.asList("GET /egsb/recommendGame/gameInfo gameId=g1&channelId=GH_DEFAULT&ua=HTC_Desire&clientPlatform=03"),
				server.server.requests());
	}

	@Test
	public void downloadUrl() throws Exception {
		server.serve("ok");
		fetchDownloadUrl();
		assertEquals("http://api.billing.example/dl/g1.apk", server.next());
	}

	@Test
	public void imageAndLogoLoad() throws Exception {
		server.serve("ok");
		GameDetail.loadImage("http://api.billing.example/img/logo.png", result);
		// The served image decodes to 2 by 3 pixels, which shows that the bytes became a Bitmap,
		// not just that a callback ran.
		Bitmap bitmap = (Bitmap) server.next();
		assertEquals(2, bitmap.getWidth());
		assertEquals(3, bitmap.getHeight());

		GameDetail detail = new GameDetail();
		detail.setLogo("http://api.billing.example/img/logo.png");
		// loadLogo reports to no callback, so the test polls getImageData through idleUntil, which
		// gives up after 1000 rounds of 10 ms; the assert then catches the timeout.
		GameDetail.loadLogo(RuntimeEnvironment.getApplication(), null, detail);
		server.idleUntil(() -> detail.getImageData() != null);
		assertNotNull(detail.getImageData());
	}

	@Test
	public void pushMessagesArePostedForTheChannel() throws Exception {
		server.serve("ok");
		MessageInfo.queryMessages("GH_DEFAULT", new MessageInfo.MessageListCallback() {
			@Override
			public void onMessageList(List<MessageInfo> messages) {
				server.outcomes.add(messages);
			}

			@Override
			public void onFailure(String msg) {
				server.outcomes.add("failure: " + msg);
			}
		});
		List<MessageInfo> messages = (List<MessageInfo>) server.next();
		assertEquals(1, messages.size());
		assertEquals("New levels", messages.get(0).getTitle());
		assertEquals("Ten new levels are out.", messages.get(0).getContent());
		// A POST whose query carries uid and ub as empty values, clientType 2 and the channel.
		assertEquals(Arrays.asList("POST /egsb/message/queryPushMessages uid=&ub=&clientType=2&channelId=GH_DEFAULT"),
				server.server.requests());
	}

	@Test
	public void packageSubscribeAndSubscribeAuth() throws Exception {
		server.serve("ok");
		PackageInfo.subscribe("u1", "b1", "p2", "GH_DEFAULT", "g1", result);
		assertEquals(0, ((BaseResult) server.next()).getStatus());

		PackageInfo.PackageAuthCallback auth = new PackageInfo.PackageAuthCallback() {
			@Override
			public void onPackages(List<PackageInfo> subscribed, List<PackageInfo> unsubscribed) {
				// Both lists are queued in order, so one answer is read with two next() calls:
				// subscribed first, then unsubscribed.
				server.outcomes.add(subscribed);
				server.outcomes.add(unsubscribed);
			}

			@Override
			public void onFailure(String msg) {
				server.outcomes.add("failure: " + msg);
			}
		};
		PackageInfo.subscribeAuth("u1", "b1", "c1", "GH_DEFAULT", "p1,p2", "g1", auth);
		List<PackageInfo> subscribed = (List<PackageInfo>) server.next();
		List<PackageInfo> unsubscribed = (List<PackageInfo>) server.next();
		assertEquals("Gold", subscribed.get(0).getPackageName());
		assertEquals(2, unsubscribed.size());
		assertEquals("5.00", unsubscribed.get(0).getPackagePrice());
		// With null package ids the request carries authType=1 and no pkgIDs; with ids given it
		// carries authType=2, and the comma is sent as %2C. Only the request is checked here, and
		// the outcome is discarded.
		PackageInfo.subscribeAuth("u1", "b1", "c1", "GH_DEFAULT", null, "g1", auth);
		server.next();
		assertEquals(Arrays.asList("GET /egsb/game/subscribe uid=u1&ub=b1&packageId=p2&channelId=GH_DEFAULT&gameId=g1",
				"GET /egsb/game/subscribeAuth uid=u1&ub=b1&authType=2&pkgIDs=p1%2Cp2&contentId=c1&channelId=GH_DEFAULT&gameId=g1",
				"GET /egsb/game/subscribeAuth uid=u1&ub=b1&authType=1&contentId=c1&channelId=GH_DEFAULT&gameId=g1"),
				server.server.requests());
	}

	@Test
	public void loginReadsTheUser() throws Exception {
		server.serve("ok");
		login("secret");
		UserInfo user = (UserInfo) server.next();
		assertEquals("u1", user.getUid());
		assertEquals("b1", user.getUserBinding());
		assertEquals("Player", user.getName());
		assertEquals(Arrays.asList("GET /egsb/access/login loginType=3&gameId=&contentId=c1&channelId=GH_DEFAULT&account=player&password=secret"),
				server.server.requests());
	}

	@Test
	public void userToken() throws Exception {
		server.serve("ok");
		UserToken.fetchUserToken(new UserToken.TokenCallback() {
			@Override
			public void onSuccess(UserToken token) {
				server.outcomes.add(token);
			}

			@Override
			public void onFailure(String msg) {
				server.outcomes.add("failure: " + msg);
			}
		});
		assertEquals("t-123", ((UserToken) server.next()).getToken());
	}

	@Test
	public void failuresReachTheCallbacks() throws Exception {
		// Each call is answered with a different failure, and the message shows which path
		// produced it: an unreadable body and an HTTP error get fixed texts, while an error result
		// passes on either its code or the server's message.
		server.serve("errors");
		fetchGames(); // malformed XML
		assertEquals("failure: Unexpected response from the server.", server.next());
		fetchDownloadUrl(); // 404
		assertEquals("failure: Network error, please try again later.", server.next());
		PackageInfo.subscribe("u1", "b1", "p2", "GH_DEFAULT", "g1", result); // error result, PackageInfo's onError
		// The error code itself becomes the message, not a text made from it.
		assertEquals("failure: 1002", server.next());
		login("wrong"); // error result, the request's own onError
		assertEquals("failure: Wrong password", server.next());
	}

	@Test
	public void validateLoginInput() {
		// validateLoginInput returns false and shows a toast for the first rule the input breaks;
		// it needs no server, only a Context for the toast.
		Context context = RuntimeEnvironment.getApplication();
		assertFalse(UserInfo.validateLoginInput(context, "", "secret"));
		assertEquals("Please enter your account and password.", ShadowToast.getTextOfLatestToast());
		assertFalse(UserInfo.validateLoginInput(context, "pla yer", "secret"));
		assertEquals("The account must not contain spaces or line breaks.", ShadowToast.getTextOfLatestToast());
		assertFalse(UserInfo.validateLoginInput(context, "player", "sec\nret"));
		assertEquals("The password must not contain spaces or line breaks.", ShadowToast.getTextOfLatestToast());
		assertTrue(UserInfo.validateLoginInput(context, "player", "secret"));
	}
}
