/*
 * Substitutes double-bracket placeholders in a VPAID URL with the bundle id, the IP, the
 * URL-encoded user agent, the advertising id and an MD5 hex digest of the device id.
 */
package alnera.ru.ctv.Advert.UrlReplaces;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class INRAUrlAdds {

    private static String BUNDLE = "[[bundle]]";
    private static String IP = "[[ip]]";
    private static String UA = "[[ua]]";
    private static String IFA = "[[ifa]]";
    private static String DPIDMD5 = "[[dpidmd5]]";

    /**
     * Every argument must be non-null: String.replace throws NullPointerException on a null
     * replacement, and URLEncoder.encode fails on a null user agent.
     */
    public static String replaceUrlFromParams(String vpaid, String ip, String deviceId, String userAgent, String advertisingId) {
        return vpaid
                .replace(BUNDLE, "alnera.ru.ctv")
                .replace(IP, ip)
                .replace(DPIDMD5, getMD5fromDeviceId(deviceId))
                .replace(UA, URLEncoder.encode(userAgent))
                .replace(IFA, advertisingId);
    }

    private static String getMD5fromDeviceId(String androidId) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(androidId.getBytes());
            byte[] messageDigest = digest.digest();
            StringBuilder hexString = new StringBuilder();
            // Each byte is masked with 0xFF so negative values become 0 to 255, then left-padded
            // to two hex digits; for example byte -1 gives "ff" and byte 10 gives "a", padded to
            // "0a", so 16 bytes yield 32 characters.
            for (byte digestByte : messageDigest) {
                StringBuilder byteHex = new StringBuilder(Integer.toHexString(0xFF & digestByte));
                while (byteHex.length() < 2)
                    byteHex.insert(0, "0");
                hexString.append(byteHex);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // If no MD5 implementation is available, the raw id is inserted unhashed.
        return androidId;
    }
}
