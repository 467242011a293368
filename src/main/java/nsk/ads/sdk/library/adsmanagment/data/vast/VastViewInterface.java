package nsk.ads.sdk.library.adsmanagment.data.vast;

/**
 * Events of a VastView (the IMA video ad player of one container). Shared by nsk and dat.
 */
public interface VastViewInterface {
    /**
     * All events except the last two name their container. duration is a double.
     */
    void vastViewOnLoad(String containerName, String mediaUrl, double duration);

    void vastViewOnPlay(String containerName, boolean isAdDisplayed);

    void vastViewOnPause(String containerName);

    void vastViewOnStop(String containerName);

    void vastViewOnCreativeLoaded(String containerName, String mediaUrl);

    void vastViewOnCreativeCompleted(String containerName, String mediaUrl);

    void vastViewOnNewMediaToSave(String mediaUrl, boolean isFirst);

    void vastViewOnSimilarAds(boolean isFirst);
}
