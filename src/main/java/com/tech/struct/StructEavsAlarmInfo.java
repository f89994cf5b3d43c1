/*
 * Parses one alarm record from a DataInput, reading text fields as fixed-width GBK strings and
 * numeric fields as ints and floats. The record covers the alarm's IDs, user, code, text, picture
 * and recording references, three timestamps, channel and zone, handling state and remark, handler
 * IDs, a position as longitude, latitude and height, and the stream type. Values can only be set
 * by readObject, and getSize reports the byte span one record occupies. StructEavsAlarmInfoList
 * calls readObject once per entry on a shared stream.
 */
package com.tech.struct;

import android.util.Log;

import com.tech.util.StreamUtil;

import java.io.DataInput;
import java.io.IOException;

/**
 *  <Data update> 定义报警信息结构
 */
public class StructEavsAlarmInfo {
    private final String TAG = "smart_" + getClass().getSimpleName();
    /**
     * Byte widths for the string slots passed to StreamUtil.readStringGbk. Several slots share a
     * width; for example, alarmPicture and alarmRecord both take STR_SIZE_URL (128).
     */
    private int STR_SIZE_NAME = 64;
    private int STR_SIZE_ID = 32;
    private int STR_SIZE_PSW = 32;
    private int STR_SIZE_PHONE = 64;
    private int STR_SIZE_TIME = 32;
    private int STR_SIZE_MOBILE = 64;
    private int STR_SIZE_ADDR = 256;
    private int STR_SIZE_EMAIL = 64;
    private int STR_SIZE_REMARK = 256;
    private int STR_SIZE_OTHER = 32;
    private int STR_SIZE_URL = 128;
    private int STR_SIZE_TEXT = 128;

    /**
     * String fields have no initializer, so every string getter returns null until readObject has
     * run.
     */
    String alarmID;	  //	报警消息id
    String userID;	  //	用户ID
    String userName;	  //	用户名
    String alarmCode;   //	报警代码
    String alarmText;   //	报警消息内容(报警文字)
    String alarmPicture;//	报警图片
    String alarmRecord; //	报警录像
    String alarmDateTime;//	报警时间
    String dealWithingTime;//	正在处理时间
    String dealWithTime;//  已处理时间
    int channel;            //通道值
    int defenceArea;        //防区值
    int isDealWith;         //是否已处理
    String delWithRemark;//处理备注
    String dealWithingID; //正在处理人员ID
    String dealWithID;    //已处理人员ID
    float longitude;        //经度
    float latitude;         //纬度
    float height;           //高度
    int streamingType;      //码流类型 0:子码流 1:主码流

    /**
     * Returns 988, the sum of the widths read in readObject. That is ten strings totalling 640 (32
     * + 32 + 64 + 32 + 128 + 128 + 128 + 32 + 32 + 32), three ints (12), the 256-byte remark, two
     * 32-byte IDs, then three floats and one int (16). Any change to a width constant or to the
     * read sequence needs the matching change here.
     */
    public static int getSize() {
        return 32 + 32 + 64 + 32 + 128 + 128 + 128 + 32 + 32 + 32 + 4 +
                4 + 4 + 256 + 32 + 32 + 4 + 4 + 4 + 4;
    }

    public String getAlarmID() {
        return alarmID;
    }


    public String getUserID() {
        return userID;
    }

    public String getUserName() {
        return userName;
    }

    public String getAlarmCode() {
        return alarmCode;
    }

    public String getAlarmText() {
        return alarmText;
    }

    public String getAlarmPicture() {
        return alarmPicture;
    }

    public String getAlarmRecord() {
        return alarmRecord;
    }

    public String getAlarmDateTime() {
        return alarmDateTime;
    }

    public String getDealWithingTime() {
        return dealWithingTime;
    }

    public String getDealWithTime() {
        return dealWithTime;
    }

    public int getChannel() {
        return channel;
    }

    public int getDefenceArea() {
        return defenceArea;
    }

    public int getIsDealWith() {
        return isDealWith;
    }

    public String getDelWithRemark() {
        return delWithRemark;
    }

    public String getDealWithingID() {
        return dealWithingID;
    }

    public String getDealWithID() {
        return dealWithID;
    }

    public float getLongitude() {
        return longitude;
    }

    public float getLatitude() {
        return latitude;
    }

    public float getHeight() {
        return height;
    }

    public int getStreamingType() {
        return streamingType;
    }

    /**
     * Fields are read in declaration order, which is the record layout. The three ints channel,
     * defenceArea and isDealWith sit between dealWithTime and delWithRemark, and the floats come
     * before the final int streamingType. If any read throws, the fields assigned before it keep
     * their new values.
     */
    public void readObject(DataInput in) throws IOException {
        alarmID = StreamUtil.readStringGbk(in, STR_SIZE_ID);
        userID = StreamUtil.readStringGbk(in, STR_SIZE_ID);
        userName = StreamUtil.readStringGbk(in, STR_SIZE_NAME);
        alarmCode = StreamUtil.readStringGbk(in, STR_SIZE_OTHER);
        alarmText = StreamUtil.readStringGbk(in, STR_SIZE_TEXT);
        alarmPicture = StreamUtil.readStringGbk(in, STR_SIZE_URL);
        alarmRecord = StreamUtil.readStringGbk(in, STR_SIZE_URL);
        alarmDateTime = StreamUtil.readStringGbk(in, STR_SIZE_TIME);
        dealWithingTime = StreamUtil.readStringGbk(in, STR_SIZE_TIME);
        dealWithTime = StreamUtil.readStringGbk(in, STR_SIZE_TIME);
        channel = in.readInt();
        defenceArea = in.readInt();
        isDealWith = in.readInt();
        delWithRemark = StreamUtil.readStringGbk(in, STR_SIZE_REMARK);
        dealWithingID = StreamUtil.readStringGbk(in, STR_SIZE_ID);
        dealWithID = StreamUtil.readStringGbk(in, STR_SIZE_ID);
        longitude = in.readFloat();
        latitude = in.readFloat();
        height = in.readFloat();
        streamingType = in.readInt();

        // Logs every parsed field at debug level, including alarm text and user names.
        Log.d(TAG, "Recv : " + toString());
    }

    @Override
    public String toString() {
        return "{" +
                "alarmID  = '" + alarmID + '\'' +
                ", userID  = '" + userID + '\'' +
                ", userName  = '" + userName + '\'' +
                ", alarmCode  = '" + alarmCode + '\'' +
                ", alarmText  = '" + alarmText + '\'' +
                ", alarmPicture  = '" + alarmPicture + '\'' +
                ", alarmRecord  = '" + alarmRecord + '\'' +
                ", alarmDateTime  = '" + alarmDateTime + '\'' +
                ", dealWithingTime = '" + dealWithingTime + '\'' +
                ", dealWithTime = '" + dealWithTime + '\'' +
                ", channel = " + channel +
                ", defenceArea = " + defenceArea +
                ", isDealWith = " + isDealWith +
                ", delWithRemark = '" + delWithRemark + '\'' +
                ", dealWithingID = '" + dealWithingID + '\'' +
                ", dealWithID = '" + dealWithID + '\'' +
                ", longitude = " + longitude +
                ", latitude = " + latitude +
                ", height = " + height +
                ", streamingType = " + streamingType +
                '}';
    }
}
