/*
 * Receives VideoSurface player events as a type code and argument.
 */
package com.view;

public interface VideoListener {
	public void onVideoCallBack(int s32Type, int s32Arg);	
}
