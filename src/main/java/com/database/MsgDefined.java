/*
 * Defines the 16-bit codes that tag packets of a binary message protocol: a packet-start marker, a
 * timeout code, and the command and message identifiers, grouped by comment into home-page, area
 * editing, device parameter, video, talk, playback, CMS and client-query sets. Every constant is a
 * static final char with a literal initializer, so the compiler copies its value into each class
 * that uses it, and a changed value takes effect elsewhere only once those classes are recompiled.
 * No two constants share a value, so any of them can stand as a case label in one switch.
 */
package com.database;

/**
 * 数据包协议定义
 *
 */
public class MsgDefined {
	/**
	 * char is unsigned, so this marker widens to the int 43605; a header read from a stream as a
	 * signed short holds -21931 and matches only after masking with 0xffff.
	 */
	public static final char ALL_HEAD=0xaa55;		//数据包头标志
	public static final char CMD_TIME_OUT=0x2fff;			//超时
	
	/**
	 * MAPP_CMD_COMPLEX and its exit code sit among the home delete codes, between 0x8080 and
	 * 0x8083, so new codes in the 0x808x range must avoid 0x8080 and 0x8082.
	 */
	public static final char MAPP_CMD_COMPLEX=0x8080;
	public static final char MAPP_CMD_COMPLEX_EXIT=0x8082;


	//*如果有改动，请及时更新标记* 移动侦测结构体
	public static final char CMD_S_MOTION_ALARM=0xa901; //struct CfgAlarmInEx

	//*如果有改动，请及时更新标记* 通道模拟量结构体
	public static final char CMD_S_CHN_ANA=0xa10f;
	public static final char CMD_S_CHN_ANALOG=0xa110;		//enable
	public static final char CMD_G_CHN_ANALOG=0xa111;		// ret 原来是SetVideoAnalog，现每次只发一组前四个
	
	//**主页登录**//
	public static final char HOME_REQ_SYSTEM=0x8000;			//系统信息查询
	public static final char HOME_R_SYS_OPT=0x8001;			//返回后台系统配置
	public static final char HOME_R_UPDATE_FLAG=0x8002;		//falg = up状态
	public static final char HOME_R_USER_PARA=0x8010;		//返回所有用户参数
	public static final char HOME_S_USER_PARA=0x8011; //只单发个人一组的
	public static final char HOME_R_DEV_STATUS=0x8020;		//返回系统中各个设备状态
	public static final char HOME_R_SCENE_MODE=0x8021;		//返回系统中面板的联动场景关系
	public static final char HOME_S_DEV_STATUS=0x8030;		//根据客户端来的协议来修改后台设备状态
	public static final char HOME_S_SCENE_MODE=0x8031;
	
	//**设定区域-修改区域中的设备**//
	public static final char HOME_R_ALL_AREA=0x8060;				//返回后台的所有区域参数
	public static final char HOME_R_ALL_DEVICE=0x8061;			//返回后台的设备参数
	public static final char HOME_R_ALL_VIDEO=0x8062;				//返回后台的摄像机参数
	public static final char HOME_R_ALL_SENSOR=0x8063;			//返回后台的传感器参数
	public static final char HOME_R_AREA_DEV=0x8065;				//返回区域对应设备所有面板
	/**
	 * Declared after 0x8065 but numerically just below it; the block is not kept in numeric order.
	 */
	public static final char HOME_R_ALL_INFO=0x8064;				//返回－上级ID，本身ID，名称，所有区域参数
		
	/**
	 * The read, add and edit sets give each object the same low digit (area 0, device 1, video 2,
	 * sensor 3), so HOME_ADD_VIDEO 0x8072 lines up with HOME_R_ALL_VIDEO 0x8062 and
	 * HOME_EDIT_VIDEO 0x8092.
	 */
	public static final char HOME_ADD_AREA=0x8070;					//添加区域
	public static final char HOME_ADD_DEVICE=0x8071;				//添加设备
	public static final char HOME_ADD_VIDEO=0x8072;					//添加摄像机
	public static final char HOME_ADD_SENSOR=0x8073;					//添加传感器
		
	public static final char HOME_EDIT_AREA=0x8090;					//修改区域
	public static final char HOME_EDIT_DEVICE=0x8091;				//修改设备
	public static final char HOME_EDIT_VIDEO=0x8092;					//修改摄像机
	public static final char HOME_EDIT_SENSOR=0x8093;				//修改传感器
		
