package com.tech.custom;

/**
 * A single callback is shared by all rows; position identifies the row that changed.
 */
public interface CallBackListener {
	// a row's switch changed: position of the row and its new value ("T"/"F" or "BOL|T"/"BOL|F")
	public void onVideoCallBack(int nWhat, int position, String value);
}
