package nsk.ads.sdk.library.adsmanagment.ads.parent.interfaces;

/**
 * ManifestManager tells the midroll manager that the break time is over. Shared by nsk and dat.
 */
public interface IVastClose {
    void needCloseVastAdsByTime();
}
