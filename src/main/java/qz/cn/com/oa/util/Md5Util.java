/*
 * Returns the MD5 digest of a string's UTF-8 bytes as 32 uppercase hex characters, or an empty
 * string if the digest or encoding is unavailable. input must not be null.
 */
package qz.cn.com.oa.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    /**
     * 获得一个字符串的md5值
     */
    public static String md5(String input){
        String result = "";
        try {
            // Both checked exceptions are only printed. In that case the initial empty string is
            // returned.
            MessageDigest messageDigest = MessageDigest.getInstance("md5");
            byte[] resultBuff =  messageDigest.digest(input.getBytes("utf-8"));
            StringBuffer sb = new StringBuffer();
            for(byte a : resultBuff){
                // Masking with 0xFF turns a signed byte into 0 to 255, e.g. byte -1 gives 255 and
                // hex ff rather than ffffffff.
                int b = (0xFF & a);
                String hex = Integer.toHexString(b);
                // 不足两位时补 0
                if(hex.length() == 1){
                    sb.append("0");
                }
                sb.append(hex);
            }
            // Upper-casing gives e.g. 0A rather than 0a, so callers comparing hashes must use the
            // same case.
            result = sb.toString().toUpperCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }
}
