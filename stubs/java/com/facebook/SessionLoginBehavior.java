/*
 * Stand-in for the Facebook SDK's SessionLoginBehavior: how a sign-in would be shown (through the
 * Facebook app, or the web dialog only). The Session stand-in signs in at once and only logs it.
 */
package com.facebook;

public enum SessionLoginBehavior {
	SSO_WITH_FALLBACK,
	SUPPRESS_SSO,
}
