/*
 * Swaps double-bracket tokens in an ad URL for the bundle, IP, hashed Android id, URL-encoded user
 * agent and ifa value. The Android id is inserted as a lowercase hex MD5 digest, not as raw text.
 */
package tv.alnera.scte35sdk.common.methods.urlreplaces;

import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class INRAUrlAdds {

    private static String BUNDLE = "[[bundle]]";
    private static String DPIDMD5 = "[[dpidmd5]]"; // ANDROID_ID
    private static String IP = "[[ip]]"; // IP
    private static String UA = "[[ua]]"; // UA
    private static String IFA = "[[ifa]]"; // GAID

    /**
     * String.replace swaps every occurrence of each token. Only the user agent is URL-encoded; the
     * other values go in as given.
     */
    public static String replaceUrlFromParams(String url, String ip, String androidId, String ua, String ifa, String bundle) {
        String replacedUrl = url.replace(BUNDLE, bundle);
        replacedUrl = replacedUrl.replace(IP, ip);
        replacedUrl = replacedUrl.replace(DPIDMD5, getMD5fromDeviceId(androidId));
        replacedUrl = replacedUrl.replace(UA, URLEncoder.encode(ua));
        replacedUrl = replacedUrl.replace(IFA, ifa);
        return replacedUrl;
    }

    /**
     * Returns 32 hex characters, two for each of the 16 digest bytes. If MD5 is unavailable, it
     * falls back to the raw id.
     */
    private static String getMD5fromDeviceId(String android_id) {
        try {
            // Create MD5 Hash
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(android_id.getBytes());
            byte messageDigest[] = digest.digest();

            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF maps a negative byte into 0..255, so -1 becomes ff. The
                // padding makes 0x0a print as 0a rather than a.
                StringBuilder h = new StringBuilder(Integer.toHexString(0xFF & aMessageDigest));
                while (h.length() < 2) {
                    h.insert(0, "0");
                }
                hexString.append(h);
            }

            return hexString.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return android_id;
        }
    }
}
