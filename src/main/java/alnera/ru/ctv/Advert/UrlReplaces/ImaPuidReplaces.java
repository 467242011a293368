/*
 * Replaces the literal text ad_category_code in an IMA URL with a category value, and returns the
 * URL unchanged when the category is null.
 */
package alnera.ru.ctv.Advert.UrlReplaces;

public class ImaPuidReplaces {
    private static String AD_CATEGOTY_CODE = "ad_category_code";

    public static String attemptAddAd_category_code(String url_ima, String ad_category) {
        if (ad_category != null) {
            return url_ima
                    .replace(AD_CATEGOTY_CODE, ad_category);
        } else {
            return url_ima;
        }
    }

    /**
     * This is a plain substring test, so it also matches the token inside longer text.
     */
    public static boolean isCategory_code_available(String url_ima) {
        return url_ima.contains(AD_CATEGOTY_CODE);
    }
}
