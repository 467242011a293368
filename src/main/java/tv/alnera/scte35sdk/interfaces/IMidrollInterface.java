package tv.alnera.scte35sdk.interfaces;

/**
 * What the midroll player tells its host: an ad block starts or ends, the ads are waited for or
 * cannot come, and the touch layer is shown or hidden; the host answers with the stream's fts.
 */
public interface IMidrollInterface {
    void isMidrollAdsPlaying(boolean isPlaying, String id, String typeSdk);

    long getCurrentFts();

    /** Hosts written before the SDK waited for ads need not handle it. */
    default void midrollWaitAd() {
    }

    void midrollAdsPlayingFinish();

    void setTouchVisibility(int visibility);

    /**
     * Unlike midrollAdsPlayingFinish, no block played here, because the ads failed while
     * downloading.
     */
    void closeMidrollsBecauseAdsNotAvailableOnDownloading();
}
