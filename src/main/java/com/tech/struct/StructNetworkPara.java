/*
 * Converts one network-settings block between a fixed-size binary record and Java objects. Each
 * section (center server, two IPv4 interfaces, two IPv6 interfaces, P2P, DNS, PPPoE, DDNS, FTP,
 * email, NTP, focus center) is an inner class that reads and writes its own fields in a fixed
 * order. The outer class calls the sections in one sequence, then adds a trailing int. Reading
 * fills the existing section objects in place. getByteArrayOutputStream writes them back in the
 * same order through a ReverseDataOutput. The reader and writer stay compatible only while both
 * keep the same sequence and field widths.
 */
package com.tech.struct;

import android.util.Log;

import com.network.ReverseDataOutput;
import com.tech.util.StreamUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;

public class StructNetworkPara extends StructBase {
	/**
	 * Built from the runtime class name, so a subclass logs under its own name rather than this
	 * one.
	 */
	private final String TAG = "Struct_" + getClass().getSimpleName();
	
	/**
	 * The sections are created up front so readObject can fill them in place. A setter swaps in a
	 * new instance, and the next read or write then uses that instance.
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
	 * Read from and written to the last four bytes of the record, after every section.
	 */
	private int changeinfo;

	/**
	 * Each section is counted at the sizes passed to its read calls: 172 + 2×32 + 2×80 + 48 + 8 +
	 * 60 + 96 + 144 + 176 + 60 + 164 + 4 = 1156. Changing any STR_SIZE value or field type breaks
	 * this total unless it is updated too.
	 */
	public static int getSize() {
		return 1156;
	}

	public TypeFtp getFtp() {
		return ftp;
	}

	public void setFtp(TypeFtp ftp) {
		this.ftp = ftp;
	}
	public TypeCenterNetwork getCenterNet() {
		return centerNet;
	}
	public void setCenterNet(TypeCenterNetwork centerNet) {
		this.centerNet = centerNet;
	}

	public TypeFocusCenterPara getFocusCenter() {
		return focusCenter;
	}

	public void setFocusCenter(TypeFocusCenterPara focusCenter) {
		this.focusCenter = focusCenter;
	}

	public TypeNetworkDevice getEth0Config() {
		return eth0Config;
	}

	public void setEth0Config(TypeNetworkDevice eth0Config) {
		this.eth0Config = eth0Config;
	}

	public TypeNetworkDns getDns() {
		return dns;
	}

	public void setDns(TypeNetworkDns dns) {
		this.dns = dns;
	}

	public int getChangeInfo() {
		return changeinfo;
	}

	public void setChangeInfo(int changeInfo) {
		this.changeinfo = changeInfo;
	}

