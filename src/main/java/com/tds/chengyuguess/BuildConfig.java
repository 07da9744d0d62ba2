package com.tds.chengyuguess;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
