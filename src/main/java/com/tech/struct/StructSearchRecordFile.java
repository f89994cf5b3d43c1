/*
 * Builds a record-search request: a command code, a time, device and channel selectors, two search
 * kinds and two text filters, written in that order by getByteArrayOutputStream. The time is an
 * inner SysTime object created with the request and serialized by its own writeObject, so its
 * eleven ints land between iCmd and devType. The class only sends; nothing here reads a reply.
 */
package com.tech.struct;

import android.util.Log;

import com.network.ReverseDataOutput;
import com.tech.util.StreamUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;

public class StructSearchRecordFile {
	private final String TAG = "Struct_" + this.getClass().getSimpleName();

	/**
	 * Size argument shared by driverName and vehicleNum.
	 */
	private int STR_SIZE_OTHER = 17;

	public int getiCmd() {
		return iCmd;
	}

	public void setiCmd(int iCmd) {
		this.iCmd = iCmd;
	}

	public SysTime getSysTime() {
		return sysTime;
	}

	public void setSysTime(SysTime sysTime) {
		this.sysTime = sysTime;
	}

	public int getDevType() {
		return devType;
	}

	public void setDevType(int devType) {
		this.devType = devType;
	}

	public int getChannel() {
		return channel;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public int getRecordType() {
		return recordType;
	}

	public void setRecordType(int recordType) {
		this.recordType = recordType;
	}

	public int getSearchType() {
		return searchType;
	}

	public void setSearchType(int searchType) {
		this.searchType = searchType;
	}

	public String getDriverName() {
		return driverName;
	}

	public void setDriverName(String driverName) {
		this.driverName = driverName;
	}

	public String getVehicleNum() {
		return vehicleNum;
	}

	public void setVehicleNum(String vehicleNum) {
		this.vehicleNum = vehicleNum;
	}

	/**
	 * Every int is 4 bytes under DataOutput.writeInt, so iCmd, the 11 SysTime ints and the four
	 * selectors take 4 + 44 + 16 = 64 bytes before the two size-17 strings. sysTime must be
	 * non-null; after setSysTime(null) this throws NullPointerException.
	 */
	public ByteArrayOutputStream getByteArrayOutputStream() throws IOException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutput out = new ReverseDataOutput(new DataOutputStream(baos));

		out.writeInt(iCmd);
		sysTime.writeObject(out);
		out.writeInt(devType);
		out.writeInt(channel);
		out.writeInt(recordType);
		out.writeInt(searchType);

		StreamUtil.writeStringGbk(out, driverName, STR_SIZE_OTHER);
		StreamUtil.writeStringGbk(out, vehicleNum, STR_SIZE_OTHER);

		Log.d(TAG, "Set : " + toString());

		return baos;
	}

	public String toString() {
		return "{" +
				"iCmd" + " = " + iCmd +
				sysTime +
				", devType" + " = " + devType +
				", channel" + " = " + channel +
				", recordType" + " = " + recordType +
				", searchType" + " = " + searchType +
				", driverName" + " = " + "'" + driverName +  "'" +
				", vehicleNum" + " = " + "'" + vehicleNum + "'" +
				"}";
	}


	/**
	 * Declared in the same order getByteArrayOutputStream writes them, but only that method
	 * decides the layout.
	 */
	int iCmd;
	/**
	 * Created eagerly, so a request sent without setting a time carries eleven zeros.
	 */
	SysTime sysTime = new SysTime();
	int devType;     //  0 BiBi菁, 1 BiBi多, 2 企传多1.0
	int channel;     //  -1 全部
	int recordType;  //  0 Search local, 1 Search remote
	// IPC使用
	int searchType;	 //  0 时间, 1 事件, 2 事件录像,   3 全部录像
	// 车载使用
	String driverName = "";     // 司机工号
	String vehicleNum = "";     // 车牌号

	/**
	 * Non-static inner class: code outside needs an outer instance to create one, as in
	 * request.new SysTime(), before passing it to setSysTime.
	 */
	public class SysTime {
		int sec;
		int min;
		int hour;
		int mday;
		int mon;
		int year;
		int wday;
		int yday;
		int isdst;
		int itmp1;        //录像卡类型  0：SSD卡  1：SD卡  255：未知
		int itmp2;        //保留

		public int getSec() {
			return sec;
		}

		public void setSec(int sec) {
			this.sec = sec;
		}

		public int getMin() {
			return min;
		}

		public void setMin(int min) {
			this.min = min;
		}

		public int getHour() {
			return hour;
		}

		public void setHour(int hour) {
			this.hour = hour;
		}

		public int getMday() {
			return mday;
		}

		public void setMday(int mday) {
			this.mday = mday;
		}

		public int getMon() {
			return mon;
		}

		public void setMon(int mon) {
			this.mon = mon;
		}

		public int getYear() {
			return year;
		}

		public void setYear(int year) {
			this.year = year;
		}

		public int getWday() {
			return wday;
		}

		public void setWday(int wday) {
			this.wday = wday;
		}

		public int getYday() {
			return yday;
		}

		public void setYday(int yday) {
			this.yday = yday;
		}

		public int getIsdst() {
			return isdst;
		}

		public void setIsdst(int isdst) {
			this.isdst = isdst;
		}

		public int getItmp1() {
			return itmp1;
		}

		public void setItmp1(int itmp1) {
			this.itmp1 = itmp1;
		}

		public int getItmp2() {
			return itmp2;
		}

		public void setItmp2(int itmp2) {
			this.itmp2 = itmp2;
		}

		public SysTime() {
		}

		/**
		 * Writes the eleven fields in declaration order without checks, so out-of-range values
		 * such as a month of 13 go out unchanged.
		 */
		public void writeObject(DataOutput out) throws IOException {
			out.writeInt(sec);
			out.writeInt(min);
			out.writeInt(hour);
			out.writeInt(mday);
			out.writeInt(mon);
			out.writeInt(year);
			out.writeInt(wday);
			out.writeInt(yday);
			out.writeInt(isdst);
			out.writeInt(itmp1);
			out.writeInt(itmp2);
		}

		public String toString() {
			return "{" +
					"sec" + " = " + sec +
					", min" + " = " + min +
					", hour" + " = " + hour +
					", mday" + " = " + mday +
					", mon" + " = " + mon +
					", year" + " = " + year +
					", wday" + " = " + wday +
					", yday" + " = " + yday +
					", isdst" + " = " + isdst +
					", itmp1" + " = " + itmp1 +
					", itmp2" + " = " + itmp2 +
					"}";
		}
	}

}
