package nsk.ads.sdk.libsettings.globalparams;

/**
 * Device kind sent with the configuration request: a phone, or a set-top box / TV.
 */
public enum DeviceType {
    /**
     * GlobalParams checks only for mobile; any other constant is sent as "stb".
     */
    mobile,
    stb
}
