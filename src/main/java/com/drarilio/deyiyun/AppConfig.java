package com.drarilio.deyiyun;

/**
 * State of the call screens and the handpicked home tab; the login token and the open meeting
 * are in MyConfig.
 */
public class AppConfig {

    /** The server's base URL, the one setting in MyConfig. */
    public static final String baseUrl = MyConfig.BASE_URL;
    /** Server time, "yyyy-MM-dd HH:mm:ss", ticked by the handpicked tab. */
    public static String serverTime;
    /** Avatar URL of the peer in a call. */
    public static String peerAvatarUrl;
}
