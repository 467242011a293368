/*
 * Fills a gap of a given length with a queue of short video clips played in one VideoView and
 * reports progress to an IStubPlayerInterface. setVideoDuration converts the gap to seconds and
 * rebuilds stubLinkList from stubMap, filling it greedily by priority. loadFirstStub or
 * loadFirstDumbPrerollStub then sets the head clip's URI, and the prepared, completion and error
 * listeners carry playback from clip to clip. A main-looper timeout armed with each URI catches
 * clips that never prepare. Callers set the interface and duration before loading, and must not
 * load from an empty queue.
 */
package nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.stub;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

import nsk.ads.sdk.R;
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IStubPlayerInterface;
import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.data.StubLink;
import nsk.ads.sdk.library.configurator.data.StubMap;
import nsk.ads.sdk.library.configurator.data.StubOnePriorityArray;
import nsk.ads.sdk.library.configurator.data.StubOneQualityMap;
import nsk.ads.sdk.library.configurator.data.StubPriority;

public class StubPlayer {

    /**
     * Prepare timeouts in milliseconds: 4000 for later clips, 8000 while isFirstStubPlay is still
     * true.
     */
    private static final int SET_VIDEO_URI_TIMEOUT_STARTED = 4000;
    private static final int SET_URI_TIMEOUT_INITIAL = 8000;

    private VideoView videoView;
    private final Context context;
    private final StubMap stubMap;
    private Handler timeoutHandler;
    private Runnable timeoutRunnable;
    /**
     * Seconds still to fill; createMediaItemsOnePriority subtracts each queued clip's duration
     * from it.
     */
    private double stubsVideoDuration;
    private final String currentVideoQuality;

    /**
     * Set by any priority pass that queued a clip; createMediaItems loops again only while it is
     * true.
     */
    boolean addedOnesGlobal;
    private boolean isStubPlayerPLaying;
    private boolean chainMode = false;
    /**
     * True from setVideoURI until prepare, completion or error; the timeout runnable acts only
     * while it is set.
     */
    private boolean timeoutIsAllow;
    /**
     * Stays true until a non-preroll clip starts; it picks the longer timeout and makes a timeout
     * retry the next URI instead of ending playback.
     */
    private boolean isFirstStubPlay;
    private boolean isAllowPlayStubs = true;
    /**
     * Preroll mode: prepared clips start at once, no per-clip start or end events are sent, and
     * errors do not report completion.
     */
    private boolean isSingleDumbStub = false;
    /**
     * Pending clips; the head is removed as soon as its URI is handed to the player.
     */
    private final List<StubLink> stubLinkList;
    /**
     * Set by onPrepared and consumed by resumeVideoView, so each prepared clip is started at most
     * once.
     */
    private boolean isReady = false;
    /**
     * True while a URI is loading, so isAvailableStubs still reports clips after the last one has
     * left the queue.
     */
    private boolean isWaiting = false;
    private String currentStubId = "";
    private String currentStubUrl = "";
    private IStubPlayerInterface iStubPlayerInterface;

    public String getCurrentStubId() {
        return currentStubId;
    }

    public String getCurrentStubUrl() {
        return currentStubUrl;
    }


    public boolean isStubPlayerPLaying() {
        return isStubPlayerPLaying;
    }

    public StubPlayer(Context context, StubMap stubMap, String currentVideoQuality) {
        this.context = context;
        this.stubMap = stubMap;
        this.currentVideoQuality = currentVideoQuality;

        this.stubLinkList = new ArrayList<>();
        isFirstStubPlay = true;
        isStubPlayerPLaying = false;
        createVideoView();
        initializationHandler();
    }

    private void initializationHandler() {
        timeoutHandler = new Handler(Looper.getMainLooper());
        // On timeout before the first clip has played, playback stops and the next queued URI is
        // tried (or the empty queue is only logged); after that, a timeout ends the whole run
        // through onStubPlayingComplete.
        timeoutRunnable = () -> {
            if (timeoutIsAllow) {
                NLog.printAdsLog("### STUB Player SetVideoURI timeout error !!!");
                timeoutIsAllow = false;
                removeTimeoutTimer();

                if (isFirstStubPlay) {
                    videoView.stopPlayback();
                    NLog.printAdsLog("### STUB Player: Try change URI");

                    boolean isSetNextStub = canPrepareNextStub();
                    if (isSetNextStub) {
                        NLog.printAdsLog("### STUB Player: Changed to next URI");
                    } else {
                        NLog.printAdsLog("### STUB Player: stubLinkList isEmpty!");
                    }
                } else {
                    if (iStubPlayerInterface != null) {
                        iStubPlayerInterface.onStubPlayingComplete();
                    }
                }
            }
        };
    }

