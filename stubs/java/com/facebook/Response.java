/*
 * Stand-in for the Facebook SDK's Response: what a Request stand-in answers, a graph object or an
 * error.
 */
package com.facebook;

import com.facebook.model.GraphObject;

public class Response {
	private final GraphObject graphObject;
	private final FacebookRequestError error;

	Response(GraphObject graphObject, FacebookRequestError error) {
		this.graphObject = graphObject;
		this.error = error;
	}

	/** The answer, or null when the request failed. */
	public GraphObject getGraphObject() {
		return graphObject;
	}

	/** The error, or null when the request succeeded. */
	public FacebookRequestError getError() {
		return error;
	}
}
