/*
 * Holds one alarm record and fills it from a binary stream of fixed-width text fields, 4-byte ints
 * and 4-byte floats. StreamUtil decodes each text field at a given byte width. It uses GBK for the
 * user name, the alarm text and the remark, and readString8859 for the other text fields.
 * readObject must consume the fields in exactly this order and at these widths, or every later
 * field shifts. The fields are filled only by readObject and are exposed through getters.
 */
package com.network;

import java.io.DataInput;
import java.io.IOException;

public  class CmsAlarmInfo {
	String alarmID ;
	String  userID;
	String userName;
	String alarmCode ; 
	String alarmText ;
	String alarmPicture ;
	String alarmRecord ;
	String alarmDateTime;
	String dealWithingTime;
	String dealWithTime;
	int channel;
	int defenceArea;
	int isDealWith;
	String delWithRemark ;
	String dealWithingID ;
	String dealWithID ;
	
	float longitude;
	float latitude;
	float height;
	int streamingType;
	
	public String getAlarmID(){
		return alarmID;
	}
	public String getUserID(){
		return userID;
	}
	public String getUserName(){
		return userName;
	}
	public String getAlarmCode(){
		return alarmCode;
	}
	public String getAlarmText(){
		return alarmText;
	}

	public String getAlarmPicture(){
		return alarmPicture;
	}
	public String getAlarmRecord(){
		return alarmRecord;
	}
	public String getAlarmDateTime(){
		return alarmDateTime;
	}
	public String getDealWithingTime(){
		return dealWithingTime;
	}
	public String getDealWithTime(){
		return dealWithTime;
	}
	public int getChannel(){
		return channel;
	}
	public int getDefenceArea(){
		// Returns only the low 8 bits of the stored int, so 0x0105 gives 5 and -1 gives 255, while
		// toString shows the raw value.
		return defenceArea & 0xFF;
	}
	public int getIsDealWith(){
		return isDealWith;
	}
	public String getDelWithRemark(){
		return delWithRemark;
	}
	public String getDealWithingID(){
		return dealWithingID;
	}
	public String getDealWithID(){
		return dealWithID;
	}	
	public float getLongitude(){
		return longitude;
	}
	public float getLatitude(){
		return latitude;
	}
	public float getHeight(){
		return height;
	}
	public int getStreamingType(){
		return streamingType;
	}

	/**
	 * By the stated widths, 640 bytes of text, 12 bytes of ints, 320 bytes of remark and IDs, 12
	 * bytes of floats and 4 bytes for the streaming type add up to 988 bytes.
	 */
	public void readObject(DataInput in) throws IOException {
		alarmID = StreamUtil.readString8859(in, 32);
		userID  = StreamUtil.readString8859(in, 32);
		userName  = StreamUtil.readStringGbk(in, 64);
		alarmCode  = StreamUtil.readString8859(in, 32);
		alarmText  = StreamUtil.readStringGbk(in, 128);
		alarmPicture  = StreamUtil.readString8859(in, 128);
		alarmRecord  = StreamUtil.readString8859(in, 128);
		alarmDateTime  = StreamUtil.readString8859(in, 32);
		dealWithingTime  = StreamUtil.readString8859(in, 32);
		dealWithTime  = StreamUtil.readString8859(in, 32);
		// Ints and floats are read big-endian, as DataInput defines.
		channel = in.readInt();
		defenceArea = in.readInt();
		isDealWith  = in.readInt();
		delWithRemark  = StreamUtil.readString8859(in, 256);
		dealWithingID  = StreamUtil.readString8859(in, 32);
		dealWithID  = StreamUtil.readString8859(in, 32);
		
		// The three position floats come after the three handling fields, not next to the channel.
		longitude = in.readFloat();
		latitude = in.readFloat();
		height = in.readFloat();	
		streamingType = in.readInt();
	}
	
	@Override
	public String toString() {
		return getClass().getSimpleName() + "{" +
				"alarmID='" + alarmID + '\'' +
				", userID='" + userID + '\'' +
				", userName='" + userName + '\'' +
				", alarmCode='" + alarmCode + '\'' +
				", alarmText='" + alarmText + '\'' +
				", alarmPicture='" + alarmPicture + '\'' +
				", alarmRecord='" + alarmRecord + '\'' +
				", alarmDateTime='" + alarmDateTime + '\'' +
				", dealWithingTime='" + dealWithingTime + '\'' +
				", dealWithTime='" + dealWithTime + '\'' +
				", channel=" + channel +
				", defenceArea=" + defenceArea +
				", isDealWith=" + isDealWith +
				", delWithRemark='" + delWithRemark + '\'' +
				", dealWithingID='" + dealWithingID + '\'' +
				", dealWithID='" + dealWithID + '\'' +
				", longitude=" + longitude +
				", latitude=" + latitude +
				", height=" + height +
				", streamingType=" + streamingType +
				'}';
	}
}
