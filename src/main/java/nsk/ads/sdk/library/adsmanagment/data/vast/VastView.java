/*
 * Wraps an EasyVideoPlayer in a full-size, initially invisible FrameLayout and exposes it to the
 * IMA SDK as both a VideoAdPlayer and a ContentProgressProvider. IMA drives loadAd, playAd,
 * pauseAd and stopAd, which point the player at the media URL, start or stop a 250 ms progress
 * timer, switch player visibility on the main thread and report each step to the
 * VastViewInterface, which must be set before IMA calls them. Player events come back through a
 * PlayerCallback and go to every registered VideoAdPlayerCallback. The shared isAdDisplayed flag
 * decides whether they count as ad or content events and which progress source returns real times.
 * A creative list from passList lets loadAd skip URLs already seen when the configuration asks to
 * drop similar ads.
 */
package nsk.ads.sdk.library.adsmanagment.data.vast;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import nsk.ads.sdk.R;
import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.NskConfiguration;
import nsk.ads.sdk.library.configurator.data.AdCreativeData;

public class VastView extends RelativeLayout {
    /**
     * Milliseconds handed to postDelayed in showEasyPlayer for both showing and hiding; at 0 the
     * change still waits its turn in the main thread's queue instead of running inline.
     */
    public static final int SHOW_HIDE_DELAY = 0;

    private VastViewInterface vastViewInterface;
    private FrameLayout vastUiContainer;
    private VideoAdPlayer videoAdPlayer;
    private EasyVideoPlayer easyVideoPlayer;
    private ContentProgressProvider contentProgressProvider;
    /**
     * Set true on the first playAd for a loaded ad and back to false by loadAd and stopAd; while
     * true, player events are reported as ad events and only getAdProgress returns real times.
     */
    private boolean isAdDisplayed;
    /**
     * Set only when the player completes while no ad is displayed.
     */
    boolean contentHasCompleted;
    /**
     * Media last accepted by loadAd; pauseAd and stopAd ignore requests for any other URL, and
     * every callback receives it.
     */
    private AdMediaInfo currentAdMediaInfo;
    protected VastPlayerState mVastPlayerState;
    /**
     * Non-null exactly while progress tracking runs, which is how startTracking avoids a second
     * timer.
     */
    private Timer timer;
    /**
     * Stays null in the two AttributeSet constructors until setName is called, so a player built
     * there gets a null name and the tag "nullPLAY".
     */
    private String containerName;
    /**
     * The empty default makes every URL count as new until passList supplies creatives.
     */
    private List<AdCreativeData> adCreatives = new ArrayList<>();

    public VastView(Context context, AttributeSet attrs) {
        super(context, attrs);
        createView(context);
    }

