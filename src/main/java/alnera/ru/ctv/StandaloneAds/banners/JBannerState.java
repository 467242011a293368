/*
 * Load states that a banner placement moves through during one display pass.
 */
package alnera.ru.ctv.StandaloneAds.banners;

public enum JBannerState {
    TRY_TO_LOAD,
    LOADED,
    NOT_LOADED;
}
