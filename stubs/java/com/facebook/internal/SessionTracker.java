/*
 * Stand-in for the Facebook SDK's SessionTracker: follows the active session, or one session it is
 * given, and hands that session's status changes to its callback until tracking stops. Only
 * sessions of the tracker's own app reach it.
 */
package com.facebook.internal;

import android.content.Context;

import com.facebook.Session;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SessionTracker {
	private static final List<SessionTracker> TRACKERS = new CopyOnWriteArrayList<SessionTracker>();

	private final Context appContext;
	private final Session.StatusCallback callback;
	/** null while the tracker follows the active session. */
	private volatile Session session;

	public SessionTracker(Context context, Session.StatusCallback callback) {
		this.appContext = context == null ? null : context.getApplicationContext();
		this.callback = callback;
		TRACKERS.add(this);
	}

	public Session getSession() {
		Session tracked = session;
		return tracked != null ? tracked : Session.getActiveSession();
	}

	/** The tracked session when it is open, else null. */
	public Session getOpenSession() {
		Session tracked = getSession();
		return tracked != null && tracked.isOpened() ? tracked : null;
	}

	/** Follows the given session, or the active session again when it is null. */
	public void setSession(Session session) {
		this.session = session;
	}

	public boolean isTrackingActiveSession() {
		return session == null;
	}

	public void stopTracking() {
		TRACKERS.remove(this);
	}

	/** The callbacks of the app's trackers now following the session; Session hands its changes to them. */
	public static List<Session.StatusCallback> callbacksFollowing(Session session, Context appContext) {
		List<Session.StatusCallback> following = new ArrayList<Session.StatusCallback>();
		for (SessionTracker tracker : TRACKERS) {
			if (tracker.appContext == appContext && tracker.getSession() == session) {
				following.add(tracker.callback);
			}
		}
		return following;
	}
}