    /**
     * Builds a full-width, vertically centered VideoView with a hidden MediaController and
     * attaches the listeners.
     */
    private void createVideoView() {
        NLog.printStubLog("### STUB Player createVideoView");
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        videoView = new VideoView(context);
        videoView.setLayoutParams(relativeParams);
        MediaController mediaController = new MediaController(context);
        mediaController.setAnchorView(videoView);
        mediaController.setMediaPlayer(videoView);
        mediaController.setVisibility(View.GONE);
        videoView.setMediaController(mediaController);
        videoView.setId(R.id.stub_container);
        videoView.setTag("videoView - STUB");

        setListeners();
    }

    private void setListeners() {
        NLog.printStubLog("### STUB Player setListeners");

        // On completion the next queued stub is loaded and chainMode is set, so onPrepared starts
        // it at once instead of pausing. The end event fires first, while currentStubId and
        // currentStubUrl still hold the clip that just finished.
        videoView.setOnCompletionListener(mp -> {
            NLog.printStubLog("### STUB Player onCompletionListener() -> " + videoView.getDuration());
            removeTimeoutTimer();

            if (timeoutIsAllow) {
                timeoutIsAllow = false;
            }

            sendEndStubEvent();
            boolean isSetNextStub = canPrepareNextStub();
            if (isSetNextStub) {
                NLog.printStubLog("### STUB Player links in chain: " + stubLinkList.size());
                chainMode = true;
            } else {
                chainMode = false;
                if (iStubPlayerInterface != null) {
                    iStubPlayerInterface.onStubPlayingComplete();
                }
            }
        });

        // Returning true marks the error handled, so VideoView shows no error dialog and does not
        // call the completion listener.
        videoView.setOnErrorListener((mediaPlayer, what, extra) -> {
            NLog.printStubLog("### STUB Player onErrorListener() -> " + videoView.getDuration());
            isWaiting = false;
            removeTimeoutTimer();

            if (timeoutIsAllow) {
                timeoutIsAllow = false;
            }

            NLog.printStubLog("### STUB StubPlayer Error");
            // Completion is reported only when stubMap has entries and the player is not in
            // preroll mode; otherwise the error is just logged.
            if (StubMap.stabMapIsNotEmpty(stubMap)) {
                if (!isSingleDumbStub) {
                    sendEndStubEvent();

                    if (iStubPlayerInterface != null) {
                        iStubPlayerInterface.onStubPlayingComplete();
                    }
                }
            }

            return true;
        });

        // A chained or preroll clip starts at once; the first clip of a normal run pauses until an
        // outside resumeVideoView. onStubPrepared fires in both cases, but not when playing is
        // disallowed, which also skips the buffering listener.
        videoView.setOnPreparedListener(mediaPlayer -> {
            NLog.printStubLog("### STUB Player onPrepared() -> " + videoView.getDuration());
            isReady = true;
            timeoutIsAllow = false;

            if (isAllowPlayStubs) {
                if (isSingleDumbStub || chainMode) {
                    resumeVideoView();
                } else {
                    videoView.pause();
                }
                if (iStubPlayerInterface != null) {
                    iStubPlayerInterface.onStubPrepared();
                }
            } else {
                NLog.printStubLog("### STUB Player NOT allowed");
                return;
            }

            mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
                NLog.printAdsLog("### STUB Player BufferingUpdate -> " + percent);
            });
        });
    }

    /**
     * Starts a normal run: chainMode is cleared so the first clip waits paused after preparing,
     * and any pending timeout is dropped before canPrepareNextStub arms a new one.
     */
    public void loadFirstStub() {
        isSingleDumbStub = false;
        // get(0) throws on an empty queue, so check isAvailableStubs before calling.
        StubLink firstStub = stubLinkList.get(0);
        NLog.printStubLog("### STUB first to show: " + firstStub.toString());

        if (timeoutIsAllow) {
            timeoutIsAllow = false;
            removeTimeoutTimer();
        }

        boolean isSetNextStub = canPrepareNextStub();
        if (isSetNextStub) {
            chainMode = false;
        }
    }

    // Preroll - Dumb first to show
    public void loadFirstDumbPrerollStub() {
        // Unlike loadFirstStub, the old timeout is not cleared here, though canPrepareNextStub
        // removes any pending runnable before posting its own.
        isSingleDumbStub = true;
        StubLink firstStub = stubLinkList.get(0);
        NLog.printStubLog("### Preroll STUB to show: " + firstStub.toString());

        boolean isSetNextStub = canPrepareNextStub();
        if (isSetNextStub) {
            chainMode = false;
        }
    }

    public boolean isAvailableStubs() {
        showStubsDuration();
        // With an empty queue this stays true until the loading clip prepares, fails or is
        // released.
        return !stubLinkList.isEmpty() || isWaiting;
    }

    private void showStubsDuration() {
        double duration = 0;
        for (StubLink stub : stubLinkList) {
            duration += stub.getDuration();
        }
        NLog.printStubLog("### Стабы рассчитаны на " + duration);
    }

    public void setIsAllowPlayStubs(boolean isAllowPlayStubs) {
        this.isAllowPlayStubs = isAllowPlayStubs;
    }

    public boolean isAllowPlayStubs() {
        return isAllowPlayStubs;
    }

    /**
     * Pops the head clip, hands its URL to the player, records its id and URL for events, and arms
     * the timeout; returns false with isWaiting cleared when nothing is left.
     */
    private boolean canPrepareNextStub() {
        showStubsDuration();

        if (stubLinkList.isEmpty()) {
            isWaiting = false;
            return false;
        }
        NLog.printStubLog("### STUB Player setVideoURI, " + stubLinkList.get(0).toString());
        StubLink stubLink = stubLinkList.get(0);

        final String stubUrl = stubLink.getStubUrl();

        videoView.setVideoURI(Uri.parse(stubUrl));
        currentStubId = String.valueOf(stubLink.getStubId());
        // Only the recorded statistics URL has '&' replaced by '~'; the player gets the URL
        // unchanged.
        String urlToStatistic = stubUrl.replace('&', '~');
        currentStubUrl = urlToStatistic;

        // For example, the first clip gets 8000 ms to prepare and each later clip 4000 ms.
        int timeout = SET_VIDEO_URI_TIMEOUT_STARTED;
        if (isFirstStubPlay) {
            timeout = SET_URI_TIMEOUT_INITIAL;
        }

        // Removing first keeps at most one timeout pending.
        timeoutHandler.removeCallbacks(timeoutRunnable);
        timeoutHandler.postDelayed(timeoutRunnable, timeout);

        stubLinkList.remove(0);


        timeoutIsAllow = true;
        isWaiting = true;

        return true;
    }

    public void initVideoView() {
        isWaiting = false;
        NLog.printStubLog("StubPlayer.initVideoView() time=" + System.currentTimeMillis());
        if (videoView == null) {
            createVideoView();
        }
    }

    public VideoView getVideoView() {
        return videoView;
    }

    /**
     * Milliseconds become seconds, e.g. 30500 gives 30.5; the queue is rebuilt only when stubMap
     * has entries, otherwise the old queue stays.
     */
    public void setVideoDuration(long stubsDuration) {
        NLog.printStubLog("StubPlayer.setVideoDuration(" + stubsDuration + ") time=" + System.currentTimeMillis());
        this.stubsVideoDuration = stubsDuration / (float) 1000;

        if (StubMap.stabMapIsNotEmpty(stubMap)) {
            createMediaItems();
        }

    }

    public boolean checkConcreteDuration(long stubsDuration) {
        NLog.printStubLog("StubPlayer.checkConcreteDuration(" + stubsDuration + ") time=" + System.currentTimeMillis());
        // The gap is rounded to whole seconds before the lookup: 30500 ms gives 30.5, rounded to
        // 31.
        return StubMap.stabMapContainsDuration(stubMap, Math.round(stubsDuration / (float) 1000));
    }

    /**
     * Clears the queue, then in each round resets the shown marks and walks priorities FIRST to
     * FOURTH, repeating while seconds remain and the last round queued something.
     */
    private void createMediaItems() {
        NLog.printStubLog("StubPlayer.createMediaItems() time=" + System.currentTimeMillis());
        stubLinkList.clear();
        do {
            addedOnesGlobal = false;

            stubMap.resetShowedInStabMap();
            StubOneQualityMap stubOneQualityMap = stubMap.getStubOneQualityMapOrEmpty(currentVideoQuality);

            createMediaItemsOnePriority(stubOneQualityMap, StubPriority.FIRST);
            createMediaItemsOnePriority(stubOneQualityMap, StubPriority.SECOND);
            createMediaItemsOnePriority(stubOneQualityMap, StubPriority.THIRD);
            createMediaItemsOnePriority(stubOneQualityMap, StubPriority.FOURTH);

        } while (stubsVideoDuration > 0 && addedOnesGlobal);
    }

    /**
     * For each show count in ascending order, the matching clips are taken longest first and every
     * one that still fits is queued. Remaining 30 with clips of 20, 15 and 10: 20 is queued (10
     * left), 15 is skipped, 10 is queued (0 left). Only FOURTH repeats its own pass while it keeps
     * adding.
     */
    private void createMediaItemsOnePriority(StubOneQualityMap stubOneQualityMap, StubPriority priority) {

        StubOnePriorityArray stubOnePriorityArray = stubOneQualityMap.getStabOnePriorityArrayOrEmpty(priority);

        boolean addedOnes;
        do {
            // Stops once the gap is filled, so an exact fit ends the loop.
            if (stubsVideoDuration <= 0) break;
            addedOnes = false;

            List<Integer> durationList = stubOnePriorityArray.getShowCountListAscending(stubsVideoDuration, priority != StubPriority.FOURTH ? false : null);

            for (Integer usedShown : durationList) {
                List<StubLink> stubLinkList = stubOnePriorityArray.filter(priority != StubPriority.FOURTH ? false : null, usedShown, null, null, stubsVideoDuration).sortByDurationDescending();

                for (StubLink link : stubLinkList) {
                    if (link.getDuration() <= stubsVideoDuration) {
                        addMediaItem(link);

                        addedOnesGlobal = true;

                        stubsVideoDuration -= link.getDuration();
                        addedOnes = true;
                    }
                }
            }

        } while (stubsVideoDuration > 0 && priority == StubPriority.FOURTH && addedOnes);

    }

    private void addMediaItem(StubLink link) {
        stubLinkList.add(link);
    }

    /**
     * Suspends playback and resets the flags so the next run counts as a first play; the queue
     * itself is kept.
     */
    public void releaseStubPlayer() {
        if (videoView != null) {
            videoView.suspend();
        }
        isFirstStubPlay = true;
        isStubPlayerPLaying = false;
        isWaiting = false;
        isReady = false;
        chainMode = false;

        removeTimeoutTimer();
    }

    private void removeTimeoutTimer() {
        if (timeoutHandler != null && timeoutRunnable != null) {
            try {
                timeoutHandler.removeCallbacks(timeoutRunnable);
                NLog.printStubLog("### STUB Player TimeoutTimer removed");
            } catch (Exception e) {
                NLog.printStubLog("### STUB Player ERROR stopRunnable: " + e);
            }
        }
    }

    /**
     * Pause is a no-op when no view exists.
     */
    public void pauseVideoView() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    /**
     * Starts only a prepared clip; a second call before the next prepare does nothing. The start
     * event and the end of first-play mode apply only outside preroll mode.
     */
    public void resumeVideoView() {
        NLog.printStubLog("### STUB Player resumeVideoView() " + videoView.getDuration() + ", isReady ? " + isReady);
        if (isReady) {
            isReady = false;
            if (videoView != null) {
                videoView.start();
                isStubPlayerPLaying = true;

                if (iStubPlayerInterface != null) {
                    iStubPlayerInterface.onStubPlayingStarted();
                }
                isWaiting = false;
                if (!isSingleDumbStub) {
                    isFirstStubPlay = false;
                    NLog.printStubLog("### STUB Player STARTED");
                    if (iStubPlayerInterface != null) {
                        iStubPlayerInterface.notifyAboutSingleStubStart(currentStubId, currentStubUrl);
                    }
                }
            }
        }
    }

    /**
     * Reports the clip held in currentStubId and currentStubUrl; preroll clips are never reported.
     */
    private void sendEndStubEvent() {
        if (!isSingleDumbStub) {
            if (iStubPlayerInterface != null) {
                iStubPlayerInterface.notifyAboutSingleStubEnd(currentStubId, currentStubUrl);
            }
        }
    }

    public void setStubPlayerInterface(IStubPlayerInterface iStubPlayerInterface) {
        this.iStubPlayerInterface = iStubPlayerInterface;
    }
}
