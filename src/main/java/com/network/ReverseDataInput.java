/*
 * Adapts a DataInput so that multi-byte numbers are decoded least-significant byte first. Each
 * numeric read takes the big-endian value the wrapped input produces and swaps its bytes. Single
 * bytes, booleans, byte arrays, skips, readLine and readUTF pass straight through, so the readUTF
 * length prefix stays big-endian.
 */
package com.network;

import java.io.DataInput;
import java.io.IOException;

public class ReverseDataInput implements DataInput
{
    /**
     * The stream every read is delegated to; the adapter holds no other state.
     */
    DataInput m_input;
    
    public ReverseDataInput(DataInput in)
    {
        m_input = in;
    }
    @Override
    public boolean readBoolean() throws IOException
    {
        return m_input.readBoolean();
    }

    @Override
    public byte readByte() throws IOException
    {
        return m_input.readByte();
    }

    @Override
    public char readChar() throws IOException
    {
        // The wrapped stream has already consumed both bytes, and swapping only changes their
        // weight, so the bytes 0x41 0x00 yield 'A'.
        return Character.reverseBytes(m_input.readChar());
    }

    @Override
    public double readDouble() throws IOException
    {
        // The value is read as raw bits, byte-swapped, then reinterpreted, because swapping after
        // conversion to double would scramble the bits.
        return Double.longBitsToDouble(Long.reverseBytes(m_input.readLong()));
    }

    @Override
    public float readFloat() throws IOException
    {
        return Float.intBitsToFloat(Integer.reverseBytes(m_input.readInt()));
    }

    @Override
    public void readFully(byte[] src) throws IOException
    {
        m_input.readFully(src);
    }

    @Override
    public void readFully(byte[] src, int offest, int len)
            throws IOException
    {
        m_input.readFully(src,offest,len);
    }

    @Override
    public int readInt() throws IOException
    {
        return Integer.reverseBytes(m_input.readInt());
    }

    @SuppressWarnings("deprecation")
    @Override
    public String readLine() throws IOException
    {
        return m_input.readLine();
    }

    @Override
    public long readLong() throws IOException
    {
        return Long.reverseBytes(m_input.readLong());
    }

    @Override
    public short readShort() throws IOException
    {
        return Short.reverseBytes(m_input.readShort());
    }

    @Override
    public String readUTF() throws IOException
    {
        return m_input.readUTF();
    }

    @Override
    public int readUnsignedByte() throws IOException
    {
        return m_input.readUnsignedByte();
    }

    @Override
    public int readUnsignedShort() throws IOException
    {
        // Swapping keeps signed short semantics, so the mask restores the 0 to 65535 range. Bytes
        // 0x34 0x12 read as 0x3412, swap to 0x1234 and give 4660, and bytes 0xFF 0xFF give 65535
        // rather than -1.
        return Short.reverseBytes(m_input.readShort()) & 0xFFFF;
    }

    @Override
    public int skipBytes(int paramInt) throws IOException
    {
        return m_input.skipBytes(paramInt);
    }

}
