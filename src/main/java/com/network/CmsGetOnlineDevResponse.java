/*
 * Reads the reply to command 4099: the header, a status, a count, then that many device records,
 * each parsed by CmsDevOnlineInfo.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class CmsGetOnlineDevResponse extends Response{
    private final String TAG = "smart_" + getClass().getSimpleName();

    private int status;
    private int count;
    /**
     * Records are appended, so calling readObject twice on one instance keeps the earlier ones.
     */
    private List<CmsDevOnlineInfo> infos = new ArrayList<CmsDevOnlineInfo>();

    public int getStatus() {
        return status;
    }

    public List<CmsDevOnlineInfo> getDevOnlineInfoList(){
        return infos;
    }

    @Override
    public void readObject(DataInput in) throws IOException {
        super.readObject(in);

        status  = in.readInt();
        // count comes straight from the stream. Zero or a negative value leaves infos empty, and a
        // count larger than the records sent makes a later read block until the socket timeout or
        // fail.
        count   = in.readInt();

        Log.d(TAG, "Recv: " + toString());
        for (int i = 0; i < count; i++ ){
            CmsDevOnlineInfo info   = new CmsDevOnlineInfo();
            info.readObject(in);
            infos.add(info);
        }


    }

    @Override
    public String toString() {
        return super.toString() + getClass().getSimpleName() + '{' +
                "status=" + status +
                ", count=" + count +
                '}';
    }
}
