package nsk.ads.sdk.library.configurator.enums;

/**
 * Source of an ad: the SDK's own VAST or Yandex instream; shared by nsk and dat.
 */
public enum AdCategory {
    DEFAULT,
    YANDEX
}
