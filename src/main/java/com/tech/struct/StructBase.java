/*
 * Base for structures that fill themselves from a byte array and serialize into a byte stream.
 * getDataInput wraps the array in ReverseDataInput so subclasses read their fields through that
 * wrapper.
 */
package com.tech.struct;

import com.network.ReverseDataInput;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

public abstract class StructBase implements Serializable
{
	public DataInput getDataInput(byte[] data)
	{
		InputStream in;
		in = new ByteArrayInputStream(data);
		return new ReverseDataInput(new DataInputStream(in));
	}

	public abstract void readObject(byte[] data) throws IOException;

	public abstract ByteArrayOutputStream getByteArrayOutputStream() throws IOException;
}
