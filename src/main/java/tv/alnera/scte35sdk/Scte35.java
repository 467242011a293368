/*
 * Connects HLS playback to mid-roll ad slots. The host activity builds the instance, calls
 * initMidrollManager to create the ad views and a MidrollManager, calls initManifestManager to
 * create or update a ManifestManager, loads ad data with updateData, and then passes each parsed
 * HLS manifest to startParsingManifest. The ManifestManager calls back into this object through
 * the four interfaces it implements: it asks whether mid-rolls are allowed, reads and sets slot
 * durations, and requests that slots be shown or closed. Events from the MidrollManager come back
 * through two anonymous adapters. These toggle the visibility of the shared container, reset both
 * managers when a slot ends, and forward everything to the host's optional listeners. Several
 * methods dereference midrollManager without a check, so initMidrollManager has to run before
 * them.
 */
package tv.alnera.scte35sdk;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import alnera.ru.domain.models.config.AdsData;

import tv.alnera.scte35sdk.ads.MidrollManager;
import tv.alnera.scte35sdk.ads.adsplayers.views.base.AdsContainers;
import tv.alnera.scte35sdk.common.PrefManager;
import tv.alnera.scte35sdk.common.exceptions.ManagersNullException;
import tv.alnera.scte35sdk.data.adsdata.ABeatData;
import tv.alnera.scte35sdk.data.adsdata.ABeatGlobalData;
import tv.alnera.scte35sdk.data.adsdata.AData;
import tv.alnera.scte35sdk.data.adsdata.MidrollDataManager;
import tv.alnera.scte35sdk.data.adsdata.patterns.AMidrollPatternData;
import tv.alnera.scte35sdk.interfaces.IAdvertasingInterface;
import tv.alnera.scte35sdk.interfaces.IAllowMidrolls;
import tv.alnera.scte35sdk.interfaces.IDataInterface;
import tv.alnera.scte35sdk.interfaces.IMidrollInterface;
import tv.alnera.scte35sdk.interfaces.IStatisticInterface;
import tv.alnera.scte35sdk.interfaces.IUI;
import tv.alnera.scte35sdk.interfaces.TechEventsInterface;
import tv.alnera.scte35sdk.manifestTask.ManifestManager;
import alnera.ru.domain.utils.LogD;

/**
 * Implements the callback interfaces the ManifestManager is given in init, so this instance
 * answers the ManifestManager's queries and carries out its show and close requests.
 */
public class Scte35 implements IAllowMidrolls, IStatisticInterface, IUI, IDataInterface {
    /**
     * Optional host listeners. Every forwarding path checks them for null, so events are dropped
     * quietly while they are unset.
     */
    private IMidrollInterface iMidrollInterface;
    private IAdvertasingInterface iAdvertasingInterface;
    private IStatisticInterface iStatisticInterface;
    private AppCompatActivity activity;
    private ViewGroup containerMidrolls;
    private AdsContainers adsContainers;
    private ManifestManager manifestManager;
    private HlsManifest hlsManifest;
    private MidrollManager midrollManager;
    private String channel_id;
    /**
     * Minimum-interval value passed to PrefManager in isMidrollTimeAllow. It stays 0 until
     * initManifestManager runs.
     */
    private long midroll_timeout;
    public static String advertasing_id;
    private String ad_category_code;
    /**
     * Read when a slot closes because no ads were downloaded, and passed into the ManifestManager
     * when it is created or updated.
     */
    private boolean is_subscribed = false;
    /**
     * pr_ima is static, so every instance shares one value. It is regenerated by generatePr on
     * mid-roll init and on every new slot.
     */
    public static String pr_ima, session_id;
    /**
     * Switched by setAllowFindScte. It is only one of the three conditions isMidrollEnable checks.
     */
    private boolean isMidrollEnable = true;

    /**
     * Only stores the activity. No manager exists until the init methods run, so queries such as
     * isMidrollEnable return false until then.
     */
    public Scte35(AppCompatActivity activity) {
        initialization(activity);
    }

