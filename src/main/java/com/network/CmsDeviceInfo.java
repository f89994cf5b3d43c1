/*
 * Carries the device credentials sent with CMS requests and writes them as one fixed-width block.
 */
package com.network;

import java.io.DataOutput;
import java.io.IOException;

/**
 * Cms设备基本信息
 */

public class CmsDeviceInfo {
    private final String TAG            = "smart_" + getClass().getSimpleName();

    private final int    STR_SIZE_NAME           = 16;
    private final int    STR_SIZE_PSW            = 16;
    private       int    STR_SIZE_RESERVED            = 48;


    private String userId               = "";
    private int type;
    private String password             = "";
    private String reserved             = "";

	/**
	 * Must equal the widths writeObject passes along: userId 16 + type int 4 + password 16 +
	 * reserved 48 = 84. STR_SIZE_RESERVED is not final, but len does not follow it, so the two
	 * must be changed together.
	 */
	private int len                     = 16 + 4 + 16 + 48;

    public int getLength(){
        return len;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setType(int type){
        this.type = type;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void writeObject(DataOutput out) throws IOException {
        StreamUtil.writeString8859(out, userId, STR_SIZE_NAME);
        out.writeInt(type);
        StreamUtil.writeString8859(out, password, STR_SIZE_PSW);
        // reserved stays empty, since nothing in this class sets it; it is written anyway so the
        // block keeps its layout.
        StreamUtil.writeString8859(out, reserved, STR_SIZE_RESERVED);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + '{' +
                "userId='" + userId + '\'' +
                ", type=" + type +
                ", password='" + "***" + '\'' +
                ", reserved ='" + reserved + '\'' +
                '}';
    }
}
