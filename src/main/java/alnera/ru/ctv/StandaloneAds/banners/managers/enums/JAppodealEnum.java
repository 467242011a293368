/*
 * Names the six Appodeal banner events, one per IAppodealInterface callback.
 */
package alnera.ru.ctv.StandaloneAds.banners.managers.enums;

public enum JAppodealEnum {
    ON_BANNER_LOADED,
    ON_BANNER_FAILED_TO_LOAD,
    ON_BANNER_SHOWN,
    ON_BANNER_SHOW_FAILDED,
    ON_BANNER_CLICKED,
    ON_BANNER_EXPIRED;
}
