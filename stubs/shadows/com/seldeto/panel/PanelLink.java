package com.seldeto.panel;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Part of the stand-in for the vendor's native library (see ShadowNetCore): the link back to the app.
 * It keeps the callback object each handle was given and calls it back by method name, as the
 * native library does through JNI, on the app's main thread a moment after the request.
 * Frames are the library's: an 8-byte little-endian header (0xAA55, payload length, type, channel,
 * command) and a little-endian payload.
 */
public class PanelLink
{
	public static final Charset GBK = Charset.forName("GBK");
	public static final Charset LATIN = Charset.forName("ISO-8859-1");

	private static final Map<Long, Object> s_mapCallBack = new HashMap<Long, Object>();

	public static synchronized void setCallBack(long s64Handle, Object object)
	{
		s_mapCallBack.put(s64Handle, object);
	}

	public static synchronized Object getCallBack(long s64Handle)
	{
		return s_mapCallBack.get(s64Handle);
	}

	public static synchronized void reset()
	{
		s_mapCallBack.clear();
	}

	/** Calls method strName of the handle's callback object with the arguments, on the main thread. */
	public static void call(long s64Handle, final String strName, final Class<?>[] types, final Object... args)
	{
		final Object object = getCallBack(s64Handle);
		if (object == null)
		{
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					object.getClass().getMethod(strName, types).invoke(object, args);
				}
				catch (Exception e)
				{
					throw new RuntimeException(strName, e);
				}
			}
		});
	}

	public static byte[] frame(int s32Cmd, int s32Length, byte[] payload)
	{
		return new Out().s16(0xAA55).s16(s32Length).u8(0).u8(0).s16(s32Cmd).bytes(payload).toBytes();
	}

	/** NMCallBack(frame) with the payload's own length. */
	public static void nm(long s64Handle, int s32Cmd, byte[] payload)
	{
		call(s64Handle, "NMCallBack", new Class<?>[] {byte[].class}, frame(s32Cmd, payload.length, payload));
	}

	/** NMCallBack with the timeout marker (length 0xFFFF) for a command nobody answered. */
	public static void nmTimeout(long s64Handle, int s32Cmd)
	{
		call(s64Handle, "NMCallBack", new Class<?>[] {byte[].class}, frame(s32Cmd, 0xFFFF, new byte[0]));
	}

	/** Little-endian writer of payloads. */
	public static class Out
	{
		private final ByteArrayOutputStream m_baos = new ByteArrayOutputStream();

		public Out s32(int s32Value)
		{
			return bytes(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(s32Value).array());
		}

		public Out s16(int s32Value)
		{
			return bytes(ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort((short) s32Value).array());
		}

		public Out u8(int s32Value)
		{
			m_baos.write(s32Value);
			return this;
		}

		/** Big-endian, as the app reads floats. */
		public Out f32(float fValue)
		{
			return bytes(ByteBuffer.allocate(4).putFloat(fValue).array());
		}

		public Out str(String strValue, int s32Len, Charset charset)
		{
			return bytes(Arrays.copyOf(strValue == null ? new byte[0] : strValue.getBytes(charset), s32Len));
		}

		public Out pad(int s32Len)
		{
			return bytes(new byte[s32Len]);
		}

		public Out bytes(byte[] data)
		{
			m_baos.write(data, 0, data.length);
			return this;
		}

		public int size()
		{
			return m_baos.size();
		}

		public byte[] toBytes()
		{
			return m_baos.toByteArray();
		}
	}

	/** Little-endian reader of the app's requests. */
	public static class In
	{
		private final ByteBuffer m_buffer;

		public In(byte[] data)
		{
			m_buffer = ByteBuffer.wrap(data == null ? new byte[0] : data).order(ByteOrder.LITTLE_ENDIAN);
		}

		public int s32()
		{
			return m_buffer.getInt();
		}

		public int u16()
		{
			return m_buffer.getShort() & 0xFFFF;
		}

		public int u8()
		{
			return m_buffer.get() & 0xFF;
		}

		public String str(int s32Len, Charset charset)
		{
			byte[] data = new byte[s32Len];
			m_buffer.get(data);
			int s32End = 0;
			while (s32End < s32Len && data[s32End] != 0)
			{
				s32End++;
			}
			return new String(data, 0, s32End, charset).trim();
		}

		public In skip(int s32Len)
		{
			m_buffer.position(m_buffer.position() + s32Len);
			return this;
		}

		public int remaining()
		{
			return m_buffer.remaining();
		}
	}
}
