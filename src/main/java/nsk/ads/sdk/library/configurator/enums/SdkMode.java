package nsk.ads.sdk.library.configurator.enums;

/**
 * DEFAULT: the SDK runs the ads itself; EXTERNAL_CONTROL: the host app drives them.
 */
public enum SdkMode {
    /**
     * Declaration order fixes ordinal(), so append new modes at the end.
     */
    DEFAULT,
    EXTERNAL_CONTROL
}
