/*
 * Builds the search conditions for an alarm query and serializes them into a byte buffer. Callers
 * set camera ID, user name, alarm code, start and end time, alarm type and zone through the
 * setters, then call getByteArrayOutputStream. That method writes five 32-byte GBK strings, the
 * zone as an int and the alarm type in a 28-byte slot. String fields start empty, so unset
 * conditions are written as empty strings.
 */
package com.tech.struct;

import android.util.Log;

import com.network.ReverseDataOutput;
import com.tech.util.StreamUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 *  <Data update> 定义报警信息搜索条件
 */
public class StructEavsAlarmSearchInfoEx {
    private final String TAG = "smart_" + getClass().getSimpleName();

    /**
     * STR_SIZE is the width for the first five strings; STR_SIZE_TYPE is the narrower width for
     * alarmType, which is written last.
     */
    private static int STR_SIZE =32;
    private static int STR_SIZE_TYPE =28;

    String  camId  = "";		  //摄像头id
    String  userName  = "";	  //摄像头用户名称
    String  alarmCode = "";           //	报警代码
    String  alarmDateTimeS = "";//	报警时间起始时间
    String  alarmDateTimeE = "";//	报警时间终止时间
    String  alarmType = "";        //	报警类型
    int     defenseArea;//	防区

    public String getCamId() {
        return camId;
    }

    public void setCamId(String camId) {
        this.camId = camId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAlarmCode() {
        return alarmCode;
    }

    public void setAlarmCode(String alarmCode) {
        this.alarmCode = alarmCode;
    }

    public String getAlarmDateTimeS() {
        return alarmDateTimeS;
    }

    public void setAlarmDateTimeS(String alarmDateTimeS) {
        this.alarmDateTimeS = alarmDateTimeS;
    }

    public String getAlarmDateTimeE() {
        return alarmDateTimeE;
    }

    public void setAlarmDateTimeE(String alarmDateTimeE) {
        this.alarmDateTimeE = alarmDateTimeE;
    }

    public String getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }

    public int getDefenseArea() {
        return defenseArea;
    }

    public void setDefenseArea(int defenseArea) {
        this.defenseArea = defenseArea;
    }

    /**
     * Returns a fresh stream on each call; take the bytes with toByteArray.
     */
    public ByteArrayOutputStream getByteArrayOutputStream() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutput out = new ReverseDataOutput(new DataOutputStream(baos));

        StreamUtil.writeStringGbk(out, camId, STR_SIZE);
        StreamUtil.writeStringGbk(out, userName, STR_SIZE);
        StreamUtil.writeStringGbk(out, alarmCode, STR_SIZE);
        StreamUtil.writeStringGbk(out, alarmDateTimeS, STR_SIZE);
        StreamUtil.writeStringGbk(out, alarmDateTimeE, STR_SIZE);
        // defenseArea is written before alarmType even though it is declared after it. With
        // full-width strings the record is 5 × 32 + 4 + 28 = 192 bytes, and swapping these two
        // lines changes the offsets of both values.
        out.writeInt(defenseArea);
        StreamUtil.writeStringGbk(out, alarmType, STR_SIZE_TYPE);

        Log.d(TAG, "Set : " + toString());
        return baos;
    }

    @Override
    public String toString() {
        return "{" +
                "camId  = '" + camId + '\'' +
                ", userName  = '" + userName + '\'' +
                ", alarmCode  = '" + alarmCode + '\'' +
                ", alarmDateTimeS  = '" + alarmDateTimeS + '\'' +
                ", alarmDateTimeE  = '" + alarmDateTimeE + '\'' +
                ", defenseArea = " + defenseArea +
                ", alarmType  = '" + alarmType + '\'' +
                '}';
    }
}
