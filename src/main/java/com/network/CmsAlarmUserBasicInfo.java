/*
 * Holds a user's basic account record and fills it from a stream of fixed-width text fields and
 * 4-byte ints, in the order readObject reads them. The widths come from static, non-final
 * constants shared by all instances, so changing one shifts every later field for every reader.
 * Only the user ID and user name have getters, and toString prints the fields that were read.
 */
package com.network;

import java.io.DataInput;
import java.io.IOException;

public class CmsAlarmUserBasicInfo {
	/**
	 * Static and not final: assigning any of these changes the layout for every instance and every
	 * later read.
	 */
	public static int STR_SIZE_USER_ID	= 32;
	public static int STR_SIZE_PSW	= 32;
	public static int STR_SIZE_PHONE	= 64;
	public static int STR_SIZE_ADDRESS	= 256;
	public static int STR_SIZE_MOBILE	= 64;
	public static int STR_SIZE_NAME	= 64;
	public static int STR_SIZE_EMAIL	= 64;
	public static int STR_SIZE_REMARK	= 256;
	public static int STR_SIZE_TIME	= 32;
	public static int STR_SIZE_IP	= 256;
	
	String userID; // char userID[STR_SIZE_USER_ID]; //用户ID
	String psw; // char psw[STR_SIZE_PSW];;//密码
	String userName;	//char userName[STR_SIZE_NAME];//用户名 
	
	int areaID;//int areaID;//用户所属区域 
	String areaName;//char areaName[STR_SIZE_NAME];//区域名称 
	int permissID;//int permissID;//权限ID 
	String permissName;//char permissName[STR_SIZE_NAME];//权限名称 
	String createTime; //char createTime[STR_SIZE_TIME];//建立时间 
	String endTime; //char endTime[STR_SIZE_TIME]; //到期时间 
	String linkName1; //char linkName1[STR_SIZE_NAME];//联系人1 
	String linkPhone1;//char linkPhone1[STR_SIZE_PHONE];//固定电话号码1 
	String linkMobile1;//char linkMobile1[STR_SIZE_MOBILE];//手机号码1 
	String address1; //char address1[STR_SIZE_ADDRESS];//通信地址1
	String linkName2; //char linkName2[STR_SIZE_NAME];//联系人2 
	String linkPhone2; //char linkPhone2[STR_SIZE_PHONE];//固定电话号码2 
	String linkMobile2; //char linkMobile2[STR_SIZE_MOBILE];//手机号码2 
	String address2;//char address2[STR_SIZE_ADDRESS];//通信地址2 
	String email;//char email[STR_SIZE_EMAIL];//EMAIL 
	String remark; //char remark[STR_SIZE_REMARK]; //备注 
	String devAddress;//char devAddress[STR_SIZE_ADDRESS];//设备地址
	int comUserManagerIDIndex; //int comUserManagerIDIndex; //对应CMSComUserManager索引
	int userTypeIDIndex; //int userTypeIDIndex;//对应CMSUserType索引
	String userTypeName;//char userTypeName[STR_SIZE_NAME]; //用户类型名称
	
	public String getUserID() {
		return userID;
	}
	public String getUserName() {
		return userName;
	}

	/**
	 * Reads 1804 bytes by the stated widths: 1792 bytes of text and three ints (areaID, permissID
	 * and comUserManagerIDIndex) of 4 bytes each.
	 */
	public void readObject(DataInput in) throws IOException {
		userID = StreamUtil.readString8859(in, STR_SIZE_USER_ID);
		psw = StreamUtil.readString8859(in, STR_SIZE_PSW);
		// Names, area and permission names, addresses, remark and device address are decoded as
		// GBK; IDs, password, times, phones and email use readString8859.
		userName = StreamUtil.readStringGbk(in, STR_SIZE_NAME);
		// Big-endian 4-byte int placed between two text fields, so its position depends on the
		// 64-byte width of userName.
		areaID = in.readInt();
		areaName = StreamUtil.readStringGbk(in, STR_SIZE_NAME);
		permissID = in.readInt();
		permissName  = StreamUtil.readStringGbk(in, STR_SIZE_NAME);
		createTime = StreamUtil.readString8859(in, STR_SIZE_TIME);
		endTime = StreamUtil.readString8859(in, STR_SIZE_TIME);
		linkName1 = StreamUtil.readStringGbk(in, STR_SIZE_NAME);
		linkPhone1 = StreamUtil.readString8859(in, STR_SIZE_PHONE);
		linkMobile1 = StreamUtil.readString8859(in, STR_SIZE_MOBILE);
		// Each address uses the 256-byte STR_SIZE_ADDRESS width, the largest here together with
		// the remark.
		address1 = StreamUtil.readStringGbk(in, STR_SIZE_ADDRESS);
		linkName2 = StreamUtil.readStringGbk(in, STR_SIZE_NAME);
		linkPhone2 = StreamUtil.readString8859(in, STR_SIZE_PHONE);
		linkMobile2 = StreamUtil.readString8859(in, STR_SIZE_MOBILE);
		address2 = StreamUtil.readStringGbk(in, STR_SIZE_ADDRESS);
		email = StreamUtil.readString8859(in, STR_SIZE_EMAIL);
		remark = StreamUtil.readStringGbk(in, STR_SIZE_REMARK);
		devAddress  = StreamUtil.readStringGbk(in, STR_SIZE_ADDRESS);
		// Last value read; the record ends after this int.
		comUserManagerIDIndex =  in.readInt();
	}
	
	@Override
	public String toString() {
		return getClass().getSimpleName() + "{" +
				"userID='" + userID + '\'' +
				", psw='" + psw + '\'' +
				", userName='" + userName + '\'' +
				", areaID=" + areaID +
				", areaName='" + areaName + '\'' +
				", permissID=" + permissID +
				", permissName='" + permissName + '\'' +
				", createTime='" + createTime + '\'' +
				", endTime='" + endTime + '\'' +
				", linkName1='" + linkName1 + '\'' +
				", linkPhone1='" + linkPhone1 + '\'' +
				", linkMobile1='" + linkMobile1 + '\'' +
				", address1='" + address1 + '\'' +
				", linkName2='" + linkName2 + '\'' +
				", linkPhone2='" + linkPhone2 + '\'' +
				", linkMobile2='" + linkMobile2 + '\'' +
				", address2='" + address2 + '\'' +
				", email='" + email + '\'' +
				", remark='" + remark + '\'' +
				", devAddress='" + devAddress + '\'' +
				", comUserManagerIDIndex=" + comUserManagerIDIndex +
				'}';
	}
}
