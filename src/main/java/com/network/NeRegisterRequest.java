/*
 * Builds a registration request. After the base header it writes a 16-byte user id, a 4-byte
 * client type and a 72-byte phone UUID, with both strings written at fixed widths through
 * writeString8859. The defaults are an empty id, an empty uuid and client type 1.
 */
package com.network;

import android.util.Log;

import java.io.DataOutput;
import java.io.IOException;

public class NeRegisterRequest extends Request{

    private final String TAG = "smart_" + this.getClass().getSimpleName();
    private final int STR_SIZE_NAME = 16;
    private final int SIZE_PHONE_UUID = 72;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getClientType() {
        return clientType;
    }

    public void setClientType(int clientType) {
        this.clientType = clientType;
    }

    public String getPhoneUuid() {
        return phoneUuid;
    }

    public void setPhoneUuid(String phoneUuid) {
        this.phoneUuid = phoneUuid;
    }

    private String userId = "";
    private int clientType = 1;
    private String phoneUuid = "";
    /**
     * 16 + 4 + 72 = 92, matching the three fields that writeObject writes. Field initializers run
     * before the constructor body even though these fields are declared below the getters, so
     * length is already 92 when setLength reads it.
     */
    private int length = 16 + 4 + 72;

    public NeRegisterRequest() {
        super();
        setLength(length);
        setCommand(32768);
    }

    @Override
    public void writeObject(DataOutput out) throws IOException {
        super.writeObject(out);
        StreamUtil.writeString8859(out, userId, STR_SIZE_NAME);
        out.writeInt(clientType);
        StreamUtil.writeString8859(out, phoneUuid, SIZE_PHONE_UUID);
        Log.d(TAG, "Send : " + this.toString());
    }

    @Override
    public String toString() {
        return super.toString() + "{ " +
                "userId = '" + userId + "' " +
                " clentType = " + clientType +
                ", phoneUuid = '" + phoneUuid + "' " + " }";
    }
}
