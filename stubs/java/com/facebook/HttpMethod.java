/*
 * Stand-in for the Facebook SDK's HttpMethod: the HTTP method a Request is sent with.
 */
package com.facebook;

public enum HttpMethod {
	GET,
	POST,
	DELETE,
}