	/**
	 * Wraps the raw bytes with the inherited getDataInput, then decodes in the same order as the
	 * DataInput overload below. The two bodies are separate copies, so a change to the field order
	 * must be made in both and in getByteArrayOutputStream.
	 */
	@Override
	public void readObject(byte[] input) throws IOException {
		DataInput in = getDataInput(input);

		// Order is significant: each section reads from wherever the previous one stopped.
		// Swapping two calls would shift every later field.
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

		// Read only after all sections, because it is the final field of the record.
		changeinfo = in.readInt();
		// Every section's toString replaces passwords with asterisks, so this log line shows the
		// settings without them.
		Log.d(TAG, "Recv : " + toString());
	}
	
	
	/**
	 * Used when this record sits inside a larger stream the caller already holds. It reads the
	 * same sequence as the byte-array overload and leaves the stream after the trailing int for
	 * whatever follows.
	 */
	public void readObject(DataInput in) throws IOException 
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
		Log.d(TAG, "Recv : " + toString());
    }
	
	

	@Override
	public ByteArrayOutputStream getByteArrayOutputStream() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Every section writes through this one wrapped output, so whatever encoding
		// ReverseDataOutput applies reaches all fields alike.
		DataOutput out = new ReverseDataOutput(new DataOutputStream(baos) );
		
		// Mirrors the read order exactly, so the bytes produced can be decoded by readObject.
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
		

		// Written last to match its position in readObject.
		out.writeInt(changeinfo);

		return baos;
	}

	@Override
	public String toString() {
		// Each section's toString ends with "}, ", so plain appends give a comma-separated list
		// inside the outer braces.
		return new StringBuilder(getClass().getSimpleName()).append("{")
				.append(centerNet).append(eth0Config).append(eth1Config)
				.append(v6Eth0Config).append(v6Eth1Config).append(p2p)
				.append(dns).append(pppoeConfig).append(ddnsConfig).append(ftp).append(email).append(ntpConfig).append(focusCenter)
				.append(", changeinfo = ").append(changeinfo).append("}, ")
				.toString();
	}

	/**
	 * DDNS section, 96 bytes: two one-byte values, then fixed-width ISO-8859 strings of 46, 32 and
	 * 16 bytes.
	 */
	public class TypeDdns {
		private int selected;
		private int ddnsType;
		private String ddnsName;
		private String userName;
		private String password;

		private int STR_SIZE_DDNS = 46;
		private int STR_SIZE_NAME = 32;
		private int STR_SIZE_PSW = 16;

		public void readObject(DataInput in) throws IOException {
			// readByte is signed, so a stored 200 arrives as -56. writeByte keeps only the low 8
			// bits, so writing -56 puts 200 back on the wire.
			selected = in.readByte();
			ddnsType = in.readByte();
			// The string widths here must match writeObject, or the fields after them would be
			// misaligned.
			ddnsName = StreamUtil.readString8859(in, STR_SIZE_DDNS);
			userName = StreamUtil.readString8859(in, STR_SIZE_NAME);
			password = StreamUtil.readString8859(in, STR_SIZE_PSW);
		}

		public void writeObject(DataOutput out) throws IOException {

			out.writeByte(selected);
			out.writeByte(ddnsType);
			StreamUtil.writeString8859(out, ddnsName, STR_SIZE_DDNS);
			StreamUtil.writeString8859(out, userName, STR_SIZE_NAME);
			StreamUtil.writeString8859(out, password, STR_SIZE_PSW);
		}

		@Override
		public String toString() {
			// The password is replaced by a fixed mask, so logging this section never prints it.
			return new StringBuilder(getClass().getSimpleName()).append("{")
					.append("selected = ").append(selected)
					.append(", ddnsType = ").append(ddnsType)
					.append(", ddnsName = '").append(ddnsName).append('\'')
					.append(", userName = '").append(userName).append('\'')
					.append(", password = '").append("******").append('\'')
					.append("}, ").toString();
		}
	}

	/**
	 * PPPoE section, 60 bytes: a one-byte flag, then 39-, 16- and 4-byte strings. The 4-byte
	 * address is read as a string, not as the int array the other IPv4 fields use.
	 */
	public class TypePppoe {
		private int pppoeSelected;
		private String userName;
		private String password;
		private String pppoeIp;

		private int STR_SIZE_NAME = 39;
		private int STR_SIZE_PSW = 16;
		private int STR_SIZE_IP = 4;
		public void readObject(DataInput in) throws IOException {
			pppoeSelected = in.readByte();
			userName = StreamUtil.readString8859(in, STR_SIZE_NAME);
			password = StreamUtil.readString8859(in, STR_SIZE_PSW);
			pppoeIp = StreamUtil.readString8859(in, STR_SIZE_IP);
		}
		
		public void writeObject(DataOutput out) throws IOException {
			out.writeByte(pppoeSelected);
			StreamUtil.writeString8859(out, userName, STR_SIZE_NAME);
			StreamUtil.writeString8859(out, password, STR_SIZE_PSW);
			StreamUtil.writeString8859(out, pppoeIp, STR_SIZE_IP);
		}

		@Override
		public String toString() {
			return new StringBuilder(getClass().getSimpleName()).append("{")
					.append("pppoeSelected = ").append(pppoeSelected)
					.append(", userName = '").append(userName).append('\'')
					.append(", password = '").append("******").append('\'')
					.append(", pppoeIp = '").append(pppoeIp).append('\'')
					.append("}, ").toString();
		}
	}

	/**
	 * DNS section, 8 bytes. Both arrays stay null until readObject runs, so the getters, setters
	 * and toString need a prior read.
	 */
	public class TypeNetworkDns {
		private int[] mainDnsIp;
		private int[] subDnsIp;
		private int STR_SIZE_DNS = 4;

		/**
		 * Formats the first four elements as dotted decimal and needs at least four of them.
		 */
		public String getMainDnsIp() {
			return String.format("%d.%d.%d.%d", mainDnsIp[0], mainDnsIp[1],
					mainDnsIp[2], mainDnsIp[3]);
		}

		public void setMainDnsIp(String mainDnsIp) {
			String[] array = mainDnsIp.split("\\.");
			for (int i = 0; i < array.length; i++) {
				this.mainDnsIp[i] = Integer.valueOf(array[i]);
			}
		}

		public String getSubDnsIp() {
			return String.format("%d.%d.%d.%d", subDnsIp[0], subDnsIp[1],
					subDnsIp[2], subDnsIp[3]);
		}

		public void setSubDnsIp(String subDnsIp) {
			String[] array = subDnsIp.split("\\.");
			for (int i = 0; i < array.length; i++) {
				this.subDnsIp[i] = Integer.valueOf(array[i]);
			}
		}

		/**
		 * Two 4-byte groups, main address first.
		 */
		public void readObject(DataInput in) throws IOException {
			mainDnsIp = StreamUtil.readByteToInt(in, STR_SIZE_DNS);
			subDnsIp = StreamUtil.readByteToInt(in, STR_SIZE_DNS);
		}

		public void writeObject(DataOutput out) throws IOException {
			StreamUtil.writeIntToByte(out, mainDnsIp);
			StreamUtil.writeIntToByte(out, subDnsIp);
		}

		@Override
		public String toString() {
			return new StringBuilder(getClass().getSimpleName())
					.append("{").append("mainDnsIp = ")
					.append(String.format("'%d.%d.%d.%d'", mainDnsIp[0],
							mainDnsIp[1], mainDnsIp[2], mainDnsIp[3]))
					.append(", subDnsIp = ")
					.append(String.format("'%d.%d.%d.%d'", subDnsIp[0],
							subDnsIp[1], subDnsIp[2], subDnsIp[3]))
					.append("}, ").toString();
		}
	}

	/**
	 * IPv4 interface section, 32 bytes: address, mask and gateway of 4 bytes each, a 6-byte MAC,
	 * two one-byte flags, four 16-bit ports and 4 reserved bytes. The arrays exist only after
	 * readObject.
	 */
	public class TypeNetworkDevice {
		private int[] localIp;
		private int[] mask;
		private int[] gateWay;
		private int[] mac;
		private int dhcp;
		private int upnp;
		private int phonePort;
		private int videoPort;
		private int httpPort;
		private int platPort;
		private String reserved;
		
		private int STR_SIZE_IP = 4;
		private int STR_SIZE_MASK = 4;
		private int STR_SIZE_GATEWAY = 4;
		private int STR_SIZE_MAC = 6;
		private int STR_SIZE_RESERVED = 4;

		public String getLocalIp() {
			return String.format("%d.%d.%d.%d", localIp[0], localIp[1],
					localIp[2], localIp[3]);
		}

		public void setLocalIp(String localIp) {
			String[] array = localIp.split("\\.");
			for (int i = 0; i < array.length; i++) {
				this.localIp[i] = Integer.valueOf(array[i]);
			}
		}

		public String getMask() {
			return String.format("%d.%d.%d.%d", mask[0], mask[1], mask[2],
					mask[3]);
		}

		public void setMask(String mask) {
			String[] array = mask.split("\\.");
			for (int i = 0; i < array.length; i++) {
				this.mask[i] = Integer.valueOf(array[i]);
			}
		}

		public String getGateWay() {
			return String.format("%d.%d.%d.%d", gateWay[0], gateWay[1],
					gateWay[2], gateWay[3]);
		}

		public void setGateWay(String gateWay) {
			String[] array = gateWay.split("\\.");
			for (int i = 0; i < array.length; i++) {
				this.gateWay[i] = Integer.valueOf(array[i]);
			}
		}

		/**
		 * Prints each element as two lowercase hex digits joined by dashes, the same form setMac
		 * accepts.
		 */
		public String getMac() {
			return String.format("%02x-%02x-%02x-%02x-%02x-%02x", mac[0],
					mac[1], mac[2], mac[3], mac[4], mac[5]);
		}

		/**
		 * Parses dash-separated hex pairs: "00-1a-2b-3c-4d-5e" gives [0, 26, 43, 60, 77, 94]. More
		 * than six pairs overruns the array.
		 */
		public void setMac(String mac) {
			String[] array = mac.split("-");
			for (int i = 0; i < array.length; i++) {
				this.mac[i] = Integer.valueOf(array[i], 16);
			}
		}

		public int getDhcp() {
			return dhcp;
		}

		public void setDhcp(int dhcp) {
			this.dhcp = dhcp;
		}

		public int getUpnp() {
			return upnp;
		}

		public void setUpnp(int upnp) {
			this.upnp = upnp;
		}

		public int getPhonePort() {
			return phonePort;
		}

		public void setPhonePort(int phonePort) {
			this.phonePort = phonePort;
		}

		public int getVideoPort() {
			return videoPort;
		}

		public void setVideoPort(int videoPort) {
			this.videoPort = videoPort;
		}

		public int getHttpPort() {
			return httpPort;
		}

		public void setHttpPort(int httpPort) {
			this.httpPort = httpPort;
		}

		public int getPlatPort() {
			return platPort;
		}

		public void setPlatPort(int platPort) {
			this.platPort = platPort;
		}
		
		
		public void readObject(DataInput in) throws IOException {
			localIp = StreamUtil.readByteToInt(in, STR_SIZE_IP);
			mask = StreamUtil.readByteToInt(in, STR_SIZE_MASK);
			gateWay = StreamUtil.readByteToInt(in, STR_SIZE_GATEWAY);
			mac = StreamUtil.readByteToInt(in, STR_SIZE_MAC);

			// One signed byte each, with the same wrap-around as the other byte fields when
			// written back.
			dhcp = in.readByte();
			upnp = in.readByte();
			// readChar reads an unsigned 16-bit value, so port 50000 stays 50000 rather than going
			// negative. writeShort writes the low 16 bits, so any value from 0 to 65535 comes back
			// unchanged.
			phonePort = in.readChar();
			videoPort = in.readChar();
			httpPort = in.readChar();
			platPort = in.readChar();

			// The reserved span is kept and written back at its fixed width, which keeps the bytes
			// of later sections at their offsets.
			reserved = StreamUtil.readString8859(in, STR_SIZE_RESERVED);
		}
		
		
		public void writeObject(DataOutput out) throws IOException {
			StreamUtil.writeIntToByte(out, localIp);
			StreamUtil.writeIntToByte(out, mask);
			StreamUtil.writeIntToByte(out, gateWay);
			StreamUtil.writeIntToByte(out, mac);

			out.writeByte(dhcp);
			out.writeByte(upnp);

			// Two bytes each, matching the readChar calls above.
			out.writeShort(phonePort);
			out.writeShort(videoPort);
			out.writeShort(httpPort);
			out.writeShort(platPort);

			StreamUtil.writeString8859(out, reserved, STR_SIZE_RESERVED);

		}

		@Override
		public String toString() {
			return new StringBuilder(getClass().getSimpleName())
					.append("{").append("localIp = ")
					.append(String.format("'%d.%d.%d.%d'", localIp[0],
							localIp[1], localIp[2], localIp[3]))
					.append(", mask = ")
					.append(String.format("'%d.%d.%d.%d'", mask[0], mask[1],
							mask[2], mask[3]))
					.append(", gateWay = ")
					.append(String.format("'%d.%d.%d.%d'", gateWay[0],
							gateWay[1], gateWay[2], gateWay[3]))
					.append(", mac = ")
					.append(String.format("'%02x-%02x-%02x-%02x-%02x-%02x'", mac[0],
							mac[1], mac[2], mac[3], mac[4], mac[5]))
					.append(", dhcp = ").append(dhcp)
					.append(", upnp = ").append(upnp)
					.append(", phonePort = ").append(phonePort)
					.append(", videoPort = ").append(videoPort)
					.append(", httpPort = ").append(httpPort)
					.append(", platPort = ").append(platPort)
					.append(", reserved = '").append(reserved).append('\'')
					.append("}, ").toString();
		}

	}

	/**
	 * IPv6 interface section, 80 bytes: four 16-byte addresses, a one-byte prefix length, a 6-byte
	 * MAC, a one-byte flag and 8 reserved bytes. Unlike the other fields, mac has package access.
	 */
	public class Ipv6NetworkConfig {
		int[] mac;
		private int[] localIp;
		private int[] gateWay;
		private int[] mainDns;
		private int[] subDns;
		private int maskPrefix;
		private int dhcp;
		private String reserved;
		
		private int STR_SIZE_IP = 16;
		private int STR_SIZE_DNS = 16;
		private int STR_SIZE_GATEWAY = 16;
		private int STR_SIZE_MAC = 6;
		private int STR_SIZE_RESERVED = 8;
		
		public void readObject(DataInput in) throws IOException
		{
			localIp = StreamUtil.readByteToInt(in, STR_SIZE_IP);
			gateWay = StreamUtil.readByteToInt(in, STR_SIZE_GATEWAY);
			mainDns = StreamUtil.readByteToInt(in, STR_SIZE_DNS);
			subDns = StreamUtil.readByteToInt(in, STR_SIZE_DNS);
			// Single byte holding the prefix length, for example 64. Values above 127 read back
			// negative, as with other byte fields.
			maskPrefix = in.readByte();

			// The MAC comes after the prefix on the wire even though it is declared first.
			// writeObject follows the wire order, not the declaration order.
			mac = StreamUtil.readByteToInt(in, STR_SIZE_MAC);
			dhcp = in.readByte();
			reserved = StreamUtil.readString8859(in, STR_SIZE_RESERVED);
		}
		
		public void writeObject(DataOutput out) throws IOException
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
		
		@Override
		public String toString() {
			// Prints each 16-byte value as eight colon-separated groups of two hex bytes. Bytes
			// 0x20 and 0x01 become "2001", and runs of zeros are not shortened.
			return new StringBuilder(getClass().getSimpleName())
					.append("{").append("localIp = ")
					.append(String.format("'%02x%02x:%02x%02x:%02x%02x:%02x%02x:%02x%02x:%02x%02x:%02x%02x:%02x%02x'", localIp[0],
							localIp[1], localIp[2], localIp[3],localIp[4],
							localIp[5], localIp[6], localIp[7],localIp[8],
							localIp[9], localIp[10], localIp[11], localIp[12],
							localIp[13], localIp[14], localIp[15]))
					.append(", gateWay = ")
					.append(String.format("'%02x%02x:%02x%02x:%02x%02x:%02x%02x:%02x%02x:%02x%02x:%02x%02x:%02x%02x'", gateWay[0],
							gateWay[1], gateWay[2], gateWay[3],gateWay[4],
							gateWay[5], gateWay[6], gateWay[7],gateWay[8],
							gateWay[9], gateWay[10], gateWay[11], gateWay[12],
							gateWay[13], gateWay[14], gateWay[15]))
					.append(", mainDns = ")
					.append(String.format("'%02x%02x:%02x%02x:%02x%02x:%02x%02x:%02x%02x:%02x%02x:%02x%02x:%02x%02x'", mainDns[0],
							mainDns[1], mainDns[2], mainDns[3],mainDns[4],
							mainDns[5], mainDns[6], mainDns[7],mainDns[8],
							mainDns[9], mainDns[10], mainDns[11], mainDns[12],
							mainDns[13], mainDns[14], mainDns[15]))
					.append(", subDns = ")
					.append(String.format("'%02x%02x:%02x%02x:%02x%02x:%02x%02x:%02x%02x:%02x%02x:%02x%02x:%02x%02x'", subDns[0],
							subDns[1], subDns[2], subDns[3],subDns[4],
							subDns[5], subDns[6], subDns[7],subDns[8],
							subDns[9], subDns[10], subDns[11], subDns[12],
							subDns[13], subDns[14], subDns[15]))
					.append(", maskPrefix = ").append(maskPrefix)
					.append(", mac = ")
					.append(String.format("'%02d-%02d-%02d-%02d-%02d-%02d'", mac[0],
							mac[1], mac[2], mac[3], mac[4], mac[5]))
					.append(", dhcp = ").append(dhcp)
					.append(", reserved = '").append(reserved).append('\'')
					.append("}, ").toString();			
		}
	}

	/**
	 * P2P section, 48 bytes: a one-byte enable flag, a 31-byte identifier string and 16 reserved
	 * bytes that are written back as read.
	 */
	public class TypeP2pPara {
		private int isEnable;
		private String uuid;
		private String reserved;
		
		private int STR_SIZE_UUID = 31;
		private int STR_SIZE_RESERVED = 16;

		public void readObject(DataInput in) throws IOException {
			isEnable = in.readByte();
			uuid = StreamUtil.readString8859(in, STR_SIZE_UUID);

			reserved = StreamUtil.readString8859(in, STR_SIZE_RESERVED);
		}

		public void writeObject(DataOutput out) throws IOException {
			out.writeByte(isEnable);
			StreamUtil.writeString8859(out, uuid, STR_SIZE_UUID);

			StreamUtil.writeString8859(out, reserved, STR_SIZE_RESERVED);
		}

		@Override
		public String toString() {
			return new StringBuilder(getClass().getSimpleName())
					.append("{").append("isEnable = '").append(isEnable)
					.append('\'').append(", uuid = '").append(uuid)
					.append('\'').append(", reserved = '").append(reserved)
					.append('\'').append("}, ")
					.toString();
		}

	}

	
	/**
	 * Center-server section, 172 bytes: a 16-bit switch, two 48-byte domains each followed by a
	 * 16-bit port, a 32-byte id, a 16-byte password, five 16-bit values and 12 reserved bytes.
	 */
	public class TypeCenterNetwork {
		private int isSwitch;
		private String regDomain;
		private int regPort;
		private String alarmDomain;
		private int alarmPort;
		private String deviceId;
		private String password;
		private int heartbeat;
		private int videoListenPt;
		private int phoneListenPt;
		private int httpListenPt;
		private int platListenPt;
		
		private String reserved;
		
		
		private int STR_SIZE_IP = 48;
		private int STR_SIZE_ID = 32;
		private int STR_SIZE_PSW = 16;
		private int STR_SIZE_RESERVED = 12;

		public int getVideoListenPt() {
			return videoListenPt;
		}

		public void setVideoListenPt(int videoListenPt) {
			this.videoListenPt = videoListenPt;
		}

		public int getPhoneListenPt() {
			return phoneListenPt;
		}

		public void setPhoneListenPt(int phoneListenPt) {
			this.phoneListenPt = phoneListenPt;
		}

		public int getHttpListenPt() {
			return httpListenPt;
		}

		public void setHttpListenPt(int httpListenPt) {
			this.httpListenPt = httpListenPt;
		}
		
		public void readObject(DataInput in) throws IOException {
			// Two bytes, unlike the one-byte switches in the other sections. writeObject matches
			// with writeShort.
			isSwitch = in.readChar();

			regDomain = StreamUtil.readString8859(in, STR_SIZE_IP);
			regPort = in.readChar();

			alarmDomain = StreamUtil.readString8859(in,
					STR_SIZE_IP);
			alarmPort = in.readChar();

			deviceId = StreamUtil.readString8859(in, STR_SIZE_ID);
			
			password = StreamUtil.readString8859(in,
					STR_SIZE_PSW);

			// Five consecutive unsigned 16-bit values. They must stay in this order to line up
			// with writeObject.
			heartbeat = in.readChar();
			videoListenPt = in.readChar();
			phoneListenPt = in.readChar();
			httpListenPt = in.readChar();
			platListenPt = in.readChar();
			
			reserved = StreamUtil.readString8859(in, STR_SIZE_RESERVED);
		}

		public void writeObject(DataOutput out) throws IOException {
			// Low 16 bits only, so the unsigned value from readChar returns unchanged.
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

		@Override
		public String toString() {
			return new StringBuilder(getClass().getSimpleName()).append("{")
					.append("isSwitch = ").append(isSwitch)
					.append(", regDomain = '").append(regDomain).append('\'')
					.append(", regPort = ").append(regPort)
					.append(", alarmDomain = '").append(alarmDomain)
					.append('\'').append(", alarmPort = ")
					.append(alarmPort)
					.append(", deviceId = '").append(deviceId).append('\'')
					.append(", password = '").append("******").append('\'')
					.append(", heartbeat = ").append(heartbeat)
					.append(", videoListenPt = ").append(videoListenPt)
					.append(", phoneListenPt = ").append(phoneListenPt)				
					.append(", httpListenPt = ").append(httpListenPt)					
					.append(", platListenPt = ").append(platListenPt)
					.append(", reserved = '").append(reserved).append('\'')
					.append("}, ").toString();
		}
	}
	
	/**
	 * FTP section, 144 bytes: two 48-byte server strings, a 32-byte account and a 16-byte
	 * password. getPassword returns the stored text, while toString masks it.
	 */
	public class TypeFtp {
		
		private String server;
		private String subFtpserver;
		private String account;
		private String password;
		
		private int STR_SIZE_IP = 48;
		private int STR_SIZE_ACCOUNT = 32;
		private int STR_SIZE_PSW = 16;

		public String getServer() {
			return server;
		}

		public void setServer(String server) {
			this.server = server;
		}

		public String getSubFtpserver() {
			return subFtpserver;
		}

		public void setSubFtpserver(String subFtpserver) {
			this.subFtpserver = subFtpserver;
		}

		public String getAccount() {
			return account;
		}

		public void setAccount(String account) {
			this.account = account;
		}

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		public void readObject(DataInput in) throws IOException {
			
			server = StreamUtil.readString8859(in, STR_SIZE_IP);
			subFtpserver = StreamUtil.readString8859(in, STR_SIZE_IP);
			account = StreamUtil.readString8859(in, STR_SIZE_ACCOUNT);
			password = StreamUtil.readString8859(in, STR_SIZE_PSW);
		}

		public void writeObject(DataOutput out) throws IOException {
			StreamUtil.writeString8859(out, server, STR_SIZE_IP);
			StreamUtil.writeString8859(out, subFtpserver, STR_SIZE_IP);
			StreamUtil.writeString8859(out, account, STR_SIZE_ACCOUNT);
			StreamUtil.writeString8859(out, password, STR_SIZE_PSW);
		}

		@Override
		public String toString() {
			return new StringBuilder(getClass().getSimpleName()).append("{")
					.append("server = '").append(server).append('\'')
					.append(", subFtpserver = '").append(subFtpserver)
					.append('\'').append(", account = '").append(account)
					.append('\'').append(", password = '").append("******")
					.append('\'').append("}, ").toString();
		}
		
	}
	
	/**
	 * Email section, 176 bytes: three 48-byte strings, a 24-byte password, then two 4-byte ints.
	 */
	public class TypeEmaial {
		private String toAddr;
		private String smtp;
		private String fromName;
		private String fromPwd;
		private int mode;
		private int port;
		
		private int STR_SIZE_IP = 48;
		private int STR_SIZE_NAME = 48;
		private int STR_SIZE_PSW = 24;
		
		public void readObject(DataInput in) throws IOException {
			toAddr = StreamUtil.readString8859(in, STR_SIZE_IP);
			smtp = StreamUtil.readString8859(in, STR_SIZE_IP);
			fromName = StreamUtil.readString8859(in, STR_SIZE_NAME);
			fromPwd = StreamUtil.readString8859(in, STR_SIZE_PSW);
			// Mode and port are full 4-byte ints here, unlike the 16-bit ports in the other
			// sections.
			mode = in.readInt();
			port = in.readInt();
		}

		public void writeObject(DataOutput out) throws IOException {
			StreamUtil.writeString8859(out, toAddr, STR_SIZE_IP);
			StreamUtil.writeString8859(out, smtp, STR_SIZE_IP);
			StreamUtil.writeString8859(out, fromName, STR_SIZE_NAME);
			StreamUtil.writeString8859(out, fromPwd, STR_SIZE_PSW);
			out.writeInt(mode);
			out.writeInt(port);
		}

		@Override
		public String toString() {
			return new StringBuilder(getClass().getSimpleName()).append("{")
					.append("toAddr = '").append(toAddr).append('\'')
					.append(", smtp = '").append(smtp).append('\'')
					.append(", fromName = '").append(fromName).append('\'')
					.append(", fromPwd = '").append("******").append('\'')
					.append(", mode = ").append(mode)
					.append(", port = ").append(port)
					.append("}, ").toString();
		}
		
	}
	
	/**
	 * NTP section, 60 bytes: a one-byte switch, a 47-byte domain, then three 4-byte ints.
	 */
	public class TypeNtp {
		private int ntpSwitch;
		private String ntpDomain;
		private int ntpPort;
		private int timeZone;
		private int ntpInterval;
		
		private int STR_SIZE_IP = 47;
			
		public void readObject(DataInput in) throws IOException {
			ntpSwitch = in.readByte();
			ntpDomain = StreamUtil.readString8859(in, STR_SIZE_IP);
			ntpPort = in.readInt();
			timeZone = in.readInt();
			ntpInterval = in.readInt();
			
		}
		
		public void writeObject(DataOutput out) throws IOException {
			out.writeByte(ntpSwitch);
			StreamUtil.writeString8859(out, ntpDomain, STR_SIZE_IP);
			out.writeInt(ntpPort);
			out.writeInt(timeZone);
			out.writeInt(ntpInterval);
			
		}

		@Override
		public String toString() {
			return new StringBuilder(getClass().getSimpleName()).append("{")
					.append("ntpSwitch = ").append(ntpSwitch)
					.append(", ntpDomain  = '")
					.append(ntpDomain).append('\'')
					.append(", ntpPort = ").append(ntpPort)
					.append(", timeZone = ").append(timeZone)
					.append(", ntpInterval = ").append(ntpInterval)
					.append("}, ").toString();
		}

	}
	
	/**
	 * Focus-center section, 164 bytes. It has the same shape as the center-server section but
	 * holds a main and a sub domain with their ports, and only one 16-bit heartbeat before the 12
	 * reserved bytes.
	 */
	public class TypeFocusCenterPara{
		private int focusSw;
		private String mainRegDomain;
		private int mainRegPort;
		private String subRegDomain;
		private int subRegPort;
		private String deviceId;
		private String password;
		private int heartbeat;
		private String reserved;
		
		private int STR_SIZE_IP = 48;
		private int STR_SIZE_ID = 32;
		private int STR_SIZE_PSW = 16;
		private int STR_SIZE_RESERVED = 12;

		public int getFocusSw() {
			return focusSw;
		}

		public void setFocusSw(int focusSw) {
			this.focusSw = focusSw;
		}

		public String getMainRegDomain() {
			return mainRegDomain;
		}

		public void setMainRegDomain(String mainRegDomain) {
			this.mainRegDomain = mainRegDomain;
		}

		public int getMainRegPort() {
			return mainRegPort;
		}

		public void setMainRegPort(int mainRegPort) {
			this.mainRegPort = mainRegPort;
		}

		public String getSubRegDomain() {
			return subRegDomain;
		}

		public void setSubRegDomain(String subRegDomain) {
			this.subRegDomain = subRegDomain;
		}

		public int getSubRegPort() {
			return subRegPort;
		}

		public void setSubRegPort(int subRegPort) {
			this.subRegPort = subRegPort;
		}

		public String getDeviceId() {
			return deviceId;
		}

		public void setDeviceId(String deviceId) {
			this.deviceId = deviceId;
		}

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		public int getHeartbeat() {
			return heartbeat;
		}

		public void setHeartbeat(int heartbeat) {
			this.heartbeat = heartbeat;
		}
		
		public void readObject(DataInput in) throws IOException {
			// Unsigned 16-bit reads, as in the center-server section. writeObject returns each
			// value with writeShort.
			focusSw = in.readChar();
			mainRegDomain = StreamUtil.readString8859(in, STR_SIZE_IP);
			mainRegPort = in.readChar();
			subRegDomain = StreamUtil.readString8859(in, STR_SIZE_IP);
			subRegPort = in.readChar();
			deviceId = StreamUtil.readString8859(in, STR_SIZE_ID);
			password = StreamUtil.readString8859(in, STR_SIZE_PSW);
			heartbeat = in.readChar(); 
			reserved = StreamUtil.readString8859(in, STR_SIZE_RESERVED);
		}

		public void writeObject(DataOutput out) throws IOException {			 			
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

		@Override
		public String toString() {
			// Ends with "}" instead of "}, ". As the last section the outer toString appends, it
			// leaves no trailing separator before ", changeinfo".
			return new StringBuilder(getClass().getSimpleName()).append("{")
					.append("focusSw = ").append(focusSw)
					.append(", mainRegDomain  = '").append(mainRegDomain).append('\'')
					.append(", mainRegPort = ").append(mainRegPort)
					.append(", subRegDomain  = '").append(subRegDomain).append('\'')
					.append(", subRegPort = ").append(subRegPort)
					.append(", deviceId = '").append(deviceId).append('\'')
					.append(", password = '").append("******").append('\'')
					.append(", heartbeat = ").append(heartbeat)
					.append(", reserved = '").append(reserved).append('\'')
					
					.append("}").toString();
		}
	}

}
