/*
 * Mirrors the reversing input adapter. Numeric writes swap byte order before handing the value to
 * the wrapped DataOutput, so shorts, chars, ints, longs, floats and doubles land least-significant
 * byte first. Raw bytes, booleans, writeBytes, writeChars and writeUTF are forwarded unchanged, so
 * writeChars still emits each char high byte first.
 */
package com.network;

import java.io.DataOutput;
import java.io.IOException;

public class ReverseDataOutput implements DataOutput
{
    DataOutput m_output;
    
    public ReverseDataOutput(DataOutput output)
    {
        this.m_output = output;
    }
    @Override
    public void write(int nValue) throws IOException
    {
        m_output.write(nValue);
    }

    @Override
    public void write(byte[] src) throws IOException
    {
       m_output.write(src);
    }

    @Override
    public void write(byte[] src, int offest, int len)
            throws IOException
    {
       m_output.write(src, offest, len);
    }

    @Override
    public void writeBoolean(boolean nValue) throws IOException
    {
        m_output.writeBoolean(nValue);
    }

    @Override
    public void writeByte(int nValue) throws IOException
    {
        m_output.writeByte(nValue);
    }

    @Override
    public void writeBytes(String str) throws IOException
    {
        m_output.writeBytes(str);
    }

    @Override
    public void writeChar(int nValue) throws IOException
    {
        // Only the low 16 bits of the argument survive the char cast, so 0x0041 is swapped to
        // 0x4100 and emitted as 0x41, 0x00.
        m_output.writeChar(Character.reverseBytes((char) nValue));
    }

    @Override
    public void writeChars(String str) throws IOException
    {
        m_output.writeChars(str);
    }

    @Override
    public void writeDouble(double nValue) throws IOException
    {
        // The double is turned into its IEEE bit pattern before swapping, so a reader can reverse
        // the same steps bit for bit.
        m_output.writeLong(Long.reverseBytes(Double.doubleToLongBits(nValue)));
    }

    @Override
    public void writeFloat(float nValue) throws IOException
    {
        m_output.writeInt(Integer.reverseBytes(Float.floatToIntBits(nValue)));
    }

    @Override
    public void writeInt(int nValue) throws IOException
    {
        m_output.writeInt(Integer.reverseBytes(nValue));
    }

    @Override
    public void writeLong(long nValue) throws IOException
    {
        m_output.writeLong(Long.reverseBytes(nValue));
    }

    @Override
    public void writeShort(int nValue) throws IOException
    {
        // As with writeChar, the short cast drops the bits above 16, so 70000 is sent as 4464 in
        // reversed order.
        m_output.writeShort(Short.reverseBytes((short) nValue));
    }

    @Override
    public void writeUTF(String str) throws IOException
    {
        m_output.writeUTF(str);
    }

}
