/*
 * Reads and writes fixed-width binary fields on DataInput and DataOutput streams. Integer arrays
 * go out as one byte per element and come back as unsigned 0..255 values. Strings are encoded into
 * zero-padded buffers of a set length and decoded from buffers of that length.
 */
package com.tech.util;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;

public class StreamUtil {
    public static void writeIntToByte(DataOutput out, int by[]) throws IOException {
        for (int i = 0; i < by.length; i++) {
            // Per the DataOutput contract only the low 8 bits are written, so 256 is written as 0.
            out.writeByte(by[i]);
        }
    }

    public static void writeIntIntToByte(DataOutput out, int[][] by) throws IOException {
        for (int i = 0; i < by.length; i++) {
            for (int j = 0; j < by[i].length; j++) {
                // Writes row by row, matching the order in which readByteToIntInt fills its rows.
                out.writeByte(by[i][j]);
            }
        }
    }

    public static int[] readByteToInt(DataInput in, int length) throws IOException {
        int tmp[] = new int[length];
        for (int i = 0; i < length; i++) {
            // The & 0xff mask turns a signed byte such as -1 into 255.
            tmp[i] = (in.readByte() & 0xff);
        }
        return tmp;
    }

    public static int[][] readByteToIntInt(DataInput in, int length1, int length2) throws IOException {
        int tmp[][] = new int[length1][length2];
        for (int i = 0; i < length1; i++) {
            for (int j = 0; j < length2; j++) {
                tmp[i][j] = (in.readByte() & 0xff);
            }
        }
        return tmp;
    }

    public static String readString8859(DataInput in, int len) throws IOException {
        // trim also strips the NUL padding left by the write methods, because it removes every
        // leading and trailing char at or below U+0020.
        return readString(in, len, "ISO-8859-1").trim();
    }

    public static String readStringGbk(DataInput in, int len) throws IOException {
        return readString(in, len, "GBK").trim();
    }

    public static String readString(DataInput in, int len, String charsetName) throws IOException {
        byte[] b = new byte[len];
        // readFully blocks until len bytes arrive and throws EOFException if the stream ends
        // first.
        in.readFully(b);
        return new String(b, charsetName);
    }

    public static void writeString(DataOutput out, String str, int length) throws IOException {
        byte[] data = new byte[length];
        // getBytes() uses the platform default charset, unlike the 8859 and GBK variants below.
        System.arraycopy(str.getBytes(), 0, data, 0, Math.min(str.getBytes().length, length));
        out.write(data);
    }

    public static void writeString8859(DataOutput out, String str, int length) throws IOException {
        byte[] data = new byte[length];
        System.arraycopy(str.getBytes("ISO-8859-1"), 0, data, 0, Math.min(str.getBytes("ISO-8859-1").length, length));
        out.write(data);
    }

    public static void writeStringGbk(DataOutput out, String str, int length) throws IOException {
        byte[] data = new byte[length];
        // Bytes that do not fit are cut off and a shorter encoding is padded with zeros, so "abc"
        // becomes 3 bytes followed by 29 zeros in a 32-byte field.
        System.arraycopy(str.getBytes("GBK"), 0, data, 0, Math.min(str.getBytes("GBK").length, length));
        out.write(data);
    }

}
