package com.seldeto.api;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for the vendor's native push library (libPushCore), as a Robolectric shadow of PushCore.
 * Robolectric replaces the static initializer; the other natives answer 0 or false.
 */
@Implements(PushCore.class)
public class ShadowPushCore
{
	private static long s_s64NextHandle = 0x2000;

	@Implementation
	protected static void __staticInitializer__()
	{
	}

	@Implementation
	protected static synchronized long APOpenHandle()
	{
		return ++s_s64NextHandle;
	}
}
