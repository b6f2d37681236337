/*
 * Static helpers for building and checking signed tokens: HMAC-SHA256 signing, packing objects
 * through ByteBuf, unpadded Base64, CRC32 checksums, Unix time and random ints. pack and unpack
 * hand a ByteBuf to the object's own pack or unpack method, so the object decides the byte layout.
 */
package com.drarilio.deyiyun.utils;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Date;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class AgoreUtils {
    public static byte[] hmacSha256(String key, byte[] content) throws InvalidKeyException, NoSuchAlgorithmException {
        // The key's bytes come from the platform default charset, so a non-ASCII key can sign
        // differently on another platform.
        SecretKeySpec sha256Key = new SecretKeySpec(key.getBytes(),"HmacSHA256");
        Mac sha256Mac = Mac.getInstance("HmacSHA256");
        sha256Mac.init(sha256Key);
        return sha256Mac.doFinal(content);
    }

    public static byte[] pack(PackableEx object) {
        ByteBuf out = new ByteBuf();
        object.pack(out);
        return out.toByteArray();
    }

    public static void unpack(byte[] data, PackableEx object) {
        ByteBuf in = new ByteBuf(data);
        object.unpack(in);
    }

    public static String encodeBase64(byte[] content) {
        // Output has no '=' padding and no line breaks, which matches decodeBase64, since that
        // decodes with NO_PADDING.
        return new String(android.util.Base64.encode(content, android.util.Base64.NO_PADDING | android.util.Base64.NO_WRAP));
    }

    public static byte[] decodeBase64(String content) {
        return Base64Util.decode(content);
    }

    public static int crc32(String content) {
        return crc32Bytes(content.getBytes());
    }

    public static int crc32Bytes(byte[] content) {
        CRC32 crc32 = new CRC32();
        crc32.update(content);
        // CRC32 gives an unsigned 32-bit value in a long; the cast keeps the low 32 bits, so
        // 0xFFFFFFFF becomes -1.
        return (int) crc32.getValue();
    }

    public static int currentUnixTime() {
        return (int)(new Date().getTime() / 1000);
    }

    public static int randomInt() {
        SecureRandom rand = new SecureRandom();
        return rand.nextInt();
    }

    public static boolean isHexDigest(String content) {
        // Accepts exactly 32 characters, each one 0-9, a-f or A-F.
        if (content.length() != HEX_DIGEST_LENGTH) {
            return false;
        }
        return content.matches("\\p{XDigit}+");
    }


    /**
     * 256 bits expressed in bytes, which is 32.
     */
    public static final long SIGNATURE_LENGTH = 256L / 8;
    public static final int HEX_DIGEST_LENGTH = 32;
    public static final int MAX_RETRIES = 3;
}
