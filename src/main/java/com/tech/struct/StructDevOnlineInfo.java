/*
 * Parses one online-device record from a DataInput. The device ID and password are read via
 * readString8859, the user name and zone name as GBK, and device type, online flag, status and
 * zone index as ints. readObject takes a shared DataInput rather than a byte array, so a caller
 * can read several records back to back from one stream, and getSize gives the byte span of one
 * record. After parsing, the record is logged with the password masked.
 */
package com.tech.struct;

import android.util.Log;

import com.tech.util.StreamUtil;

import java.io.DataInput;
import java.io.IOException;

/**
 *  <Data update> 在线设备链表数据结构
 */
public class StructDevOnlineInfo {
    private final String TAG = "smart_" + getClass().getSimpleName();
    /**
     * Byte widths of the fixed string slots. readObject passes these to StreamUtil, and getSize
     * hardcodes the same numbers.
     */
    private static int STR_SIZE_USER_ID = 32;
    private static int STR_SIZE_USER_PASSWORD = 32;
    private static int STR_SIZE_USER_NAME = 64;
    private static int STR_SIZE_AREA_NAME = 64;

    private String userId      = ""; //设备ID
    private String password	   = "";//密码
    private String userName	   = "";//用户名
    private int devType;    //设备类型 0=硬盘录像机 1=前端摄像机
    private int isOnline;      //是否在线 0=不在线，1=在线
    private int devStatus;     //设备状态 0=正常，1=失效，2=过期
    private String areaName	   = "";//防区名
    private int areaIndex;

    /**
     * Returns 208: 32 + 32 + 64 for user ID, password and user name, 12 for the three ints
     * devType, isOnline and devStatus, 64 for the zone name and 4 for areaIndex, matching the read
     * order in readObject. If a width constant changes, this sum has to change with it.
     */
    public static int getSize() {
        return 32 + 32 + 64 + 12 + 64 + 4;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getDevType() {
        return devType;
    }

    public void setDevType(int devType) {
        this.devType = devType;
    }

    public int getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(int isOnline) {
        this.isOnline = isOnline;
    }

    public int getDevStatus() {
        return devStatus;
    }

    public void setDevStatus(int devStatus) {
        this.devStatus = devStatus;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getAreaIndex() {
        return areaIndex;
    }

    public void setAreaIndex(int areaIndex) {
        this.areaIndex = areaIndex;
    }

    public void readObject(DataInput in) throws IOException {
        userId = StreamUtil.readString8859(in, STR_SIZE_USER_ID);
        password = StreamUtil.readString8859(in, STR_SIZE_USER_PASSWORD);
        userName = StreamUtil.readStringGbk(in, STR_SIZE_USER_NAME);

        devType = in.readInt();
        isOnline = in.readInt();
        devStatus = in.readInt();
        areaName = StreamUtil.readStringGbk(in, STR_SIZE_AREA_NAME);
        areaIndex = in.readInt();

        Log.d(TAG, "Recv : " + toString());
    }

    @Override
    public String toString() {
        return "{" +
                "userId='" + userId + '\'' +
                ", password='******'" +
                ", userName='" + userName + '\'' +
                ", devType=" + devType +
                ", isOnline=" + isOnline +
                ", devStatus=" + devStatus +
                ", areaName=" + areaName + '\'' +
                ", areaIndex=" + areaIndex +
                '}';
    }
}
