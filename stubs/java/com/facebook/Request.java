/*
 * Stand-in for the Facebook SDK's Request: a graph or REST call, answered on this device since no
 * Facebook server can be reached here. Without an open session it answers an error; "me" answers
 * the signed-in user's id; any other call answers a graph object carrying the path, the HTTP
 * method and the parameters it was sent.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphObject;

import org.json.JSONException;
import org.json.JSONObject;

public class Request {
	private final Session session;
	private final String graphPath;
	private final Bundle parameters;
	private final HttpMethod httpMethod;
	private final Callback callback;
	private String restMethod;

	public interface Callback {
		void onCompleted(Response response);
	}

	/** A null method sends a GET. */
	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.parameters = parameters == null ? new Bundle() : parameters;
		this.httpMethod = httpMethod == null ? HttpMethod.GET : httpMethod;
		this.callback = callback;
	}

	/** Sends the call to the REST method (path "method/<name>") instead of the graph path. */
	public void setRestMethod(String restMethod) {
		this.restMethod = restMethod;
	}

	/** Sends the requests now; each callback runs later on the main looper, as a real answer's would. */
	public static void executeBatchAsync(Request... requests) {
		Handler mainHandler = new Handler(Looper.getMainLooper());
		for (final Request request : requests) {
			final Response response = request.answer();
			if (request.callback != null) {
				mainHandler.post(() -> request.callback.onCompleted(response));
			}
		}
	}

	/** Sends the request and returns its answer, after the callback (if any) has had it. */
	public Response executeAndWait() {
		Response response = answer();
		if (callback != null) {
			callback.onCompleted(response);
		}
		return response;
	}

	private Response answer() {
		if (session == null || !session.isOpened()) {
			return new Response(null, new FacebookRequestError("An open session is required"));
		}
		try {
			JSONObject json = new JSONObject();
			if ("me".equals(graphPath)) {
				json.put("id", session.userId);
			} else {
				JSONObject params = new JSONObject();
				for (String key : parameters.keySet()) {
					params.put(key, JSONObject.wrap(parameters.get(key)));
				}
				json.put("path", restMethod != null ? "method/" + restMethod : graphPath);
				json.put("method", httpMethod.name());
				json.put("params", params);
			}
			return new Response(new GraphObject(json), null);
		} catch (JSONException e) {
			return new Response(null, new FacebookRequestError(e.getMessage()));
		}
	}
}
