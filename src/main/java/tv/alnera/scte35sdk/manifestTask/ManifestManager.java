/*
 * Scans each loaded HLS manifest for SCTE-35 ad cues and, when one is found while midrolls are
 * allowed, schedules the UI callbacks that start and later close a midroll break. A caller sets
 * the IAllowMidrolls, IDataInterface, IUI and statistics interfaces through the setters, then
 * calls taskCatchingTags for each manifest. An AsyncTask parses cues in the background, sends slot
 * statistics and saves midroll times, then on the main thread computes the remaining delay and
 * posts the show runnable. The manifest, the two cue fields, scteEnum and the session flags are
 * shared between the background step and the main-thread step. After a session starts,
 * allowStartMidrolls stays false until setIsAllowStartMidrolls is called.
 */
package tv.alnera.scte35sdk.manifestTask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;

import java.util.List;

import tv.alnera.scte35sdk.common.PrefManager;
import tv.alnera.scte35sdk.common.exceptions.IDataInterfaceNull;
import tv.alnera.scte35sdk.common.exceptions.ManagersNullException;
import tv.alnera.scte35sdk.data.adsdata.AData;
import tv.alnera.scte35sdk.interfaces.IAllowMidrolls;
import tv.alnera.scte35sdk.interfaces.IDataInterface;
import tv.alnera.scte35sdk.interfaces.IStatisticInterface;
import tv.alnera.scte35sdk.interfaces.IUI;
import tv.alnera.scte35sdk.manifestTask.scte.Cue;
import tv.alnera.scte35sdk.manifestTask.scte.CueDaterange;
import tv.alnera.scte35sdk.manifestTask.scte.CueDuration;
import tv.alnera.scte35sdk.manifestTask.scte.ScteEnum;
import tv.alnera.scte35sdk.parser.HLSCueParcer;
import alnera.ru.domain.utils.LogD;

public class ManifestManager {

    /**
     * Set in checkOnExistCueOnManifest and read in onPostExecute to pick which cue's duration to
     * use; the DURATION cue is checked after DATERANGE, so when both are found this ends as
     * ScteDuration.
     */
    private ScteEnum scteEnum; // Type of the last found scte tag.

    /**
     * These handlers and runnables are created lazily in initializationAdsHandlers and set back to
     * null by removeCallBacks.
     */
    private Handler stopAdsHandler;
    private Runnable stopAdsRunnable;
    private Handler attemptShowAdsHandler;
    private Runnable attemptShowAdsRunnable;

    /**
     * Cleared in onPostExecute when a session is scheduled and restored only by
     * setIsAllowStartMidrolls.
     */
    private boolean allowStartMidrolls = true; // Allow or not allow starting a new midroll session

    private Context context;

    private boolean allowShowMidrolls;
    private boolean is_subscribed;
    /**
     * Result of the last getAvailableBlocks call, passed unchanged into every statistics event; it
     * stays false until the first query.
     */
    private boolean block_is_available;

    /**
     * Limits the bad-slot statistic to one send per reset; the good-slot path also sets it, so
     * after a good slot no bad-slot event is sent until setIsAllowStartMidrolls.
     */
    private boolean isSendStatBadSlot = false;
    private String channel_name;
    private String channel_id;
    private String channel_tz;

    private IAllowMidrolls iAllowMidrolls;
    private IStatisticInterface iStatisticInterface;
    private IUI iui;
    private IDataInterface iDataInterface;

    /**
     * Last manifest that was processed, used to skip a manifest that equals it.
     */
    private HlsManifest memoryHlsManifest;
    private HlsManifest hlsManifest;

    /**
     * A null cue has not been searched yet or the parser found none; a cue whose tag flag is false
     * has been consumed and triggers a fresh search on the next task.
     */
    private CueDaterange cueDaterange;
    private CueDuration cueDuration;

    private long current_player_position; // from play