	/**
	 * The delete codes break that low-digit pattern: area is 0x8086, device 0x8081, video 0x8087
	 * and sensor 0x8083, so they cannot be derived from the object's position.
	 */
	public static final char HOME_DEL_AREA=0x8086;					//删除区域
	public static final char HOME_DEL_DEVICE=0x8081;				//删除设备
	public static final char HOME_DEL_VIDEO=0x8087;					//删除摄像机
	public static final char HOME_DEL_SENSOR=0x8083;					//删除传感器
	
	
	//云台控制
	public static final char CMD_S_PTZ=0xa300;			//云台控制
	//设备参数和重启
	public static final char CMD_R_DEV_INFO=0x9800;		//返回设置参数 struct CfgDevBasePara
	public static final char CMD_S_DEV_PARA=0xa100;		//设置设备参数 struct CfgDevPara
	public static final char CMD_R_DEV_PART_PARA=0x9101;	//返回BroadcastSound信息
	public static final char CMD_S_NTP=0xA600;
	public static final char CMD_S_REBOOT=0xA400;			//crc32 4
	/**
	 * Shares the high byte 0xA4 with CMD_S_REBOOT and ends in 0xff; CMD_S_UPDATE_OK pairs with
	 * CMD_S_UPDATE the same way.
	 */
	public static final char CMD_S_REBOOT_OK=0xA4ff;
	public static final char CMD_S_UPDATE=0xA500;			//sizeof FtpInfo	地址、端口等
	public static final char CMD_S_UPDATEMCU=0xA501;			//sizeof FtpInfo	地址、端口等
	public static final char CMD_S_UPDATE_OK=0xA5ff;
	public static final char CMD_S_RESTORE=0xA700;			//crc32 4
	public static final char CMD_S_FROMAT_HDD=0xA43a;		//sizeof SHddCtl 7
	public static final char CMD_S_TICK_SYN=0xA655;
	public static final char CMD_S_DEV_PART_PARA=0xA101;
	public static final char CMD_S_LOCK_DVR=0xaa0a;
	public static final char CMD_S_PANEL_STAT=0xa800;
	public static final char CMD_S_PANEL_RESTORE=0xa755;
	public static final char CMD_R_LOG=0x9700;
	
	
	
	public static final char CP_MSG_ONLINE=0x3000;		//取得注册信息
	
	public static final char MSG_SERVER_NEW_MESSAGEPUSH_INFO=0x0008;
	public static final char MSG_DVR_HOST_STATUS_INFO=0x000b;		//photo
	
	public static final char CMD_OPEN_DOOR=0x90a5;		//开门请求
	public static final char CMD_START_VIDEO=0x9002;	//开始视频请求
	public static final char CMD_STOP_VIDEO=0x9003;	//结束视频请求
	public static final char CMD_START_SUBVIDEO=0x90a2;	//开始从码流
	
	public static final char CMD_TALK_ON=0x9006;		//开始对讲
	public static final char CMD_TALK_OFF=0x9007;
	public static final char CMD_TALK_DATA=0x9008;
	public static final char CMD_REQ_LOGIN=0x9a00;
	public static final char CMD_PING=0x9001;
	public static final char CMD_DECIVE_TYPE=0x9009;
	
	/**
	 * Differs from CMD_S_DEV_PARA only in its first hex digit, 0x9100 against 0xa100, as
	 * CMD_R_DEV_PART_PARA 0x9101 does against CMD_S_DEV_PART_PARA 0xA101.
	 */
	public static final char CMD_R_DEV_PARA=0x9100;		//设备参数 -sizeof CfgDevPara
	public static final char CMD_R_PANEL_INFO=0x9810;	//面板信息  -全部 每次收到PANELINFO 要进行一次解析

	public static final char CMD_R_AUTOSW_STATUS=0x9b01;	//=sizeof SrvSWDeviceStatus	the same as S_AUTOSWCTL
	public static final char CMD_R_SCENE_MODE=0x9b07;	//the same as S_SCENE_MODE
	public static final char CMD_R_ALARMINFO=0x9600;	//-老版本	sizeof alarmSample
	
	public static final char CMD_S_AUTOSWCTL=0xa900;	//设置智能开关状态 SrvSWDeviceStatus
	public static final char CMD_S_SCENE_MODE=0xa907;	//设置面板联动状态 struct ScenePanelMode
	public static final char CMD_ALARM_UPDATE=0x9010;	//告警同步
	//smart
	public static final char CMD_R_DEV_PIC_SIZE=0xab00; //smartIp picSize
	
	
	
	
	public static final char CMD_S_3GCTL = 0xaa00;			//sizeof S3GINFO
	public static final char CMD_S_3G_REPOWER = 0xaa05;	//sizeof int
	public static final char CMD_R_3G_INFO = 0x9b00;		//sizeof S3GINFO

