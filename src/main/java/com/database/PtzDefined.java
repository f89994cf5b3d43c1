/*
 * Numbers pan-tilt control actions as ints: 0 to 8 for stop and the eight directions, then
 * scattered codes for scans, presets, focus, iris and zoom.
 */
package com.database;

public class PtzDefined {
	
	public final static int STOP=0;
	public final static int LEFT=1;
	public final static int RIGHT=2;
	public final static int UP=3;
	public final static int DOWN=4;
	public final static int LEFT_UP=5;
	public final static int LEFT_DOWN=6;
	public final static int RIGHT_UP=7;
	public final static int RIGHT_DOWN=8;
	
	public final static int CALL_CRIUSE=18;
	public final static int AUTOSCAN=19;			//自动扫描
	public final static int CALLPRESET=21;		//调用预制点
	
	public final static int CALL_KINDSCAN=22;			//巡航线扫描
	
	/**
	 * The list is not in numeric order: 50 and 53 come before 35 to 40, and 37 is unused between
	 * FOCUSNAER and IRISCLOSE.
	 */
	public final static int SET_CRIUSE=50;
	public final static int SETPRESET=53;			//设置预制点
	public final static int FOCUSFAR=35;			//焦距调小
	public final static int FOCUSNAER=36;			//焦距调大
	public final static int IRISCLOSE=38;			//光圈
	public final static int ZOOMTELE=39;			//变倍缩小
	public final static int ZOOMWIDE=40;			//变倍放大

}
