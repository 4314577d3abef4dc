package com.facebook.model;

/** Stand-in for the Facebook SDK 3.x user of the Graph API: its id and full name. */
public interface GraphUser {
	String getId();

	String getName();
}
