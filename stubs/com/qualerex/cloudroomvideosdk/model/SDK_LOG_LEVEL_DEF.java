package com.qualerex.cloudroomvideosdk.model;

/**
 * Stand-in for the meeting SDK's log level enum, used with QualerexVideoSDK.writeLog.
 */
public enum SDK_LOG_LEVEL_DEF {
    SDKLEVEL_DEBUG,
    SDKLEVEL_INFO,
    SDKLEVEL_WARN,
    SDKLEVEL_ERR
}
