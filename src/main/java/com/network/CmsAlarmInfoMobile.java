/*
 * Holds a mobile alarm record with getters and setters, and fills it from a 664-byte binary stream
 * in readObject. Text fields are fixed-width: names are decoded as GBK and the rest with
 * readString8859, each using one of the STR_SIZE widths. Two ints, a zone name, three floats and a
 * streaming type follow the text. The trailing comments give each field's C type and width, and
 * readObject must follow that order. STRUCT_SIZE has to agree with the bytes readObject consumes.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.IOException;

public  class CmsAlarmInfoMobile {
	private final String TAG =  "smart_" + getClass().getSimpleName();

    /**
     * The size is 576 bytes of text before channel, 8 for two ints, 64 for zoneName, 12 for three
     * floats and 4 for streamingType, which gives 664. This field is static and not final, so
     * assigning it changes getSize for all instances.
     */
    public  static   char STRUCT_SIZE = 664;
	private String alarmID ; // char     alarmID[32];  //报警ID
	private String  userID;  //  userID[32];//用户代码.
	private String userName; // char     userName[64];//用户名 
	private String alarmCode ; // char     alarmCode[32];// 报警器类型编码字符串
	private String alarmCodeName ; // char     alarmCodeName[128]; //报警器名称
	private String alarmPicture ; // char     alarmPicture[128]; //报警图片信息
	private String alarmRecord ; // char     alarmRecord[128]; //报警录像信息
	private String alarmDateTime; // char     alarmDateTime[32]; //警情发生时间
	private int channel; // int32	  channel; //报警通道号
	private int defenceArea; // int32     defenceArea; //指示防区
	private String zoneName ; // char	  zoneName[64]; //防区，区域或设备名称
	
	private float fLongitude ;// float	  fLongitude;	 //防区经度  
	private float fLatitude; // float	  fLatitude;		//防区纬度
	private float fHeight ; // float	  fHeight;		//防区高度
	private int streamingType; // int32	  streamingType;//流媒体转发
	
	/**
	 * Byte widths of the text fields; the picture and record fields both use STR_SIZE_ADDRESS
	 * (128).
	 */
	public final int STR_SIZE_ID  = 32;
	public final int STR_SIZE_NAME  = 64;
	public final int STR_SIZE_CODE  = 32;
	public final int STR_SIZE_CODE_NAME  = 128;
	public final int STR_SIZE_ADDRESS  = 128;
	public final int STR_SIZE_TIME  = 32;
	public final int STR_SIZE_ZONE  = 64;
	
	/**
	 * Static, so the record size can be read before any instance exists.
	 */
	public static char getSize(){
		return STRUCT_SIZE;
	}
	
	public String getAlarmID(){
		return alarmID;
	}
	public void setAlarmID(String alarmID){
		this.alarmID = alarmID;
	}
	public String getUserID(){
		return userID;
	}
	public void setUserID(String userID){
		this.userID = userID;
	}
	public String getUserName(){
		return userName;
	}
	public void setUserName(String userName){
		this.userName = userName;
	}
	public String getAlarmCode(){
		return alarmCode;
	}
	public void setAlarmCode(String alarmCode){
		this.alarmCode = alarmCode;
	}
	public String getAlarmCodeName(){
		return alarmCodeName;
	}
	public void setAlarmCodeName(String alarmCodeName){
		this.alarmCodeName = alarmCodeName;
	}
	public String getAlarmPicture(){
		return alarmPicture;
	}
	public void setAlarmPicture(String alarmPicture){
		this.alarmPicture = alarmPicture;
	}
	public String getAlarmRecord(){
		return alarmRecord;
	}
	public void setAlarmRecord(String alarmRecord){
		this.alarmRecord = alarmRecord;
	}
	public String getAlarmDateTime(){
		return alarmDateTime;
	}
	public void setAlarmDateTime(String alarmDateTime){
		this.alarmDateTime = alarmDateTime;
	}
	public int getChannel(){
		return channel;
	}
	public void setChannel(int channel){
		this.channel = channel;
	}
	public int getDefenceArea(){
		return defenceArea;
	}
	public void setDefenceArea(int defenceArea){
		this.defenceArea = defenceArea;
	}
	public String getZoneName(){
		return zoneName;
	}
	public void setZoneName(String zoneName){
		this.zoneName = zoneName;
	}
	
	public float getfLongitude(){
		return fLongitude;
	}
	public void setfLongitude(float fLongitude){
		this.fLongitude = fLongitude;
	}
	public float getfLatitude(){
		return fLatitude;
	}
	public void setfLatitude(float fLatitude){
		this.fLatitude = fLatitude;
	}
	public float getfHeight(){
		return fHeight;
	}
	public void setfHeight(float fHeight){
		this.fHeight = fHeight;
	}
	public int getStreamingType(){
		return streamingType;
	}
	public void setStreamingType(int streamingType){
		this.streamingType = streamingType;
	}

	/**
	 * Reads the fields in declaration order; changing a width here without changing STRUCT_SIZE
	 * makes the declared size disagree with the bytes consumed.
	 */
	public void readObject(DataInput in) throws IOException {
		alarmID = StreamUtil.readString8859(in, STR_SIZE_ID);
		userID = StreamUtil.readString8859(in, STR_SIZE_ID);
		// userName, alarmCodeName and zoneName are decoded as GBK, so they can hold multi-byte
		// characters, while IDs, codes, paths and time use readString8859.
		userName = StreamUtil.readStringGbk(in, STR_SIZE_NAME);
		alarmCode = StreamUtil.readString8859(in, STR_SIZE_CODE);
		alarmCodeName = StreamUtil.readStringGbk(in, STR_SIZE_CODE_NAME);
		alarmPicture = StreamUtil.readString8859(in, STR_SIZE_ADDRESS);
		alarmRecord = StreamUtil.readString8859(in, STR_SIZE_ADDRESS);
		alarmDateTime = StreamUtil.readString8859(in, STR_SIZE_TIME);
		// Ints and floats are read big-endian, as DataInput defines.
		channel = in.readInt(); 
		defenceArea = in.readInt(); 
		// Unlike in CmsAlarmInfo, a 64-byte zone name comes right after the two ints and before
		// the floats.
		zoneName = StreamUtil.readStringGbk(in, STR_SIZE_ZONE);
		fLongitude = in.readFloat();
		fLatitude = in.readFloat();
		fHeight = in.readFloat();
		streamingType = in.readInt();
		// Logs every parsed field once the whole record has been read.
		Log.d(TAG, "Recv : "+this.toString());
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "{ " +
				"alarmID = '" + alarmID + '\'' +
				", userID = '" + userID + '\'' +
				", userName = '" + userName + '\'' +
				", alarmCode = '" + alarmCode + '\'' +
				", alarmCodeName = '" + alarmCodeName + '\'' +
				", alarmPicture = '" + alarmPicture + '\'' +
				", alarmRecord = '" + alarmRecord + '\'' +
				", alarmDateTime = '" + alarmDateTime + '\'' +
				", channel = " + channel +
				", defenceArea = " + defenceArea +
				", zoneName = '" + zoneName + '\'' +
				", fLongitude = " + fLongitude +
				", fLatitude = " + fLatitude +
				", fHeight = " + fHeight +
				", streamingType = " + streamingType +
				" }";
	}
	
	
}
