/*
 * Stand-in for the Facebook SDK's FacebookError: an error the Facebook stand-in answers. It comes
 * from no server, so it carries no server error code (0).
 */
package com.facebook.android;

public class FacebookError extends RuntimeException {
	public FacebookError(String message) {
		super(message);
	}

	public int getErrorCode() {
		return 0;
	}
}
