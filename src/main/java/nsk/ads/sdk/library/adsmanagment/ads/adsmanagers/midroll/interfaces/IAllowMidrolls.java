package nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces;

/**
 * The midroll manager as seen by ManifestManager: the cue found (UPID, avail number, duration)
 * and whether a midroll runs. Shared by nsk and dat.
 */
public interface IAllowMidrolls {
    /**
     * upid and availNumber identify the cue. IDurationChecker takes the same pair.
     */
    void setUpid(String upid);

    void setAvailNumber(int availNumber);

    void setDurationMidroll(long duration);

    long getDurationMidroll();

    boolean isScteFound();

    boolean isMidrollPlaying();
}