    /**
     * Regenerates pr_ima first, so a new mid-roll setup never reuses the previous value. It then
     * rebuilds the ad view tree inside the given container and creates a fresh MidrollManager that
     * plays into the three sub-containers of that tree.
     */
    public void initMidrollManager(
            @NonNull ViewGroup containerMidrolls,
            @NonNull String id,
            @NonNull String sessionId,
            @Nullable String sendMidrollTechEvent,
            boolean pauseAtFts,
            @Nullable String sendAdvertasingTechEvent,
            @Nullable String sendPlayerTechEvent,
            @Nullable String ua
    ) {
        generatePr();
        this.containerMidrolls = containerMidrolls;
        adsContainers = new AdsContainers(activity);
        // Clearing the container first keeps a repeated call from stacking a second main ad view
        // on top of the old one.
        containerMidrolls.removeAllViews();
        containerMidrolls.addView(adsContainers.createMainView());
        midrollManager = new MidrollManager(
                activity, id,
                adsContainers.getVastContainer(),
                adsContainers.getYandexViews(),
                adsContainers.getVpaidContainer(),
                sessionId,
                sendMidrollTechEvent,
                pauseAtFts,
                sendAdvertasingTechEvent,
                sendPlayerTechEvent,
                ua
        );
        // Has to run after the manager is constructed, because it installs the adapters through
        // which the manager reports playback and ad events.
        initializationMidrollManagerInterface();
    }

    /**
     * Fails loudly with a NullPointerException if called before initMidrollManager, unlike
     * setAdsAfterValvoro, which ignores the call.
     */
    public void setTvMode(boolean setTvMode) throws NullPointerException {
        if (midrollManager == null) throw new NullPointerException("Midroll manager is null");
        midrollManager.setTvMode(setTvMode);
    }

    /**
     * Throws a checked Exception before initMidrollManager, so callers have to handle the
     * early-call case.
     */
    public void setTechEventInterface(TechEventsInterface techEventsInterface) throws Exception {
        if (midrollManager == null) throw new Exception("This action cannot be performed before MidrollManager is created!");
        midrollManager.setTechEventsInterface(techEventsInterface);
    }

    /**
     * Silently does nothing if the mid-roll manager has not been created yet.
     */
    public void setAdsAfterValvoro(boolean adsAfterValvoro){
        if (midrollManager != null){
            midrollManager.setAdsAfterValvoro(adsAfterValvoro);
        }
    }

    /**
     * Both ad lists are only logged as id:sort:typeSdk entries, and null entries are skipped.
     * valvoroAds and the target midroll list must be non-null, because the loops dereference them.
     */
    public void updateData(
            MidrollDataManager midrollDataManager,
            ArrayList<AData> valvoroAds,
            AMidrollPatternData valvoroPattern,
            String sessionId,
            String loadVastTimeout,
            Map<String, ABeatData> beatDataMap,
            ABeatGlobalData beatGlobalData
    ){
        // These lists exist only for the log lines below. Each entry is "id:sort:typeSdk", so an
        // ad with id 7, sort 1 and type a becomes "7:1:a".
        final var collectorValvoro = new ArrayList<>();
        final var collectorLime = new ArrayList<>();

        for (var ad: valvoroAds) {
            if(ad != null) {
                collectorValvoro.add(ad.getId() + ":" + ad.getSort() + ":" + ad.getTypeSdk());
            }
        }

        // Logs, for example, "valvoroAds count=2, [7:1:a, 9:2:b]". Null entries are excluded from
        // both the count and the list.
        LogD.e("logosMidBlocks", "valvoroAds count=" + collectorValvoro.size() + ", " +  collectorValvoro);


        for (var ad: midrollDataManager.getTargetMidrolls()) {
            if(ad != null) {
                collectorLime.add(ad.getId() + ":" + ad.getSort() + ":" + ad.getTypeSdk());
            }
        }

        LogD.e("logosMidBlocks", "limeAds count=" + collectorLime.size() + ", " +  collectorLime);

         // The data is pushed into the manager before initializationAds, so initialization sees
         // this call's lists, pattern and beat data. The five update helpers are null-guarded, but
         // the last line is not, so updateData needs initMidrollManager to have run.
         updateMidrollDataManager(midrollDataManager);
         updateValvoroAds(valvoroAds);
         updateValvoroPattern(valvoroPattern);
         updateBeatDataMap(beatDataMap);
         updateBeatGlobalData(beatGlobalData);
         midrollManager.initializationAds(sessionId, loadVastTimeout);
    }

    /**
     * Has no null guard, so it needs initMidrollManager to have run.
     */
    public void setAdsReplaceParams(Map<String, Map<String, String>> params) {
        midrollManager.setReplaceAdsParams(params);
    }

    /**
     * Gives each new ad slot a fresh pr_ima value.
     */
    public void onNewSlot() {
        generatePr();
    }

