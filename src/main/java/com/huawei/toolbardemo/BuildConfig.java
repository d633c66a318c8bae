package com.huawei.toolbardemo;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
