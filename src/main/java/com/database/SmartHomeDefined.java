/*
 * Numbers smart-switch states and commands as plain ints: five status kinds 1 to 5, three switch
 * actions 1 to 3, and logical commands between 11 and 76, grouped by the comments above each
 * block.
 */
package com.database;

public class SmartHomeDefined {
	
	/**
	 * These status kinds share the values 1 to 3 with SW_SWITCH_ON, SW_SWITCH_OFF and
	 * SW_SWITCH_STOP, so a bare number does not tell which set it belongs to; the context it is
	 * read in has to decide.
	 */
	public static final int SW_STATUS_SWITCH=1;
	public static final int SW_STATUS_PROCESS=2;
	public static final int SW_STATUS_PROCESSRGB=3;
	public static final int SW_STATUS_DIGITAL=4;	
	public static final int SW_STATUS_LOGICAL=5;
	

	public static final int SW_SWITCH_ON=0x01;		//开
	public static final int SW_SWITCH_OFF=0x02; 	//关
	public static final int SW_SWITCH_STOP=0x03; 	//停止
	//SW_LOGICAL_STATUS_PROCESS
	public static final int SW_LOGICAL_MENU=11; 				
	public static final int SW_LOGICAL_BACK=12; 				
	public static final int SW_LOGICAL_MULTI=13; 				
	public static final int SW_LOGICAL_SILENCE=14; 				
	public static final int SW_LOGICAL_MODE=15; 
	public static final int SW_LOGICAL_TEMPERATURE_UP=33; 		
	public static final int SW_LOGICAL_TEMPERATURE_DOWN=34; 	
	public static final int SW_LOGICAL_WIND_SPEED_UP=35; 		
	public static final int SW_LOGICAL_WIND_SPEED_DOWN=36; 	
	public static final int SW_LOGICAL_POWER_ON=53; 	
	public static final int SW_LOGICAL_POWER_OFF=54; 	
	//SW_LOGICAL_PROCESSRGB
	public static final int SW_LOGICAL_MODE_COLD=37; 				
	public static final int SW_LOGICAL_MODE_HOT=38; 				
	public static final int SW_LOGICAL_MODE_WIND=39; 				
	public static final int SW_LOGICAL_MODE_WET=40; 
	//SW_LOGICAL_ACTIVATE_MUSIC
	public static final int SW_LOGICAL_MUSIC_PLAY=71;			//播放
	public static final int SW_LOGICAL_MUSIC_PAUSE=72;			//暂停
	public static final int SW_LOGICAL_MUSIC_PRE=73;
	public static final int SW_LOGICAL_MUSIC_NEXT=74;
	public static final int SW_LOGICAL_MUSIC_UP=75;
	public static final int SW_LOGICAL_MUSIC_DOWN=76;
	//SW_LOGICAL_ACTIVATE_RACK
	public static final int SW_LOGICAL_RACK_UP=41; //		-上
	public static final int SW_LOGICAL_RACK_DOWN=42; //		-下
	public static final int SW_LOGICAL_RACK_LAMP=43; //		-烘干灯
	public static final int SW_LOGICAL_RACK_DRY=44; //		-烘干
	public static final int SW_LOGICAL_RACK_FAN=45; //		-风干
	public static final int SW_LOGICAL_RACK_DISINFECT=46; //	-烘干消毒
	
	public static final int SW_LOGICAL_UP=61;
	public static final int SW_LOGICAL_DOWN=62;
	public static final int SW_LOGICAL_LEFT=63;
	public static final int SW_LOGICAL_RIGHT=64;
	public static final int SW_LOGICAL_OK=65;				//智能窗帘
	
	
	public static final int SW_LOGICAL_STUDY_ON=51;
	public static final int SW_LOGICAL_STUDY_OFF=52;
	
	
	
	/**
	 * Declared last though 31 and 32 come numerically before the 33 to 46 blocks; no two logical
	 * codes share a value, so each can stand as its own case label.
	 */
	public static final int SW_LOGICAL_WIND_HORIZONTAL=31; 		
	public static final int SW_LOGICAL_WIND_VERTICAL=32; 	
	
}
