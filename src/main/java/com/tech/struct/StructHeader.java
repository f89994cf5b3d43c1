/*
 * Holds the 8-byte frame header: marker, length, type, channel and command. writeObject emits
 * these fields in that order, and readCmsObject reads them back in the same order. readObject
 * reads the same way and also logs the result.
 */
package com.tech.struct;

import android.util.Log;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class StructHeader
{
	private final String TAG = "smart_" + getClass().getSimpleName();
	
	/**
	 * Default marker is written first by writeObject unless replaced through setHead.
	 */
	private char head = 0xAA55;
	private char length = 0x0000;
	private byte type = (byte) 0x00;
	private byte channel = (byte) 0x00;
	private char command = 0x0000;

	public char getHead()
	{
		return head;
	}

	public void setHead(char head)
	{
		this.head = head;
	}

	public char getLength()
	{
		return length;
	}

	public void setLength(char length)
	{
		this.length = length;
	}

	/**
	 * The int overloads narrow silently: setLength(70000) stores 70000 - 65536 = 4464, and
	 * setType(300) stores 44.
	 */
	public void setLength(int length)
	{
		this.length = (char) length;
	}

	public byte getType()
	{
		return type;
	}

	public void setType(byte type)
	{
		this.type = type;
	}

	public void setType(int type)
	{
		this.type = (byte) type;
	}

	public byte getChannel()
	{
		return channel;
	}

	public void setChannel(byte channel)
	{
		this.channel = channel;
	}

	public char getCommand()
	{
		return command;
	}

	public void setCommand(char command)
	{
		this.command = command;
	}

	public void setCommand(int command)
	{
		this.command = (char) command;
	}

	/**
	 * Writes 2 + 2 + 1 + 1 + 2 = 8 bytes. writeShort keeps only the low 16 bits of each char.
	 */
	public void writeObject(DataOutput out) throws IOException
	{
		out.writeShort(head);
		out.writeShort(length);
		out.writeByte(type);
		out.writeByte(channel);
		out.writeShort(command);
	}

	public void readObject(DataInput in) throws IOException
	{
		readCmsObject(in);
		Log.d(TAG, "Recv : " + toString());
	}

	// a reply relayed by the CMS carries the same 8-byte header
	public void readCmsObject(DataInput in) throws IOException
	{
		// readChar reads two bytes as an unsigned value, so a marker of 0xAA55 comes back
		// unchanged, without sign extension.
		head = in.readChar();
		length = in.readChar();
		type = in.readByte();
		channel = in.readByte();
		command = in.readChar();
	}

	@Override
	public String toString()
	{
		// type and channel are signed bytes, so a type of 0xF0 prints as -16.
		return "Header{ head = 0x" + Integer.toHexString(head)
				+ ", length = " + (int) length
				+ ", type = " + (int) type
				+ ", channel = " + (int) channel
				+ ", command = 0x" + Integer.toHexString(command) + " }";
	}

}
