/*
 * Returns the lowercase hex MD5 digest of a string, 32 characters long, or an empty string when no
 * MD5 provider is available. The input is turned into bytes with the platform default charset.
 */
package com.drarilio.deyiyun.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/*
 * MD5摘要
 */
public class MD5Utils {

    public static String md5(String input){
        StringBuffer sb;
        try {
            //确定计算方法
            MessageDigest digest = MessageDigest.getInstance("md5");
            //计算摘要
            byte[] result = digest.digest(input.getBytes());
            //循环每个字节，将计算的结果转化为正整数
            sb = new StringBuffer();
            for(byte b : result){
                // Masking turns a signed byte into 0 to 255; for example, -1 becomes 255, which
                // prints as "ff".
                int number = b & 0xff;
                //将整数转化为16进制
                String str = Integer.toHexString(number);
                // Single-digit values are zero-padded, so 0x0a prints as "0a" and each byte always
                // takes exactly two characters.
                if (str.length() == 1) {
                    sb.append("0");
                }
                sb.append(str);
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
        return sb.toString();

    }
}
