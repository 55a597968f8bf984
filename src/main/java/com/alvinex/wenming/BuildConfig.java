package com.alvinex.wenming;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final String LIBRARY_PACKAGE_NAME = "com.alvinex.wenming";
    public static final String BUILD_TYPE = "debug";
    public static final String FLAVOR = "jiuwan";
    public static final int VERSION_CODE = 10;
    public static final String VERSION_NAME = "0.0.17";
}
