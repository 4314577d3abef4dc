package com.facebook;

/** Stand-in for the Facebook SDK 3.x session state: the stand-in's sessions are only ever opened. */
public enum SessionState {
	OPENED
}
