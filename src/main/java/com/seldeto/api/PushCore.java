/*
 * Loads the PushCore native library on class initialisation and exposes an AP handle API, where
 * APOpenHandle returns the long handle that every other method takes first.
 */
package com.seldeto.api;

public class PushCore {

    static {
        System.loadLibrary("PushCore");
    }

    public native static long APOpenHandle();
    public native static int APCloseHandle(long s64Handle);
    public native static int APSetCallBack(long s64Handle, Object object);
    public native static int APSetNetInfo(long s64Handle, byte bData[], int s32Len);
    public native static int APStartRun(long s64Handle);
    public native static int APStopRun(long s64Handle);
    public native static boolean APIsRunning(long s64Handle);
}
