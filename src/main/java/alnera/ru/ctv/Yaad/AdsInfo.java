/*
 * Fills a VAST URL's literal "app" and "adsid" placeholders with given values.
 */
package alnera.ru.ctv.Yaad;

public class AdsInfo {

    public static String getUrlWithAdsInfo(String vastUrl, String id, String adsInfo) {
        return vastUrl.replace("app", id).replace("adsid", adsInfo);
    }
}
