package nsk.ads.sdk.library.adsmanagment.ads.parent.interfaces;

/**
 * The registered player delivers its current manifest (HLS or DASH) and position on every
 * timeline change. Shared by nsk and dat.
 */
public interface IPlayerManifestListener {
    /**
     * manifestObject is untyped so both HLS and DASH manifests fit, so the receiver must check its
     * type.
     */
    void deliverManifest(Object manifestObject, long playerCurrentPositionMs);
}
