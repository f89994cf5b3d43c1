/*
 * Holds one video recording record (its ID, user, channel, time span, record type, length, file
 * name and path, and server address) and packs it into a byte buffer. Callers fill the fields
 * through the setters and then call getByteArrayOutputStream. That method writes each field in a
 * fixed order through ReverseDataOutput, with strings written as GBK in slots of a given width.
 * The class only writes records and has no method that reads one back.
 */
package com.tech.struct;

import android.util.Log;

import com.network.ReverseDataOutput;
import com.network.StreamUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 *  <Data update> 存放视频文件信息结构
 */
public class EavsLogFileVideo {
    /**
     * Log tag built from the runtime class name, so a subclass would log under its own name.
     */
    private final String TAG = "smart_" + getClass().getSimpleName();

    /**
     * Byte widths passed to StreamUtil.writeStringGbk for each string field. Changing one shifts
     * the offset of every field written after it.
     */
    private int STR_SIZE_ID          = 32;
    private int STR_SIZE_FILE_ID     = 64;
    private int STR_SIZE_FILE_NAME   = 128;
    private int STR_SIZE_FILE_PATH   = 128;
    private int STR_SIZE_TIME        = 32;
    private int STR_SIZE_IP          = 64;

    int           ID;                       //对应于eavslogfile表中的ID值
    /**
     * String fields start as empty strings rather than null, so serializing a record with unset
     * text fields passes an empty string to writeStringGbk.
     */
    String        fileID = "";             //本地唯一标识
    int           userIDIndex;
    String        userID = "";
    int           channel;
    String        startTime = "";
    String        endTime = "";
    int           recordType;              //录像类型  0：定时录像 1：移动侦测 2：报警录像  3：手动录像  4: 智能录像
    int           fileLen;
    String        fileName = "";
    String        filePath = "";
    String        serverIP = "";

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getFileID() {
        return fileID;
    }

    public void setFileID(String fileID) {
        this.fileID = fileID;
    }

    public int getUserIDIndex() {
        return userIDIndex;
    }

    public void setUserIDIndex(int userIDIndex) {
        this.userIDIndex = userIDIndex;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public int getChannel() {
        return channel;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setRecordType(int recordType) {
        this.recordType = recordType;
    }

    public int getFileLen() {
        return fileLen;
    }

    public void setFileLen(int fileLen) {
        this.fileLen = fileLen;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getServerIP() {
        return serverIP;
    }

    public void setServerIP(String serverIP) {
        this.serverIP = serverIP;
    }

    /**
     * Serializes the current field values into a new in-memory stream and returns the stream
     * itself, so callers take the bytes with toByteArray. Nothing is cached, and each call builds
     * a fresh buffer.
     */
    public ByteArrayOutputStream getByteArrayOutputStream() throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        DataOutput out = new ReverseDataOutput(new DataOutputStream(baos));

        // Writes follow the field declaration order, and that order forms the record layout, so
        // reordering these calls changes the bytes produced. userID uses the 32-byte STR_SIZE_ID
        // while fileID uses the 64-byte STR_SIZE_FILE_ID.
        out.writeInt(ID);
        StreamUtil.writeStringGbk(out, fileID, STR_SIZE_FILE_ID);
        out.writeInt(userIDIndex);
        StreamUtil.writeStringGbk(out, userID, STR_SIZE_ID);
        out.writeInt(channel);
        StreamUtil.writeStringGbk(out, startTime, STR_SIZE_TIME);
        StreamUtil.writeStringGbk(out, endTime, STR_SIZE_TIME);
        out.writeInt(recordType);
        out.writeInt(fileLen);
        StreamUtil.writeStringGbk(out, fileName, STR_SIZE_FILE_NAME);
        StreamUtil.writeStringGbk(out, filePath, STR_SIZE_FILE_PATH);
        StreamUtil.writeStringGbk(out, serverIP, STR_SIZE_IP);

        // Logs the field values at debug level only after every write succeeds. An IOException
        // from any write skips this log and propagates to the caller.
        Log.d(TAG, "Set : " + toString());
        return baos;

    }

    @Override
    public String toString() {
        return "{" +
                "ID = " + ID +
                ", fileID = '" + fileID + '\'' +
                ", userIDIndex = " + userIDIndex +
                ", userID = '" + userID + '\'' +
                ", channel = " + channel +
                ", startTime = '" + startTime + '\'' +
                ", endTime = '" + endTime + '\'' +
                ", recordType = " + recordType +
                ", fileLen = " + fileLen +
                ", fileName = '" + fileName + '\'' +
                ", filePath = '" + filePath + '\'' +
                ", serverIP = '" + serverIP + '\'' +
                '}';
    }
}
