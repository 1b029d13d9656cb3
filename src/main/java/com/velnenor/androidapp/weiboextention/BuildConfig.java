package com.velnenor.androidapp.weiboextention;

// This class is automatically generated -- do not modify!

public final class BuildConfig {

    public final static boolean DEBUG = false;
}
