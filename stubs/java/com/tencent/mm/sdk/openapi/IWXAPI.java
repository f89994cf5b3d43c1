package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat SDK (libammsdk.jar): only the members this app calls.
 * There is no WeChat app here, so nothing is delivered.
 */
public interface IWXAPI
{
	boolean registerApp(String strAppId);

	boolean sendReq(SendMessageToWX.Req req);

	void unregisterApp();
}
