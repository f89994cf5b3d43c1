/*
 * Parses a login reply whose layout depends on the length passed to the constructor. An 8-byte
 * reply is treated as device type 1 and carries status and permission. Any other length is device
 * type 0: status comes first, and the other six ints are read only when status is zero. toString
 * picks its format from the same deviceType, so before readObject it uses the type 0 form. The
 * ERROR_ constants name values that getStatus can be compared against.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.IOException;

public class LoginInfo {
    /**
     * ERROR_NO is also the initial value of status, so getStatus returns 0 until readObject sets
     * it.
     */
    public static final int ERROR_NO = 0;
    public static final int ERROR_PASSWORD = 112;
    public static final int ERROR_USER = 117;
    public static final int ERROR_DATE = -3;
    public static final int ERROR_NET = -10;

    private final String TAG = "smart_" + this.getClass().getSimpleName();

    int status = ERROR_NO;
    int length = 0;
    int permission;
    int deviceType = 0;
    int isRootUser = 0;
    int serverType;
    int homeMainVersion;
    int homeSubVersion;
    int homeUpgradeNum;

    public LoginInfo(int len) {
        length = len;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public int getIsRootUser() {
        return isRootUser;
    }

    public void setIsRootUser(int isRootUser) {
        this.isRootUser = isRootUser;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getServerType() {
        return serverType;
    }

    public void setServerType(int serverType) {
        this.serverType = serverType;
    }

    public int getHomeMainVersion() {
        return homeMainVersion;
    }

    public void setHomeMainVersion(int homeMainVersion) {
        this.homeMainVersion = homeMainVersion;
    }

    public int getHomeSubVersion() {
        return homeSubVersion;
    }

    public void setHomeSubVersion(int homeSubVersion) {
        this.homeSubVersion = homeSubVersion;
    }

    public int getHomeUpgradeNum() {
        return homeUpgradeNum;
    }

    public void setHomeUpgradeNum(int homeUpgradeNum) {
        this.homeUpgradeNum = homeUpgradeNum;
    }

    public void readObject(DataInput in) throws IOException {
        // The constructor's length is the only switch between the two layouts, and 8 matches
        // exactly two 4-byte ints.
        if (length == 8) {
            deviceType = 1;
            status = in.readInt();
            permission = in.readInt();
        } else {
            deviceType = 0;
            status = in.readInt();
            // A non-zero status ends the reply after the status int, and the other fields keep
            // their earlier values, which are 0 on a fresh object. A full success reply is seven
            // ints, 28 bytes.
            if (status == 0) {
                permission = in.readInt();
                isRootUser = in.readInt();
                serverType = in.readInt();
                homeMainVersion = in.readInt();
                homeSubVersion = in.readInt();
                homeUpgradeNum = in.readInt();
            }
        }
        Log.d(TAG, "Recv : " + this.toString());
    }

    @Override
    public String toString() {
        if (deviceType == 0)
            return super.getClass().getSimpleName() + "{ " +
                "status = " + status +
                " , permission = " + permission +
                " , isRootUser = " + isRootUser +
                " , serverType = " + serverType +
                " , homeMainVersion = " + homeMainVersion +
                " , homeSubVersion = " + homeSubVersion +
                " , homeUpgradeNum = " + homeUpgradeNum + " }";
        return super.getClass().getSimpleName() + "{ " + "status = " + status +
                    " , permission = " + permission + " }";
    }
}
