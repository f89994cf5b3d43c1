/*
 * Builds the fixed-size request record for a log search. Callers fill the fields through the
 * setters, then getByteArrayOutputStream writes them in a fixed order through ReverseDataOutput
 * into a new in-memory buffer. getLength reports the record's size.
 */
package com.tech.struct;

import com.network.ReverseDataOutput;

import java.io.ByteArrayOutputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;

public class StructFindUserLog
{

	/**
	 * Matches what getByteArrayOutputStream writes: six single bytes plus one two-byte short make
	 * 8.
	 */
	private int length = 8; // 自定义用于返回结构的长度

	public int getLength()
	{
		return length;
	}

	public void setYear(int year)
	{
		this.year = year;
	}

	public void setMonth(int month)
	{
		this.month = month;
	}

	public void setDay(int day)
	{
		this.day = day;
	}

	public void setLogType(int logType)
	{
		this.logType = logType;
	}

	public void setSearchType(int searchType)
	{
		this.searchType = searchType;
	}

	public void setHour(int hour)
	{
		this.hour = hour;
	}

	public void setReseved(short reseved)
	{
		this.reseved = reseved;
	}

	/**
	 * Each call returns a fresh buffer. writeByte keeps only the low eight bits, so a field set to
	 * 300 goes out as 44.
	 */
	public ByteArrayOutputStream getByteArrayOutputStream() throws IOException
	{
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutput out = new ReverseDataOutput(new DataOutputStream(baos));

		out.writeByte(year);
		out.writeByte(month);
		out.writeByte(day);
		out.writeByte(logType);
		out.writeByte(searchType);
		out.writeByte(hour);
		out.writeShort(reseved);

		return baos;
	}

	private int year;
	private int month;
	private int day;
	private int logType;
	private int searchType;
	private int hour;
	private short reseved;

	@Override
	public String toString()
	{
		return String.valueOf(getClass().getSimpleName()) + "{ "
				+ "year = " + year
				+ " , month = " + month
				+ " , day = " + day
				+ " , logType = " + logType
				+ " , searchType = " + searchType
				+ " , hour = " + hour
				+ " , reseved = " + reseved + " }";
	}
}
