/*
 * Turns ad cue markers from DASH event messages or HLS manifest tag lists into scheduled midroll
 * breaks. Each source is parsed on an AsyncTask worker, and the cues found are appended to a
 * shared CueStorage in onPostExecute on the main thread; if the start gate is open, the first
 * stored cue goes to checkDurationBeforeStart. That method works out the time left before the
 * break and passes the upid, avail number and duration to the allow-midrolls callback. It then
 * posts a delayed show runnable and starts preloading. If the cue is late it falls back to the
 * next cue, and if its duration is missing it asks for one. The isAllowStartMidrolls flag is
 * cleared while a cue is being scheduled and set again when storage runs dry or a duration is
 * missing. Only iAllowMidrolls is null-checked, so the other callbacks used while scheduling must
 * be set before tags arrive.
 */
package nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.manifest;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.LinkedList;

import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IAllowMidrolls;
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IDurationChecker;
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IManifest;
import nsk.ads.sdk.library.adsmanagment.ads.adsmanagers.midroll.interfaces.IPreLoader;
import nsk.ads.sdk.library.adsmanagment.ads.parent.interfaces.IMidrollShow;
import nsk.ads.sdk.library.adsmanagment.ads.parent.interfaces.IVastClose;
import nsk.ads.sdk.library.adsmanagment.data.cue.Cue;
import nsk.ads.sdk.library.adsmanagment.data.cue.CueParser;
import nsk.ads.sdk.library.adsmanagment.data.cue.CueStorage;
import nsk.ads.sdk.library.common.logs.NLog;
import nsk.ads.sdk.library.configurator.NskConfiguration;

public class ManifestManager {

    /**
     * Added to the cue duration in checkDurationBeforeStart, so a 30000 ms cue yields a 31000 ms
     * break and the close runnable fires one second after the cue ends.
     */
    public static final long EXIT_TIME_DELAY = 1000L; // размер зазора окончания
    private IManifest iManifest;
    private IVastClose iVastClose; // для закрытия
    private IMidrollShow iMidrollShow; // для показа
    private IPreLoader iPreLoader; // для предзагрузки
    private IDurationChecker iDurationChecker;
    private IAllowMidrolls iAllowMidrolls;

    private ArrayList<String> tagsListManifest; // список тегов манифеста
    /**
     * Holds the last HLS tag list handed to the parser; checkMemoryManifestOnEquals compares
     * against it so an unchanged manifest is not parsed again.
     */
    private ArrayList<String> memoryTagsListManifest; // Список тегов, для проверки условий на повторение
    private CueStorage cues; // очередь меток

    private Handler stopAdsHandler; // Для задержки завершения
    private Runnable stopAdsRunnable;

    private Handler attemptShowAdsHandler;
    private Runnable attemptShowAdsRunnable;

    /**
     * Id of the last DASH event whose parse task finished; an event with the same id is not parsed
     * a second time.
     */
    private long memoryMessageId = 0;

    /**
     * Start gate: while false, newly parsed cues are stored but not scheduled.
     */
    private boolean isAllowStartMidrolls = true;

    /**
     * The remaining lead time is found as cue place minus playback time, with a negative time
     * shift treated as zero. For example, presentationTimes 5000000 over timescale 100 gives
     * 50000, and with a time shift of 2000 the cue place is 52000. A publish time of 40000 plus a
     * position of 5000 gives a playback time of 45000, so the delay is 7000. A timescale of zero
     * throws ArithmeticException from the long division.
     */
    public void dashTaskCatchingTags(DashDataObject dashDataObject) {
        if (iAllowMidrolls != null) {
            long timeShiftMs = dashDataObject.timeShiftMs > 0 ? dashDataObject.timeShiftMs : 0;

            long currentTime = dashDataObject.publishTimeMs + dashDataObject.currentPosition;
            long cuePlace = dashDataObject.presentationTimes / dashDataObject.timescale + timeShiftMs;
            long delay = cuePlace - currentTime;
            NLog.printScte("### DELAY with timeShift = " + delay + ", timescale = " + dashDataObject.timescale);

            // Only a new event that still lies ahead and has a positive duration starts a parse
            // task.
            if (dashDataObject.id != memoryMessageId && delay > 0 && dashDataObject.duration > 0) {
                NLog.printScte(">>> Метка! " + dashDataObject.id + ", duration = " + (double) dashDataObject.duration / 1000 + ", DELAY = " + (double) delay / 1000);
                new TaskDashCatchingTags().execute(dashDataObject);
            }
        }
    }