    /**
     * This helper and the four below it do nothing before initMidrollManager, so data sent earlier
     * is not kept.
     */
    private void updateMidrollDataManager(MidrollDataManager midrollDataManager) {
        if (midrollManager != null) {
            midrollManager.updateMidrollDataManager(midrollDataManager);
        }
    }

    private void updateValvoroAds(ArrayList<AData> valvoroAds) {
        if (midrollManager != null) {
            midrollManager.updateValvoroAds(valvoroAds);
        }
    }

    private void updateValvoroPattern(AMidrollPatternData valvoroPattern) {
        if (midrollManager != null) {
            midrollManager.updateValvoroPattern(valvoroPattern);
        }
    }

    private void updateBeatDataMap(Map<String, ABeatData> beatDataMap) {
        if (midrollManager != null) {
            midrollManager.updateBeatDataMap(beatDataMap);
        }
    }

    private void updateBeatGlobalData(ABeatGlobalData beatGlobalData) {
        if (midrollManager != null) {
            midrollManager.updateBeatGlobalData(beatGlobalData);
        }
    }

    /**
     * The manager's own back handling runs only while a mid-roll is playing. The stop request that
     * follows is sent in every case, even when nothing is playing.
     */
    public void onBackPressed() {
        if (midrollManager != null && isMidrollPlaying()) {
            midrollManager.onBackPressed();
        }
        forceStopPlayingMidrolls();
    }

    public void forceStopPlayingMidrolls() {
        needCloseMidrolls();
    }

    private void initializationMidrollManagerInterface() {
        midrollManager.setMidrollInterface(new IMidrollInterface() {
            @Override
            public void isMidrollAdsPlaying(boolean isPlaying, String id, String typeSdk) {
                // The container is shown only when the manager says a mid-roll is playing and the
                // event reports isPlaying. Any other combination hides it. The host listener hears
                // only about the shown case. The container is set in initMidrollManager before
                // this adapter is installed, so it is present here.
                if (midrollManager != null && midrollManager.getIsPlayingMidroll() && isPlaying) {
                    if (iMidrollInterface != null) {
                        iMidrollInterface.isMidrollAdsPlaying(isPlaying, id, typeSdk);
                    }
                    containerMidrolls.setVisibility(View.VISIBLE);
                } else {
                    containerMidrolls.setVisibility(View.GONE);
                }
            }

            @Override
            public long getCurrentFts() {
                // Delegates to the outer class's getCurrentFts. The manager gets the same
                // playlist-based timestamp the outer class computes.
                return Scte35.this.getCurrentFts();
            }

            @Override
            public void midrollWaitAd() {
                if (iMidrollInterface != null) {
                    iMidrollInterface.midrollWaitAd();
                }
            }

            // Undoes the state loadFirstAds set up. Ad playback is disabled, the loaded ads are
            // destroyed and the now-allow flag is cleared. The ManifestManager removes its cue,
            // re-allows mid-roll starts and drops pending callbacks. Finally the container is
            // hidden.
            @Override
            public void midrollAdsPlayingFinish() {
                if (iMidrollInterface != null) {
                    iMidrollInterface.midrollAdsPlayingFinish();
                }
                if (midrollManager != null) {
                    midrollManager.disableAllowPlayAds();
                    midrollManager.destroyAds();
                    midrollManager.setMidrollAdsIsNowAllow(false);
                }
                if (manifestManager != null) {
                    manifestManager.removeScte();
                    manifestManager.setIsAllowStartMidrolls();
                    manifestManager.removeCallBacks();
                }
                if (containerMidrolls != null) {
                    containerMidrolls.setVisibility(View.GONE);
                }
                setLogInformation("Статус:", "обнуление логики мидролов");
            }

            @Override
            public void setTouchVisibility(int visibility) {
                if (iMidrollInterface != null) {
                    iMidrollInterface.setTouchVisibility(visibility);
                }
            }

            // The ManifestManager's stop runnable runs whatever the subscription state is. The
            // host notification and the log line happen only for users who are not subscribed.
            @Override
            public void closeMidrollsBecauseAdsNotAvailableOnDownloading() {
                if (manifestManager != null) {
                    manifestManager.runStopAdsRunnable();
                }
                if (!is_subscribed) {
                    if (iMidrollInterface != null) {
                        iMidrollInterface.closeMidrollsBecauseAdsNotAvailableOnDownloading();
                    }
                    setLogInformation("Закрытие мидролов: ", "Доступная реклама не найдена");
                }
            }
        });
        // Each method forwards its arguments unchanged to the host listener when one is set, then
        // logs "id:type:name". sendNoBlock logs nothing, sendShowAds logs "ids:id:name" instead,
        // and sendBackSkipped logs only "id:type".
        midrollManager.setIAdvertasingInterface(new IAdvertasingInterface() {
            @Override
            public void sendRequestAdvertasing(String id, String type, String name, String userAgent, String typeSdk, AData vast) {
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendRequestAdvertasing(id, type, name, userAgent, typeSdk, vast);
                }
                setLogInformation("Запрос блока: ", id + ":" + type + ":" + name);
            }

            @Override
            public void sendRecivied(String id, String type, String name, String code, String userAgent, int typeAds) {
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendRecivied(id, type, name, code, userAgent, typeAds);
                }
                setLogInformation("Блок загружен: ", id + ":" + type + ":" + name);
            }

            @Override
            public void sendNoBlock(int typeAds) {
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendNoBlock(typeAds);
                }
            }

