package com.selbelor.talkingtiger;

public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
}
