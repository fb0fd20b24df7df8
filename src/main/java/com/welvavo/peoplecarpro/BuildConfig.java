package com.welvavo.peoplecarpro;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
