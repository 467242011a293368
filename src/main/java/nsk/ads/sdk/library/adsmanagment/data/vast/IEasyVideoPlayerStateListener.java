package nsk.ads.sdk.library.adsmanagment.data.vast;

/**
 * EasyVideoPlayer tells its VastView when the media is prepared and when it completed. Shared by
 * nsk and dat.
 */
public interface IEasyVideoPlayerStateListener {
    void onMediaPlayerPrepared();

    void onPlayerCompleted();
}
