package com.seldeto.api;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the vendor's native network library (libNetCore, libp2p, libPPPP_API) and for the
 * alarm panel / CMS server / camera behind it, as a Robolectric shadow of NetCore.
 * Robolectric replaces the static initializer (System.loadLibrary); every native method that is
 * not implemented here answers as the library does when nothing answers: 0, false or null.
 */
@Implements(NetCore.class)
public class ShadowNetCore
{
	private static long s_s64NextHandle = 0x1000;

	@Implementation
	protected static void __staticInitializer__()
	{
	}

	private static synchronized long newHandle()
	{
		return ++s_s64NextHandle;
	}

	@Implementation
	protected static long NAOpenHandle(int type)
	{
		return newHandle();
	}

	@Implementation
	protected static long NMOpenHandle(int type)
	{
		return newHandle();
	}

	@Implementation
	protected static long TBOpenHandle(int type)
	{
		return newHandle();
	}

	@Implementation
	protected static long VPOpenHandle(int type)
	{
		return newHandle();
	}

	@Implementation
	protected static int SDOpenHandle()
	{
		return (int) newHandle();
	}
}