    /**
     * Keeps the stop runnable from acting twice for one session; the show runnable sets it back to
     * false.
     */
    private boolean its_cloased = false;


    /**
     * Main constructor
     * @param _context - for saving midroll times
     * @param _channel - channel name
     * @param _channel_id - channnel id
     * @param _channel_tz - channel time zone, sent with statistics
     * @param _allowShowMidroll - allow or block start Midrolls show process
     * @param _is_subscribed - user has a subscription
     */
    public ManifestManager(Context _context, String _channel, String _channel_id, String _channel_tz, boolean _allowShowMidroll, boolean _is_subscribed) {
        this.context = _context;
        this.allowShowMidrolls = _allowShowMidroll;
        this.is_subscribed = _is_subscribed;
        // Shares init with updateChannelId, so both set the channel fields the same way.
        init(_channel, _channel_id, _channel_tz);
    }


    /**
     * Update channel id
     * @param _channel - channel name
     * @param _channel_id - id
     * @param _channel_tz - channel time zone, sent with statistics
     * @param _allowShowMidroll - allow or block start Midrolls show process
     * @param _is_subscribed - user has a subscription
     */
    public void updateChannelId(String _channel, String _channel_id, String _channel_tz, boolean _allowShowMidroll, boolean _is_subscribed) {
        // Only the channel fields and these two flags change; cues, the saved manifest, session
        // flags and handlers are kept.
        this.allowShowMidrolls = _allowShowMidroll;
        this.is_subscribed = _is_subscribed;
        init(_channel, _channel_id, _channel_tz);
    }


    private void init(String _channel, String _channel_id, String _channel_tz) {
        channel_name = _channel;
        channel_id = _channel_id;
        channel_tz = _channel_tz;
    }

    /**
     * Main method to start works process.
     * @param _hlsManifest - current loaded manifest
     * @param _current_position - current time position
     * @throws ManagersNullException when any managers is null
     */
    public void taskCatchingTags (HlsManifest _hlsManifest, long _current_position) throws ManagersNullException {
        // Checked here because doInBackground calls iAllowMidrolls without a null check; the other
        // interfaces are not checked at this point.
        if(iAllowMidrolls == null)  {
            throw new ManagersNullException();
        }

        hlsManifest = _hlsManifest;

        // A new task is made for each call because an AsyncTask instance can be executed only
        // once.
        TaskCatchingTags taskCatchingTags = new TaskCatchingTags();
        taskCatchingTags.execute(_current_position);
    }


    /**
     * Reset all scte tags.
     */
    public void removeScte() {
        // With both cues null, the next task runs both parser searches again.
        cueDaterange = null;
        cueDuration = null;
    }

    /**
     * Allows a new midroll session to start and resets the bad slot statistic flag.
     */
    public void setIsAllowStartMidrolls() {
        isSendStatBadSlot = false;
        allowStartMidrolls = true;
    }


    /**
     * Logs the subscription state, then builds a log line of the blocks and records whether a list
     * came back. Any non-null list, even an empty one, counts as available. The IDataInterfaceNull
     * it throws passes out of checkOnExistCueOnManifest and is caught in doInBackground, which
     * then returns false.
     */
    private void getAvailableBlocks() throws IDataInterfaceNull {
        if(is_subscribed)
            setLogInformation("Слот мидролов:", "недоступен. Причина: подписка");
        else
            setLogInformation("Слот мидролов:", "доступен");


        if(iDataInterface == null) {
            throw new IDataInterfaceNull();
        }
        List<AData> adsList = iDataInterface.getAvailableAdsBlocks();

        if(adsList != null) {
            String availableBlocks = "";
            for(int i = 0; i < adsList.size(); i++) {
                // Each block adds "id:sort " to the string; for example, blocks 5 and 7 with sorts
                // 1 and 2 give "5:1 7:2 ".
                availableBlocks = availableBlocks + adsList.get(i).getId() + ":" + adsList.get(i).getSort() + " ";
            }

            setLogInformation("Доступные блоки:", availableBlocks);
            this.block_is_available = true;
        } else {
            setLogInformation("Доступные блоки:", "блоки не обнаружены");
            this.block_is_available = false;
        }
    }


