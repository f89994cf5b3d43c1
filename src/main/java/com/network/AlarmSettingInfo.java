/*
 * Holds the alarm settings block and converts it to and from a 40-byte binary record: six one-byte
 * fields in a fixed order, then 34 reserved zero bytes. readObject and writeObject use the same
 * field order, so adding or moving a field means changing both methods and the size returned by
 * getSize.
 */
package com.network;

import android.util.Log;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class AlarmSettingInfo {
	private final String TAG = "smart_" + getClass().getSimpleName();

    /**
     * Byte length of the record: 6 field bytes plus 34 reserved bytes gives 40.
     */
    private char STRUCT_SIZE = 40;
	private int  entryDelay = 0; // 进入预警延时
	private int	 exitDelay = 0;	// 退出预警延时
	private int  sirenTime = 0; // 汽笛响时间
	private int  lossDetectTime=0; // 掉线监测时间 
	private int  armDisTone = 0; // 布撤防是否提示音
	private int  forceArm = 0;   // 是否强制布防
	// RESERVED_LEN 34
	
	public char getSize(){
		return STRUCT_SIZE;
	}
	
	public int getEntryDelay() {
		return entryDelay;
	}
	public void setEntryDelay(int entryDelay) {
		this.entryDelay = entryDelay;
	}
	public int getExitDelay() {
		return exitDelay;
	}
	public void setExitDelay(int exitDelay) {
		this.exitDelay = exitDelay;
	}
	public int getSirenTime() {
		return sirenTime;
	}
	public void setSirenTime(int sirenTime) {
		this.sirenTime = sirenTime;
	}
	public int getLossDetectTime() {
		return lossDetectTime;
	}
	public void setLossDetectTime(int lossDetectTime) {
		this.lossDetectTime = lossDetectTime;
	}
	public int getArmDisTone() {
		return armDisTone;
	}
	public void setArmDisTone(int armDisTone) {
		this.armDisTone = armDisTone;
	}
	public int getForceArm() {
		return forceArm;
	}
	public void setForceArm(int forceArm) {
		this.forceArm = forceArm;
	}

	public void writeObject(DataOutput out) throws IOException {
		// writeByte keeps only the low 8 bits of each int, so a value such as 300 goes out as 44.
		out.writeByte(entryDelay);
		out.writeByte(exitDelay);
		out.writeByte(sirenTime);
		out.writeByte(lossDetectTime);
		out.writeByte(armDisTone);
		out.writeByte(forceArm);
		// Pads the record with 34 zero bytes so that 40 bytes are written in total.
		byte[] xReserved = new byte[34];
		out.write(xReserved);
	}

	public void readObject(DataInput in) throws IOException {
		// readByte sign-extends, so a stored byte of 200 comes back as -56.
		entryDelay =  in.readByte();
		exitDelay = in.readByte();
		sirenTime = in.readByte();
		lossDetectTime = in.readByte();
		armDisTone = in.readByte();
		forceArm = in.readByte();
		// The reserved bytes are read and discarded; readFully throws EOFException if fewer than
		// 34 remain.
		byte[] xReserved = new byte[34];
		in.readFully(xReserved);
		Log.d(TAG, "Recv : "+this.toString());
	}
	
	@Override
	public String toString() {
		return getClass().getSimpleName() + "{" +
				"entryDelay = " + entryDelay +
				", exitDelay = " + exitDelay +
				", sirenTime = " +sirenTime +
				", lossDetectTime = " + lossDetectTime +
				", armDisTone = "   + armDisTone +
				", forceArm = "   + forceArm +
				'}';
	}
	
}
