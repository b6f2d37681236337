package com.qualerex.cloudroomvideosdk.model;

/**
 * Stand-in for the meeting SDK's error codes, as reported to CRMgrCallback and
 * CRMeetingCallback by the stand-in service.
 */
public enum CRVIDEOSDK_ERR_DEF {
    CRVIDEOSDK_NOERR,
    CRVIDEOSDK_NOT_INIT,
    CRVIDEOSDK_PARAM_ERR,
    CRVIDEOSDK_NOSERVER_RSP,
    CRVIDEOSDK_LOGINSTATE_ERROR,
    CRVIDEOSDK_NETWORK_ERROR
}
