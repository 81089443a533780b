/*
 * Stand-in for the Facebook SDK's Session: a Facebook sign-in kept on this device, since no
 * Facebook server or login app can be reached here. Opening a session signs in at once with a new
 * token and user id, closing it clears them; each change goes to the session's status callbacks
 * and to those of the app's trackers following it. A session saved in a Bundle comes back with
 * its token loaded; so does one built after the process starts again, from the token, expiry and
 * user id that opening keeps in the app's shared preferences and signing out clears.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.facebook.internal.SessionTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class Session {
	private static final String TAG = "Session";
	private static final String SAVE_KEY = "com.facebook.Session";
	/** A token is good for 60 days. */
	private static final long TOKEN_LIFETIME = 60L * 24 * 60 * 60 * 1000;
	private static final Random RANDOM = new Random();
	private static volatile Session activeSession;

	private final Context appContext;
	private final String applicationId;
	private final List<StatusCallback> callbacks = new CopyOnWriteArrayList<StatusCallback>();
	private volatile SessionState state;
	private volatile String accessToken;
	volatile String userId;
	private long expires;
	private List<String> permissions = Collections.emptyList();

	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class Builder {
		private final Context context;
		private String applicationId;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setApplicationId(String applicationId) {
			this.applicationId = applicationId;
			return this;
		}

		/** A session with the token kept from an earlier sign-in loaded, if one is kept. */
		public Session build() {
			Session session = new Session(context, applicationId, SessionState.CREATED);
			SharedPreferences cache = session.tokenCache();
			session.accessToken = cache.getString("accessToken", null);
			if (session.accessToken != null) {
				session.userId = cache.getString("userId", null);
				session.expires = cache.getLong("expires", 0);
				session.state = SessionState.CREATED_TOKEN_LOADED;
			}
			return session;
		}
	}

	public static class OpenRequest {
		private List<String> permissions = Collections.emptyList();
		private SessionLoginBehavior loginBehavior = SessionLoginBehavior.SSO_WITH_FALLBACK;

		public OpenRequest(Activity activity) {
		}

		public OpenRequest setPermissions(List<String> permissions) {
			this.permissions = permissions;
			return this;
		}

		public OpenRequest setLoginBehavior(SessionLoginBehavior loginBehavior) {
			this.loginBehavior = loginBehavior;
			return this;
		}

		/** No login activity is started here, so no result comes back with this code. */
		public OpenRequest setRequestCode(int requestCode) {
			return this;
		}
	}

	private Session(Context context, String applicationId, SessionState state) {
		this.appContext = context == null ? null : context.getApplicationContext();
		this.applicationId = applicationId;
		this.state = state;
	}

	public static Session getActiveSession() {
		return activeSession;
	}

	public static void setActiveSession(Session session) {
		activeSession = session;
	}

	public static void saveSession(Session session, Bundle bundle) {
		Bundle saved = new Bundle();
		saved.putString("applicationId", session.applicationId);
		saved.putString("accessToken", session.accessToken);
		saved.putString("userId", session.userId);
		saved.putLong("expires", session.expires);
		saved.putStringArrayList("permissions", new ArrayList<String>(session.permissions));
		bundle.putBundle(SAVE_KEY, saved);
	}

	/**
	 * The session saved in the bundle, or null when it holds none. A session that was signed in
	 * comes back with its token loaded, to be opened again without a new sign-in.
	 */
	public static Session restoreSession(Context context, Object tokenCache, StatusCallback callback, Bundle bundle) {
		Bundle saved = bundle.getBundle(SAVE_KEY);
		if (saved == null) {
			return null;
		}
		String token = saved.getString("accessToken");
		Session session = new Session(context, saved.getString("applicationId"),
				token == null ? SessionState.CREATED : SessionState.CREATED_TOKEN_LOADED);
		session.accessToken = token;
		session.userId = saved.getString("userId");
		session.expires = saved.getLong("expires");
		session.permissions = saved.getStringArrayList("permissions");
		if (callback != null) {
			session.callbacks.add(callback);
		}
		return session;
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state.isOpened();
	}

	public String getAccessToken() {
		return accessToken;
	}

	public Date getExpirationDate() {
		return new Date(expires);
	}

	public void openForRead(OpenRequest request) {
		open(request, "read");
	}

	public void openForPublish(OpenRequest request) {
		open(request, "publish");
	}

	private void open(OpenRequest request, String access) {
		if (state != SessionState.CREATED && state != SessionState.CREATED_TOKEN_LOADED) {
			throw new UnsupportedOperationException("Cannot open a session that is " + state);
		}
		if (request != null) {
			permissions = request.permissions;
		}
		if (state == SessionState.CREATED) {
			accessToken = UUID.randomUUID().toString();
			userId = String.valueOf(100000000 + RANDOM.nextInt(900000000));
			expires = System.currentTimeMillis() + TOKEN_LIFETIME;
		}
		tokenCache().edit().putString("accessToken", accessToken).putString("userId", userId)
				.putLong("expires", expires).commit();
		Log.i(TAG, "open for " + access + " " + permissions + (request == null ? "" : " " + request.loginBehavior));
		changeState(SessionState.OPENED);
	}

	public void closeAndClearTokenInformation() {
		accessToken = null;
		userId = null;
		expires = 0;
		permissions = Collections.emptyList();
		tokenCache().edit().clear().commit();
		changeState(SessionState.CLOSED);
	}

	private SharedPreferences tokenCache() {
		return appContext.getSharedPreferences(SAVE_KEY, Context.MODE_PRIVATE);
	}

	/** Signing in finishes at once here, so no login activity result is ever awaited. */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		return false;
	}

	private void changeState(SessionState newState) {
		state = newState;
		Set<StatusCallback> targets = new LinkedHashSet<StatusCallback>(callbacks);
		targets.addAll(SessionTracker.callbacksFollowing(this, appContext));
		for (StatusCallback callback : targets) {
			callback.call(this, newState, null);
		}
	}
}
