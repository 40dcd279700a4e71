/*
 * Returns the MD5 digest of a string's bytes, in the platform default charset, as 32 lowercase hex
 * characters, or null if the digest cannot be computed.
 */
package com.eltavo.ohters.views;

import java.security.MessageDigest;

public class Md5Utils {

    public static String md5(String str) {
        // A null str throws here, outside the try.
        byte[] source = str.getBytes();
        String newUrl = null;
        char[] hex = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            algorithm.update(source);
            byte[] temp = algorithm.digest();
            char[] str2 = new char[32];
            int j = 0;
            // Each of the 16 digest bytes becomes two hex digits, high nibble first. Byte 0xA3
            // (-93) gives 'a' then '3'; the & 0xf drops the sign-extended bits the shift leaves.
            for (int i = 0; i < 16; i++) {
                byte byte0 = temp[i];
                str2[j++] = hex[byte0 >>> 4 & 0xf];
                str2[j++] = hex[byte0 & 0xf];
            }
            newUrl = new String(str2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return newUrl;
    }
}
