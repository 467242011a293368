/*
 * Fills every {gaid} placeholder in a URL with the advertising id; the public SLOT, DURATION and
 * NSK_TYPE_IDENTITY_NAME constants are not used within this class.
 */
package alnera.ru.ctv.Advert.UrlReplaces;

public class NSKUrlAdds {

    public static String NSK_TYPE_IDENTITY_NAME = "nsk";
    public static String SLOT = "{nslot}";
    public static String DURATION = "{duration}";

    private static String GAID = "{gaid}";
    private static String GOOGLE_AID = "{gaid}";

    /**
     * advertising_id must be non-null, or replace throws NullPointerException.
     */
    public static String replaceUrlFromParams(String url, String advertising_id) {
        return url
                .replace(GAID, advertising_id)
                .replace(GOOGLE_AID, advertising_id);
    }
}
