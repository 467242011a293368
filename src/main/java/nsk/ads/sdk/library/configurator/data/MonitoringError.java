package nsk.ads.sdk.library.configurator.data;

/**
 * An ad error for monitoring: the IMA error code name and its number.
 */
public class MonitoringError {
    private final String errorName;
    private final String errorCode;

    /**
     * Both values are stored as given, as strings. The code is not parsed or checked.
     */
    public MonitoringError(String errorName, String errorCode) {
        this.errorName = errorName;
        this.errorCode = errorCode;
    }

    public String getErrorName() {
        return errorName;
    }

    public String getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return "MonitoringError{errorName='" + errorName + "', errorCode='" + errorCode + "'}";
    }
}
