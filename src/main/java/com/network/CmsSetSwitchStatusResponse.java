/*
 * Parses a reply made of the common CMS header followed by one status integer, then logs the
 * parsed result.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.IOException;

public class CmsSetSwitchStatusResponse extends Response
{
    private final String TAG = "smart_" + getClass().getSimpleName();
    private int status = 0;

    public int getStatus()
    {
        return status;
    }

    @Override
    public void readObject(DataInput input) throws IOException
    {
        // The header must be read first because the status follows it in the stream; readInt takes
        // the next four bytes in big-endian order.
        super.readCmsObject(input);
        status = input.readInt();

        Log.d(TAG, "Recv : "+this.toString());
    }

    @Override
    public String toString()
    {
        return super.toString() + getClass().getSimpleName() + "{ "
                +"status = "+status+" }";
    }
}
