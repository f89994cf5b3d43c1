/*
 * Models one area entry and converts it to and from a 48-byte record: a number byte, a type byte,
 * a 16-byte GBK name and 30 reserved bytes. writeObject copies the name into a zeroed 16-byte
 * buffer and always writes the reserved part as zeros, whatever reserveds holds. readObject
 * decodes both text parts through StreamUtil.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class AreaInfo {
	
	public AreaInfo(){
	}
	private final String TAG =  "smart_" + getClass().getSimpleName();
	private int    STR_SIZE_NAME = 16; 
	private int	   STR_SIZE_RESERVED = 30;

	private int  areaNum = 0;  // 区域号
	private int  areaType = 0;  // 区域类型
	private String  areaName = ""; // 区域名称
	private String  reserveds = "";

	/**
	 * The character '0' has numeric value 48, which equals the record length 2 + 16 + 30; nothing
	 * here changes it.
	 */
	private char m_nSize = '0';
	
	public char getSize(){
		return  m_nSize;
	}
	
	public int getAreaNum(){
		return areaNum;
	}
	public int getAreaType(){
		return areaType;
	}
	public String getAreaName(){
		return areaName;
	}
	public String getReserveds(){
		return reserveds;
	}
	
	public void setAreaNum(int nAreaNum){
		areaNum = nAreaNum;
	}
	public void setAreaType(int nAreaType){
		areaType = nAreaType;
	}
	public void setAreaName(String strAreaName){
		areaName = strAreaName;
	}
	public void setReserveds(String strReserveds){
		reserveds = strReserveds;
	}
	
	public void writeObject(DataOutput out) throws IOException {
		byte[] xZoneName = new byte[STR_SIZE_NAME];
		byte[] xReserveds = new byte[STR_SIZE_RESERVED];
		try {
			byte[] gbk = areaName.getBytes("GBK");
			// A name longer than 16 GBK bytes is cut at 16, which can split a two-byte character;
			// a shorter name leaves the rest of the buffer zero.
			System.arraycopy(gbk, 0, xZoneName, 0, Math.min(gbk.length, STR_SIZE_NAME));
		} catch (UnsupportedEncodingException e) {

			// When GBK encoding fails, the name goes out as 16 zero bytes and the write still
			// continues.
			e.printStackTrace();
		}
		
		out.writeByte(areaNum);
		out.writeByte(areaType);
		out.write(xZoneName);
		out.write(xReserveds); 
	}

	public void readObject(DataInput in) throws IOException {
		// readByte sign-extends, so an area number or type above 127 reads back as negative.
		areaNum = in.readByte();
		areaType = in.readByte();
		areaName = StreamUtil.readStringGbk(in, STR_SIZE_NAME);
		reserveds = StreamUtil.readStringGbk(in, STR_SIZE_RESERVED);
		Log.d(TAG, this.toString());
	}

	@Override
	public String toString() {
		return   	  "{areaNum  = " + areaNum+
				", areaType = " + areaType +
				", areaName = '"+areaName + '\''+
				", reserveds = '"+ reserveds + '\''+
				'}' ;
	}
}
