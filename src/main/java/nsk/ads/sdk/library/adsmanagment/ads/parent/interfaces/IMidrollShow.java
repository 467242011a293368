package nsk.ads.sdk.library.adsmanagment.ads.parent.interfaces;

/**
 * ManifestManager tells the midroll manager to start the break. Shared by nsk and dat.
 */
public interface IMidrollShow {
    void needSendStartEvent();

    void needShowMidrolls(long duration);
}
