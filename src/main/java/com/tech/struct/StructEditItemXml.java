/*
 * Holds a row type code, a value string and a selected position. Its TYPE_* constants repeat
 * StructEditItem's names and values 1 to 14, so a code from either class stands for the same row
 * type.
 */
package com.tech.struct;

public class StructEditItemXml {
    /**
     * type, xmlVal and selPosition start as 0, null and 0 until their setters run.
     */
    private int type;
    private String xmlVal;
    private int selPosition;

    public static final int TYPE_TEXT        = 1;
    public static final int TYPE_SLIP_BUTTON = 2;
    public static final int TYPE_SELECTOR    = 3;
    public static final int TYPE_EMPTY       = 4;
    public static final int TYPE_MULTI_CHOICE       = 5;
    public static final int TYPE_WHEEL_TIME  = 6;
    public static final int TYPE_TEXT_RO     = 7;
    public static final int TYPE_SELECTOR_ITEM   = 8;
    public static final int TYPE_LIST        = 9;
    public static final int TYPE_WIRELESS    = 10;
    public static final int TYPE_NUMBER      = 11;
    public static final int TYPE_SWITCH      = 12;
    public static final int TYPE_TEXT_ONLY   = 13;
    public static final int TYPE_SMART_SWITCH= 14;

	public int getSelPosition() {
		return selPosition;
	}

	public void setSelPosition(int selPosition) {
		this.selPosition = selPosition;
	}

	public String getXmlVal() {
		return xmlVal;
	}

	public void setXmlVal(String xmlVal) {
		this.xmlVal = xmlVal;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

}
