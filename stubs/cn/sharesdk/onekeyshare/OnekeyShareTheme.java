package cn.sharesdk.onekeyshare;

/**
 * Stand-in for ShareSDK's share panel themes (cn.sharesdk.onekeyshare, Mob's share service, not
 * served by a registry). Only kept by the OnekeyShare stand-in.
 */
public enum OnekeyShareTheme {
    CLASSIC,
    SKYBLUE
}
