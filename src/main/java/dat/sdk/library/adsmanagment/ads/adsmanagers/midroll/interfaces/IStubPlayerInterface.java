/*
 * Callbacks a stub player reports: start and end of each single stub, the prepared, started and
 * complete stages of playback, and playing and timeout errors.
 */
package dat.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces;

public interface IStubPlayerInterface {

    void notifyAboutSingleStubStart(String stubId, String stubError);
    void notifyAboutSingleStubEnd(String stubId, String stubError);

    void onStubPrepared();
    void onStubPlayingStarted();
    void onStubPlayingComplete();

    void notifyAboutStubPlayingError(String stubId, String errorMessage);
    void notifyAboutStubTimeoutError(String stubId, String stubInfo);
}
