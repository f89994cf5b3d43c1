/*
 * Collects event log entries from one or more reply packets into eventLogs, either packet by
 * packet with headers or as a bare run of entries.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EavsGetLogResponse extends Response {
    private final String TAG = "smart_" + this.getClass().getSimpleName();

    private int status;

    int listNum;	///< 本次有效的日志条数
    int startNum;
    int reseved;
    int total = 0;
    List<EventLog> eventLogs = new ArrayList<EventLog>();
    public List<EventLog> getEventLogs() {
        return eventLogs;
    }

    /**
     * Each pass reads a header via readCmsObject, a count byte, a start byte and a short, then
     * twelve EventLog slots, keeping the first listNum. A packet with 12 valid entries keeps the
     * loop going, while one with 5 ends it. Any exception, including end of stream, is logged and
     * swallowed, leaving the entries gathered so far. eventLogs is not cleared, so a second call
     * appends to it.
     */
    public void readObject(DataInput in) throws IOException {
        total = 0;

        try {
            do{
                super.readCmsObject(in);
                Log.d(TAG, "Recv : " + toString());
                listNum = in.readByte();
                total += listNum;
                Log.d(TAG, "listNum = " + listNum + " , total = " + total);
                startNum = in.readByte();
                reseved = in.readShort();
                // each packet carries 12 log slots; only the first listNum are valid
                for (int i = 0; i < 12; i++) {
                    EventLog eventLog = new EventLog();
                    eventLog.readObject(in);
                    // All twelve slots are read even when fewer are kept, which keeps the stream
                    // aligned with the next packet. A negative signed count keeps none.
                    if (i < listNum)
                        eventLogs.add(eventLog);
                }
            }while(listNum >= 10);
            Log.d(TAG, "Finish");
        }catch (Exception ex){
            Log.d(TAG, "readObject() Exception");
        }
    }

    //不考虑重复拼包方式
    public void readObject(DataInput in, int Num) throws IOException {
        // Reads exactly Num entries with no header or count and appends every one.
        for (int i = 0; i < Num; i++) {
            EventLog eventLog = new EventLog();
            eventLog.readObject(in);
            {
                eventLogs.add(eventLog);
            }
        }
    }
}
