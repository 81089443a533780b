/*
 * Stand-in for the Facebook SDK's SessionState: the stages of a sign-in session of the Session
 * stand-in beside it.
 */
package com.facebook;

public enum SessionState {
	CREATED,
	/** Holds a token from an earlier sign-in; opening it signs in again without a new token. */
	CREATED_TOKEN_LOADED,
	OPENED,
	CLOSED;

	public boolean isOpened() {
		return this == OPENED;
	}

	public boolean isClosed() {
		return this == CLOSED;
	}
}
