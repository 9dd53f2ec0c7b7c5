package com.g2.cmcc;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
