/*
 * Builds the ping message sent with command 4102. The constructor fixes the payload length from
 * two 4-byte ints plus a user block. writeObject then writes the base header, the user block,
 * client type 3 and version 0, in that order, and logs the message.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;

public class CmsPingRequest extends Request
{
    private final String TAG = "smart_" + getClass().getSimpleName();
    private char len = 0;
    private int clientType = 0;
    private int clientVersion = 0;
    private CmsUserInfo userInfo = null;

    public CmsPingRequest()
    {
        len = 8;    // clientType + clientVersion
        userInfo = new CmsUserInfo();
        // CmsUserInfo always reports 104, so the length set here is 8 + 104 = 112, and it still
        // holds after setCmsUserInfo swaps the block.
        len += userInfo.getLength();
        setLength(len);
        setCommand(4102);

        clientType = 3;
        clientVersion = 0;
    }

    public void setCmsUserInfo(CmsUserInfo user)
    {
        userInfo = user;
    }

    @Override
    public void writeObject(DataOutput dataOutput) throws IOException
    {
        super.writeObject(dataOutput);
        // Wire order puts the user block before the two ints, even though the length was summed
        // ints first; only the total matters for the length, but the write order is what goes out.
        userInfo.writeObject(dataOutput);
        dataOutput.writeInt(clientType);
        dataOutput.writeInt(clientVersion);
        Log.d(TAG, "Send : "+this.toString());
    }

    @Override
    public String toString()
    {
        return super.toString() + userInfo
                + "{clientType = " + clientType
                + ", clientVersion = " + clientVersion
                + " }";
    }
}