    /**
     * Writes info to the log
     * @param status - info 1
     * @param data - info 2
     */
    private void setLogInformation(String status, String data) {
        LogD.e("logos_manifest", status + " " + data);
    }


    /**
     * Check on manifest repeated work after parse Cue
     */
    private boolean checkMemoryManifestOnEquals() {
        // No manifest has been remembered before the first task, so the first manifest is always
        // processed.
        if(memoryHlsManifest == null)
            return false;

        // Relies on HlsManifest.equals to decide whether this manifest was already handled.
        return memoryHlsManifest.equals(this.hlsManifest);
    }


    //************************************************************************************
    // SECTION FOR ADS HANDLER

    /**
     * Get last manifest info
     * @return manifest tags one by one in string
     */
    public String getManifestInfo() {
        // Rebuilds the playlist as text, one line per tag, and returns null before any manifest
        // has arrived.
        if ( hlsManifest != null) {
            StringBuilder ft = new StringBuilder();

            List<String> tags_list = hlsManifest.mediaPlaylist.tags;
            List<HlsMediaPlaylist.Segment> seg = hlsManifest.mediaPlaylist.segments;
            int i = 0;
            int continue_AI = 0;
            while(continue_AI < tags_list.size()) {
                // Each EXTINF tag is followed by the URL of the next segment, taken with a
                // separate index i, so segments must be in the same order as their EXTINF tags;
                // for example, tags "#EXTM3U", "#EXTINF:6.0", "#EXTINF:6.0" give the header, then
                // each EXTINF line followed by the URL of segment 0 and then segment 1.
                if(tags_list.get(continue_AI).contains("EXTINF")) {
                    ft.append(tags_list.get(continue_AI));
                    ft.append("\n");

                    ft.append(seg.get(i).url);
                    ft.append("\n");

                    i++;
                } else {
                    ft.append(tags_list.get(continue_AI));
                    ft.append("\n");
                }

                continue_AI++;
            }

            return ft.toString();
        } else {
            return null;
        }
    }

    //************************************************************************************

    private void initializationAdsHandlers(long after_delay, long midrollDuration) {
        // Reset so the stop runnable for the new session can run.
        its_cloased = false;

        // A Handler made with no Looper argument binds to the calling thread's Looper; here that
        // is the main thread, because this method is called from onPostExecute.
        if(stopAdsHandler == null) stopAdsHandler = new Handler();
        // Runnables are built once and reused until removeCallBacks clears them, so the show
        // runnable keeps the midrollDuration captured when it was first created.
        if(stopAdsRunnable == null) {
            // Closes the midroll UI, drops both cues so the next task searches again, and tears
            // down the handlers, which ends the session.
            stopAdsRunnable = () -> {
                if(!its_cloased) {
                    its_cloased = true;
                    setLogInformation("Статус мидролов:", "Мидролы завершены");
                    iui.needCloseMidrolls();

                    cueDaterange = null;
                    cueDuration = null;

                    removeCallBacks();
                }
            };
        }

        if(attemptShowAdsHandler == null) attemptShowAdsHandler = new Handler();
        if(attemptShowAdsRunnable == null) {
            // Sets its_cloased back to false so the stop runnable can close this session.
            attemptShowAdsRunnable = () -> {
                its_cloased = false;
                iui.needShowMidrolls(midrollDuration);
            };
        }

        // Posts the show runnable to run after_delay milliseconds from now.
        attemptShowMidrolls(after_delay);
    }

