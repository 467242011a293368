package nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces;

/**
 * StubPlayer reports the filler videos it plays to its VAST manager.
 */
public interface IStubPlayerInterface {
    /**
     * The per-stub start and end carry the stub's id and url. The other three cover stub playback
     * as a whole.
     */
    void notifyAboutSingleStubStart(String stubId, String stubUrl);

    void notifyAboutSingleStubEnd(String stubId, String stubUrl);

    void onStubPrepared();

    void onStubPlayingStarted();

    void onStubPlayingComplete();
}
