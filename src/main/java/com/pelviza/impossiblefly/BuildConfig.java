package com.pelviza.impossiblefly;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