	public static final char CMD_PLAYBACK_PLAY = 0x9903;	//带偏移量的播放
	public static final char CMD_PLAYBACK_STOP = 0x9905;
	public static final char CMD_R_MONTH_FILETYPE = 0x9907;

	public static final char CMD_AUDIO_ON = 0x9004;
	public static final char CMD_AUDIO_OFF = 0x9005;

	/**
	 * Continues the 0x7000 CMS series declared further down, which runs without gaps from 0x7000
	 * to 0x7009.
	 */
	public static final char CMD_CMS_AUDIO_ON = 0x7009;

	public static final char CMD_SEND_SPEED = 0x9020;

	public static final char CMD_R_SEARCH_PLAYLIST = 0x9900;

	public static final char CMD_CMS_REQUEST_VIDEO = 0x7000;	//请求视频包
	public static final char CMD_CMS_STOP_VIDEO = 0x7001;		//请求结束视频包
	public static final char CMD_CMS_START_PLAYBACK = 0x7002;		//请求视频包
	public static final char CMD_CMS_START_SUBVIDEO = 0x7003;		//请求视频包
	public static final char CMD_CMS_STOP_SUBVIDEO = 0x7004;		
	public static final char CMD_CMS_NTP=0x7005;
	public static final char CMD_CMS_TALK_ON = 0x7006;
	public static final char CMD_CMS_TALK_OFF = 0x7007;
	public static final char CMD_CMS_STOP_PLAYBACK = 0x7008;
	
	//xml
	public static final char CMD_CMS_SMART_CMD = 0xa106;
	public static final char CMD_XML = 0x1234; //xml
	//CMS data
	public static final char MSG_CLIENT_LOGIN=0x1000;
	public static final char MSG_CLIENT_HEARTBEAT=0x1002;
	public static final char MSG_CLIENT_GET_ONLINE_DEV=0x1003;
	/**
	 * Sits far below the 0x1000 client codes around it, as do MSG_CLIENT_GET_PUSH_LOG 0x0007 and
	 * MSG_SERVER_NEW_MESSAGEPUSH_INFO 0x0008; the values 0x5, 0x7 and 0x8 differ from one another
	 * and from MSG_DVR_HOST_STATUS_INFO 0x000b.
	 */
	public static final char MSG_DVR_ONLINE_INFO=0x5;
	public static final char MSG_CLIENT_HEARTBEAT_EX=0x1006;
	public static final char MSG_CLIENT_LOGIN_EX=0x1008;
	public static final char MSG_CLIENT_GET_PUSH_LOG=0x0007;
	
	public static final char MSG_CLIENT_GET_ALL_ALARM_INFO=0x1090;
	public static final char MSG_CLIENT_GET_ALL_ALARM_COUNT=0x1091;
	public static final char MSG_CLIENT_GET_NEW_TEXT_ALARM=0x1098;
	public static final char MSG_CLIENT_GET_PERMISS_BY_ID=0x1021;
	public static final char MSG_CLIENT_SEND_RECEIVING_ALARM=0x1018;
	
	public static final char MSG_CLIENT_GET_MESSAGE_PUSH_LOG_COUNT=0x10a2;
	public static final char MSG_CLIENT_GET_MESSAGE_PUSH_LOG=0x10a3;
	public static final char MSG_CLIENT_GET_COM_USER_REG_INFO_BY_ID=0x1048;
	public static final char MSG_CLIENT_READ_MESSAGE_PUSH_LOG_BYPUSHUSERID=0x10a9;
	public static final char MSG_CLIENT_READ_MESSAGE_PUSH_LOG_BYID=0x10a4;
	
	/**
	 * The count request is 0x111d and the list request 0x111c, the reverse of the push-log pair
	 * above, where the count 0x10a2 precedes the list 0x10a3.
	 */
	public static final char MSG_CLIENT_GET_LOG_FILE_VIDEO_COUNT=0x111d;
	public static final char MSG_CLIENT_GET_LOG_FILE_VIDEO=0x111c;
	
	public static final char MSG_CLIENT_GET_ALL_UNREAD_ALARM_COUNT=0x1185;
	public static final char MSG_CLIENT_GET_ALL_UNREAD_ALARM_INFO=0x1186;
	
}
