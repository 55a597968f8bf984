/*
 * Holds base host URLs ending in "/" for callers to append paths to. Four are final constants,
 * while UPLOAD_URL_BASE is a mutable static.
 */
package com.calvevia.sdk.constant;

public class UrlHomeBase {

    public static final String LOGIN_URL_BASE = "https://user.dev.sdk-vendor.example/";

    public static final String CREATE_ORDER_URL_BASE = "https://pay.dev.sdk-vendor.example/";

    public static final String SAFE_URL_BASE = "https://safe.dev.filter-vendor.example/";

    public static final String FUNCTION_URL_BASE = "https://api-2.dev.game-vendor.example/";

    public static String UPLOAD_URL_BASE =
    "https://roleapi-2.dev.game-vendor.example/";

}
