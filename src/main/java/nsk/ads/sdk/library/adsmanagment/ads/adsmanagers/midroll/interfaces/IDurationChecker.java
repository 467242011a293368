package nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces;

/**
 * Asks the server for the duration of the break of a cue. Shared by nsk and dat.
 */
public interface IDurationChecker {
    /**
     * Returns nothing, so the duration does not come back from this call.
     */
    void requestDuration(String upid, int availNumber);
}
