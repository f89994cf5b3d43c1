package com.tech.struct;

/**
 * One zone, remote or switch entry of the main panel. devType (DEV_ZONE, DEV_REMOTE, DEV_SWITCH)
 * says which name and ID pair applies.
 */
public class StructMainPanelParaMux {
	String switchName;
	String switchID;
	/**
	 * Only remoteName starts as an empty string; the other names and IDs stay null until they are
	 * set.
	 */
	String remoteName = "";
	String zoneName;
	String remoteID;
	String zoneID;
	private int position;

	byte remoteEnable;  // 0:遥控器禁用        1:遥控器启用
	byte zoneEnable;    // 0:防区禁用          1:防区启用

	/**
	 * Test each option with a mask: 0x05 means BUZZ plus Enable. The byte is signed, so bit 7
	 * alone reads as -128. Mask with 0xFF before comparing it as a number.
	 */
	byte buzzAndType;    /* 按位开关( 0 不开启，1 开启)：     第0位: BUZZ按键 是否启用蜂鸣提示; 第1位: Soft Zone Enable选项是否选中; 第2位: Enable选项; 第3位: Arm in away mode选项;  第4位: Arm in stay mode选项;  第5位: Disarm选项;  第6位: Force Arm in away mode选项; 第7位: Force Arm in stay mode选项;  */
	byte zoneType;     // 防区类型: 0 常规, 1 即时, 2 延时, 3 二次, 4 24小时, 5 钥匙开关, 6 有人

	int devType;  //zone/switch/remote
	public static final int DEV_ZONE = 1;
	public static final int DEV_REMOTE = 2;
	public static final int DEV_SWITCH = 3;

	public int getDevType() {
		return devType;
	}

	public void setDevType(int devType) {
		this.devType = devType;
	}

	public String getSwitchName() {
		return switchName;
	}

	public void setSwitchName(String switchName) {
		this.switchName = switchName;
	}

	public String getSwitchID() {
		return switchID;
	}

	public void setSwitchID(String switchID) {
		this.switchID = switchID;
	}

	public String getRemoteName() {
		return remoteName;
	}

	public void setRemoteName(String remoteName) {
		this.remoteName = remoteName;
	}

	public String getZoneName() {
		return zoneName;
	}

	public void setZoneName(String zoneName) {
		this.zoneName = zoneName;
	}

	public String getRemoteID() {
		return remoteID;
	}

	public void setRemoteID(String remoteID) {
		this.remoteID = remoteID;
	}

	public String getZoneID() {
		return zoneID;
	}

	public void setZoneID(String zoneID) {
		this.zoneID = zoneID;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public byte getRemoteEnable() {
		return remoteEnable;
	}

	public void setRemoteEnable(byte remoteEnable) {
		this.remoteEnable = remoteEnable;
	}

	public byte getZoneEnable() {
		return zoneEnable;
	}

	public void setZoneEnable(byte zoneEnable) {
		this.zoneEnable = zoneEnable;
	}

	public byte getBuzzAndType() {
		return buzzAndType;
	}

	public void setBuzzAndType(byte buzzAndType) {
		this.buzzAndType = buzzAndType;
	}

	public byte getZoneType() {
		return zoneType;
	}

	public void setZoneType(byte zoneType) {
		this.zoneType = zoneType;
	}


}