    /**
     * Parses one DASH message on a worker thread; the result is true only when a cue was found and
     * put in the task's own list.
     */
    @SuppressLint("StaticFieldLeak")
    private class TaskDashCatchingTags extends AsyncTask<DashDataObject, Integer, Boolean> {

        private long eventId;
        private final LinkedList<Cue> list = new LinkedList<>();

        @Override
        protected Boolean doInBackground(DashDataObject... messages) {
            eventId = messages[0].id;
            try {
                Cue cue = CueParser.findCueInDash(messages[0]);
                if (cue == null) return false;
                list.add(cue);

                NLog.printSctePublic("Cues = " + cue);
                return true;
            } catch (Exception e) {
                NLog.printScte(">>> Exception in doInBackground" + e.getMessage());
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Recorded whatever the parse result was, so an event that produced no cue is also
            // skipped next time.
            memoryMessageId = eventId;
            // Storage is only touched on the main thread, where midrolls are handled and cleared.
            if (result) {
                if (cues == null) {
                    cues = new CueStorage(new LinkedList<>());
                }
                cues.addCues(list);
            }
            // Scheduling takes the storage's first cue, which may be an older cue already waiting
            // rather than the one just added.
            if (result && isAllowStartMidrolls) {
                if (cues != null && cues.isNotEmpty()) {
                    Cue newCue = cues.getFirst();
                    if (newCue != null) checkDurationBeforeStart(newCue);
                }
            }
        }
    }

    /**
     * True when no storage exists yet, otherwise whatever the storage's isEmptyAfterRemove
     * reports.
     */
    public boolean checkStorageIsEmptyAfterRemove() {
        return cues == null || cues.isEmptyAfterRemove();
    }

