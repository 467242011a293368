package nsk.ads.sdk.library.adsmanagment.data.vast;

/**
 * The video player a VastView plays ad media with; PlayerCallback reports its state changes.
 * Shared by nsk and dat.
 */
public interface VideoPlayer {
    void play();

    void pause();

    void resume();

    void stopPlayback();

    int getVolume();

    void disablePlaybackControls();

    void enablePlaybackControls(int timeoutMs);

    /**
     * Several callbacks can be added. Remove each one with the same instance that was added.
     */
    void addPlayerCallback(PlayerCallback playerCallback);

    void removePlayerCallback(PlayerCallback playerCallback);

    interface PlayerCallback {
        void onPlay();

        void onPause();

        void onResume();

        void onComplete();

        /**
         * Takes no argument, so callbacks learn no cause.
         */
        void onError();
    }
}
