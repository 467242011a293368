package nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces;

/**
 * Developer hook: a manifest url to use instead of the player's. Shared by nsk and dat.
 */
public interface IManifest {
    void setDevManifest(String manifestUrl);
}
