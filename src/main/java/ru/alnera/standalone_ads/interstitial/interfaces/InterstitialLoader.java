/*
 * Optional interstitial load entry points, empty by default.
 */
package ru.alnera.standalone_ads.interstitial.interfaces;

public interface InterstitialLoader {
    default void loadInterstitial(String JAN) {
    }

    default void loadInterstitial(String JAN, String pid){}
}
