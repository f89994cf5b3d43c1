/*
 * Numbers the client's permission entries. The named entries take 0 to 22 and the CLIENT_PERMISS
 * placeholders continue to 31, giving 32 consecutive values with no gaps or repeats, while
 * PERMISS_SUPER stands apart at -1.
 */
package com.database;

public class PermissDefined {
	/**
	 * Kept negative so it never equals any of the indices 0 to 31 below, and a comparison against
	 * a single index cannot match it by accident.
	 */
	public final static int PERMISS_SUPER=-1;
	public final static int PERMISS_VIDEOVIEW=0; 	//实时视频
	public final static int PERMISS_ALARMVIEW=1; 	//报警管理
	public final static int PERMISS_USERVIEW=2; 	//用户管理
	public final static int PERMISS_STATVIEW=3; 	//系统状态
	public final static int PERMISS_LOGVIEW=4; 	//日志查看
	public final static int PERMISS_INFOVIEW=5; 	//设备信息
	public final static int PERMISS_PRODUCTVIEW=6; //系统信息
	public final static int PERMISS_BUSINESSVIEW=7; 	//业务信息
	public final static int PERMISS_GOOGLEVIEW=8; 	//地图信息
	public final static int PERMISS_ZONEMAPVIEW=9; 	//分区视图
	public final static int PERMISS_LOCALPALYBACK=10; 	//本地回放
	public final static int PERMISS_NETPALYBACK=11; 	//网络回放
	public final static int PERMISS_NETTALK=12; 	//网络对讲
	public final static int PERMISS_VIDEOLX=13; 	//视频录像
	public final static int PERMISS_PTZ=14; 			//三维云台
	public final static int PERMISS_VIDEOCOLOR=15; 	//通道设置
	public final static int PERMISS_USERSYSTEM=16; 	//用户权限
	public final static int PERMISS_ALARMCONTROL=17; 	//告警管理
	public final static int PERMISS_ZONECONFIG=18; 	//分区设置
	public final static int PERMISS_SYSTEMMENU=19; 	//系统工具
	public final static int PERMISS_USERSWITCH=20;
	public final static int PERMISS_MINVIEW=21; 	//最小化
	public final static int PERMISS_EXITSYSTEM=22; 	//退出系统
	
	
	/**
	 * Each placeholder's suffix equals its value, so the name shows the number.
	 */
	public final static int CLIENT_PERMISS_23=23;
	public final static int CLIENT_PERMISS_24=24;
	public final static int CLIENT_PERMISS_25=25;
	public final static int CLIENT_PERMISS_26=26;
	public final static int CLIENT_PERMISS_27=27;
	public final static int CLIENT_PERMISS_28=28;
	public final static int CLIENT_PERMISS_29=29;
	public final static int CLIENT_PERMISS_30=30;
	public final static int CLIENT_PERMISS_31=31;
}
