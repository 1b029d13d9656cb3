package com.velnenor.androidapp.weiboextention.util;

/**
 * This class defines Constants used through this application.
 */
public class Constants {

    /**
     * The key used to register this extension, must be a unique key for this
     * application.
     */
    public static final String EXTENSION_KEY = "com.sonyericsson.androidapp.weiboextention.key";

    /**
     * Constant representing an unused API version.
     */
    public static final int API_UNUSED = 0;

    /**
     * Constant representing version 1 of the API.
     */
    public static final int API_VERSION = 1;
    
    /**
     * Changing either key string means values stored under the old name are not found by lookups
     * that use the new one.
     */
    public static final String CHECK_KEY = "check_key";

	public static final String SETTING = "setting";
}
