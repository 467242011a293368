/*
 * Load state of an interstitial, which the managers move between Loading, Loaded and Notloaded.
 */
package alnera.ru.ctv.StandaloneAds.Interstitial.enums;

public enum AnswerInterstitial {

    Loading,
    Loaded,
    Notloaded;

}
