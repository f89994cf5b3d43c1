/*
 * Builds the login message. The constructor fixes type 2, command 39424 and a body length taken
 * from CmsUserInfo.getLength, and writeObject sends the inherited header followed by the user
 * info.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;

public class NetLoginRequest extends Request{

	private final String TAG="smart_"+this.getClass().getSimpleName();
	private CmsUserInfo userInfo = null;
	private int length = 0;
	public NetLoginRequest()
	{
		this.setType(2);
		userInfo = new CmsUserInfo();
		this.setCommand(39424);
		// Length starts at 0, so it ends equal to the size of the fresh CmsUserInfo.
		length += userInfo.getLength();
		this.setLength(length);
	}

	public CmsUserInfo getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(CmsUserInfo userInfo) {
		this.userInfo = userInfo;
	}

	@Override
	public void writeObject(final DataOutput out) throws IOException
	{
		// The header goes first, then the user-info body it sizes.
		super.writeObject(out);
		userInfo.writeObject(out);
		Log.d(TAG, "Send : " + this.toString());
	}
	
	//网络报文
	@Override
	public String toString()
	{
		String str=super.toString();
		str+=userInfo;
		return str;
	}
}
