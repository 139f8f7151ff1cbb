package com.calmezo.naz;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
