/*
 * Reads a status word, an entry count and then that many alarm records from one DataInput. Each
 * parsed StructEavsAlarmInfo is appended to a list that getListEavsAlarmInfo returns directly.
 */
package com.tech.struct;

import android.util.Log;

import java.io.DataInput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 *  <Data update> 报警链表信息结构
 */
public class StructEavsAlarmInfoList {
    private final String TAG = "smart_" + getClass().getSimpleName();

    int status;
    int count;
    private List<StructEavsAlarmInfo> listEavsAlarmInfo = new ArrayList<>();

    public List<StructEavsAlarmInfo> getListEavsAlarmInfo() {
        return listEavsAlarmInfo;
    }

    public void readObject(DataInput in) throws IOException {
        status = in.readInt();
        count = in.readInt();

        Log.d(TAG, "Recv :" + toString());

        // A zero or negative count reads no records. Calling readObject again appends to the
        // existing list instead of replacing it.
        for( int i = 0; i < count; i++) {
            StructEavsAlarmInfo stEavsAlarmInfo = new StructEavsAlarmInfo();
            stEavsAlarmInfo.readObject(in);
            listEavsAlarmInfo.add(stEavsAlarmInfo);
        }
    }

    @Override
    public String toString() {
        return "{" +
                ", status = " + status +
                ", count =" + count +
                '}';
    }
}
