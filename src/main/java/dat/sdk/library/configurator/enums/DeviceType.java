package dat.sdk.library.configurator.enums;

/**
 * Device kind sent with the configuration request.
 */
public enum DeviceType {
    mobile,
    tv
}
