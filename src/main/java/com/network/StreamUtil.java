/*
 * Helpers for fixed-width fields: strings take a set number of bytes in a named charset, and int
 * arrays take one byte per element. Writers copy the encoded bytes into a zero-filled buffer of
 * exactly length bytes and cut off longer text. Readers consume exactly length bytes and trim,
 * which strips the NUL padding as well as spaces.
 */
package com.network;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class StreamUtil
{

    public static void writeIntToByte(DataOutput out , int[] data) throws IOException
    {
      for(int i = 0 ; i < data.length ; i++)
      {
          // Only the low 8 bits of each int are written.
          out.writeByte(data[i]);
      }
    }

    public static int[] readByteToInt(DataInput in , int length)throws IOException
    {
        int[] data = new int[length];
        for(int i = 0 ; i < length;i++)
        {
            int temp = 0;
            // The mask turns signed bytes into 0 to 255.
            temp = in.readByte() & 0xFF;
            data[i] = temp;
        }
        return data;
    }

    public static String readString8859(DataInput in, int length) throws IOException {
        String str = readString(in, length, "ISO-8859-1");
        return str.trim();
    }

    public static String readStringGbk(DataInput in, int length) throws IOException {
        String str = readString(in, length, "GBK");
        return str.trim();
    }

    public static String readString(DataInput in, int length, String encoding) throws IOException {
        byte[] buff = new byte[length];
        in.readFully(buff);
        return new String(buff, encoding);
    }

    public static void writeString8859(DataOutput out, String str, int length) throws IOException {

        byte[] data = new byte[length];
        byte[] t = str.getBytes("ISO-8859-1");
        // For "abc" and a length of 5 the field is 'a', 'b', 'c', 0, 0.
        System.arraycopy(t, 0, data, 0, Math.min(t.length, length));
        out.write(data);
    }

    public static void writeStringGbk(DataOutput out, String str, int length) throws IOException {
        byte[] data = new byte[length];
        byte[] t = str.getBytes("GBK");
        System.arraycopy(t, 0, data, 0, Math.min(t.length, length));
        out.write(data);
    }
}
