/*
 * Holds a device's full network configuration and converts it to and from a fixed-layout binary
 * record through DataInput and DataOutput. The outer readObject and writeObject walk thirteen
 * section objects in one fixed order, each section copying its own fields in its own order, and
 * finish with a trailing int. The write order mirrors the read order field for field, so a record
 * that is read and then written keeps its layout. The sections are inner (non-static) classes
 * created by the outer field initializers. Their address arrays stay null until readObject fills
 * them, so the address getters, setters and toString methods need a prior read.
 */
package com.network;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class EavsNetworkPara
{
	private int length = 1156;
	/**
	 * Each section is allocated here because the nested types are inner classes that need this
	 * enclosing instance. readObject fills these objects in place rather than creating new ones.
	 */
	private TypeCenterNetwork centerNet = new TypeCenterNetwork();
	private TypeNetworkDevice eth0Config = new TypeNetworkDevice(); 
	private TypeNetworkDevice eth1Config = new TypeNetworkDevice(); 
	private Ipv6NetworkConfig v6Eth0Config = new Ipv6NetworkConfig();
	private Ipv6NetworkConfig v6Eth1Config = new Ipv6NetworkConfig();
	private TypeP2pPara p2p = new TypeP2pPara();
	private TypeNetworkDns dns = new TypeNetworkDns();
	private TypePppoe pppoeConfig = new TypePppoe();
	private TypeDdns ddnsConfig = new TypeDdns();
	private TypeFtp ftp = new TypeFtp();
	private TypeEmaial email = new TypeEmaial();
	private TypeNtp ntpConfig = new TypeNtp();
	private TypeFocusCenterPara focusCenter = new TypeFocusCenterPara();
	/**
	 * Trailing 4-byte int, the last value read and written, placed after the focus-center section.
	 */
	private int changeinfo = 0;
	
	
	/**
	 * 1156 is the sum of the section widths, counting readChar/writeShort as 2 bytes, readByte as
	 * 1, readInt as 4 and each helper size argument as that many bytes: 172 + 2×32 + 2×80 + 48 + 8
	 * + 60 + 96 + 144 + 176 + 60 + 164 + 4.
	 */
	public static int getLength()
	{
		return 1156;
	}
	
	public TypeCenterNetwork getCenterNet()
	{
		return centerNet;
	}
	
	/**
	 * Later reads and writes go through the object passed here, so it takes over the
	 * center-network slot of the record.
	 */
	public void setCenterNet(TypeCenterNetwork centerNet)
	{
		this.centerNet = centerNet;
	}
	
	public TypeFocusCenterPara getFocusCenter()
	{
		return focusCenter;
	}
	
	public void setFocusCenter(TypeFocusCenterPara focusCenter)
	{
		this.focusCenter = focusCenter;
	}
	
	public TypeNetworkDevice getEth0Config()
	{
		return eth0Config;
	}
	
	/**
	 * Only centerNet, eth0, dns, focusCenter and changeinfo have accessors here. The eth1, IPv6,
	 * P2P, PPPoE, DDNS, FTP, email and NTP sections are reached only through readObject,
	 * writeObject and toString.
	 */
	public void setEth0Config(TypeNetworkDevice eth0Config)
	{
		this.eth0Config = eth0Config;
	}
	
	public TypeNetworkDns getDns()
	{
		return dns;
	}
	
	public void setDns(TypeNetworkDns dns)
	{
		this.dns = dns;
	}
	
	public int getChangeInfo()
	{
		return this.changeinfo;
	}
	
	public void setChangeInfo(int ci)
	{
		this.changeinfo = ci;
	}
	/**
	 * Each nested readObject consumes its part of the stream, and the next one starts where it
	 * ended, so reordering any call shifts every later field. If an IOException is thrown part way
	 * through, the earlier sections are already overwritten and the later ones keep their old
	 * values.
	 */
	public void readObject(DataInput in)
		throws IOException
	{
		centerNet.readObject(in);
		eth0Config.readObject(in);
		eth1Config.readObject(in);
		v6Eth0Config.readObject(in);
		v6Eth1Config.readObject(in);
		p2p.readObject(in);
		dns.readObject(in);
		pppoeConfig.readObject(in);
		ddnsConfig.readObject(in);
		ftp.readObject(in);
		email.readObject(in);
		ntpConfig.readObject(in);
		focusCenter.readObject(in);
		changeinfo = in.readInt();
	}
	
	/**
	 * Writes in exactly the order readObject reads, ending with changeinfo, so the output can be
	 * fed back to readObject. Change the two methods together.
	 */
	public void writeObject(DataOutput out)
		throws IOException
	{
		centerNet.writeObject(out);
		eth0Config.writeObject(out);
		eth1Config.writeObject(out);
		v6Eth0Config.writeObject(out);
		v6Eth1Config.writeObject(out);
		p2p.writeObject(out);
		dns.writeObject(out);
		pppoeConfig.writeObject(out);
		ddnsConfig.writeObject(out);
		ftp.writeObject(out);
		email.writeObject(out);
		ntpConfig.writeObject(out);
		focusCenter.writeObject(out);
		out.writeInt(changeinfo);
	}
	
	/**
	 * Each section's own toString already ends with a comma and space, except focusCenter's, which
	 * ends with a bare brace. For that reason no separators are added here.
	 */
	@Override
	public String toString()
	{
		return 
			getClass().getSimpleName() + "{" + 
			centerNet +
			eth0Config +
			eth1Config +
			v6Eth0Config +
			v6Eth1Config +
			p2p +
			dns +
			pppoeConfig +
			ddnsConfig +
			ftp +
			email +
			ntpConfig +
			focusCenter +
				", changeinfo = " + changeinfo +
			"}, "; 
	}
	
	// 中心服务器
	public class TypeCenterNetwork
	{
		/**
		 * Two-byte switch flag read with readChar, so it arrives as an unsigned value from 0 to
		 * 65535.
		 */
		private int    isSwitch;
		private String regDomain;   //当一个string是char数组时被否后面还有标志位则必须读完指定的字符长度，然后有必要的话在另行处理
		private int    regPort;   
		private String alarmDomain;
		private int    alarmPort;
		private int    heartbeat;
		private int    videoListenPt;
		private int    phoneListenPt;
		private int    httpListenPt;
		private int    platListenPt;
		private String deviceId;
		private String password; //;连接服务器密码
		private String reserved; //保留字节 
			
		/**
		 * These widths are passed to the string helpers for both reading and writing. The section
		 * totals 172 bytes: eight 2-byte values plus 48+48+32+16+12 bytes of strings.
		 */
		private int    STR_SIZE_IP  = 48;
		private int    STR_SIZE_ID  = 32;
		private int    STR_SIZE_PSW = 16;
		private int    STR_SIZE_RESERVED = 12;
		

		/**
		 * Only the three listen ports have accessors. The domains, deviceId, password, heartbeat
		 * and platListenPt are reached only through the stream methods and toString.
		 */
		public int getVideoListenPt()
        {
            return videoListenPt;
        }

        public void setVideoListenPt(int videoListenPt)
        {
            this.videoListenPt = videoListenPt;
        }

        public int getPhoneListenPt()
        {
            return phoneListenPt;
        }

        public void setPhoneListenPt(int phoneListenPt)
        {
            this.phoneListenPt = phoneListenPt;
        }

        public int getHttpListenPt()
        {
            return httpListenPt;
        }

        public void setHttpListenPt(int httpListenPt)
        {
            this.httpListenPt = httpListenPt;
        }

        /**
         * The stream order differs from the declaration order: deviceId and password follow
         * alarmPort, and heartbeat is followed by the four listen ports and then 12 reserved
         * bytes. readChar yields 0 to 65535, so a port such as 8080 or 65535 round-trips
         * unchanged.
         */
        public void readObject(DataInput in)
		throws IOException
		{
			isSwitch = (int)in.readChar();
			regDomain = StreamUtil.readString8859(in, STR_SIZE_IP);
			regPort = (int)in.readChar();
			alarmDomain = StreamUtil.readString8859(in, STR_SIZE_IP);
			alarmPort = (int)in.readChar();
			deviceId = StreamUtil.readString8859(in, STR_SIZE_ID);
			password = StreamUtil.readString8859(in, STR_SIZE_PSW);
			heartbeat = (int)in.readChar();
			videoListenPt = (int)in.readChar();
			phoneListenPt = (int)in.readChar();
			httpListenPt = (int)in.readChar();
			platListenPt = (int)in.readChar();
			reserved = StreamUtil.readString8859(in, STR_SIZE_RESERVED);
		}
	
		/**
		 * writeShort keeps only the low 16 bits of each int. A setter value of 65536 is written as
		 * 0 and reads back as 0, and -1 is written as 0xFFFF and reads back as 65535.
		 */
		public void writeObject(DataOutput out)
			throws IOException
		{
			out.writeShort(isSwitch);
			StreamUtil.writeString8859(out, regDomain, STR_SIZE_IP);
			out.writeShort(regPort);
			StreamUtil.writeString8859(out, alarmDomain, STR_SIZE_IP);
			out.writeShort(alarmPort);
			StreamUtil.writeString8859(out, deviceId, STR_SIZE_ID);
			StreamUtil.writeString8859(out, password, STR_SIZE_PSW);
			out.writeShort(heartbeat);
			out.writeShort(videoListenPt);
			out.writeShort(phoneListenPt);
			out.writeShort(httpListenPt);
			out.writeShort(platListenPt);
			StreamUtil.writeString8859(out, reserved, STR_SIZE_RESERVED);
		}
	
		/**
		 * String fields are wrapped in single quotes so that leading or trailing spaces show in
		 * the output.
		 */
		@Override
		public String toString()
		{
			return 
				getClass().getSimpleName() + "{" + 
				"isSwitch = " + isSwitch + ", " +
				"regDomain = '" + regDomain + '\'' + ", " +
				"regPort = " + regPort + ", " +
				"alarmDomain = '" + alarmDomain + '\'' + ", " +
				"alarmPort = " + alarmPort + ", " +
				"deviceId = '" + deviceId + '\'' + ", " +
				"password = '" + password + '\'' + ", " +
				"heartbeat = " + heartbeat + ", " +
				"videoListenPt = " + videoListenPt + ", " +
				"phoneListenPt = " + phoneListenPt + ", " +
				"httpListenPt = " + httpListenPt + ", " +
				"platListenPt = " + platListenPt + ", " +
				"reserved = '" + reserved + '\'' + 
				"}, ";
		}
	}
	
	//联网核心专网服务器联网配置参数
	public class TypeFocusCenterPara
	{
		private int     focusSw;				//专网服务器开关
		private String  mainRegDomain;			//主服务器域名
		private int     mainRegPort;			//主服务器端口
		private String  subRegDomain;			//从服务器域名
		private int     subRegPort;				//从服务器端口
		private String  deviceId;				//设备ID
		private String  password;				//登录专网核心密码
		private int     heartbeat;				//心跳包间隔
		private String  reserved;				//预留
			
		/**
		 * Same widths as the center section, giving 164 bytes: four 2-byte values (focusSw, the
		 * two ports, heartbeat) plus 48+48+32+16+12 bytes of strings.
		 */
		private int    STR_SIZE_IP  = 48;
		private int    STR_SIZE_ID  = 32;
		private int    STR_SIZE_PSW = 16;
		private int    STR_SIZE_RESERVED = 12;
		public int getFocusSw()
        {
            return focusSw;
        }

        public void setFocusSw(int focusSw)
        {
            this.focusSw = focusSw;
        }

        public String getMainRegDomain()
        {
            return mainRegDomain;
        }

        public void setMainRegDomain(String mainRegDomain)
        {
            this.mainRegDomain = mainRegDomain;
        }

        public int getMainRegPort()
        {
            return mainRegPort;
        }

        public void setMainRegPort(int mainRegPort)
        {
            this.mainRegPort = mainRegPort;
        }

        public String getSubRegDomain()
        {
            return subRegDomain;
        }

        public void setSubRegDomain(String subRegDomain)
        {
            this.subRegDomain = subRegDomain;
        }

        public int getSubRegPort()
        {
            return subRegPort;
        }

        public void setSubRegPort(int subRegPort)
        {
            this.subRegPort = subRegPort;
        }

        public String getDeviceId()
        {
            return deviceId;
        }

        public void setDeviceId(String deviceId)
        {
            this.deviceId = deviceId;
        }

        public String getPassword()
        {
            return password;
        }

        public void setPassword(String password)
        {
            this.password = password;
        }

        public int getHeartbeat()
        {
            return heartbeat;
        }

        public void setHeartbeat(int heartbeat)
        {
            this.heartbeat = heartbeat;
        }

        /**
         * Same pattern as the center section up to heartbeat, but without the four listen ports,
         * so heartbeat is followed directly by the 12 reserved bytes.
         */
        public void readObject(DataInput in)
		throws IOException
		{
			focusSw = (int)in.readChar();
			mainRegDomain = StreamUtil.readString8859(in, STR_SIZE_IP);
			mainRegPort = (int)in.readChar();
			subRegDomain = StreamUtil.readString8859(in, STR_SIZE_IP);
			subRegPort = (int)in.readChar();
			deviceId = StreamUtil.readString8859(in, STR_SIZE_ID);
			password = StreamUtil.readString8859(in, STR_SIZE_PSW);
			heartbeat = (int)in.readChar();
			reserved = StreamUtil.readString8859(in, STR_SIZE_RESERVED);
		}
	
		/**
		 * Mirrors readObject step for step. As in the center section, the 2-byte fields drop any
		 * bits above the low 16.
		 */
		public void writeObject(DataOutput out)
			throws IOException
		{
			out.writeShort(focusSw);
			StreamUtil.writeString8859(out, mainRegDomain, STR_SIZE_IP);
			out.writeShort(mainRegPort);
			StreamUtil.writeString8859(out, subRegDomain, STR_SIZE_IP);
			out.writeShort(subRegPort);
			StreamUtil.writeString8859(out, deviceId, STR_SIZE_ID);
			StreamUtil.writeString8859(out, password, STR_SIZE_PSW);
			out.writeShort(heartbeat);
			StreamUtil.writeString8859(out, reserved, STR_SIZE_RESERVED);
		}
	
		/**
		 * Ends with a bare brace, unlike the other sections, so the outer toString shows this text
		 * directly followed by ", changeinfo".
		 */
		@Override
		public String toString()
		{
			return 
				getClass().getSimpleName() + "{" + 
				"focusSw = " + focusSw + ", " +
				"mainRegDomain  = '" + mainRegDomain + '\'' + ", " +
				"mainRegPort = " + mainRegPort + ", " +
				"subRegDomain  = '" + subRegDomain + '\'' + ", " +
				"subRegPort = " + subRegPort + ", " +
				"deviceId = '" + deviceId + '\'' + ", " +
				"password = '" + password + '\'' + ", " +
				"heartbeat = " + heartbeat + ", " +
				"reserved = '" + reserved + '\'' + 
				"}";
		}
	}
	
	// 0：网卡  1：无线网卡
	public class TypeNetworkDevice
	{
		/**
		 * Read as one signed byte, so a stored 0xFF arrives as -1. writeByte keeps the low 8 bits,
		 * so it still writes back as the same byte.
		 */
		private int   dhcp;
		/**
		 * The address arrays are null until readObject assigns them. Until then the address
		 * getters, setters and toString throw NullPointerException.
		 */
		private int   localIp[];
		private int   mask[];
		private int   gateWay[];
		private int   mac[];
		private String   reserved; //预留字节 
		
		private int    phonePort;
		private int    videoPort;
		private int    httpPort;
		private int    platPort;
		private int    upnp;
			
		/**
		 * These widths give a 32-byte section: 4+4+4+6 address bytes, two 1-byte flags, four
		 * 2-byte ports and 4 reserved bytes.
		 */
		private int    STR_SIZE_IP  	  = 4;
		private int    STR_SIZE_MASK  = 4;
		private int    STR_SIZE_GATEWAY  = 4;
		private int    STR_SIZE_MAC  = 6;
		private int    STR_SIZE_RESERVED = 4;		

		public String getLocalIp()
        {
			return String.format("%d.%d.%d.%d", localIp[0],localIp[1],localIp[2],localIp[3]);
        }
        public void setLocalIp(String localIp)
        {
        	String[] temp = localIp.split("\\.");
        	for(int i = 0; i < temp.length; i++){
        		this.localIp[i] = Integer.valueOf(temp[i]);
        	}
        }
        
        
        public String getMask()
        {
			return String.format("%d.%d.%d.%d", mask[0],mask[1],mask[2],mask[3]);
        }
        /**
         * Same in-place parsing and edge cases as setLocalIp.
         */
        public void setMask(String mask)
        {
        	String[] temp = mask.split("\\.");
        	for(int i = 0; i < temp.length; i++){
        		this.mask[i] = Integer.valueOf(temp[i]);
        	}
        }

        
        public String getGateWay()
        {
            return String.format("%d.%d.%d.%d", gateWay[0],gateWay[1],gateWay[2],gateWay[3]);
          
        }
        /**
         * Same in-place parsing and edge cases as setLocalIp.
         */
        public void setGateWay(String gateWay)
        {
        	String[] temp = gateWay.split("\\.");
        	for(int i = 0; i < temp.length; i++){
        		this.gateWay[i] = Integer.valueOf(temp[i]);
        	}
        }
        
        

        /**
         * Each byte is printed as two lowercase hex digits joined by dashes. For example,
         * {0,17,34,51,68,85} gives "00-11-22-33-44-55".
         */
        public String getMac()
        {
            return String.format("%02x-%02x-%02x-%02x-%02x-%02x", mac[0],mac[1],mac[2],mac[3],mac[4],mac[5]);
        }

        /**
         * The inverse of getMac: each dash-separated part is parsed in radix 16, so either letter
         * case is accepted. A colon-separated address stays one part and fails with
         * NumberFormatException.
         */
        public void setMac(String mac)
        {
        	String[] temp = mac.split("-");
        	for(int i = 0; i < temp.length; i++){
        		this.mac[i] = Integer.valueOf(temp[i],16);
        	}
        }
        
        public int getDhcp()
        {
            return dhcp;
        }

        public void setDhcp(int dhcp)
        {
            this.dhcp = dhcp;
        }

        public int getUpnp()
        {
            return upnp;
        }

        public void setUpnp(int upnp)
        {
            this.upnp = upnp;
        }

        public int getPhonePort()
        {
            return phonePort;
        }

        public void setPhonePort(int phonePort)
        {
            this.phonePort = phonePort;
        }

        public int getVideoPort()
        {
            return videoPort;
        }

        public void setVideoPort(int videoPort)
        {
            this.videoPort = videoPort;
        }

        public int getHttpPort()
        {
            return httpPort;
        }

        public void setHttpPort(int httpPort)
        {
            this.httpPort = httpPort;
        }

        public int getPlatPort()
        {
            return platPort;
        }

        public void setPlatPort(int platPort)
        {
            this.platPort = platPort;
        }

        /**
         * The addresses come first, then the dhcp and upnp flags even though dhcp is declared
         * first. After them come the four ports as unsigned 2-byte values and 4 reserved bytes.
         */
        public void readObject(DataInput in)
		throws IOException
		{
			localIp = StreamUtil.readByteToInt(in, STR_SIZE_IP);
			mask = StreamUtil.readByteToInt(in, STR_SIZE_MASK);
			gateWay = StreamUtil.readByteToInt(in, STR_SIZE_GATEWAY);
			mac = StreamUtil.readByteToInt(in, STR_SIZE_MAC);
			dhcp = in.readByte();
			upnp = in.readByte();
			phonePort = (int)in.readChar();
			videoPort = (int)in.readChar();
			httpPort = (int)in.readChar();
			platPort = (int)in.readChar();
			reserved = StreamUtil.readString8859(in, STR_SIZE_RESERVED);
		}
	
		/**
		 * Writes the arrays in the order they were read. The setters change elements in place and
		 * never replace the arrays themselves.
		 */
		public void writeObject(DataOutput out)
			throws IOException
		{
			StreamUtil.writeIntToByte(out, localIp);
			StreamUtil.writeIntToByte(out, mask);
			StreamUtil.writeIntToByte(out, gateWay);
			StreamUtil.writeIntToByte(out, mac);
			out.writeByte(dhcp);
			out.writeByte(upnp);
			out.writeShort(phonePort);
			out.writeShort(videoPort);
			out.writeShort(httpPort);
			out.writeShort(platPort);
			StreamUtil.writeString8859(out, reserved, STR_SIZE_RESERVED);
		}
	
		/**
		 * Formats the addresses the same way as the getters, so it also needs readObject to have
		 * run first.
		 */
		@Override
		public String toString()
		{
			return 
				getClass().getSimpleName() + "{" + 
				"localIp = " + String.format("'%d.%d.%d.%d'", localIp[0],localIp[1],localIp[2],localIp[3]) + ", " +
				"mask = " + String.format("'%d.%d.%d.%d'", mask[0],mask[1],mask[2],mask[3]) + ", " +
				"gateWay = " + String.format("'%d.%d.%d.%d'", gateWay[0],gateWay[1],gateWay[2],gateWay[3]) + ", " +
				"mac = " + String.format("'%02x-%02x-%02x-%02x-%02x-%02x'", mac[0],mac[1],mac[2],mac[3],mac[4],mac[5]) + ", " +
				"dhcp = " + dhcp + ", " +
				"upnp = " + upnp + ", " +
				"phonePort = " + phonePort + ", " +
				"videoPort = " + videoPort + ", " +
				"httpPort = " + httpPort + ", " +
				"platPort = " + platPort + ", " + 
				"reserved = '" + reserved + '\'' + 
				"}, ";
		}
	}
	
	//<>IPv6网络配置结构体
	public class Ipv6NetworkConfig
	{
		//1字节标识是否使用dhcp
		private int	  dhcp;
		
		//本地ip
		private int   localIp[];
		
		// 16字节为IPv6 网关的长度
		private int   gateWay[];
		
		// 16字节为首选IPv6 DNS服务器地址
		private int   mainDns[];
		
		// 16字节为替换IPv6 DNS服务器地址
		private int   subDns[];
		
		// IPv6 前缀长度
		private int   maskPrefix;
		
		//物理地址
		int   mac[];
		
		//预留字节 
		private String   reserved; 
			
		/**
		 * These widths give an 80-byte section: four 16-byte addresses, a 1-byte prefix length, 6
		 * MAC bytes, a 1-byte dhcp flag and 8 reserved bytes.
		 */
		private int    STR_SIZE_IP  	  = 16;
		private int    STR_SIZE_DNS  	  = 16;
		private int    STR_SIZE_GATEWAY  = 16;
		private int    STR_SIZE_MAC  	  = 6;
		private int    STR_SIZE_RESERVED = 8;
		
		
		/**
		 * The stream order is addresses, prefix, MAC, then dhcp, so dhcp comes near the end even
		 * though it is declared first. maskPrefix is a signed byte: a prefix of 64 reads back as
		 * 64, while 128 is stored as 0x80 and reads back as -128.
		 */
		public void readObject(DataInput in)
		throws IOException
		{
			localIp = StreamUtil.readByteToInt(in, STR_SIZE_IP);
			gateWay = StreamUtil.readByteToInt(in, STR_SIZE_GATEWAY);
			mainDns = StreamUtil.readByteToInt(in, STR_SIZE_DNS);
			subDns = StreamUtil.readByteToInt(in, STR_SIZE_DNS);
			maskPrefix = in.readByte();
			mac = StreamUtil.readByteToInt(in, STR_SIZE_MAC);
			dhcp = in.readByte();
			reserved = StreamUtil.readString8859(in, STR_SIZE_RESERVED);
		}
	
		/**
		 * Mirrors readObject. writeByte keeps the low 8 bits, so a prefix that read as -128 is
		 * written back as the same byte.
		 */
		public void writeObject(DataOutput out)
			throws IOException
		{
			StreamUtil.writeIntToByte(out, localIp);
			StreamUtil.writeIntToByte(out, gateWay);
			StreamUtil.writeIntToByte(out, mainDns);
			StreamUtil.writeIntToByte(out, subDns);
			out.writeByte(maskPrefix);
			StreamUtil.writeIntToByte(out, mac);
			out.writeByte(dhcp);
			StreamUtil.writeString8859(out, reserved, STR_SIZE_RESERVED);
		}
	
		/**
		 * Prints each 16-element address as eight colon-separated groups of two hex bytes, with no
		 * zero compression. For example, elements 32 and 1 print as "2001". Every address array
		 * must have at least 16 elements.
		 */
		@Override
		public String toString()
		{
			return 
				getClass().getSimpleName() + "{" + 
				"localIp = " + String.format("'%02x%02x:%02x%02x:%02x%02x:%02x%02x:" +
						"%02x%02x:%02x%02x:%02x%02x:%02x%02x'", localIp[0],localIp[1],localIp[2],
						localIp[3],localIp[4],localIp[5],localIp[6],localIp[7],localIp[8],
						localIp[9],localIp[10],localIp[11],localIp[12],localIp[13],localIp[14],localIp[15]) + ", " +
				"gateWay = " + String.format("'%02x%02x:%02x%02x:%02x%02x:%02x%02x:" +
						"%02x%02x:%02x%02x:%02x%02x:%02x%02x'", gateWay[0],gateWay[1],gateWay[2],
						gateWay[3],gateWay[4],gateWay[5],gateWay[6],gateWay[7],gateWay[8],
						gateWay[9],gateWay[10],gateWay[11],gateWay[12],gateWay[13],gateWay[14],gateWay[15]) + ", " +
				"mainDns = " + String.format("'%02x%02x:%02x%02x:%02x%02x:%02x%02x:" +
						"%02x%02x:%02x%02x:%02x%02x:%02x%02x'", mainDns[0],mainDns[1],mainDns[2],
						mainDns[3],mainDns[4],mainDns[5],mainDns[6],mainDns[7],mainDns[8],
						mainDns[9],mainDns[10],mainDns[11],mainDns[12],mainDns[13],mainDns[14],mainDns[15]) + ", " +
				"subDns = " + String.format("'%02x%02x:%02x%02x:%02x%02x:%02x%02x:" +
						"%02x%02x:%02x%02x:%02x%02x:%02x%02x'", subDns[0],subDns[1],subDns[2],
						subDns[3],subDns[4],subDns[5],subDns[6],subDns[7],subDns[8],
						subDns[9],subDns[10],subDns[11],subDns[12],subDns[13],subDns[14],subDns[15]) + ", " +
				"maskPrefix = " + maskPrefix + ", " +
				"mac = " + String.format("'%02d-%02d-%02d-%02d-%02d-%02d'", mac[0],mac[1],mac[2],mac[3],mac[4],mac[5]) + ", " +
				"dhcp = " + dhcp + ", " +
				"reserved = '" + reserved + '\'' + 
				"}, ";
		}
	}

	//pppoe 配置
	public class TypePppoe
	{
		//1:启用这个     0:不启用
		private int   pppoeSelected; 
		

		//利用pppoe拨号时用户名称
		private String   userName;  
		
		//利用pppoe拨号时密码
		private String   password; 
		
		//利用pppoe拨号时获取的dhcp客户端ip下发
		private String   pppoeIp;
			
		/**
		 * These widths give a 60-byte section: the 1-byte flag plus 39, 16 and 4 bytes of strings.
		 * pppoeIp is handled by the string helpers rather than as an int array.
		 */
		private int    STR_SIZE_NAME  = 39;
		private int    STR_SIZE_PSW   = 16;	
		private int    STR_SIZE_IP   = 4;	

		
		public void readObject(DataInput in)
		throws IOException
		{
			pppoeSelected = in.readByte();
			userName = StreamUtil.readString8859(in, STR_SIZE_NAME);
			password = StreamUtil.readString8859(in, STR_SIZE_PSW);
			pppoeIp = StreamUtil.readString8859(in, STR_SIZE_IP);
		}
	
		public void writeObject(DataOutput out)
			throws IOException
		{
			out.writeByte(pppoeSelected);
			StreamUtil.writeString8859(out, userName, STR_SIZE_NAME);
			StreamUtil.writeString8859(out, password, STR_SIZE_PSW);
			StreamUtil.writeString8859(out, pppoeIp, STR_SIZE_IP);
		}
	
		@Override
		public String toString()
		{
			return 
				getClass().getSimpleName() + "{" + 
				"pppoeSelected = " + pppoeSelected + ", " +
				"userName = '" + userName + '\'' + ", " +
				"password = '" + password + '\'' + ", " +
				"pppoeIp = '" + pppoeIp + '\'' + 
				"}, ";
		}
	}

	public class TypeDdns
	{
		//用户是否启用这个功能 0:禁止  1:使能
		private int   selected; 
		
		//ddns域名提供商索引
		private int   ddnsType;
		
		//ddns域名
		private String   ddnsName;  
		
		//ddns用户名称
		private String   userName; 
		
		//ddns密码
		private String   password;
		
		/**
		 * A 96-byte section: two 1-byte values (selected, ddnsType), then 46, 32 and 16 bytes of
		 * strings.
		 */
		private int    STR_SIZE_DDNS  = 46;
		private int    STR_SIZE_NAME  = 32;	
		private int    STR_SIZE_PSW   = 16;	
		
		/**
		 * ddnsType is a signed byte, so an index above 127 reads back negative, though writeByte
		 * still writes it out as the same byte.
		 */
		public void readObject(DataInput in)
		throws IOException
		{
			selected = in.readByte();
			ddnsType = in.readByte();
			ddnsName = StreamUtil.readString8859(in, STR_SIZE_DDNS);
			userName = StreamUtil.readString8859(in, STR_SIZE_NAME);
			password = StreamUtil.readString8859(in, STR_SIZE_PSW);
		}
	
		public void writeObject(DataOutput out)
			throws IOException
		{
			out.writeByte(selected);
			out.writeByte(ddnsType);
			StreamUtil.writeString8859(out, ddnsName, STR_SIZE_DDNS);
			StreamUtil.writeString8859(out, userName, STR_SIZE_NAME);
			StreamUtil.writeString8859(out, password, STR_SIZE_PSW);
		}
	
		@Override
		public String toString()
		{
			return 
				getClass().getSimpleName() + "{" + 
				"selected = " + selected + ", " +
				"ddnsType = " + ddnsType + ", " +
				"ddnsName = '" + ddnsName + '\'' + ", " +
				"userName = '" + userName + '\'' + ", " +
				"password = '" + password + '\'' + 
				"}, ";
		}
	}
	
	//<>  	email配置
	public class TypeEmaial
	{
		//<>  	smtp 服务器地址
		private String   smtp;  
		
		//收件地址
		private String   toAddr;  
					
		private String   fromName;  
		
		private String   fromPwd;  

		private int    mode;	

		private int    port;	
			
		/**
		 * STR_SIZE_IP sizes both toAddr and smtp. With the name, the password and two 4-byte ints,
		 * the section is 48+48+48+24+8 = 176 bytes.
		 */
		private int    STR_SIZE_IP  	  = 48;
		private int    STR_SIZE_NAME  	  = 48;
		private int    STR_SIZE_PSW = 24;
		

		/**
		 * toAddr comes before smtp in the stream, the reverse of their declaration order. mode and
		 * port are full 4-byte ints, unlike the 2-byte ports of other sections.
		 */
		public void readObject(DataInput in)
		throws IOException
		{
			toAddr = StreamUtil.readString8859(in, STR_SIZE_IP);
			smtp = StreamUtil.readString8859(in, STR_SIZE_IP);
			fromName = StreamUtil.readString8859(in, STR_SIZE_NAME);
			fromPwd = StreamUtil.readString8859(in, STR_SIZE_PSW);
			mode = in.readInt();
			port = in.readInt();
		}
	
		public void writeObject(DataOutput out)
			throws IOException
		{
			StreamUtil.writeString8859(out, toAddr, STR_SIZE_IP);
			StreamUtil.writeString8859(out, smtp, STR_SIZE_IP);
			StreamUtil.writeString8859(out, fromName, STR_SIZE_NAME);
			StreamUtil.writeString8859(out, fromPwd, STR_SIZE_PSW);
			out.writeInt(mode);
			out.writeInt(port);
		}
	
		@Override
		public String toString()
		{
			return 
				getClass().getSimpleName() + "{" + 
				"toAddr = '" + toAddr + '\'' + ", " +
				"smtp = '" + smtp + '\'' + ", " +
				"fromName = '" + fromName + '\'' + ", " +
				"fromPwd = '" + fromPwd + '\'' + ", " +
				"mode = " + mode + ", " +
				"port = " + port + 
				"}, ";
		}
	}
	
	//<>	FTP网络配置
	public class TypeFtp
	{
		
		//<>	主ftp服务器
		private String   server;  
		
		//<>	备ftp服务器
		private String   subFtpserver;   
					
		//<>	ftp服务器用户名
		private String   account;   
		
		//<>	ftp服务器密码
		private String   password;  
		
		/**
		 * A 144-byte section: two 48-byte server names, a 32-byte account and a 16-byte password,
		 * read and written in declaration order.
		 */
		private int    STR_SIZE_IP  	  = 48;
		private int    STR_SIZE_ACCOUNT 	  = 32;
		private int    STR_SIZE_PSW = 16;
		
		public void readObject(DataInput in)
		throws IOException
		{
			server = StreamUtil.readString8859(in, STR_SIZE_IP);
			subFtpserver = StreamUtil.readString8859(in, STR_SIZE_IP);
			account = StreamUtil.readString8859(in, STR_SIZE_ACCOUNT);
			password = StreamUtil.readString8859(in, STR_SIZE_PSW);
		}
	
		public void writeObject(DataOutput out)
			throws IOException
		{
			StreamUtil.writeString8859(out, server, STR_SIZE_IP);
			StreamUtil.writeString8859(out, subFtpserver, STR_SIZE_IP);
			StreamUtil.writeString8859(out, account, STR_SIZE_ACCOUNT);
			StreamUtil.writeString8859(out, password, STR_SIZE_PSW);
		}
	
		@Override
		public String toString()
		{
			return 
				getClass().getSimpleName() + "{" + 
				"server = '" + server + '\'' + ", " +
				"subFtpserver = '" + subFtpserver + '\'' + ", " +
				"account = '" + account + '\'' + ", " +
				"password = '" + password + '\'' + 
				"}, ";
		}
	}
	
	/**
		 * ntp 配置
		 **/
		//<>	ntp网络配置
		public class TypeNtp
		{
			//<> 使能  			  
			private int	ntpSwitch;
			
			//<> ntp服务器域名  	  
			private String	ntpDomain;
			
			//<> 端口   	  	 
			private int	ntpPort;
			
			//<> 时区         	  
			private int	timeZone;
			
			//<> 间隔时间        	  
			private int	ntpInterval;
			
			/**
			 * A 47-byte domain. With the 1-byte switch and three 4-byte ints, the section is
			 * 1+47+12 = 60 bytes.
			 */
			private int    STR_SIZE_IP  	  = 47;
			
			/**
			 * ntpPort, timeZone and ntpInterval are full signed ints, so negative values
			 * round-trip unchanged through writeObject.
			 */
			public void readObject(DataInput in)
			throws IOException
			{
				ntpSwitch = in.readByte();
				ntpDomain = StreamUtil.readString8859(in, STR_SIZE_IP);
				ntpPort = in.readInt();
				timeZone = in.readInt();
				ntpInterval = in.readInt();
			}
		
			public void writeObject(DataOutput out)
				throws IOException
			{
				out.writeByte(ntpSwitch);
				StreamUtil.writeString8859(out, ntpDomain, STR_SIZE_IP);
				out.writeInt(ntpPort);
				out.writeInt(timeZone);
				out.writeInt(ntpInterval);
			}
		
			@Override
			public String toString()
			{
				return 
					getClass().getSimpleName() + "{" + 
					"ntpSwitch = " + ntpSwitch + ", " +
					"ntpDomain  = '" + ntpDomain + '\'' + ", " +
					"ntpPort = " + ntpPort + ", " +
					"timeZone = " + timeZone + ", " +
					"ntpInterval = " + ntpInterval + 
					"}, ";
			}
		}
		
		/**
		 * P2P配置
		 **/
		//<>	P2P配置
		public class TypeP2pPara
		{
			//<>  0:关闭   1:开启    
			private int isEnable;
			
			//<>  uuid    
			private String   uuid;  
			
			//<>  保留字节  
			private String   reserved; 
				
			/**
			 * A 48-byte section: the 1-byte flag, a 31-byte uuid and 16 reserved bytes.
			 */
			private int    STR_SIZE_UUID  = 31;
			private int    STR_SIZE_RESERVED  = 16;
			
			public void readObject(DataInput in)
			throws IOException
			{
				isEnable = in.readByte();
				uuid = StreamUtil.readString8859(in, STR_SIZE_UUID);
				reserved = StreamUtil.readString8859(in, STR_SIZE_RESERVED);
			}
		
			public void writeObject(DataOutput out)
				throws IOException
			{
				out.writeByte(isEnable);
				StreamUtil.writeString8859(out, uuid, STR_SIZE_UUID);
				StreamUtil.writeString8859(out, reserved, STR_SIZE_RESERVED);
			}
		
			@Override
			public String toString()
			{
				return 
					getClass().getSimpleName() + "{" + 
					"isEnable = '" + isEnable + '\'' + ", " +
					"uuid = '" + uuid + '\'' + ", " +
					"reserved = '" + reserved + '\'' + 
					"}, ";
			}
		}
		
		//<>  	网络寻址配置
		public class TypeNetworkDns 
		{
			//主要DNS服务器IP地址	
			private int[]  mainDnsIp; 
			//备用DNS服务器IP地址
			private int[] subDnsIp; 
			
			/**
			 * Both DNS addresses use this width, making 8 bytes in all. The arrays stay null until
			 * readObject runs.
			 */
			private int    STR_SIZE_DNS  = 4;

            /**
             * Same dotted-decimal formatting as getLocalIp, using elements 0 to 3.
             */
            public String getMainDnsIp()
            {
            	return String.format("%d.%d.%d.%d", mainDnsIp[0], mainDnsIp[1], mainDnsIp[2], mainDnsIp[3]);
            }

            /**
             * Same in-place parsing as setLocalIp: more parts than the array holds throws, and
             * fewer parts leave the later octets unchanged.
             */
            public void setMainDnsIp(String mainDnsIp)
            {
            	String[] temp = mainDnsIp.split("\\.");
            	for(int i = 0; i < temp.length; i++){
            		this.mainDnsIp[i] = Integer.valueOf(temp[i]);
            	}
            }

            public String getSubDnsIp()
            {
            	return String.format("%d.%d.%d.%d", subDnsIp[0], subDnsIp[1], subDnsIp[2], subDnsIp[3]);
            }

            /**
             * Same parsing rules as setMainDnsIp, applied to the secondary address.
             */
            public void setSubDnsIp(String subDnsIp)
            {
            	String[] temp = subDnsIp.split("\\.");
            	for(int i = 0; i < temp.length; i++){
            		this.subDnsIp[i] = Integer.valueOf(temp[i]);
            	}
            }

            /**
             * Main address first, then the secondary one, matching the order writeObject uses.
             */
            public void readObject(DataInput in)
    		throws IOException
    		{
    			mainDnsIp = StreamUtil.readByteToInt(in, STR_SIZE_DNS);
    			subDnsIp = StreamUtil.readByteToInt(in, STR_SIZE_DNS);
    		}
    	
    		public void writeObject(DataOutput out)
    			throws IOException
    		{
    			StreamUtil.writeIntToByte(out, mainDnsIp);
    			StreamUtil.writeIntToByte(out, subDnsIp);
    		}
    	
    		/**
    		 * Needs both arrays filled by readObject, like the getters.
    		 */
    		@Override
    		public String toString()
    		{
    			return 
    				getClass().getSimpleName() + "{" + 
    				"mainDnsIp = " + String.format("'%d.%d.%d.%d'", mainDnsIp[0],mainDnsIp[1],mainDnsIp[2],mainDnsIp[3]) + ", " +
    				"subDnsIp = " + String.format("'%d.%d.%d.%d'", subDnsIp[0],subDnsIp[1],subDnsIp[2],subDnsIp[3]) + 
    				"}, ";
    		}
		}
}