    public VastView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createView(context);
    }

    /**
     * The name is stored before createView so the player built there receives it and its tag.
     */
    public VastView(Context context, String name) {
        super(context);
        this.containerName = name;
        createView(context);
    }

    public VideoAdPlayer getVideoAdPlayer() { return videoAdPlayer; }
    public FrameLayout getVastUiContainer() { return vastUiContainer; }

    /**
     * Any name other than the "first" string resource, not just a "second" one, gets the second
     * container id. Only the container id changes here; the player keeps the name and tag it was
     * built with.
     */
    public void setName(String name) {
        this.containerName = name;
        if (name.equals(this.getContext().getString(R.string.first))) {
            vastUiContainer.setId(R.id.first_container);
        } else {
            vastUiContainer.setId(R.id.second_container);
        }
    }
    public ContentProgressProvider getContentProgressProvider() {
        return contentProgressProvider;
    }

    /**
     * Resets the state flags and builds the container that holds the player; the container is
     * reachable through getVastUiContainer.
     */
    protected void createView(Context context) {
        isAdDisplayed = false;
        mVastPlayerState = VastPlayerState.STOPPED;
        vastUiContainer = new FrameLayout(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        vastUiContainer.setLayoutParams(params);
        vastUiContainer.setLayoutParams(params);
        vastUiContainer.setTag("vastUiContainer");
        vastUiContainer.setVisibility(View.INVISIBLE);
        vastUiContainer.setClickable(true);
        vastUiContainer.setFocusable(true);
        vastUiContainer.setBackgroundColor(Color.TRANSPARENT);
        // The container itself can take focus and clicks, but focus never passes to the player
        // inside it.
        vastUiContainer.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        createEasyVideoPlayer(context);
    }

    /**
     * Each call builds a new player, a new VideoAdPlayer and a new ContentProgressProvider,
     * replacing the earlier ones. The callback list is a final field and is kept, so callbacks
     * registered earlier still receive events.
     */
    private void createEasyVideoPlayer(Context context) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        easyVideoPlayer = new EasyVideoPlayer(context, containerName);
        easyVideoPlayer.setLayoutParams(params);
        easyVideoPlayer.setTag(containerName + "PLAY");
        easyVideoPlayer.bringToFront();
        // The listener field is already set because instance initializers run before the
        // constructor body calls createView.
        easyVideoPlayer.setPlayerStateListener(iEasyVideoPlayerStateListener);
        vastUiContainer.addView(easyVideoPlayer);

        videoAdPlayer = createVideoAdPlayer();
        // Reports content time only while no ad is displayed and the player knows a positive
        // duration; otherwise IMA is told the time is not ready yet.
        contentProgressProvider = () -> {
            if (easyVideoPlayer != null) {
                if (!isAdDisplayed && easyVideoPlayer.getDuration() > 0) {
                    NLog.printAdsLog("### VideoAdPlayer Position = "
                            + easyVideoPlayer.getCurrentPosition()
                            + ", Duration = " + easyVideoPlayer.getDuration()
                            + ", " + containerName);
                    return new VideoProgressUpdate(easyVideoPlayer.getCurrentPosition(),
                            easyVideoPlayer.getDuration());
                } else return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
            } else return VideoProgressUpdate.VIDEO_TIME_NOT_READY;

        };

        // Each player event goes to every registered callback, but only while an ad is displayed,
        // so content playback does not raise ad events.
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
                // A completion while no ad is displayed counts as the end of content: the flag is
                // set and each callback gets onContentComplete instead of onEnded.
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
     * Filled by IMA through addCallback and read by the player callbacks and the tracking timer;
     * as an instance field it is ready before createView runs.
     */
    private final List<VideoAdPlayer.VideoAdPlayerCallback> videoAdPlayerCallbacks =
            new ArrayList<>(1);
    private VideoAdPlayer createVideoAdPlayer() {
        return new VideoAdPlayer() {
            @Override
            public void addCallback(VideoAdPlayer.VideoAdPlayerCallback callback) {
                videoAdPlayerCallbacks.add(callback);
            }

            @Override
            public void loadAd(AdMediaInfo currentAdMediaInfo, AdPodInfo adPodInfo) {
                NLog.printAdsLog("### VastView loadAd() " + currentAdMediaInfo.getUrl() + ", adPodInfo DURATION = "
                        + adPodInfo.getMaxDuration() + ", " + containerName);
                // With dropping enabled, a URL that matches any passed creative is reported as
                // similar, and the player and current media are left as they were.
                if (NskConfiguration.shouldDropSimilarAds() && !urlIsNewMedia(currentAdMediaInfo.getUrl())) {
                    vastViewInterface.vastViewOnSimilarAds(isItFirst());
                } else {
                    VastView.this.currentAdMediaInfo = currentAdMediaInfo;
                    isAdDisplayed = false;
                    // With no player, the media is still recorded and the flag cleared, but no
                    // listener call is made.
                    if (easyVideoPlayer != null) {
                        easyVideoPlayer.setVideoPath(VastView.this.currentAdMediaInfo.getUrl());
                        vastViewInterface.vastViewOnLoad(containerName, currentAdMediaInfo.getUrl(), adPodInfo.getMaxDuration());
                        vastViewInterface.vastViewOnNewMediaToSave(currentAdMediaInfo.getUrl(), isItFirst());
                    }
                }
            }

            @Override
            public void playAd(AdMediaInfo adMediaInfo) {
                if (easyVideoPlayer == null) { return;}
                NLog.printAdsLog("### VastView playAd() "
                        + adMediaInfo.getUrl() + ", " + containerName);

                // Progress polling starts before the state check, so it runs for both a first
                // start and a resume.
                startTracking();
                // The listener sees the flag as it was before this call: false for a first start,
                // true for a resume.
                vastViewInterface.vastViewOnPlay(containerName, isAdDisplayed);

                if (VastView.this.isAdDisplayed) {
                    NLog.printAdsLog("### VastView playAd(), WAS started");
                    easyVideoPlayer.resume();
                } else {
                    NLog.printAdsLog("### VastView playAd(), NOT YET started");
                    NLog.printAdsLog("### Volume = " + easyVideoPlayer.getVolume());
                    VastView.this.isAdDisplayed = true;
                    showEasyPlayer(true);
                    easyVideoPlayer.play();
                }
            }

            // Visibility is changed in a Runnable posted to the main looper, so the view is
            // touched on the UI thread whichever thread IMA calls from.
            private void showEasyPlayer(boolean needShow) {
                int delay;
                int visibility;
                if (needShow) {
                    visibility = View.VISIBLE;
                    delay = SHOW_HIDE_DELAY;
                } else {
                    visibility = View.GONE;
                    delay = SHOW_HIDE_DELAY;
                }
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    // The player may have been dropped by removeVideoPlayer before the posted
                    // Runnable runs.
                    if (easyVideoPlayer != null) {
                        easyVideoPlayer.setVisibility(visibility);
                    }
                }, delay);
            }

            @Override
            public void pauseAd(AdMediaInfo adMediaInfo) {
                // Acted on whether or not the player reports it is playing, so an ad still
                // preparing is held paused too.
                if (easyVideoPlayer == null) { return; }
                // If nothing has been loaded yet, currentAdMediaInfo is null and a pause for any
                // URL is accepted.
                if (currentAdMediaInfo != null
                        && !adMediaInfo.getUrl().equals(currentAdMediaInfo.getUrl())) {
                    return;
                }
                NLog.printAdsLog("### VastView pauseAd() " + adMediaInfo.getUrl() + ", " + containerName);
                stopTracking();
                NLog.printAdsLog(">>> VastView pauseAd(), IS AdDisplayed ? " + isAdDisplayed);
                easyVideoPlayer.pause();
                vastViewInterface.vastViewOnPause(containerName);
            }

            @Override
            public void stopAd(AdMediaInfo adMediaInfo) {
                // The request is logged before the null check, so it shows up even when there is
                // no player.
                NLog.printAdsLog("### VastView stopAd() " + adMediaInfo.getUrl() + ", " + containerName);
                if (easyVideoPlayer == null) { return; }
                if (currentAdMediaInfo != null
                        && !adMediaInfo.getUrl().equals(currentAdMediaInfo.getUrl())) {
                    return;
                }
                stopTracking();
                // Clearing the flag first makes the player's later events count as content events
                // again.
                isAdDisplayed = false;
                easyVideoPlayer.stopPlayback();
                vastViewInterface.vastViewOnStop(containerName);
                showEasyPlayer(false);
            }

            @Override
            public void release() {
                NLog.printAdsLog("### VastView release(), " + containerName);
                if (easyVideoPlayer != null && easyVideoPlayer.isPlaying()) {
                    NLog.printAdsLog(">>> VastView PLAYING NOW !! " + containerName);
                }
            }

            @Override
            public void removeCallback(VideoAdPlayer.VideoAdPlayerCallback callback) {
                NLog.printAdsLog("### VastView removeCallback(), " + containerName);
                videoAdPlayerCallbacks.remove(callback);
            }

            @Override
            public VideoProgressUpdate getAdProgress() {
                // Example: while an ad is displayed and the player reports position 3000 and
                // duration 15000, IMA gets those two values; a duration of 0 gives
                // VIDEO_TIME_NOT_READY.
                if (VastView.this.isAdDisplayed && easyVideoPlayer.getDuration() > 0) {
                    NLog.printAdsLog("### VideoAdPlayer Position = "
                            + easyVideoPlayer.getCurrentPosition()
                            + ", Duration = " + easyVideoPlayer.getDuration()
                            + ", " + containerName);
                    return new VideoProgressUpdate(easyVideoPlayer.getCurrentPosition(),
                            easyVideoPlayer.getDuration());
                } else {
                    NLog.printAdsLog("### VideoAdPlayer VIDEO_TIME_NOT_READY ! " + containerName);
                    return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                }
            }

            @Override
            public int getVolume() {
                // Reports 0 when there is no player.
                if (easyVideoPlayer != null) {
                    return easyVideoPlayer.getVolume();
                } else return 0;
            }
        };
    }

    /**
     * Scans the creatives in order and returns false on the first whose media URL equals urlStr;
     * with an empty list it returns true. Example: creatives with URLs a and b make a false and c
     * true.
     */
    private boolean urlIsNewMedia(String urlStr) {
        for (AdCreativeData adCreativeData : adCreatives) {
            if (adCreativeData.getMediaUrl().equals(urlStr)) {
                NLog.printAdsLog("### VastView Check Is new Media?"
                        + "\nOld = " + adCreativeData.getMediaUrl() + "\nnew = " + urlStr);
                return false;
            }
        }
        return true;
    }

    private void startTracking() {
        // Calling this again while tracking is active keeps the existing timer.
        if (timer != null) {
            return;
        }
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                if (videoAdPlayer != null) {
                    for (VideoAdPlayer.VideoAdPlayerCallback callback : videoAdPlayerCallbacks) {
                        // Runs on the Timer's own background thread, not the main thread.
                        callback.onAdProgress(currentAdMediaInfo, videoAdPlayer.getAdProgress());
                    }
                }
            }
        };
        // The first tick comes 250 ms after the start, then one every 250 ms, until stopTracking
        // cancels the timer.
        timer.schedule(task, 250, 250);
    }

    private void stopTracking() {
        if (timer != null) {
            timer.cancel();
            // A cancelled java.util.Timer cannot schedule again, so clearing the field lets the
            // next startTracking create a fresh one.
            timer = null;
        }
    }

    /**
     * Turns player preparation and completion into listener calls that carry the current media
     * URL; nothing is sent before any media has been loaded.
     */
    private final IEasyVideoPlayerStateListener iEasyVideoPlayerStateListener = new IEasyVideoPlayerStateListener() {
        @Override
        public void onMediaPlayerPrepared() {
            NLog.printAdsLog("### VastView Got message about " + "'onMediaPlayerPrepared', " + containerName);
            if (vastViewInterface != null) {
                if (currentAdMediaInfo != null) {
                    vastViewInterface.vastViewOnCreativeLoaded(containerName, currentAdMediaInfo.getUrl());
                }
            }
        }

        @Override
        public void onPlayerCompleted() {
            NLog.printAdsLog("### VastView Got message about " + "'onPlayerCompleted', " + containerName);
            if (vastViewInterface != null && currentAdMediaInfo != null) {
                vastViewInterface.vastViewOnCreativeCompleted(containerName,
                        currentAdMediaInfo.getUrl());
            }
        }
    };

    public void setVastViewInterface(VastViewInterface vastViewInterface) {
        this.vastViewInterface = vastViewInterface;
    }

    public String getName() {
        return containerName;
    }

    /**
     * True only when a player exists and it reports itself stopped.
     */
    public boolean isPlayerAvailable() {
        if (easyVideoPlayer == null) return false;
        else return easyVideoPlayer.isVideoPlayerStopped();
    }

    /**
     * Stops and detaches the current player, then builds a replacement in the same container,
     * which also replaces the VideoAdPlayer and progress provider.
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
     * Tears down playback and this view; afterwards the player, container and VideoAdPlayer
     * references are all null.
     */
    public void removeVideoPlayer() {
        stopTracking();
        if (easyVideoPlayer != null) {
            easyVideoPlayer.stopPlayback();
            easyVideoPlayer.setVisibility(View.GONE);
            easyVideoPlayer = null;
            vastUiContainer.setVisibility(GONE);
            vastUiContainer = null;
            setVisibility(View.GONE);
        }
        if (videoAdPlayer != null) {
            if (currentAdMediaInfo != null) {
                // By now easyVideoPlayer is null, so stopAd only logs and returns; vastViewOnStop
                // is not called from here.
                videoAdPlayer.stopAd(currentAdMediaInfo);
            }
            videoAdPlayer = null;
        }
    }

    /**
     * Keeps the given list reference as is; later loadAd checks read whatever that list holds
     * then.
     */
    public void passList(List<AdCreativeData> adCreatives) {
        this.adCreatives = adCreatives;
    }

    /**
     * Compares the container name with the "first" string resource.
     */
    private boolean isItFirst() { return containerName.equals(this.getContext().getString(R.string.first)); }
}
