package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * Stand-in for the WeChat SDK factory. The API it hands out keeps the last request it was given
 * (s_lastReq), so that a run can read what the app would have shared, and reports that nothing
 * was sent: there is no WeChat app to deliver to.
 */
public class WXAPIFactory
{
	public static SendMessageToWX.Req s_lastReq;

	public static IWXAPI createWXAPI(Context context, final String strAppId, boolean bCheckSignature)
	{
		return new IWXAPI()
		{
			private boolean m_bRegistered = false;

			@Override
			public boolean registerApp(String strId)
			{
				m_bRegistered = strAppId == null || strAppId.equals(strId);
				return m_bRegistered;
			}

			@Override
			public boolean sendReq(SendMessageToWX.Req req)
			{
				if (m_bRegistered)
				{
					s_lastReq = req;
				}
				return false;
			}

			@Override
			public void unregisterApp()
			{
				m_bRegistered = false;
			}
		};
	}
}