    public void removeCallBacks() {
        // The try block also covers calls made before initializationAdsHandlers, when the handler
        // fields are still null.
        try {
            attemptShowAdsHandler.removeCallbacks(attemptShowAdsRunnable);
            attemptShowAdsHandler = null;
            attemptShowAdsRunnable = null;

            stopAdsHandler.removeCallbacks(stopAdsRunnable);
            stopAdsHandler = null;
            stopAdsRunnable = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the stop logic at once on the calling thread instead of waiting for a posted delay.
     */
    public void runStopAdsRunnable() {
        if(stopAdsRunnable != null)
        {
            stopAdsRunnable.run();
        }
    }

    /**
     * Needs initializationAdsHandlers to have run with no removeCallBacks since; the delay is in
     * milliseconds.
     */
    public void launchStopAds(long delay) {
        stopAdsHandler.postDelayed(stopAdsRunnable, delay);
    }

    public void attemptShowMidrolls(long delay) {
        // Does nothing once removeCallBacks has cleared the handler or runnable.
        if(attemptShowAdsHandler == null || attemptShowAdsRunnable == null)  return;
        attemptShowAdsHandler.postDelayed(attemptShowAdsRunnable, delay);
    }

    //************************************************************************************
    // SETTERS RECEIVE DATA INTERFACES
    public void setIDataInterface(IDataInterface iDataInterface) {
        // The data interface must be set before a cue is found for a viewer who is not subscribed,
        // because getAvailableBlocks and onPostExecute call it.
        this.iDataInterface = iDataInterface;
    }


    // SETTERS ALLOW MIDROLLS
    public void setIAllowMidrolls(IAllowMidrolls iAllowMidrolls) {
        this.iAllowMidrolls = iAllowMidrolls;
    }

    // SETTERS SEND STATISTIC
    public void setiStatisticInterface(IStatisticInterface iStatisticInterface) {
        this.iStatisticInterface = iStatisticInterface;
    }

    // SETTER UPDATE VIEWS
    public void setIui(IUI iui) {
        this.iui = iui;
    }

    public void setSubscribed(boolean is_subscribed) {
        this.is_subscribed = is_subscribed;
    }

    //************************************************************************************
    // SECTION FOR CREATE MAIN TASK
    private class TaskCatchingTags extends AsyncTask <Long, Integer, Boolean> {
        /**
         * Taken on the main thread just before the background work, so onPostExecute can subtract
         * the time parsing took.
         */
        private long start_time_parsing; // time when parsing started
        /**
         * Playlist duration in milliseconds, passed to the DURATION parser.
         */
        private long duration_window_as; // duration window

        /**
         * Delay of the cue, taken from the last cue with a non-negative delay and combined with
         * millisecond values in onPostExecute.
         */
        private long delay_from_start_ad;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            start_time_parsing = System.currentTimeMillis();
        }

        @Override
        protected Boolean doInBackground(Long... _current_position) {
            // No manifest or midrolls turned off means nothing to schedule.
            if(hlsManifest == null || !iAllowMidrolls.isMidrollEnable()) {
                return false;
            }

            try {
                current_player_position = _current_position[0];

                // Check current and last manifest.
                if (checkMemoryManifestOnEquals()) {
                    // A manifest equal to the last one was already handled, so nothing is
                    // scheduled for it.
                    return false;
                } else {
                    // Remembered before parsing, so a manifest is skipped next time even if
                    // parsing later throws.
                    memoryHlsManifest = hlsManifest; // Remember the processed manifest
                }

                // Microseconds to milliseconds; for example, 60,000,000 us becomes 60,000 ms.
                duration_window_as = (hlsManifest.mediaPlaylist.durationUs / 1000);

                if(iAllowMidrolls.isMidrollTimeAllow()) {
                    //Look order tags: DATARANGE first. DURATION second.
                    // Start work, after uploading new tags.
                    if (cueDaterange == null) {
                        // A new search runs only when there is no cue or the last one was
                        // consumed; an unconsumed cue is kept and checked again.
                        checkCueDaterange();
                    } else {
                        if (!cueDaterange.isCue_tag_exsist()) {
                            checkCueDaterange();
                        }
                    }
                    checkOnExistCueOnManifest(cueDaterange, ScteEnum.ScteDatarange);

                    if (cueDuration == null) {
                        checkCueDuration();
                    } else {
                        if (!cueDuration.isCue_tag_exsist()) {
                            checkCueDuration();
                        }
                    }
                    checkOnExistCueOnManifest(cueDuration, ScteEnum.ScteDuration);
                } else {
                    // Outside the allowed time, found cues are marked consumed so they cannot
                    // start a midroll on a later task.
                    if(cueDaterange != null) cueDaterange.setCue_tag_exsist(false);
                    if(cueDuration != null) cueDuration.setCue_tag_exsist(false);
                    setLogInformation("Отмена поиска:", "Таймаут мидроллов...");

                }

                // True when either cue was found; a cue that is still null counts as not found.
                return (cueDaterange != null && cueDaterange.isCue_tag_exsist()) || (cueDuration != null && cueDuration.isCue_tag_exsist());
            } catch (Exception e) {
                // Any exception, IDataInterfaceNull included, yields false, so onPostExecute
                // schedules nothing.
                return false;
            }
        }

        private void checkCueDaterange() {
            // The parser result is stored as returned, so a null result leaves the field null.
            cueDaterange = HLSCueParcer.findCueDaterange(hlsManifest, current_player_position);
            setLogInformation("Поиск:", "Поиск DATERANGE...");
        }

        private void checkCueDuration() {
            cueDuration = HLSCueParcer.findCueDuration(hlsManifest, current_player_position, duration_window_as);
            setLogInformation("Поиск:", "Поиск DURATION...");
        }


        /**
         * Check on exist cue tag on manifest
         * @param cue - cueDuration or cueDaterange
         * @param scteType - ScteDatarange or ScteDuration
         */
        private void checkOnExistCueOnManifest(Cue cue, ScteEnum scteType) throws IDataInterfaceNull {
            // A negative delay leaves delay_from_start_ad and scteEnum unchanged and sends no
            // statistic.
            if(cue != null) {
                if (cue.isCue_tag_exsist()) {
                    long cue_delay = cue.getDelay();

                    if(cue_delay >= 0) {
                        delay_from_start_ad = cue_delay;
                        if(scteType == ScteEnum.ScteDuration) {
                            setLogInformation("Поиск DURATION:", "Успех");
                            scteEnum = ScteEnum.ScteDuration;
                        } else {
                            setLogInformation("Поиск DATERANGE:", "Успех");
                            scteEnum = ScteEnum.ScteDatarange;
                        }

                        // The good-slot event needs midrolls enabled, no subscription and both
                        // start and show allowed; it is sent each time a cue passes here, with no
                        // once-only guard. The cast matches because scteEnum was just set from
                        // scteType.
                        if(iAllowMidrolls.isMidrollEnable() && !is_subscribed && allowStartMidrolls && allowShowMidrolls) {
                            getAvailableBlocks();
                            // СЛОТ МИДРОЛОВ ДОСТУПЕН. НЕ ПОДПИСКА, РАЗРЕШЕНО ОТМЕТИТЬ.
                            isSendStatBadSlot = true;

                            if(iStatisticInterface != null)
                                iStatisticInterface.sendGoodStatisticSlot(channel_name, channel_id, channel_tz, block_is_available, scteEnum == ScteEnum.ScteDuration
                                        ? ((CueDuration)cue).getDuration() : ((CueDaterange)cue).getDuration());
                        } else {
                            // СЛОТ НЕДОСТУПЕН.
                            if(!isSendStatBadSlot) {
                                // Marked before sending, so this bad-slot branch runs once until
                                // setIsAllowStartMidrolls resets the flag.
                                isSendStatBadSlot = true;

                                if(iStatisticInterface != null) {
                                    // Only the subscribed path queries blocks first; the other
                                    // bad-slot event reports whatever block_is_available holds
                                    // from an earlier query.
                                    if (is_subscribed) {
                                        getAvailableBlocks();

                                        // ОТПРАВЛЯЕМ СОБЫТИЕ О НЕДОСТУПНОМ СЛОТЕ ДЛЯ ПОДПИСКИ
                                        iStatisticInterface.sendBadStatisticSlotBecauseSubscribe(channel_name, channel_id, channel_tz, block_is_available,
                                                scteEnum == ScteEnum.ScteDuration ? ((CueDuration)cue).getDuration() : ((CueDaterange)cue).getDuration());
                                    } else {

                                        // ОТПРАВЛЯЕМ СОБЫТИЕ О НЕДОСТУПНОМ СЛОТЕ
                                        iStatisticInterface.sendBadStatisticSlot(channel_name, channel_id, channel_tz, block_is_available,
                                                scteEnum == ScteEnum.ScteDuration ? ((CueDuration)cue).getDuration() : ((CueDaterange)cue).getDuration());
                                    }

                                    setLogInformation("Слот мидролов:", "недоступен запрещен показ");
                                }

                                // Saved even when no statistics interface is set;
                                // getDurationMidroll is in seconds, so 30 gives an end time 30,000
                                // ms after now.
                                PrefManager.setTimeMidroll(context, channel_id,System.currentTimeMillis());
                                PrefManager.setTimeMidrollEnd(context, channel_id,System.currentTimeMillis()+iAllowMidrolls.getDurationMidroll() * 1000);
                            }
                        }
                    }
                }
            }
        }

        /**
         * Post execute method. checking result and starting new ads work processes.
         * @param result - true if a cue tag was found
         */
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Result is true when either cue still has its tag flag set after the background step.
            if (result) {
                long midrollDuration = 0;
                if(allowStartMidrolls && allowShowMidrolls) {
                    // Uses the cue type of the last match; setting its tag flag to false marks it
                    // consumed so a later task searches again.
                    if (scteEnum == ScteEnum.ScteDatarange) {
                        if (cueDaterange != null) {
                            midrollDuration = cueDaterange.getDuration();
                            cueDaterange.setCue_tag_exsist(false);
                        }
                    } else {
                        if (cueDuration != null) {
                            midrollDuration = cueDuration.getDuration();
                            cueDuration.setCue_tag_exsist(false);
                        }
                    }

                    if (midrollDuration > 0) {
                        // The time parsing took is subtracted and the configured start delay
                        // added; for example, a 10,000 ms cue delay, 300 ms of parsing and a 2,000
                        // ms start delay give 11,700 ms.
                        long after_delay = delay_from_start_ad - (System.currentTimeMillis() - start_time_parsing) + iAllowMidrolls.getDelayStart();
                        // When the delay is zero or less, the cue has already been consumed and no
                        // session is scheduled.
                        if (after_delay > 0)
                        {
                            // Blocks further sessions until setIsAllowStartMidrolls is called.
                            allowStartMidrolls = false;

                            // Milliseconds to seconds; for example, 30,000 becomes 30.
                            iAllowMidrolls.setDurationMidroll(midrollDuration / 1000);

                            // iDataInterface must be set here when the viewer is not subscribed.
                            if(!is_subscribed) iDataInterface.loadFirstAds();

                            initializationAdsHandlers(after_delay, midrollDuration);
                            setLogInformation("Новая сессия. Старт метки через: ", (float) after_delay / 1000 + " сек.");

                            // Overwrites the times saved in the bad-slot path with the start and
                            // end of this scheduled session.
                            PrefManager.setTimeMidroll(context, channel_id,System.currentTimeMillis());
                            // End time uses the midroll duration in milliseconds.
                            PrefManager.setTimeMidrollEnd(context, channel_id,System.currentTimeMillis()+midrollDuration);
                        }
                    } else {
                        LogD.e("logos", "Duration midroll: <= 0 its error Midrolls not showing = " + midrollDuration);
                    }
                }
            }
        }
    }

}
