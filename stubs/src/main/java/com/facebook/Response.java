package com.facebook;

/** Stand-in for the Facebook SDK 3.x Graph response: only whether the request failed. */
public class Response {

	private final String error;

	Response(String error) {
		this.error = error;
	}

	/** The error message, or null when the request succeeded. */
	public String getError() {
		return error;
	}
}
