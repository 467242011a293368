/*
 * Holds the string keys that name ad sources and ad formats. Separate keys with _tv and _valvoro
 * suffixes exist for variants of the same source, and two interstitial keys are grouped under
 * their own headings.
 */
package alnera.ru.ctv.Download.Domain.utils;

public class AdsConstants {
    /**
     * Renaming a constant keeps its key, but changing its string changes the key that callers
     * compare against.
     */
    public static final String GOOGLE = "google";
    public static final String IMA = "ima";
    public static final String IMA_TV = "ima_tv";

    public static final String VPAID = "vpaid";
    public static final String VPAID_VALVORO = "vpaid_valvoro";

    public static final String MYTARGET = "mytarget";
    public static final String MYTARGET_TV = "mytarget_tv";
    public static final String MYTARGET_INTERSTITIAL = "mytarget_interstitial";

    public static final String YANDEX_INSTREAM = "yandex";
    public static final String YANDEX_INSTREAM_TV = "yandex_tv";
    /**
     * The web keys use hyphens rather than underscores, so they must be matched exactly as
     * written.
     */
    public static final String YANDEX_VPAID = "yandex-web";
    public static final String YANDEX_VPAID_TV = "yandex-web-tv";

    public static final String IMA_VALVORO = "ima_valvoro";
    public static final String YANDEX_INSTREAM_VALVORO = "yandex_valvoro";

    public static final String APPOPENAD = "appopenad";

    //Appodeal
    public static final String APPODEAL_INTERSTITIAL = "appodeal_interstitial";

    //Yandex
    public static final String YANDEX_INTERSTITIAL = "yandex_interstitial";
}
