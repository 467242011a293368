/*
 * Fills the {gaid} token of a VAST URL with the advertising id; the public fields hold token
 * strings and a type name for callers.
 */
package alnera.ru.ctv.Download.Data.utils;

public class NSKUrlAdds {

    /**
     * HyperAudienceUrlAdds and RuformUrlAdds insert this same token where the advertising id
     * belongs.
     */
    private final static String GAID = "{gaid}";
    public static String NSK_TYPE_IDENTITY_NAME = "nsk";
    private static final String GOOGLE_AID = GAID;
    public static String SLOT = "{nslot}";
    public static String DURATION = "{duration}";

    public static String replaceUrlFromParams(String vast_url, String advertising_id){

        return vast_url.replace(GAID, advertising_id)
                .replace(GOOGLE_AID, advertising_id);
    }

}
