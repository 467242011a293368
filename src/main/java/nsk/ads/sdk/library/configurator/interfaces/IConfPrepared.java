package nsk.ads.sdk.library.configurator.interfaces;

/**
 * The SDK hears when all configuration downloads are done or one failed. Shared by nsk and dat.
 */
public interface IConfPrepared {
    /**
     * Called once every download has finished without error.
     */
    void onConfigurationDone();

    /**
     * Called with the message of the download that failed.
     */
    void onConfigurationError(String errorMessage);
}
