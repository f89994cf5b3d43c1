/*
 * Parses one pushed-message record from the stream, reading fixed-width strings through
 * StreamUtil.readStringGbk and ints in a set order, and exposes the time, title, text and pushing
 * user id through getters. When D is true, each parsed record is logged with its full text.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.IOException;

public class CmsMessagePushLogNewInfo {
    private static final String TAG = "Eavs_CmsMessagePushLogInfo";
    private static boolean D = true;

    /**
     * Public and not final, so changing one alters parsing for every record read afterward.
     * readObject uses only TIME, USER_ID, TITLE and TEXT.
     */
    public static int STR_SIZE_TIME        = 32;
    public static int STR_SIZE_USER_ID     = 32;
    public static int STR_SIZE_NAME        = 64;
    public static int STR_SIZE_TEXT        = 500;
    public static int STR_SIZE_TITLE       = 256;
    public static int STR_SIZE_PERMISS     = 64;
    public static int STR_SIZE_PERMISS2    = 64;
	
    private String m_strPushTime;                           //消息推送时间
    private int    m_iPushPersonID;
    private String m_strPushPersonUserID;                   //推送用户的ID
    private String m_strReceiverUserID;                     //接收人的ID

    private String m_strMessageTitle;                       //消息标题
    private String m_strMessageCon;                         //消息内容

    private int    m_iMessageType;                          //消息类型
	
    private String m_strPushUserID;                         //用户ID

    public String getPushTime() {
        return m_strPushTime;
    }

    public String getMessageTitle() {
        return m_strMessageTitle;
    }

    public String getMessageCon() {
        return m_strMessageCon;
    }

    public String getPushUserID() {
        return m_strPushUserID;
    }

    /**
     * Layout: time 32, int, two user ids of 32, title 256, text 500, int, user id 32. The title is
     * read before the text, so swapping those two calls would apply the 256 and 500 widths to the
     * wrong fields.
     */
    public void readObject(DataInput in) throws IOException {
        m_strPushTime = StreamUtil.readStringGbk(in, STR_SIZE_TIME);
        m_iPushPersonID = in.readInt();
        m_strPushPersonUserID = StreamUtil.readStringGbk(in, STR_SIZE_USER_ID);
        m_strReceiverUserID = StreamUtil.readStringGbk(in, STR_SIZE_USER_ID);
        m_strMessageTitle = StreamUtil.readStringGbk(in, STR_SIZE_TITLE);
        m_strMessageCon = StreamUtil.readStringGbk(in, STR_SIZE_TEXT);
        m_iMessageType = in.readInt();
        m_strPushUserID = StreamUtil.readStringGbk(in, STR_SIZE_USER_ID);
        // D starts true and is static, so by default the whole message, title and content
        // included, goes to the log on every read.
        if (D) Log.d(TAG, "Rece : " + toString());
    }


    @Override
    public String toString() {
        return "CmsMessagePushLogInfo{" +
                "m_strPushTime = '" + m_strPushTime + '\'' +
                ", m_iPushPersonID = " + m_iPushPersonID +
                ", m_strPushPersonUserID = '" + m_strPushPersonUserID + '\'' +
                ", m_strReceiverUserID = '" + m_strReceiverUserID + '\'' +
                ", m_strMessageTitle = '" + m_strMessageTitle + '\'' +
                ", m_strMessageCon = '" + m_strMessageCon + '\'' +
                ", m_iMessageType = " + m_iMessageType +
                ", m_strPushUserID = '" + m_strPushUserID + '\'' +
                '}';
    }
}
