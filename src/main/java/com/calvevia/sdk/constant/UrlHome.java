/*
 * Holds the request endpoints as static strings. The login, order, real-name and init URLs embed
 * the SDK channel from Configurationer. The other URLs are fixed hosts and paths. Every value is
 * computed once, when the class is first initialized. The channel must therefore be configured
 * before anything touches this class. The fields are not final, so other code can reassign them at
 * run time.
 */
package com.calvevia.sdk.constant;

import com.calvevia.sdk.config.Configurationer;

public class UrlHome {
    public static String LOGIN_URL =
            "https://user.dev.sdk-vendor.example/" +
                    Configurationer.getInstance().getSdkchannel() +
                    "/v2/user/login";

    public static String CREATE_ORDER_URL =
            "https://pay.dev.sdk-vendor.example/" +
                    Configurationer.getInstance().getSdkchannel() +
                    "/v2/game/create_order";

    public static String UPLOAD_REAL_NAME =
            "https://user.dev.sdk-vendor.example/" +
                    Configurationer.getInstance().getSdkchannel() +
                    "/v2/other/realname";

    public static  String INIT_URL =
            "https://user.dev.sdk-vendor.example/" +
                    Configurationer.getInstance().getSdkchannel() +
                    "/v2/game/initSdk";

    public static  String FORUM =
            "https://api-bbs.forum-vendor.example/" +
                    "v1/notice/gameRedPointStatus";

    /**
     * Each log-store URL is a host, then "logstores/", then a store name and "/track". This one
     * uses the log-test host, while the last three use the log host.
     */
    public static String POINT_REPORT =
                    "http://log-test.sdk-vendor.example/" +
                        "logstores/" +
                                "buried-point/track";
    public static String SAFE_URL = "https://safe.dev.filter-vendor.example/sensitive_word";

    /**
     * A plain http URL, so HttpClient.getConnection opens it without its TLS socket factory.
     */
    public static String ACTIVE_REPORT =
                        "http://log.sdk-vendor.example/"+
                            "logstores/"+
                                    "activation/track";

    public static String UPLOAD_URL =
                        "http://log.sdk-vendor.example/"+
                            "logstores/"+
                                    "role-info/track";

    public static String BUG_REPORT =
                        "http://log.sdk-vendor.example/"+
                            "logstores/"+
                                    "http-code/track";
}
