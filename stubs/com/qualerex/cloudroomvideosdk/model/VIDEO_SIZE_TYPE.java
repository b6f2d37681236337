package com.qualerex.cloudroomvideosdk.model;

/**
 * Stand-in for the meeting SDK's video size enum; AdvanceSettingActivity picks one by name.
 */
public enum VIDEO_SIZE_TYPE {
    VSIZE_SZ_360,
    VSIZE_SZ_480,
    VSIZE_SZ_720,
    VSIZE_SZ_1080
}
