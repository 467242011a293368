/*
 * Five interstitial ad networks that a caller can choose between.
 */
package alnera.ru.ctv.StandaloneAds.Interstitial.enums;

public enum TypeInterstitial {

    GOOGLE,
    YANDEX,
    MYTARGET,
    APPODEAL,
    APPNEXT;
}
