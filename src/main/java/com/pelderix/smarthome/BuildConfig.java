package com.pelderix.smarthome;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
