/*
 * Declares the updateUI callback and a constant UPDATELIST equal to 0.
 */
package com.util;

public interface UIinterface {

	int UPDATELIST = 0;
	void updateUI();
}
