package com.f2c.changjiw;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
