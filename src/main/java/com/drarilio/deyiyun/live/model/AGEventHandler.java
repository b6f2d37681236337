/*
 * A callback interface for engine events. Integer event codes, which the constants name, arrive
 * with a user id, with a user id plus received video and audio byte counts, or with free-form
 * arguments. Named events arrive with a user id and an error code.
 */
package com.drarilio.deyiyun.live.model;

/**
 * The event handler of app engine events
 */
public interface AGEventHandler {
    public static final  int EVENT_CODE_3 = 3;

    public static final  int EVENT_CODE_6 = 6;

    public static final  int EVENT_CODE_7 = 7;

    public static final  int EVENT_CODE_8 = 8;

    public static final  int EVENT_CODE_9 = 9;

    public static final  int EVENT_CODE_10 = 10;

    public static final  int EVENT_CODE_13 = 13;

    public static final  int EVENT_CODE_18 = 18;

    void onEventPair(int eventCode,int userId);
    void onEventQuad(int eventCode, int userId,int videoRxBytes,int audioRxBytes);

    void onEventVarargs(int eventCode, Object... objArgs);

    void onNamedEvent(String event,int userId ,int errCode);
}
