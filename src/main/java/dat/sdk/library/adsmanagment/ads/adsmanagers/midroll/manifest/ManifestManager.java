/*
 * Turns HLS manifest tags into ad-break cues and schedules when a midroll is shown and stopped.
 * Tag lists are parsed off the main thread by CueParser, and the cues found are added on the main
 * thread to a CueStorage created on first use. Scheduling a cue works out the delay left since
 * parsing, configures IAllowMidrolls, posts a delayed show runnable on a main-looper Handler and
 * asks IPreLoader to load ads. A separate stop runnable closes the VAST ads and is moved when a
 * closing cue arrives. The head of storage is the active cue, and the collaborators are expected
 * to be set through their setters before cues are scheduled.
 */
package dat.sdk.library.adsmanagment.ads.adsmanagers.midroll.manifest;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IAllowMidrolls;
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IDurationChecker;
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IPreLoader;
import nsk.ads.sdk.library.adsmanagment.ads.parent.interfaces.IMidrollShow;
import nsk.ads.sdk.library.adsmanagment.ads.parent.interfaces.IVastClose;
import dat.sdk.library.adsmanagment.data.cue.Cue;
import dat.sdk.library.adsmanagment.data.cue.CueParser;
import dat.sdk.library.adsmanagment.data.cue.CueStorage;
import dat.sdk.library.adsmanagment.data.cue.ScteType;
import dat.sdk.library.common.logs.NLog;
import dat.sdk.library.configurator.DatConfiguration;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ManifestManager implements ManifestManagerCommandListener {

    private IMidrollShow IMidrollShow;
    private IVastClose IVastClose;
    private IAllowMidrolls iAllowMidrolls;
    private IPreLoader iPreLoader;
    private IDurationChecker iDurationChecker;

    /**
     * Set when cue-in mode starts an opening cue that had zero duration with
     * DEFAULT_MIDROLL_DURATION; a later DATERANGE_CLOSURE cue then moves the stop time instead of
     * only being removed.
     */
    private boolean isWaitingClosingCue = false;

    /**
     * Fallback break length in ms for opening cues that carry no duration while cue-in is enabled.
     */
    public static final long DEFAULT_MIDROLL_DURATION = 240000;
    /**
     * Added to each cue's duration to get the midroll length, e.g. a 30000 ms cue gives 31000 ms.
     */
    public static final long EXIT_TIME_ADDITION = 1000L;

    /**
     * Cleared when a cue enters scheduling and set again when storage runs dry or a cue cannot
     * start.
     */
    private boolean isAllowStartMidrolls = true;

    private final ExecutorService executorService = Executors.newSingleThreadExecutor(); // Single thread for cue processing
    /**
     * Background parsing posts its results here, so CueStorage is created and filled on the main
     * thread.
     */
    private final Handler mainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * Null until the first non-empty parse; requestNextCueFromStorage and
     * checkStorageIsEmptyAfterRemove treat null as empty.
     */
    private CueStorage cues;

    private Handler stopAdsHandler;

    /**
     * Latest tag list handed in for parsing; TaskCatchingTags reads this field rather than a
     * parameter.
     */
    private ArrayList<String> tagsListManifest;
    /**
     * List parsed most recently, compared against the latest one to skip an unchanged manifest.
     */
    private ArrayList<String> memoryTagsListManifest;

    public boolean checkStorageIsEmptyAfterRemove() {
        // No storage yet counts as empty.
        return cues == null || cues.isEmptyAfterClean();
    }

    public void useCueFromStorage() {
        // The head of storage is the cue being worked on; requestNextCueFromStorage removes it
        // once it has been used or rejected.
        Cue cue = cues.getFirst();
        if(cue != null)
            checkCueDelayBeforeStart(cue);
    }

    public void useNewDuration(long newDuration) {
        // Re-schedules the head cue using the copy that copyWithNewDuration returns; does nothing
        // when storage is empty.
        if(cues.isNotEmpty()) {
            Cue cue = cues.getFirst();
            if(cue != null)
                checkCueDelayBeforeStart(cue.copyWithNewDuration(newDuration));
        }
    }

    public void requestNextCueFromStorage() {
        if (cues == null)
            return;

        // Drop the current head first, so the cue just used or rejected is not scheduled again.
        cues.removeFirst();
        NLog.printScte(">>> requestNextCueFromStorage! Cue SIZE is " + cues .size());

        // When nothing is left, starts are allowed again and scheduling stops; otherwise the new
        // head goes through the same check, which can chain through several expired cues in one
        // call.
        if (cues.isEmpty() || checkStorageIsEmptyAfterRemove()) {
            isAllowStartMidrolls = true;
            NLog.printSctePublic(">>> CueStorage is empty!");
            return;
        }

        NLog.printScte(">>> useCueFromStorage!");
        useCueFromStorage();
    }

    /**
     * Parses cue tags off the main thread and adds found cues to storage on the main thread;
     * returns whether cues were found.
     */
    private class TaskCatchingTags extends AsyncTask<Long, Integer, Boolean> {

        @Override
        protected Boolean doInBackground(Long... times) {
            try {
                // Only the first argument is read: the duration handed to CueParser.
                long durationTime = times[0];

                // An unchanged tag list is not parsed again.
                if (checkMemoryManifestOnEquals()) {
                    return false;
                }

                // Keeps this same list reference, not a copy, for the next comparison.
                memoryTagsListManifest = tagsListManifest;
                // The parsing time is stamped now; checkCueDelayBeforeStart later subtracts the
                // time elapsed since then from each cue's start delay.
                LinkedList<Cue> cueObjectList = CueParser.findCueInTags(tagsListManifest, durationTime, System.currentTimeMillis());

                if (cueObjectList.isEmpty()) {
                    return false;
                }

                // Storage is created and filled on the main thread, and its constructor is given
                // this manager, which implements ManifestManagerCommandListener.
                mainThreadHandler.post(() -> {
                    if (cues == null) {
                        cues = new CueStorage(ManifestManager.this);
                    }

                    NLog.printSctePublic("Cues = " + cueObjectList);
                    cues.addCues(cueObjectList);
                });
                return true;
            } catch (Exception e) {
                // Any failure is logged and reported as no cues found.
                NLog.printScte(">>> Exception in doInBackground" + e.getMessage());
                return false;
            }
        }
    }

    public void hlsTaskCatchingTags(ArrayList<String> tagsList, long durationTime) {
        if (iAllowMidrolls != null) {
            // Stored before execute because the background task reads the field.
            tagsListManifest = tagsList;
            new TaskCatchingTags().execute(durationTime);
        }
    }

    public void newHlsTaskCatchingTags(ArrayList<String> tagsList, long durationTime) {
        // Nothing is parsed until setAllowMidrolls has supplied a collaborator.
        if (iAllowMidrolls == null) return;

        tagsListManifest = tagsList;

        // The single-thread executor runs parses one at a time in the order they were submitted;
        // unlike TaskCatchingTags, this path does not skip a list equal to the last one.
        executorService.execute(() -> {
            try {
                // Keeps a copy, so later changes to the caller's list do not alter the remembered
                // one.
                memoryTagsListManifest = new ArrayList<>(tagsList);

                LinkedList<Cue> cueObjectList = CueParser.findCueInTags(tagsList, durationTime, System.currentTimeMillis());

                mainThreadHandler.post(() -> {
                    // An empty result is still posted but leaves storage untouched, so storage
                    // stays null until some cue is found.
                    if (!cueObjectList.isEmpty()) {
                        if (cues == null) {
                            cues = new CueStorage(ManifestManager.this);
                        }

                        NLog.printScte("Cues = " + cueObjectList);
                        cues.addCues(cueObjectList);
                    }
                });
            } catch (Exception e) {
                NLog.printScte(">>> Exception in background task" + e.getMessage());
                mainThreadHandler.post(() -> {
                });
            }
        });
    }



    public void forceShowMidroll(long startDelay, long durationCue, int upid, int availNumber) {
        // Builds a cue of ScteType.UNKNOWN parsed now and sends it straight to scheduling without
        // adding it to storage.
        Cue cueTest = new Cue("test", System.currentTimeMillis(), startDelay, durationCue, String.valueOf(upid), availNumber, ScteType.UNKNOWN, new ArrayList<>(), false);
        checkCueDelayBeforeStart(cueTest);
    }

    public void setIsAllowStartMidrolls(boolean isAllowStartMidrolls) {
        this.isAllowStartMidrolls = isAllowStartMidrolls;
    }

    private boolean checkMemoryManifestOnEquals() {

        if (memoryTagsListManifest == null)
            return false;

        return memoryTagsListManifest.equals(tagsListManifest);
    }

    private void checkCueDelayBeforeStart(Cue cue) {
        // Blocks further starts while this cue is evaluated; the zero and negative duration
        // branches allow them again.
        isAllowStartMidrolls = false;

        long durationCue = cue.getCueDuration();
        // Time left equals the start delay minus the time since parsing: startDelay 10000 ms
        // parsed 3000 ms ago gives 7000 ms, while parsed 12000 ms ago it gives -2000 and the cue
        // is skipped.
        long delayBeforeAdStart = cue.getStartDelay() - (System.currentTimeMillis() - cue.getCueParsingTime());

        NLog.printSctePublic(">>> CueId = " + cue.getCueDateRangeId() + "\nStart after delayBeforeAdStart = " + delayBeforeAdStart + ", duration " + durationCue);

        if (delayBeforeAdStart < 0L) {
            // The break has already begun, so this cue is dropped and the next stored one is
            // tried.
            requestNextCueFromStorage();
        } else if (durationCue > 0) {
            NLog.printSctePublic("IN WORK: Cue = " + cue);
            if (cues != null)
                cues.markCueAsUsing(cue);
            prepareAndStartMidroll(cue, delayBeforeAdStart, durationCue);
        } else if (durationCue == 0) {
            NLog.printSctePublic(">>> Duration is still 0. Requesting duration.");
            // Zero duration: the duration is requested by upid and avail number, and starts are
            // allowed again in the meantime.
            iDurationChecker.requestDuration(cue.getScteUpid(), cue.getAvailNumber());
            isAllowStartMidrolls = true;
        } else {
            NLog.printSctePublic(">>> ALARM!!! Negative Duration: " + durationCue + ". Nothing to do.");
            requestNextCueFromStorage();
            isAllowStartMidrolls = true;
        }
    }

    private void prepareAndStartMidroll(Cue cue, long delayBeforeStart, long durationCue) {

        // Loading and showing are scheduled earlier than the break by the configured midroll
        // delay, e.g. 7000 ms left and a 2000 ms setting give 5000 ms.
        long delayBeforeLoad = delayBeforeStart - DatConfiguration.getMidrollDelay();
        long durationMidroll = durationCue + EXIT_TIME_ADDITION;
        // The midroll collaborator receives upid, avail number and the padded length before any
        // handler is posted.
        iAllowMidrolls.setUpid(cue.getScteUpid());
        iAllowMidrolls.setAvailNumber(cue.getAvailNumber());
        iAllowMidrolls.setDurationMidroll(durationMidroll);

        initializationAdsHandlers(delayBeforeLoad, durationMidroll);
        iPreLoader.loadFirstAds(delayBeforeLoad);
    }

    private void initializationAdsHandlers(long delay, long duration) {

        NLog.printAdsLog("initializationAdsHandlers(" + delay + ", " + duration + ") "  + " time=" + System.currentTimeMillis());

        // Only builds the stop runnable; launchStopAds posts it later, or runStopAdsRunnable runs
        // it at once.
        initializeStopAdsHandler(duration);

        if (attemptShowAdsHandler == null)
            attemptShowAdsHandler = new Handler(Looper.getMainLooper());

        // Built only when null, so it keeps the duration of the call that created it until
        // removeManifestManagerCallBacks clears it.
        if (attemptShowAdsRunnable == null)
            attemptShowAdsRunnable = () -> {
                NLog.printAdsLog("attemptShowAdsRunnable " + " duration =" + duration + " time=" + System.currentTimeMillis());
                IMidrollShow.needShowMidrolls(duration);
                IMidrollShow.needSendStartEvent();
            };

        // Posts the show after delay ms; the caller then starts the preloader with the same delay.
        attemptShowMidrolls(delay);
    }

    private void initializeStopAdsHandler(long duration) {
        // Created on first use; like the show runnable, the stop runnable keeps the duration of
        // the call that built it, which it only logs.
        if (stopAdsHandler == null)
            stopAdsHandler = new Handler(Looper.getMainLooper());

        if (stopAdsRunnable == null)
            stopAdsRunnable = () -> {
                NLog.printAdsLog("### Closing by time = " + System.currentTimeMillis() + ", duration was " + duration);
                IVastClose.needCloseVastAdsByTime();
            };
    }

    public void removeManifestManagerCallBacks() {
        try {
            // Pending posts are cancelled before the references are dropped; nulling the runnables
            // lets the next cue build new ones with its own duration.
            if (attemptShowAdsHandler != null && attemptShowAdsRunnable != null)
                attemptShowAdsHandler.removeCallbacks(attemptShowAdsRunnable);
            attemptShowAdsHandler = null;
            attemptShowAdsRunnable = null;

            if (stopAdsHandler != null && stopAdsRunnable != null)
                stopAdsHandler.removeCallbacks(stopAdsRunnable);
            stopAdsHandler = null;
            stopAdsRunnable = null;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void runStopAdsRunnable() {
        NLog.printAdsLog("runStopAdsRunnable()" + " time=" + System.currentTimeMillis());
        // Closes at once instead of waiting, and does nothing if no stop runnable has been built.
        if (stopAdsRunnable != null)
            stopAdsRunnable.run();
    }

    public void launchStopAds(long duration) {
        NLog.printAdsLog("launchStopAds(" + duration + ") time=" + System.currentTimeMillis());
        // Precondition: initializeStopAdsHandler has already created stopAdsHandler and
        // stopAdsRunnable.
        stopAdsHandler.postDelayed(stopAdsRunnable, duration);
    }

    /**
     * Built on demand by initializationAdsHandlers and initializeStopAdsHandler, and cleared by
     * removeManifestManagerCallBacks.
     */
    private Handler attemptShowAdsHandler;
    private Runnable attemptShowAdsRunnable;
    private Runnable stopAdsRunnable;

    public void attemptShowMidrolls(long duration) {
        NLog.printAdsLog("attemptShowMidrolls(" + duration + ") time=" + System.currentTimeMillis());
        // Skips without posting when the handler or runnable was cleared and has not been rebuilt.
        if (attemptShowAdsHandler != null && attemptShowAdsRunnable != null) {
            attemptShowAdsHandler.postDelayed(attemptShowAdsRunnable, duration);
            NLog.printAdsLog("attemptShowAdsHandler.postDelayed(attemptShowAdsRunnable, " + duration + ") time=" + System.currentTimeMillis());
        }
    }

    public void setAllowMidrolls(IAllowMidrolls iAllowMidrolls) {
        // A null here disables both parsing entry points.
        this.iAllowMidrolls = iAllowMidrolls;
    }

    public void setVastCloseInterface(IVastClose IVastClose) {
        this.IVastClose = IVastClose;
    }

    public void setMidrollShowInterface(IMidrollShow IMidrollShow) {
        this.IMidrollShow = IMidrollShow;
    }

    public void setIPreLoadInterface(IPreLoader iPreLoader) {
        this.iPreLoader = iPreLoader;
    }

    public void setIDurationChecker(IDurationChecker iDurationChecker) {
        this.iDurationChecker = iDurationChecker;
    }

    // ManifestManagerCommandListener
    @Override
    public void finishMidroll(int delay) {
        // Only logs; the delay is not acted on.
        NLog.printAdsLog("ManifestManager: finishMidroll called with delay: " + delay);
    }

    @Override
    public void startMidrollWithoutDuration(int delay) {
        NLog.printAdsLog("ManifestManager: startMidrollWithoutDuration called with delay: " + delay);
    }

    @Override
    public void onNewCue(Cue cue) {
        // With cue-in, opening cues start (zero duration replaced by the default), and closing
        // cues leave storage and may move the stop time; without cue-in, the sign of the duration
        // decides.
        NLog.printAdsLog("ManifestManager: onUniqueCueAdded called with Cue: " + cue.getCueDateRangeId());

        long durationCue = cue.getCueDuration();

        if (DatConfiguration.shouldUseCueIn()) {

            // An opening cue with duration 0 starts as a 240000 ms break that a later closing cue
            // can end early.
            if (cue.isOpening() && durationCue == 0) {
                NLog.printSctePublic(">>> Duration is 0, shouldUseCueIn == true. Starting with default duration and waiting for CUE-IN.");
                isWaitingClosingCue = true;
                checkCueDelayBeforeStart(cue.copyWithNewDuration(DEFAULT_MIDROLL_DURATION));
            } else if (cue.isOpening() && durationCue != 0) {
                isWaitingClosingCue = false;
                checkCueDelayBeforeStart(cue);
            }
            else if (cue.getScteType() == ScteType.DATERANGE_CLOSURE && isWaitingClosingCue){
                isWaitingClosingCue = false;
                // The closing cue is removed from storage by id, then the stop time moves to the
                // one it carries.
                cues.removeCueById(cue);
                needChangeFinishingTime(cue);
            }
            else if (cue.getScteType() == ScteType.DATERANGE_CLOSURE && !isWaitingClosingCue){
                // No midroll is waiting on it, so the closing cue is only removed from storage.
                cues.removeCueById(cue);
            }
            else {
                if (!isWaitingClosingCue && cue.isOpening())
                    checkCueDelayBeforeStart(cue);
            }
        } else {
            if (durationCue > 0) {
                checkCueDelayBeforeStart(cue);
            } else if (durationCue == 0) {
                NLog.printSctePublic(">>> Duration is 0, shouldUseCueIn == false. Requesting duration.");
                // Unlike checkCueDelayBeforeStart, this branch leaves isAllowStartMidrolls
                // unchanged.
                iDurationChecker.requestDuration(cue.getScteUpid(), cue.getAvailNumber());
            } else {
                NLog.printSctePublic(">>> ALARM!!! Negative Duration: " + durationCue + ". Nothing to do.");
            }
        }
    }

    // Reschedules the stop of the running midroll to the time given by the closing cue
    private void needChangeFinishingTime(Cue cue) {

        NLog.printAdsLog("RE_initializationAdsHandlers(" + cue.getStartDelay() + ", " + cue.getCueDuration() + ")");

        // Stop delay counted from now: a cue parsed at T with startDelay 5000 ms, with now at
        // T+2000, gives 3000 ms.
        long closingDelay = cue.getCueParsingTime() + cue.getStartDelay() - System.currentTimeMillis();

        if (stopAdsHandler != null && stopAdsRunnable != null)
            stopAdsHandler.removeCallbacks(stopAdsRunnable);
        // Nulling the runnable makes initializeStopAdsHandler build a new one that logs the new
        // duration.
        stopAdsRunnable = null;

        initializeStopAdsHandler(closingDelay);
        launchStopAds(closingDelay);

    }
}