            @Override
            public void sendBadRecivied(String id, String type, String name, String code, String userAgent) {
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendBadRecivied(id, type, name, code, userAgent);
                }
                setLogInformation("Блок не загружен: ", id + ":" + type + ":" + name);
            }

            @Override
            public void sendLoadError(String id, String type, String name, String code, String userAgent) {
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendLoadError(id, type, name, code, userAgent);
                }
                setLogInformation("Ошибка загрузки: ", id + ":" + type + ":" + name);
            }

            @Override
            public void sendWatchError(String id, String type, String name, String error, String userAgent, AData vast) {
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendWatchError(id, type, name, error, userAgent, vast);
                }
                setLogInformation("Ошибка просмотра: ", id + ":" + type + ":" + name);
            }

            // Overload that carries the domain AdsData model instead of AData. It is forwarded and
            // logged the same way.
            @Override
            public void sendWatchError(String id, String type, String name, String error, String userAgent, AdsData adsData) {
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendWatchError(id, type, name, error, userAgent, adsData);
                }
                setLogInformation("Ошибка просмотра: ", id + ":" + type + ":" + name);
            }

            @Override
            public void sendShowAds(String ids, String data, String type, String id, String name, String code, AData vast) {
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendShowAds(ids, data, type, id, name, code, vast);
                }
                setLogInformation("Играет реклама: ", ids + ":" + id + ":" + name);
            }

            @Override
            public void sendFirstQuartile(String id, String type, String name, String code) {
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendFirstQuartile(id, type, name, code);
                }
                setLogInformation("Первая квартель: ", id + ":" + type + ":" + name);

            }

            @Override
            public void sendMidQuartile(String id, String type, String name, String code) {
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendMidQuartile(id, type, name, code);
                }
                setLogInformation("Вторая квартель: ", id + ":" + type + ":" + name);

            }

            @Override
            public void sendThirdQuartile(String id, String type, String name, String code) {
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendThirdQuartile(id, type, name, code);
                }
                setLogInformation("Третья квартель: ", id + ":" + type + ":" + name);

            }

            @Override
            public void sendCompleteQuartile(String id, String type, String name, String error, AData vast) {
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendCompleteQuartile(id, type, name, error, vast);
                }
                setLogInformation("Четвертая квартель: ", id + ":" + type + ":" + name);
            }

            @Override
            public void sendMoreDetails(String id, String type, String name, String code, AData vast) {
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendMoreDetails(id, type, name, code, vast);
                }
                setLogInformation("Клик сайт: ", id + ":" + type + ":" + name);

            }

            @Override
            public void sendSkipped(String id, String type, String name, String error, AData vast) {
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendSkipped(id, type, name, error, vast);
                }
                setLogInformation("Пропуск рекламы: ", id + ":" + type + ":" + name);

            }

            @Override
            public void sendBackSkipped(String id, String type, String name) {
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendBackSkipped(id, type, name);
                }
                setLogInformation("Кнопка назад: ", id + ":" + type);
            }
        });
    }

    private void initialization(AppCompatActivity activity) {
        this.activity = activity;
    }

    /**
     * Stores the subscription flag before init, so a newly created ManifestManager receives the
     * current value in its constructor.
     */
    public void initManifestManager(@NonNull String manifestFtsUrl, String channelId, String sesionId, long midroll_timeout, boolean disableScte35, boolean is_subscribed) {
        this.is_subscribed = is_subscribed;
        init(manifestFtsUrl, channelId, sesionId, midroll_timeout, disableScte35);
    }

    /**
     * Keeps the local flag and the ManifestManager in step. Before initManifestManager only the
     * local flag changes, and it is handed over when the manager is created.
     */
    public void setSubscribed(boolean subscribed) {
        this.is_subscribed = subscribed;
        if (manifestManager != null) {
            manifestManager.setSubscribed(subscribed);
        }
    }

    /**
     * The first call creates the ManifestManager and registers this object as its four callbacks.
     * Later calls reuse it and pass the new channel, session and flags through updateChannelId, so
     * the callback registration is not repeated. channel_id and midroll_timeout are stored for
     * isMidrollTimeAllow and loadFirstAds.
     */
    private void init(@NonNull String manifestFtsUrl, @NonNull String channelId, @NonNull String session_id, long midroll_timeout, boolean disableScte35) {
        this.channel_id = channelId;
        this.midroll_timeout = midroll_timeout;
        if (manifestManager == null) {
            manifestManager = new ManifestManager(activity, manifestFtsUrl, channelId, session_id, disableScte35, is_subscribed);
            manifestManager.setIAllowMidrolls(this);
            manifestManager.setIui(this);
            manifestManager.setIDataInterface(this);
            manifestManager.setiStatisticInterface(this);
        } else {
            manifestManager.updateChannelId(manifestFtsUrl, channelId, session_id, disableScte35, is_subscribed);
        }
    }

    /**
     * Public entry point for each parsed manifest.
     */
    public void startParsingManifest(HlsManifest hlsManifest, long discontinuitySequenceHls) throws ManagersNullException {
        setManifestFromParsing(hlsManifest, discontinuitySequenceHls);
    }

    /**
     * The manifest is stored even when no ManifestManager exists. getCurrentFts reads it, but tags
     * are only scanned after initManifestManager.
     */
    private void setManifestFromParsing(@NonNull HlsManifest hlsManifest, long discontinuitySequenceHls) throws ManagersNullException {
        this.hlsManifest = hlsManifest;
        if (manifestManager != null) {
            manifestManager.taskCatchingTags(hlsManifest, discontinuitySequenceHls);
        }
    }

    @Override
    public boolean isMidrollEnable() {
        // False until both the constructor and initMidrollManager have supplied their objects, and
        // false whenever setAllowFindScte(false) was called last.
        return activity != null && containerMidrolls != null && isMidrollEnable;
    }

    /**
     * Changes only the flag. The managers are not told about it, and it takes effect the next time
     * isMidrollEnable is queried.
     */
    public void setAllowFindScte(boolean isAllow) {
        isMidrollEnable = isAllow;
    }

    @Override
    public boolean isMidrollTimeAllow() {
        // The decision rests entirely on PrefManager, given the channel, the current time in
        // milliseconds and the stored timeout. Before initManifestManager the channel is null and
        // the timeout is 0.
        if (PrefManager.isTimeMidrollAllow(activity, channel_id, System.currentTimeMillis(), midroll_timeout)) {
            return true;
        }
        return false;
    }

    public boolean isMidrollPlaying() {
        if (midrollManager != null && midrollManager.getIsPlayingMidroll()) {
            return true;
        }
        return false;
    }

    @Override
    public long getDurationMidroll() {
        // Has no null guard, so it needs initMidrollManager to have run.
        return midrollManager.getDuration_midroll();
    }

    @Override
    public long getDelayStart(){
        if (midrollManager != null){
            return midrollManager.getDelayScteStart();
        }
        // Reports no start delay before the mid-roll manager exists.
        return 0;
    }

    @Override
    public void setDurationMidroll(long durationMidroll) {
        if (midrollManager != null) {
            midrollManager.setDuration_midroll(durationMidroll);
        }
    }

    /**
     * Statistics callbacks from the ManifestManager are passed straight to the host listener. They
     * are dropped when no listener is set.
     */
    @Override
    public void sendGoodStatisticSlot(String channelName, String md5, String adsData, boolean showSlot, long messageTime) {
        if (iStatisticInterface != null) {
            iStatisticInterface.sendGoodStatisticSlot(channelName, md5, adsData, showSlot, messageTime);
        }
    }

    @Override
    public void sendBadStatisticSlot(String channelName, String md5, String adsData, boolean showSlot, long messageTime) {
        if (iStatisticInterface != null) {
            iStatisticInterface.sendBadStatisticSlot(channelName, md5, adsData, showSlot, messageTime);
        }
    }

    @Override
    public void sendBadStatisticSlotBecauseSubscribe(String channelName, String md5, String adsData, boolean showSlot, long messageTime) {
        if (iStatisticInterface != null) {
            iStatisticInterface.sendBadStatisticSlotBecauseSubscribe(channelName, md5, adsData, showSlot, messageTime);
        }
    }

    /**
     * Also the target of forceStopPlayingMidrolls and onBackPressed. It is ignored before
     * initMidrollManager.
     */
    @Override
    public void needCloseMidrolls() {
        if (midrollManager != null) {
            midrollManager.stopAds();
        }
    }

    @Override
    public void needShowMidrolls(long duration_mil) {
        // Ignored while a mid-roll is already playing, so a repeated show request cannot restart a
        // running slot. The stop timer is scheduled before showAds. A duration of 30000 is logged
        // as "30.0 sec.".
        if (midrollManager != null && !midrollManager.getIsPlayingMidroll()) {
            launchStopAds(duration_mil);
            setLogInformation("Стоп метки через:", (float) duration_mil / 1000 + " sec.");
            setLogInformation("Статус мидролов:", "проигрывание слота мидролов");
            midrollManager.showAds();
        }
    }

    /**
     * Dereferences manifestManager without a check, so needShowMidrolls relies on
     * initManifestManager having run.
     */
    private void launchStopAds(long duration_mil) {
        manifestManager.launchStopAds(duration_mil);
    }

    @Override
    public List<AData> getAvailableAdsBlocks() {
        // Has no null guard, so it needs initMidrollManager to have run.
        return midrollManager.getAvailableAdsBlocks();
    }

    @Override
    public void loadFirstAds() {
        // Sets the now-allow flag before loading. midrollAdsPlayingFinish sets it back to false
        // when the slot ends. The channel and category code passed on stay null if
        // initManifestManager or setCurrentAdCategoryCode was never called.
        midrollManager.setMidrollAdsIsNowAllow(true);
        midrollManager.loadFirstAds(channel_id, ad_category_code);
    }

    /**
     * Read only by loadFirstAds, so a change here applies to the next slot that loads.
     */
    public void setCurrentAdCategoryCode(String adCategoryCode) {
        this.ad_category_code = adCategoryCode;
    }

    /**
     * Joins status and data with two spaces under one log tag. All adapter events and slot
     * transitions log through this method.
     */
    public void setLogInformation(String status, String data) {
        LogD.e("logos_midrolls", status + "  " + data);
    }

    public void setMidrollInterface(IMidrollInterface iMidrollInterface) {
        this.iMidrollInterface = iMidrollInterface;
    }

    public void setAdvertasingInterface(IAdvertasingInterface iAdvertasingInterface) {
        this.iAdvertasingInterface = iAdvertasingInterface;
    }

    public void setStatisticInterface(IStatisticInterface iStatisticInterface) {
        this.iStatisticInterface = iStatisticInterface;
    }

    public static void generatePr() {
        // Appends a random non-negative int below Integer.MAX_VALUE to the epoch seconds, with no
        // separator. For example, second 100 and random 42 give "10042".
        pr_ima = System.currentTimeMillis() / 1000 + "" + (int) (Math.random() * (Integer.MAX_VALUE));
    }

    // Playlist start time plus the summed segment durations; wall-clock time if no manifest is available.
    private long getCurrentFts() {
        try {
            HlsMediaPlaylist mediaPlaylist = hlsManifest.mediaPlaylist;

            long mediaSequenceTime = 0;

            final List<HlsMediaPlaylist.Segment> segments = mediaPlaylist.segments;

            // Adds up durationUs over every segment. Three six-second segments add 18000000 to
            // startTimeUs, which gives the time at the end of the last listed segment.
            for (int i = 0; i < segments.size(); i++) {
                mediaSequenceTime += segments.get(i).durationUs;
            }

            return mediaPlaylist.startTimeUs + mediaSequenceTime;
        } catch (NullPointerException exception) {
            return System.currentTimeMillis();
        }
    }

    /**
     * Does nothing before initMidrollManager.
     */
    public void setAllowShowAdsUi(boolean isAllow){
        if (midrollManager != null) {
            midrollManager.setAllowShowAdsUi(isAllow);
        }
    }
}
