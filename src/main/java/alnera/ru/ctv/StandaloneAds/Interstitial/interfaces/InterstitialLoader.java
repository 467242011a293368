/*
 * Two load overloads with empty defaults, so an implementer overrides only the one it uses.
 */
package alnera.ru.ctv.StandaloneAds.Interstitial.interfaces;

public interface InterstitialLoader {

    default void loadInterstitial(String adsCode) {

    }
    default void loadInterstitial(String adsCode, String adsCodeGoogle) {

    }
}
