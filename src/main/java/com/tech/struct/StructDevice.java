package com.tech.struct;

/**
 * Plain data holder for one device; values are stored as given, with no range or null checks.
 */
public class StructDevice {
	private int devNo;
	private String wlId;
	private int type;
	private String name;
	private int status;
	private int areaNo;

	public int getDevNo() {
		return devNo;
	}
	public void setDevNo(int devNo) {
		this.devNo = devNo;
	}
	public void setWlId(String wlId) {
		this.wlId = wlId;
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
	public void setStatus(int status) {
		this.status = status;
	}
	public int getAreaNo() {
		return areaNo;
	}
	public void setAreaNo(int areaNo) {
		this.areaNo = areaNo;
	}
}