    /**
     * The list goes into a field that the worker reads later, so a second call before the worker
     * runs replaces the list the first task sees.
     */
    public void hlsTaskCatchingTags(ArrayList<String> result, long folderTimestamp) {
        if (iAllowMidrolls != null) {
            tagsListManifest = result;
            new TaskCatchingTags().execute(folderTimestamp);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class TaskCatchingTags extends AsyncTask<Long, Integer, Boolean> {

        private LinkedList<Cue> cuesList;

        @Override
        protected Boolean doInBackground(Long... msTimestamps) {
            try {
                long folderTimestamp = msTimestamps[0];
                // The memory is updated before parsing, so a list that fails to parse or yields no
                // cues is not retried while it stays unchanged.
                if (checkMemoryManifestOnEquals()) return false;
                memoryTagsListManifest = tagsListManifest;
                cuesList = CueParser.findCueInTags(tagsListManifest, folderTimestamp);
                // An empty result returns false, which leaves the storage and the start gate
                // untouched.
                if (cuesList.isEmpty()) return false;

                NLog.printSctePublic("Cues = " + cuesList);
                return true;
            } catch (Exception e) {
                NLog.printScte(">>> Exception in doInBackground" + e.getMessage());
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Storage is only touched on the main thread, where midrolls are handled and cleared.
            if (result) {
                if (cues == null) {
                    cues = new CueStorage(new LinkedList<>());
                }
                cues.addCues(cuesList);
            }
            if (result && isAllowStartMidrolls) {
                if (cues != null && cues.isNotEmpty()) {
                    Cue newCue = cues.getFirst();
                    if (newCue != null) checkDurationBeforeStart(newCue);
                }
            }
        }
    }

    /**
     * Requires cues to be non-null; requestNextCueFromStorage checks this before calling.
     */
    public void useCueFromStorage() {
        checkDurationBeforeStart(cues.getFirst());
    }

    /**
     * Requires cues to be non-null. The stored cue is not replaced; only a copy that carries the
     * new duration is scheduled.
     */
    public void useNewDuration(long newDuration) {
        // Первый Cue из Storage запускается заново с новой длительностью
        if (cues.isNotEmpty()){
            Cue cue = cues.getFirst();
            if (cue != null){
                checkDurationBeforeStart(cue.copyWithNewDuration(newDuration));
            }
        }
    }

    /**
     * Does nothing before any cue has been stored. Otherwise it reopens the start gate when
     * storage is empty after the removal check, or schedules the first remaining cue;
     * checkDurationBeforeStart calls back here for late cues.
     */
    public void requestNextCueFromStorage(){
        if (cues == null)return;
        NLog.printSctePublic(">>> requestNextCueFromStorage! Cue SIZE is " + cues.size());
        if (cues.isEmpty() || checkStorageIsEmptyAfterRemove()){
            isAllowStartMidrolls = true;
            NLog.printSctePublic(">>> CueStorage is empty!");
        } else {
            NLog.printSctePublic(">>> useCueFromStorage!");
            useCueFromStorage();
        }
    }
    /**
     * Builds a cue stamped with the current time, so the computed delay equals startDelay; it
     * bypasses storage and the start gate.
     */
    public void forceShowMidroll(long duration, long startDelay, int upid, int avail) {
        checkDurationBeforeStart(new Cue("test", true, System.currentTimeMillis(), duration, startDelay, String.valueOf(upid), avail, new ArrayList<>()));
    }

    /**
     * Closes the gate first, so cues parsed while this cue is pending are only stored.
     */
    private void checkDurationBeforeStart(Cue cue) {
        isAllowStartMidrolls = false;
        long duration = cue.getCueDuration();
        // Start delay minus the age of the cue. For example, startDelay 10000 on a cue seen 3000
        // ms ago leaves 7000 ms; a negative value means the break is already missed and the next
        // cue is tried.
        long cueDelayFromStartAd = cue.getStartDelay() - (System.currentTimeMillis() - cue.getCueTime());

        NLog.printSctePublic(">>> CueId = " + cue.getCueDateRangeId());
        NLog.printSctePublic("Start after delayBeforeAdStart = " + cueDelayFromStartAd + ", duration " + duration);

        if (cueDelayFromStartAd < 0) {
            NLog.printSctePublic(">>> ALARM!!! cueDelayFromStartAd is " + cueDelayFromStartAd + ", tagsListManifest = " + cue.getSourceManifest());
            requestNextCueFromStorage();
        } else {
            if (duration > 0) {
                // When the configured midroll delay is larger than the time left, the value turns
                // negative, and Handler.postDelayed then runs the show runnable as soon as
                // possible.
                cueDelayFromStartAd = cueDelayFromStartAd - NskConfiguration.getMidrollDelay(); // Время до начала рекламы с учётом запаса для предзагрузки
                duration += EXIT_TIME_DELAY;
                iAllowMidrolls.setUpid(cue.getUpid());
                iAllowMidrolls.setAvailNumber(cue.getAvailNumber());
                iAllowMidrolls.setDurationMidroll(duration);
                initializationAdsHandlers(cueDelayFromStartAd, duration);
                iPreLoader.loadFirstAds(cueDelayFromStartAd);
            } else {
                NLog.printSctePublic(">>> ALARM!!! Duration is " + duration);
                // With no usable duration the gate is reopened and the duration checker is asked
                // for one; useNewDuration can then reschedule the first cue.
                isAllowStartMidrolls = true;
                iDurationChecker.requestDuration(cue.getUpid(), cue.getAvailNumber());
            }
        }
    }

    /**
     * инициализация хэндлеров показа и закрытия по endsTime, затем запуск показа
     */
    private void initializationAdsHandlers(long cueDelayFromStartAd, long endsTime) {
        // Runnables are built only when null, so their captured endsTime comes from the call that
        // created them; removeManifestManagerCallBacks clears them so the next call captures fresh
        // values.
        NLog.printAdsLog("initializationAdsHandlers(" + cueDelayFromStartAd + ", " + endsTime + ")  time=" + System.currentTimeMillis());
        if (stopAdsHandler == null)
            stopAdsHandler = new Handler(Looper.getMainLooper());
        if (stopAdsRunnable == null)
            stopAdsRunnable = () -> {
                NLog.printAdsLog("### Closing by time = " + System.currentTimeMillis() + ", duration was " + endsTime);
                iVastClose.needCloseVastAdsByTime();
            };
        if (attemptShowAdsHandler == null)
            attemptShowAdsHandler = new Handler(Looper.getMainLooper());
        if (attemptShowAdsRunnable == null)
            attemptShowAdsRunnable = () -> {
                NLog.printAdsLog("attemptShowAdsRunnable duration =" + endsTime + " time=" + System.currentTimeMillis());
                iMidrollShow.needSendStartEvent();
                iMidrollShow.needShowMidrolls(endsTime);
            };
        // Only the show is posted here; closing is posted separately through launchStopAds.
        attemptShowMidrolls(cueDelayFromStartAd);
    }

    /**
     * Cancels pending show and close posts and drops the handlers, so the next scheduled cue
     * builds new ones.
     */
    public void removeManifestManagerCallBacks(){
        try {
            if (attemptShowAdsHandler != null && attemptShowAdsRunnable != null) {
                attemptShowAdsHandler.removeCallbacks(attemptShowAdsRunnable);
            }
            attemptShowAdsHandler = null;
            attemptShowAdsRunnable = null;
            if (stopAdsHandler != null && stopAdsRunnable != null) {
                stopAdsHandler.removeCallbacks(stopAdsRunnable);
            }
            stopAdsHandler = null;
            stopAdsRunnable = null;
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Runs the close action at once on the caller's thread; after callbacks were removed it does
     * nothing.
     */
    public void runStopAdsRunnable(){
        NLog.printAdsLog("runStopAdsRunnable() time=" + System.currentTimeMillis());
        if (stopAdsRunnable != null){
            stopAdsRunnable.run();
        }
    }

    /**
     * Requires handlers made by initializationAdsHandlers and not yet removed, otherwise
     * stopAdsHandler is null; endsTime is the delay in ms before closing.
     */
    public void launchStopAds(long endsTime) {
        NLog.printAdsLog("launchStopAds(" + endsTime + ") time=" + System.currentTimeMillis());
        stopAdsHandler.postDelayed(stopAdsRunnable, endsTime);
    }

    public void attemptShowMidrolls(long cueDelayFromStartAd) {
        NLog.printAdsLog("attemptShowMidrolls(" + cueDelayFromStartAd + ") time=" + System.currentTimeMillis());
        // After removeManifestManagerCallBacks both are null, so nothing is posted.
        if (attemptShowAdsHandler != null && attemptShowAdsRunnable != null) {
            attemptShowAdsHandler.postDelayed(attemptShowAdsRunnable, cueDelayFromStartAd);
            NLog.printAdsLog("attemptShowAdsHandler.postDelayed(attemptShowAdsRunnable, "+cueDelayFromStartAd+") time="  + System.currentTimeMillis());
        }
    }

    private boolean checkMemoryManifestOnEquals() {
        // A null memory means no list has been parsed yet, so the new one counts as different.
        if (memoryTagsListManifest == null) return false;
        return memoryTagsListManifest.equals(tagsListManifest);
    }

    /**
     * Lets callers open or close the start gate from outside the scheduling flow.
     */
    public void setIsAllowStartMidrolls(boolean isAllowStartMidrolls) {
        this.isAllowStartMidrolls = isAllowStartMidrolls;
    }

    public void setAllowMidrolls(IAllowMidrolls iAllowMidrolls) {
        this.iAllowMidrolls = iAllowMidrolls;
    }

    public void setDevMidrollInterface(IManifest iManifest) {
        this.iManifest = iManifest;
    }

    public void setVastCloseInterface(IVastClose iVastClose) {
        this.iVastClose = iVastClose;
    }

    public void setMidrollShowInterface(IMidrollShow iMidrollShow) {this.iMidrollShow = iMidrollShow;}

    public void setIPreLoadInterface(IPreLoader iPreLoadInterface) {
        iPreLoader = iPreLoadInterface;
    }

    public void setIDurationChecker(IDurationChecker iDurationChecker) {
        this.iDurationChecker = iDurationChecker;
    }
}
