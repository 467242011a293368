/*
 * Fills double-bracket tokens in a VAST URL in one chained pass: the bundle id, the IP, an MD5 hex
 * of the device id, the URL-encoded user agent and the advertising id. The hash is computed on
 * every call, even when the URL has no [[dpidmd5]] token.
 */
package alnera.ru.ctv.Download.Data.utils;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class INRAUrlAdds {

    private static String UA = "[[ua]]";
    private static String IP = "[[ip]]";
    private static String BUNDLE = "[[bundle]]";
    private static String IFA = "[[ifa]]";
    private static String DPIDMD5 = "[[dpidmd5]]";

    /**
     * Every argument must be non-null, since replace throws on a null replacement and the hash
     * reads device_id's bytes. URLEncoder.encode without a charset uses the platform default
     * encoding.
     */
    public static String replaceUrlFromParams(String vast_url, String IP_address, String device_id, String user_agent, String advertising_id){

        return vast_url.replace(BUNDLE, "alnera.ru.ctv")
                .replace(IP, IP_address)
                .replace(DPIDMD5, getMD5fromDeviceId(device_id))
                .replace(UA, URLEncoder.encode(user_agent))
                .replace(IFA, advertising_id);
    }

    private static String getMD5fromDeviceId(String deviceId){
        String md5 = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(deviceId.getBytes());
            byte[] digest = messageDigest.digest();
            StringBuilder builder = new StringBuilder();
            for (byte b : digest)
            {
                // b & 255 gives 0..255 and | 256 sets bit 8, so toHexString always returns three
                // digits and substring(1) keeps two of them. For example, byte 0x0A becomes 0x10A,
                // then "10a", then "0a".
                builder.append(Integer.toHexString(b & 255 | 256).substring(1));
            }
            md5 = builder.toString();

        } catch (NoSuchAlgorithmException e){
            e.printStackTrace();
            // If MD5 is unavailable, the raw device id is used instead, so the token is still
            // filled.
            md5 = deviceId;
        }
        return md5;
    }

}
