/*
 * Parses one device host status record from a DataInput. The record holds host system status, user
 * status, three zone status words, a 16-byte user ID read via readString8859, then ID index,
 * online flag and zone group index as ints. Only user status and user ID have accessors; the other
 * values are read and logged but kept package-private.
 */
package com.tech.struct;

import android.util.Log;

import com.network.StreamUtil;

import java.io.DataInput;
import java.io.IOException;

/**
 *  <Data update> 设备主机状态结构
 */
public class StructDeviceHostStatus {
    private final String TAG = "Struct_" + getClass().getSimpleName();
    private int STR_SIZE_ID               = 16;

    int     hostSysStatus;          //主机状态
    int userStatus;                //用户状态	0x00：撤防状态1  0x01：撤防状态2
                                //0x02：留守状态  0x03：离家状态
    int     hostAreaStatus0;          //防区状态
    int     hostAreaStatus1;          //防区状态
    int     hostAreaStatus2;          //防区状态
    String  userId      = "";             //用户ID
    int userIDIndex;           //ID编号
    int     online;                 //是否在线
    int areaIDIndex;           //防区组编号

    public int getUserStatus() {
        // Keeps only the low two bits, so the result is always 0 to 3; for example, a stored 0x06
        // yields 0x02.
        return userStatus & 0x03;
    }

    public void setUserStatus(int userStatus) {
        this.userStatus = userStatus;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Reads 5 ints, the ID string and 3 more ints in this exact order. Reading out of order would
     * misassign every later field.
     */
    public void readObject(DataInput in) throws IOException {

        hostSysStatus = in.readInt();
        userStatus = in.readInt();
        hostAreaStatus0 = in.readInt();
        hostAreaStatus1 = in.readInt();
        hostAreaStatus2 = in.readInt();
        userId = StreamUtil.readString8859(in, STR_SIZE_ID);
        userIDIndex = in.readInt();
        online = in.readInt();
        areaIDIndex = in.readInt();

        Log.d(TAG, "Recv : " + toString());
    }

    @Override
    public String toString() {
        return "{" +
                "hostSysStatus  = " + hostSysStatus +
                ", userStatus  = " + userStatus +
                ", hostAreaStatus0 = " + hostAreaStatus0 +
                ", hostAreaStatus1 = " + hostAreaStatus1 +
                ", hostAreaStatus2 = " + hostAreaStatus2 +
                ", userId= '" + userId + '\'' +
                ", userIDIndex = " + userIDIndex +
                ", online = " + online +
                ", areaIDIndex = " + areaIDIndex +
                '}';
    }
}
