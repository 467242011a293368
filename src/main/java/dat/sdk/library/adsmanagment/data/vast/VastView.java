/*
 * Wraps a video player in a transparent, clickable frame and exposes it to the IMA SDK as a
 * VideoAdPlayer and a ContentProgressProvider. IMA drives the player through loadAd, playAd,
 * pauseAd and stopAd, and each step is reported to a VastViewInterface. Player events go back to
 * the registered IMA callbacks as ad events while isAdDisplayed is true, and as content events
 * otherwise. A Timer polls ad progress while an ad plays. setVastViewInterface must be called
 * before ads load, since the load, play, pause and stop paths call that interface without a null
 * check.
 */
package dat.sdk.library.adsmanagment.data.vast;

import nsk.ads.sdk.library.adsmanagment.data.vast.IEasyVideoPlayerStateListener;
import nsk.ads.sdk.library.adsmanagment.data.vast.VastPlayerState;
import nsk.ads.sdk.library.adsmanagment.data.vast.VideoPlayer;
import nsk.ads.sdk.library.adsmanagment.data.vast.VastViewInterface;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import dat.sdk.R;
import dat.sdk.library.common.logs.NLog;
import dat.sdk.library.configurator.DatConfiguration;
import dat.sdk.library.configurator.data.AdCreativeData;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class VastView extends RelativeLayout {
    /**
     * Zero delay still posts the visibility change to the main looper, so it runs on a later loop
     * pass rather than inside the caller.
     */
    public static final int SHOW_HIDE_DELAY = 0;
    /**
     * Progress polling: the first tick comes 250 ms after playAd starts tracking, then one every
     * 250 ms.
     */
    public static final int POLLING_TIME_MS = 250;
    public static final int INITIAL_DELAY_MS = 250;
    /**
     * Set true by the first playAd after a load and cleared by loadAd and stopAd; it decides
     * whether player events count as ad or content events.
     */
    private boolean isAdDisplayed;
    /**
     * The two attribute constructors leave this null until setName, so their player is created
     * with a null name and tagged "nullPLAY".
     */
    private String containerName;
    /**
     * Set when the player completes while no ad is displayed.
     */
    boolean contentHasCompleted;
    /**
     * Non-null only while progress tracking runs; startAdTracking and stopTracking keep this rule.
     */
    private Timer timer;
    private EasyVideoPlayer easyVideoPlayer;
    protected VastPlayerState mVastPlayerState;
    private FrameLayout vastUiContainer;
    private ContentProgressProvider contentProgressProvider;
    /**
     * Replaced wholesale by passList and read only by urlIsNewMedia.
     */
    private List<AdCreativeData> adCreatives = new ArrayList<>();

    private VideoAdPlayer videoAdPlayer;

    public VideoAdPlayer getVideoAdPlayer() {
        return videoAdPlayer;
    }

    private VastViewInterface vastViewInterface;
    /**
     * Filled by IMA through addCallback and read both on player events and on the Timer thread.
     */
    private final List<VideoAdPlayer.VideoAdPlayerCallback> videoAdPlayerCallbacks =
            new ArrayList<>(1);

    public FrameLayout getVastUiContainer() {
        return vastUiContainer;
    }

    /**
     * Reports prepare and completion of the current creative by its URL; it does nothing before an
     * ad has been accepted or when no interface is set.
     */
    private final IEasyVideoPlayerStateListener iEasyVideoPlayerStateListener = new IEasyVideoPlayerStateListener() {
        @Override
        public void onMediaPlayerPrepared() {
            NLog.printAdsLog("### VastView Got message about 'onMediaPlayerPrepared', " + containerName);
            if(vastViewInterface != null && currentAdMediaInfo != null) {
                vastViewInterface.vastViewOnCreativeLoaded(containerName, currentAdMediaInfo.getUrl());
            }
        }

        @Override
        public void onPlayerCompleted() {
            NLog.printAdsLog("### VastView Got message about 'onPlayerCompleted', " + containerName);
            if(vastViewInterface != null && currentAdMediaInfo != null) {
                vastViewInterface.vastViewOnCreativeCompleted(containerName, currentAdMediaInfo.getUrl());
            }
        }

    };

    public VastView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        createView(context);
    }

    public VastView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        createView(context);
    }

    /**
     * Only constructor that sets the name before the player is built, so the player and its tag
     * get the real name.
     */
    public VastView(Context context, String name) {
        super(context);
        this.containerName = name;
        createView(context);
    }

    /**
     * A name equal to R.string.first gives the container id first_container, and any other name
     * gives second_container; a null name throws NullPointerException.
     */
    public void setName(String name) {
        containerName = name;
        if(name.equals(getContext().getString(R.string.first))) {
            vastUiContainer.setId(R.id.first_container);
        } else {
            vastUiContainer.setId(R.id.second_container);
        }
    }

    public ContentProgressProvider getContentProgressProvider() {
        return contentProgressProvider;
    }


    /**
     * The container starts INVISIBLE and blocks focus to its children; it is not added to this
     * layout here, so callers attach it through getVastUiContainer.
     */
    protected void createView(final Context context) {
        isAdDisplayed = false;
        mVastPlayerState = VastPlayerState.STOPPED;
        vastUiContainer = new FrameLayout(context);
        FrameLayout.LayoutParams uiContainerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        vastUiContainer.setLayoutParams(uiContainerParams);
        vastUiContainer.setTag("vastUiContainer");
        vastUiContainer.setVisibility(INVISIBLE);
        vastUiContainer.setClickable(true);
        vastUiContainer.setFocusable(true);
        vastUiContainer.setBackgroundColor(Color.TRANSPARENT);
        vastUiContainer.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        createEasyVideoPlayer(context);

    }

    /**
     * Runs from createView and again from initVideoPlayer; each run makes a new VideoAdPlayer and
     * a new content progress provider, so callers must read the getters again afterward. The
     * callback list is kept, so callbacks added earlier still receive events.
     */
    private void createEasyVideoPlayer(Context context) {
        FrameLayout.LayoutParams vpLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        vpLayoutParams.gravity = Gravity.CENTER;
        easyVideoPlayer = new EasyVideoPlayer(context, containerName);
        easyVideoPlayer.setLayoutParams(vpLayoutParams);
        easyVideoPlayer.setTag(containerName + "PLAY");
        easyVideoPlayer.bringToFront();
        easyVideoPlayer.setPlayerStateListener(iEasyVideoPlayerStateListener);
        vastUiContainer.addView(easyVideoPlayer);
        videoAdPlayer = createVideoAdPlayer();
        // Reports content position only when no ad is showing and the duration is known; for
        // example, position 5000 and duration 60000 give VideoProgressUpdate(5000, 60000), while
        // during an ad it returns VIDEO_TIME_NOT_READY.
        contentProgressProvider = () -> {
            if (easyVideoPlayer == null) {
                return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
            }
            if (!isAdDisplayed && easyVideoPlayer.getDuration() > 0) {
                return new VideoProgressUpdate(easyVideoPlayer.getCurrentPosition(),
                        easyVideoPlayer.getDuration());

            } else {
                return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
            }
        };
        // Forward player events to the registered ad player callbacks
        easyVideoPlayer.addPlayerCallback(new VideoPlayer.PlayerCallback() {
            @Override
            public void onPlay() {

                if (isAdDisplayed) {
                    for (VideoAdPlayer.VideoAdPlayerCallback callback : videoAdPlayerCallbacks) {
                        NLog.printAdsLog("### VideoAdPlayer onPlay() " + containerName);
                        callback.onPlay(currentAdMediaInfo);
                    }
                }
            }

            @Override
            public void onPause() {

                if (isAdDisplayed) {
                    for (VideoAdPlayer.VideoAdPlayerCallback callback : videoAdPlayerCallbacks) {
                        NLog.printAdsLog("### VideoAdPlayer onPause() " + containerName);
                        callback.onPause(currentAdMediaInfo);
                    }
                }
            }

            @Override
            public void onResume() {

                if (isAdDisplayed) {
                    for (VideoAdPlayer.VideoAdPlayerCallback callback : videoAdPlayerCallbacks) {
                        NLog.printAdsLog("### VideoAdPlayer onResume() " + containerName);
                        callback.onResume(currentAdMediaInfo);
                    }
                }
            }

            @Override
            public void onError() {
                if (isAdDisplayed) {
                    for (VideoAdPlayer.VideoAdPlayerCallback callback : videoAdPlayerCallbacks) {
                        NLog.printAdsLog("### VideoAdPlayer onError() " + containerName);
                        callback.onError(currentAdMediaInfo);
                    }

                }
            }

            @Override
            public void onComplete() {
                if (isAdDisplayed) {
                    for (VideoAdPlayer.VideoAdPlayerCallback callback : videoAdPlayerCallbacks) {
                        NLog.printAdsLog("### VideoAdPlayer onEnded() " + containerName);
                        callback.onEnded(currentAdMediaInfo);
                    }
                } else {
                    contentHasCompleted = true;
                    for (VideoAdPlayer.VideoAdPlayerCallback callback : videoAdPlayerCallbacks) {
                        NLog.printAdsLog("### VideoAdPlayer onContentComplete() " + containerName);
                        callback.onContentComplete();
                    }
                }
            }
        });


    }

    /**
     * The ad last accepted by loadAd; it is passed to every callback and stays null until the
     * first accepted load.
     */
    private AdMediaInfo currentAdMediaInfo;

    private VideoAdPlayer createVideoAdPlayer() {
        return new VideoAdPlayer() {
            @Override
            public void addCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
                videoAdPlayerCallbacks.add(videoAdPlayerCallback);
            }

            @Override
            public void loadAd(AdMediaInfo adMediaInfo, AdPodInfo adPodInfo) {
                NLog.printAdsLog("### VastView loadAd() " + adMediaInfo.getUrl() +
                        ", adPodInfo DURATION = " + adPodInfo.getMaxDuration() + ", " +
                        containerName);
                // With dropping enabled, a URL found in the passed creative list is skipped and
                // reported through vastViewOnSimilarAds; with dropping disabled, every load is
                // accepted.
                if(!DatConfiguration.shouldDropSimilarAds() || urlIsNewMedia(adMediaInfo.getUrl()))
                {
                    currentAdMediaInfo = adMediaInfo;
                    // Cleared so that the next playAd starts the new media instead of resuming it.
                    isAdDisplayed = false;
                    // When the player is gone, the media is still recorded but the interface hears
                    // nothing.
                    if (easyVideoPlayer != null) {
                        easyVideoPlayer.setVideoPath(currentAdMediaInfo.getUrl());
                        vastViewInterface.vastViewOnLoad(containerName, adMediaInfo.getUrl(), adPodInfo.getMaxDuration());
                        vastViewInterface.vastViewOnNewMediaToSave(adMediaInfo.getUrl(), isItFirst());
                    }
                }
                else
                    vastViewInterface.vastViewOnSimilarAds(isItFirst());
            }

            @Override
            public void playAd(AdMediaInfo adMediaInfo) {
                if (easyVideoPlayer == null) {
                    return;
                }
                NLog.printAdsLog("### VastView playAd() " + adMediaInfo.getUrl() + ", " + containerName);
                // Play the loaded ad.
                startAdTracking();
                vastViewInterface.vastViewOnPlay(containerName, isAdDisplayed);
                // A true flag means this media already started, so the call is a resume; the first
                // call shows the player and starts playback.
                if (isAdDisplayed) {
                    NLog.printAdsLog("### VastView playAd(), WAS started");
                    easyVideoPlayer.resume();
                } else {
                    NLog.printAdsLog("### VastView playAd(), NOT YET started");
                    NLog.printAdsLog("### Volume = " + easyVideoPlayer.getVolume());
                    isAdDisplayed = true;
                    showEasyPlayer(true);
                    easyVideoPlayer.play();
                }
            }
            // Posting to the main looper lets this be called from any thread; the null check runs
            // inside the post because the player may be removed before it executes.
            private void showEasyPlayer(boolean shouldShow) {
                final int showOrHide = shouldShow ? VISIBLE : GONE;
                new Handler(Looper.getMainLooper()).postDelayed(()->
                {
                    if(easyVideoPlayer != null)
                        easyVideoPlayer.setVisibility(showOrHide);
                }, SHOW_HIDE_DELAY);

            }

            @Override
            public void pauseAd(AdMediaInfo loadedAdMediaInfo) {
                if (easyVideoPlayer == null) {
                    NLog.printAdsLog(">>> Player is NULL ! " + containerName);
                    return;
                }
                if(easyVideoPlayer.isPlaying()){
                    NLog.printAdsLog(">>> VastView state: PLAYING, " + containerName);
                }
                // A pause for a URL other than the current one is ignored; before any ad has been
                // accepted, any URL gets through.
                if (currentAdMediaInfo != null && !loadedAdMediaInfo.getUrl().equals(currentAdMediaInfo.getUrl())) {
                    NLog.printAdsLog(">>> VastView: This video already has been used BEFORE !!! " + loadedAdMediaInfo.getUrl() + ", PauseAd, " + containerName);
                    return;
                }
                NLog.printAdsLog("### VastView pauseAd() " + loadedAdMediaInfo.getUrl() + ", " + containerName);
                stopTracking();
                NLog.printAdsLog(">>> VastView pauseAd(), IS AdDisplayed ? " + isAdDisplayed);
                easyVideoPlayer.pause();
                vastViewInterface.vastViewOnPause(containerName);
            }

            @Override
            public void stopAd(AdMediaInfo loadedAdMediaInfo) {
                NLog.printAdsLog("### VastView stopAd() " + loadedAdMediaInfo.getUrl() + ", " + containerName);
                // Same URL guard as pauseAd: only the current media, or any media before the first
                // accepted load, can be stopped.
                if (easyVideoPlayer == null || (currentAdMediaInfo != null && !loadedAdMediaInfo.getUrl().equals(currentAdMediaInfo.getUrl()))) {
                    return;
                }
                stopTracking();
                // Cleared so that a later playAd starts fresh and later player completions take
                // the content path.
                isAdDisplayed = false;
                easyVideoPlayer.stopPlayback();
                vastViewInterface.vastViewOnStop(containerName);
                showEasyPlayer(false);

            }

            @Override
            public void release() {
                NLog.printAdsLog("### VastView release(), " + containerName);
                if (easyVideoPlayer != null && easyVideoPlayer.isPlaying()) {
                    NLog.printAdsLog(">>> VastView state: PLAYING, " + containerName);
                }
            }

            @Override
            public void removeCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
                NLog.printAdsLog("### VastView removeCallback(), " + containerName);
                videoAdPlayerCallbacks.remove(videoAdPlayerCallback);
            }

            @Override
            public VideoProgressUpdate getAdProgress() {
                // Progress is reported only while an ad is displayed and the duration is positive;
                // otherwise IMA is told the time is not ready.
                if (!isAdDisplayed || easyVideoPlayer.getDuration() <= 0) {
                    NLog.printAdsLog("### VideoAdPlayer VIDEO_TIME_NOT_READY ! " + containerName);
                    return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                }
                return new VideoProgressUpdate(easyVideoPlayer.getCurrentPosition(),
                        easyVideoPlayer.getDuration());
            }

            @Override
            public int getVolume() {
                if(easyVideoPlayer != null)
                {
                    return easyVideoPlayer.getVolume();
                }
                else return 0;
            }
        };
    }

    /**
     * Linear scan using exact string equality; an empty list makes every URL new.
     */
    private boolean urlIsNewMedia(String url)
    {
        for(AdCreativeData adCreativeData : adCreatives)
        {
            if(adCreativeData.getMediaUrl().equals(url)){
                NLog.printAdsLog("### VastView Check Is new Media?"
                        + "\nOld = " + adCreativeData.getMediaUrl()
                        + "\nnew = " + url);
                return false;
            }
        }
        return true;
    }

    /**
     * The TimerTask runs on the Timer's own background thread, not the main thread. It reads
     * videoAdPlayer on each tick, so after removeVideoPlayer clears it the ticks send nothing.
     */
    private void startAdTracking() {
        if (timer != null) {
            return;
        }
        timer = new Timer();
        TimerTask updateTimerTask = new TimerTask() {
            @Override
            public void run() {
                if (videoAdPlayer != null) {
                    for (VideoAdPlayer.VideoAdPlayerCallback callback : videoAdPlayerCallbacks) {
                        callback.onAdProgress(currentAdMediaInfo, videoAdPlayer.getAdProgress());
                    }
                }
            }
        };
        timer.schedule(updateTimerTask, INITIAL_DELAY_MS, POLLING_TIME_MS);
    }

    /**
     * Nulling after cancel lets startAdTracking build a new Timer, since a cancelled Timer cannot
     * schedule again.
     */
    private void stopTracking() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

    }



    public void setVastViewInterface(VastViewInterface vastViewInterface) {
        this.vastViewInterface = vastViewInterface;
    }

    public String getName() {
        return containerName;
    }

    /**
     * True only when a player exists and reports itself stopped.
     */
    public boolean isPlayerAvailable() {
        if (easyVideoPlayer == null) {
            return  false;
        } else {
            return easyVideoPlayer.isVideoPlayerStopped();

        }
    }

    /**
     * Stops and detaches the old player and builds a new one in the same container; the container
     * must still exist, so this cannot follow removeVideoPlayer.
     */
    public void initVideoPlayer() {
        NLog.printAdsLog("### VastView initVideoPlayer(), " + containerName);
        if (easyVideoPlayer != null) {
            easyVideoPlayer.stopPlayback();
            vastUiContainer.removeView(easyVideoPlayer);
        }
        createEasyVideoPlayer(vastUiContainer.getContext());
    }

    /**
     * Pauses directly, without stopping tracking or telling the interface; it needs a non-null
     * player.
     */
    public void pauseVideoPlayer() {
        NLog.printAdsLog("### VastView pauseVideoPlayer(), " + containerName);
        easyVideoPlayer.pause();
    }

    /**
     * Tracking stops first so the timer no longer polls a player that is being torn down. The
     * container is nulled too, so getVastUiContainer returns null afterward.
     */
    public void removeVideoPlayer() {
        stopTracking();
        if(easyVideoPlayer != null) {
            easyVideoPlayer.stopPlayback();
            easyVideoPlayer.setVisibility(GONE);
            easyVideoPlayer = null;
            vastUiContainer.setVisibility(GONE);
            vastUiContainer = null;
            setVisibility(GONE);
        }
        if(videoAdPlayer != null) {

            if(currentAdMediaInfo != null)
            {
                videoAdPlayer.stopAd(currentAdMediaInfo);
            }

            videoAdPlayer = null;
        }
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to it affect the
     * similar-ad check.
     */
    public void passList(List<AdCreativeData> adCreatives)
    {
        this.adCreatives = adCreatives;
    }

    /**
     * Same comparison with R.string.first that setName uses to choose the container id.
     */
    private boolean isItFirst()
    {
        return containerName.equals(getContext().getString(R.string.first));
    }

}
