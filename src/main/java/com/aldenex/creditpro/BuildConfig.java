package com.aldenex.creditpro;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
