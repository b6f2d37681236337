/*
 * Builds signed keys in one format for three type tags, APSS, ARS and ACS; the public builders
 * differ only in the tag. buildKey pads the numeric fields to fixed widths. signPayload
 * concatenates them with the ids and the tag and signs the bytes with HMAC-SHA1 through
 * DynamicKeyUtil. The key is "004" followed by the hex signature, appId, issueTs, expireMins and
 * randStr.
 */
package com.drarilio.deyiyun.utils;

import java.io.ByteArrayOutputStream;

public class DynamicKey4 {
    private static final String typeApss = "APSS";
    private static final String typeArs = "ARS";
    private static final String typeAcs = "ACS";


    public static String buildApssKey(String appId, String vendorKey, String uuid, int issueTs, int expireMins, long callTs, int randStr) throws Exception {
        return buildKey(appId, vendorKey, uuid, issueTs, expireMins, callTs, randStr, typeApss);
    }


    public static String buildArsKey(String appId, String vendorKey, String uuid, int issueTs, int expireMins, long callTs, int randStr) throws Exception {
        return buildKey(appId, vendorKey, uuid, issueTs, expireMins, callTs, randStr, typeArs);
    }

    public static String buildAcsKey(String appId, String vendorKey, String uuid, int issueTs, int expireMins, long callTs, int randStr) throws Exception {
        return buildKey(appId, vendorKey, uuid, issueTs, expireMins, callTs, randStr, typeAcs);
    }


    private static String buildKey(String appId, String vendorKey, String uuid, int issueTs, int expireMins, long callTs, int randStr, String type) throws Exception {
        // Keeps only the low 32 bits as an unsigned value, so callTs has at most 10 decimal digits
        // and fits the padding below.
        callTs = (callTs & 0xffffffffL);

        // Left-pads each field by prepending zeros and cutting off as many leading characters as
        // the value has, e.g. issueTs 12345 gives "0000012345". expireMins is padded in hex to 8
        // digits, so 60 gives "0000003c".
        String issueTs1 = ("0000000000" + Integer.toString(issueTs)).substring(Integer.toString(issueTs).length());
        String expireMins1 = ("00000000" + Integer.toHexString(expireMins)).substring(Integer.toHexString(expireMins).length());
        String callTs1 = ("0000000000" + Long.toString(callTs)).substring(Long.toString(callTs).length());
        String randStr1 = ("0000000000" + Integer.toString(randStr)).substring(Integer.toString(randStr).length());

        // uuid and callTs are covered only by the signature and do not appear in the returned key.
        String signature = signPayload(appId, vendorKey, uuid,issueTs1, expireMins1, callTs1, randStr1, type);

        return String.format("%s%s%s%s%s%s", "004", signature, appId, issueTs1, expireMins1, randStr1);
    }

    private static String signPayload(String appId, String vendorKey, String uuid,String issueTs1, String expireMins1, String callTs1, String randStr1, String type) throws Exception {
        ByteArrayOutputStream msgBuffer = new ByteArrayOutputStream();
        // The field order fixes the signed bytes: type, appId, issueTs, expireMins, uuid, callTs,
        // randStr. getBytes uses the platform default charset.
        msgBuffer.write(type.getBytes());
        msgBuffer.write(appId.getBytes());
        msgBuffer.write(issueTs1.getBytes());
        msgBuffer.write(expireMins1.getBytes());
        msgBuffer.write(uuid.getBytes());
        msgBuffer.write(callTs1.getBytes());
        msgBuffer.write(randStr1.getBytes());

        byte[] sign = DynamicKeyUtil.hmacSha1Text(vendorKey, msgBuffer.toByteArray());

        return DynamicKeyUtil.toHex(sign);
    }
}
