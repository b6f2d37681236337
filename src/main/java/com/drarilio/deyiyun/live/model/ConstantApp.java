/*
 * Shared constants: key strings, mode values 1 to 4, level values, a channel key, the preference
 * keys in PrefManager, and the fatal error code in AppError.
 */
package com.drarilio.deyiyun.live.model;

public class ConstantApp {
    public static final String ENCRYPT_KEY_PREFIX = "xdL_encr_key_";
    public static final String MODE_KEY = "tOK_edsx_Mode";

    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;
    public static final int MODE_THREE =3;
    public static final int MODE_FOUR = 4;

    public static final String TODAY_TAG = "today";
    public static final int LEVEL_FOUR = 4;
    public static final int LEVEL_TWO = 2;

    public static final String CHANNEL_KEY = "ecHANEL";

    public static class PrefManager {
        public static final String PROFILE_INDEX_KEY = "pref_profile_index";
        public static final String UID_KEY = "pOCXx_uid";
    }

    public static class AppError {
        public static final int FATAL_CODE = 3;
    }
}
