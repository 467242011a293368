/*
 * States NskPlayer publishes: NOT_INIT initially and after drop, READY once set up.
 */
package alnera.ru.ctv.StandaloneAds.Nsk;

public enum NskPlayerState {
    READY, NOT_INIT
}
