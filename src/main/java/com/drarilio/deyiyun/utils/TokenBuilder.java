/*
 * Assembles a channel token in three steps: it serializes the grant fields into bytes, signs those
 * bytes with the certificate, then puts the app id in front of the Base64 of the signature
 * followed by the content.
 */
package com.drarilio.deyiyun.utils;

import android.util.Base64;

/**
 * Builds the token with which a call screen joins its channel: the app id followed by the
 * Base64 of the signed channel grant (channel, uid, issue time, salt, expiry), signed with the
 * app certificate by AgoreUtils.hmacSha256.
 */
public class TokenBuilder {

    /**
     * @param issueTs  issue time in epoch seconds
     * @param salt     any number that makes two tokens of the same second differ
     * @param uid      0 for any uid
     * @param expireTs expiry in epoch seconds, 0 for none
     */
    public static String buildToken(String appId, String certificate, String channelName,
                                    int issueTs, int salt, long uid, int expireTs) throws Exception {
        // The fields are written in this fixed order and width, with uid as a long and the times
        // and salt as ints. Changing either the order or a width changes the signed bytes, and so
        // the token.
        byte[] content = new ByteBuf()
                .writeString(appId)
                .writeString(channelName)
                .writeLong(uid)
                .writeInt(issueTs)
                .writeInt(salt)
                .writeInt(expireTs)
                .toByteArray();
        byte[] signature = AgoreUtils.hmacSha256(certificate, content);
        byte[] token = new ByteBuf().writeBytes(signature).writeBytes(content).toByteArray();
        // NO_WRAP keeps the Base64 free of line breaks, so the token is one unbroken string after
        // the app id.
        return appId + Base64.encodeToString(token, Base64.NO_WRAP);
    }
}
