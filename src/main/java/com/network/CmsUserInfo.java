/*
 * Holds a user's identity and credential fields and serializes them in a fixed layout. The id and
 * password are 32-byte ISO-8859 fields, the name is a 32-byte GBK field, and the type and operate
 * type are 4-byte ints. readObject reads back in that same order. The request classes add
 * getLength to their own lengths.
 */
package com.network;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class CmsUserInfo
{
	private static int STR_SIZE_USER_ID = 32;
	private static int STR_SIZE_USER_PASSWORD = 32;
	private static int STR_SIZE_USER_NAME = 32;
	private String userId = "";
	public String getUserId(){return userId;}
	public void setUserId(String strUserId){userId = strUserId;}

	private String userName = "";
	public String getUserName(){return userName;}
	public void setUserName(String strUserName){userName = strUserName;}

	private String password = "";
	public String getPassword(){return password;}
	public void setPassword(String strPassword){this.password = strPassword;}

	private int type = 0;
	public int getType(){return type;}
	public void setType(int nType){this.type = nType;}

	private int operateType = 0;
	public int getOperateType(){return operateType;}
	public void setOperateType(int nOperateType){this.operateType = nOperateType;}

	/**
	 * 104 is three 32-byte strings (96) plus two 4-byte ints (8); it is never recomputed, so it
	 * must be edited whenever a width or field changes.
	 */
	private char len = 104;
	public char getLength(){return len;}

	public void writeObject(DataOutput dataOutput) throws IOException
	{
		StreamUtil.writeString8859(dataOutput, userId, STR_SIZE_USER_ID);
		// Only the name uses GBK, so it can hold characters ISO-8859 cannot; readObject must read
		// it with the matching GBK reader at the same width.
		StreamUtil.writeStringGbk(dataOutput, userName, STR_SIZE_USER_NAME);
		StreamUtil.writeString8859(dataOutput, password, STR_SIZE_USER_PASSWORD);
		dataOutput.writeInt(type);
		dataOutput.writeInt(operateType);
	}

	public void readObject(DataInput dataInput) throws IOException
	{
		userId = StreamUtil.readString8859(dataInput, STR_SIZE_USER_ID);
		userName = StreamUtil.readStringGbk(dataInput, STR_SIZE_USER_NAME);
		password = StreamUtil.readString8859(dataInput, STR_SIZE_USER_PASSWORD);
		type = (int)dataInput.readInt();
		operateType = (int)dataInput.readInt();
	}

	@Override
	public String toString()
	{
		return "CmsUserInfo{ userId = '" + userId
				+ "',userName = '" + userName
				+ "', password = '***"
				+ "', type = " + type
				+ ", operateType = " + operateType
				+ " }";
	}
}
