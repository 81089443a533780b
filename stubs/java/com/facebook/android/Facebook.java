/*
 * Stand-in for the Facebook SDK's older Facebook class: the app's token holder, its dialogs and its
 * direct graph calls, answered on this device since no Facebook server can be reached here. It
 * shares the sign-in of the active Session stand-in. The "apprequests" dialog answers its
 * recipients as "to[0]", "to[1]", ...; the "oauth/access_token" call answers the app's client
 * credentials token "access_token=<client_id>|<client_secret>".
 */
package com.facebook.android;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.Session;

import java.io.FileNotFoundException;
import java.io.IOException;

public class Facebook {
	private String accessToken;
	private long accessExpires;

	public interface DialogListener {
		void onComplete(Bundle values);

		void onFacebookError(FacebookError e);

		void onError(DialogError e);

		void onCancel();
	}

	/** The listener type of extendAccessTokenIfNeeded; no token here needs extending, so none is called. */
	public interface ServiceListener {
	}

	/** The app id goes with each call's own parameters here, so it is not kept. */
	public Facebook(String appId) {
	}

	/** The open active session's token, else the one last set. */
	public String getAccessToken() {
		Session session = Session.getActiveSession();
		return session != null && session.isOpened() ? session.getAccessToken() : accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	/** When the open active session's token runs out (milliseconds), else the time last set. */
	public long getAccessExpires() {
		Session session = Session.getActiveSession();
		return session != null && session.isOpened() ? session.getExpirationDate().getTime() : accessExpires;
	}

	public void setAccessExpires(long accessExpires) {
		this.accessExpires = accessExpires;
	}

	/** Nothing here starts a login activity, so no result is ever awaited. */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
	}

	/** Tokens here last their whole lifetime, so none needs extending: answers false. */
	public boolean extendAccessTokenIfNeeded(Context context, ServiceListener serviceListener) {
		return false;
	}

	/** Shows a dialog, which here completes at once; without a user token it answers an error. */
	public void dialog(Context context, String action, Bundle parameters, DialogListener listener) {
		if (!"apprequests".equals(action)) {
			listener.onError(new DialogError("Unknown dialog: " + action));
			return;
		}
		if (parameters.getString("access_token") == null) {
			listener.onFacebookError(new FacebookError("An open session is required"));
			return;
		}
		Bundle values = new Bundle();
		String to = parameters.getString("to");
		if (to != null) {
			String[] recipients = to.split(",");
			for (int i = 0; i < recipients.length; i++) {
				values.putString("to[" + i + "]", recipients[i].trim());
			}
		}
		listener.onComplete(values);
	}

	/** A direct graph call; only "oauth/access_token" is served, any other path is not found. */
	public String request(String graphPath, Bundle parameters, String httpMethod) throws IOException {
		if (!"oauth/access_token".equals(graphPath)) {
			throw new FileNotFoundException(graphPath);
		}
		return "access_token=" + parameters.getString("client_id") + "|" + parameters.getString("client_secret");
	}
}
