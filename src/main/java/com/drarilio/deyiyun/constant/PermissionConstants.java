/*
 * Maps a group key to the Manifest permissions requested for it and passes any other string
 * through unchanged, so callers can mix group keys and single permission names. Every call builds
 * a new array, so a caller may change the one it gets.
 */
package com.drarilio.deyiyun.constant;

import android.Manifest;

/**
 * The dangerous permission groups that PermissionUtils asks for, and their permissions.
 */
public final class PermissionConstants {

    /**
     * Keys are matched with String equality in the switch, so case and spelling must match
     * exactly; "camera" is no group.
     */
    public static final String CALENDAR = "CALENDAR";
    public static final String CAMERA = "CAMERA";
    public static final String CONTACTS = "CONTACTS";
    public static final String LOCATION = "LOCATION";
    public static final String MICROPHONE = "MICROPHONE";
    public static final String PHONE = "PHONE";
    public static final String SENSORS = "SENSORS";
    public static final String SMS = "SMS";
    public static final String STORAGE = "STORAGE";

    /**
     * The permissions of a group; a name that is no group stands for itself.
     */
    public static String[] getPermissions(String permission) {
        // A switch on a null String throws NullPointerException, so permission must not be null.
        switch (permission) {
            case CALENDAR:
                return new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
            case CAMERA:
                return new String[]{Manifest.permission.CAMERA};
            case CONTACTS:
                // GET_ACCOUNTS is returned under CONTACTS, beside the two contacts permissions.
                return new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
                        Manifest.permission.GET_ACCOUNTS};
            case LOCATION:
                return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
            case MICROPHONE:
                return new String[]{Manifest.permission.RECORD_AUDIO};
            case PHONE:
                return new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                        Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
                        Manifest.permission.ADD_VOICEMAIL, Manifest.permission.USE_SIP,
                        Manifest.permission.PROCESS_OUTGOING_CALLS};
            case SENSORS:
                return new String[]{Manifest.permission.BODY_SENSORS};
            case SMS:
                return new String[]{Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS,
                        Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_WAP_PUSH,
                        Manifest.permission.RECEIVE_MMS};
            case STORAGE:
                return new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            default:
                // Example: the key CAMERA maps to Manifest.permission.CAMERA, while
                // Manifest.permission.CAMERA itself falls here and comes back as a one-element
                // array holding the same string.
                return new String[]{permission};
        }
    }
}
