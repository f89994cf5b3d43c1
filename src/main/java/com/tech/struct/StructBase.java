package com.tech.struct;

import com.tech.io.ReverseDataInput;

import java.io.ByteArrayInputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.InputStream;
import java.io.Serializable;

public class StructBase implements Serializable
{
	public DataInput getDataInput(byte[] data)
	{
		InputStream in;
		in = new ByteArrayInputStream(data);
		return new ReverseDataInput(new DataInputStream(in));
	}
}
