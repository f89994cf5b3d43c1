package com.tech.struct;

/**
 * Plain data holder for one area record; setters store values as given, without checks.
 */
public class StructArea {
	private int areaNo;
	private int type;
	private String name;
	private int videoCh;
	private int status;

	public int getAreaNo() {
		return areaNo;
	}
	public void setAreaNo(int areaNo) {
		this.areaNo = areaNo;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setVideoCh(int videoCh) {
		this.videoCh = videoCh;
	}
	public void setStatus(int status) {
		this.status = status;
	}
}
