/*
 * Runs midroll ad breaks by requesting creatives from IMA (VAST), the Yandex instream SDK or two
 * WebView VPAID players. Each IMA and instream creative goes into one of two alternating
 * first/second slots, and showAds plays whichever slot is ready. Load callbacks record each
 * block's outcome in per-block attempt maps, update the slot flags and prepare the creative.
 * Playback listeners then report quartiles, clicks and errors through IAdvertasingInterface and
 * TechEventsInterface, and tell the host through IMidrollInterface whether a midroll is on screen.
 * showAds, failShowAds and runToShowAds form a loop that either polls again after 500 ms or closes
 * the break, and stopAds and destroyAds reset the shared flags for the next break.
 */
package tv.alnera.scte35sdk.ads;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.MutableLiveData;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.yandex.mobile.ads.instream.InstreamAd;
import com.yandex.mobile.ads.instream.InstreamAdLoadListener;
import com.yandex.mobile.ads.instream.InstreamAdLoader;
import com.yandex.mobile.ads.instream.InstreamAdRequestConfiguration;

import java.util.Objects;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import alnera.ru.domain.models.config.AdsData;
import alnera.ru.yandexvpaid.PrerollYandexVpaidPlayer;
import alnera.ru.yandexvpaid.VpaidSlot;
import alnera.ru.yandexvpaid.YandexVpaidPrerollInterface;

import tv.alnera.scte35sdk.Scte35;
import tv.alnera.scte35sdk.ads.adsplayers.ima.loader.ImaInterface;
import tv.alnera.scte35sdk.ads.adsplayers.ima.loader.VastAdErrorListener;
import tv.alnera.scte35sdk.ads.adsplayers.ima.loader.VastAdEventListener;
import tv.alnera.scte35sdk.ads.adsplayers.ima.loader.VastLoader;
import tv.alnera.scte35sdk.ads.adsplayers.ima.manager.VastAdsManager;
import tv.alnera.scte35sdk.ads.adsplayers.views.ima.VastView;
import tv.alnera.scte35sdk.ads.adsplayers.views.yandex.YandexViews;
import tv.alnera.scte35sdk.ads.adsplayers.yandex.manager.YandexAdsManager;
import tv.alnera.scte35sdk.ads.adsplayers.yandex.player.YPlayer;
import tv.alnera.scte35sdk.common.ReplaceParamsManager;
import tv.alnera.scte35sdk.common.methods.AdsUrlReplacer;
import tv.alnera.scte35sdk.common.methods.urlreplaces.AdsParamsUtil;
import tv.alnera.scte35sdk.data.adsdata.ABeatData;
import tv.alnera.scte35sdk.data.adsdata.ABeatGlobalData;
import tv.alnera.scte35sdk.data.adsdata.AData;
import tv.alnera.scte35sdk.data.adsdata.MidrollDataManager;
import tv.alnera.scte35sdk.data.adsdata.patterns.AMidrollPatternData;
import tv.alnera.scte35sdk.data.utils.ShuffleAData;
import alnera.ru.ctv.Advert.Managment.AdsLgType;
import tv.alnera.scte35sdk.interfaces.IAdvertasingInterface;
import tv.alnera.scte35sdk.interfaces.IMidrollInterface;
import tv.alnera.scte35sdk.interfaces.TechEventsInterface;
import tv.alnera.scte35sdk.interfaces.enums.MediascopeEvent;
import tv.alnera.scte35sdk.interfaces.enums.ValvoroEvent;
import alnera.ru.domain.utils.LogD;
import tv.alnera.scte35sdk.utils.Mapper;
import tv.alnera.adsmodule.AdsModule;
import alnera.ru.ctv.Others.Utils;
import alnera.ru.ctv.Advert.UrlReplaces.NSKUrlAdds;

public class MidrollManager {

    /**
     * Set to true by each show path (showYandexInstream, showVideoYandexVpaid, startVastInstream)
     * and cleared only by stopAds and cleanImaAdsManager; getIsPlayingMidroll exposes it to the
     * host.
     */
    private boolean isPlayingMidroll = false;

    private AppCompatActivity activity;

    private IAdvertasingInterface iAdvertasingInterface;
    private IMidrollInterface midrollInterface;
    private TechEventsInterface techEventsInterface;
    /**
     * Name and id of the block now on screen. Show paths copy them from the prepared slot manager,
     * VPAID onStarted parses them from blockNameId, and every playback report uses them.
     * onBackPressed nulls both after it reports.
     */
    private String playNameBlock;
    private String playIdBlock;
    private String ad_category_code;
    /**
     * Moves forward on every failed or skipped request and is reset to 0 by a successful
     * non-valvoro load, by defaultSuccessAds and by cleanImaAdsManager. On valvoro channels a
     * successful load also moves it forward instead of resetting it.
     */
    private int queue_position_ads;
    /**
     * Each load callback reads this field when it fires, not when the request was sent, and
     * appends it to adsListSort; showAds then copies the newest entry into playing_sort_ads, which
     * setMidrollPlaying passes to the host.
     */
    private String position_sort_ads;
    /**
     * Id and name of the block being requested. They are the keys for blockRequestsMap and
     * blockAttemptsLadingMap on the request side, while playIdBlock keys the playing side.
     */
    private String requestIdBlock;
    private String playing_sort_ads;
    private String requestNameBlock;
    private Map<String, Map<String, String>> adsReplaceParams;
    private List<String> adsListSort;
    /**
     * The duration checks in getDurationOnYandexPlayer and onAdLoaded only run when this equals 1;
     * cleanImaAdsManager puts it back to 0.
     */
    private long finish_pattern_midroll = 0;
    protected VastAdsManager firstPlayManager;
    protected VastAdsManager secondPlayManager;
    private YandexAdsManager firstPlayYandex;
    private YandexAdsManager secondPlayYandex;
    /**
     * startPattern is -1 while runToShowAds has a delayed showAds pending and 0 when showAds may
     * schedule another poll on first playback. delayScteStart is only read by getDelayScteStart.
     */
    private long delayScteStart = 0, startPattern = 0;
    /**
     * Delay in milliseconds both for the load posted after a creative starts and for the retry
     * that failLoadedAds posts after a failed load.
     */
    private int ads_loader_handler_delay = 500;
    /**
     * Host-level permission set through setMidrollAdsIsNowAllow. It decides whether failLoadedAds
     * retries and, together with is_ads_playing_attempt, whether showAds may start a creative.
     */
    private boolean midroll_ads_is_now_allow = true;
    /**
     * Break-level permission: loadFirstAds sets it, while exitMidrolls, stopAds,
     * disableAllowPlayAds, cleanImaAdsManager and a duration overrun clear it. Load callbacks keep
     * a creative only while it is true; otherwise they call setMidrollFinish.
     */
    private boolean adsIsNowAllow = false;
    /**
     * True from the moment a request goes out until its callback accepts or rejects the creative.
     */
    private boolean ads_is_process_loading = false;
    /**
     * True from the start of a show until defaultSuccessAds. While it is set, showAds refuses to
     * start another creative unless this is the first playback of the break.
     */
    private boolean is_ads_playing_attempt;
    /**
     * cleanImaAdsManager sets this, and showAds clears it when a VAST creative is loaded and
     * is_ads_loaded is true. While it is set, defaultSuccessAds leaves isFirstAdsPlaying
     * unchanged.
     */
    private boolean is_cleaning = false;
    /**
     * Starts at 1 and rises by one on each accepted IMA load; loadIma and loadVpaid write it into
     * NSK-type URLs in place of the SLOT placeholder.
     */
    private int slot_sch = 1;
    /**
     * Both values are in seconds. start_time_midrolls is taken from System.currentTimeMillis() /
     * 1000 when the host enables midrolls, and duration_midrol caps how long the break may run in
     * the duration checks.
     */
    private long duration_midrol = 0, start_time_midrolls;
    /**
     * True from loadFirstAds until the first creative starts or fails. While it is true,
     * failShowAds exits the break instead of retrying, and showAds keeps polling even when nothing
     * is loaded yet.
     */
    private boolean isFirstAdsPlaying;
    private boolean is_ads_loaded;
    private boolean is_ads_from_show_available;
    /**
     * Only ever true in this class, so failShowAds chooses between retrying and exiting by
     * adsIsNowAllow alone.
     */
    private boolean midToEndScte = true;
    private MidrollDataManager midrollDataManager;
    private boolean is_valvoro_logic;
    private AdsLgType adsLgType;
    /**
     * Cap per block: with 1, a single recorded loading attempt or playing attempt excludes that
     * block from isBlockCanRequest or isBlockCanPlaying.
     */
    private final int attemptsCount = 1;
    /**
     * Loading attempts per block id. Failures add one; under the LIME type a success writes 0,
     * which gives back that block's share of the total budget.
     */
    private final HashMap<String, Integer> blockAttemptsLadingMap = new HashMap<>();
    /**
     * Playing attempts per block id. Under GPM they are counted when a creative starts, under LIME
     * when playback fails.
     */
    private final HashMap<String, Integer> blockAttemptsPlayingMap = new HashMap<>();
    /**
     * Set to 1 for a block id as soon as a request is sent for it, and only cleared by
     * clearAdsList; valvoro channels use it to refuse a second request for the same block.
     */
    private final HashMap<String, Integer> blockRequestsMap = new HashMap<>();
    /**
     * Number of requests sent since the last report. It travels with every sendRecivied and
     * sendNoBlock call, is reset when a valvoro block arrives and is reset after sendNoBlockTTABC
     * reports it.
     */
    private int adsCountRequest;
    /**
     * Total attempt budget across all blocks, for example 3 blocks × attemptsCount 1 = 3. Both
     * isAvailable checks compare the summed map values against it.
     */
    private int maximumAttemptsCount;
    private Handler adsLoaderHandler;
    /**
     * Block list for the current break. createDataAds chooses it from valvoroAdsList or
     * midrollDataManager, and shuffle may reorder it.
     */
    private ArrayList<AData> targetMidrollsData;
    private ArrayList<AData> valvoroAdsList;
    private AMidrollPatternData aValvoroMidrollPattern;

    protected RelativeLayout vastContainer;
    protected ViewGroup vpaidContainer;
    /**
     * Fixed per channel by the constructor; isValvoroChannel() combines it with is_valvoro_logic,
     * which tryToLoadSelfAds can turn off during a break.
     */
    private final boolean isValvoroChannel;
    /**
     * Decides whether tryToLoadSelfAds goes on with the channel's own blocks after the valvoro
     * path is given up. loadFirstAds reloads it from beat data.
     */
    private boolean ads_after_valvoro = false;
    private Map<String, ABeatData> beatDataMap = new HashMap<>();
    private ABeatGlobalData beatGlobalData = new ABeatGlobalData();
    private String channel_name;
    private String channel_id;
    private String adTitle;
    private String moreTitle;
    /**
     * Shared with both VastLoaders and every YPlayer, so one value drives whether their ad UI is
     * shown; setAllowShowAdsUi changes it.
     */
    private MutableLiveData<Boolean> showUiLivedata = new MutableLiveData<>(true);
    private final AdsParamsUtil adsParamsUtil = new AdsParamsUtil();

    //To get an android advertising ID
    private final String gaid;
    /**
     * Stored through setTvMode but not read anywhere in this class.
     */
    private boolean isTvMode = false;

    //Preloading of ima ads
    protected boolean isVastManagerLoaded = false;
    /**
     * Marks which IMA slot holds the manager that was just prepared; setVastManager always sets
     * one of them true and the other false.
     */
    protected boolean firstVastReady = false;
    protected boolean secondVastReady = false;
    /**
     * Set by prepareVastManager after the slot's start(), and consumed once by startVastInstream,
     * which clears it before resuming that slot.
     */
    private boolean isFirstImaStartPrepared = false;
    private boolean isSecondImaStartPrepared = false;

    /**
     * Set to true when an IMA creative resumes on screen and reset by cleanImaAdsManager.
     */
    protected boolean isAdStarted = false;
    /**
     * Cleared on the first IMA start of a break and restored by cleanImaAdsManager; the first
     * start also clears isFirstStartAd.
     */
    protected boolean isFirstStartIma = true;
    protected boolean isFirstStartAd = true; //для обоих типов рекламы
    /**
     * Slot toggles with only three states: (0,0), (1,0) and (0,1). Accepted loads step them
     * (0,0)→(1,0)→(0,1)→(1,0), and loadIma sends the next request to the loader whose slot is 0.
     */
    private int firstVastLoaded = 0;
    private int secondVastLoaded = 0;
    /**
     * Two loaders, each holding its own ImaInterface from getImaInterface; both interfaces write
     * into this manager's shared fields.
     */
    private final VastLoader firstVastLoader;
    private final VastLoader secondVastLoader;
    /**
     * Set by an IMA error or a VPAID show error so that the next onAdFourQ skips its completion
     * report once; onAdResumed also clears it.
     */
    private boolean its_error = false;

    /**
     * Instream counterparts of the VAST flags. The loaded flags alternate the same way as
     * firstVastLoaded and secondVastLoaded, and the ready flags pick which slot plays.
     */
    protected boolean isYandexManagerLoaded = false;
    protected boolean firstYandexReady = false;
    protected boolean secondYandexReady = false;
    private int firstYandexLoaded = 0;
    private int secondYandexLoaded = 0;
    /**
     * Created only when a WebView is available, so every use checks for null or goes through
     * isFirstYandexPlaying and isSecondYandexPlaying.
     */
    private PrerollYandexVpaidPlayer firstYandexVpaidPlayer;
    private PrerollYandexVpaidPlayer secondYandexVpaidPlayer;

    /**
     * Supplies the first and second instream views that the two YPlayer slots draw into.
     */
    private final YandexViews yandexViews;

    /**
     * Read by the completion handlers of all three ad types to decide whether AD_CREATIVE_END goes
     * to valvoro.
     */
    private boolean lastBlockWasValvoro = false;

    public void setTvMode(boolean tvMode) {
        this.isTvMode = tvMode;
    }

    /**
     * The map is read by loadIma and loadVpaid, which rewrite request URLs through
     * ReplaceParamsManager only when it is non-null.
     */
    public void setReplaceAdsParams(Map<String, Map<String, String>> replaceAdsParams) {
        this.adsReplaceParams = replaceAdsParams;
    }

    /**
     * The constructor builds the two VastLoaders right away, but the VPAID players, adsListSort
     * and adsLoaderHandler are only created later by initializationAds.
     */
    public MidrollManager(AppCompatActivity activity, String gaid, RelativeLayout vastContainer, YandexViews yandexViews, ViewGroup vpaidContainer, String channel_name, String channel_id, boolean isValvoroChannel, String adTitle, String moreTitle, String showTitle) {
        this.activity = activity;
        this.vastContainer = vastContainer;
        this.vpaidContainer = vpaidContainer;
        this.gaid = gaid;
        firstVastLoader = new VastLoader(activity, adTitle, showUiLivedata, showTitle);
        secondVastLoader = new VastLoader(activity, adTitle, showUiLivedata, showTitle);

        this.firstVastLoader.setImaInterface(getImaInterface());
        this.secondVastLoader.setImaInterface(getImaInterface());

        this.yandexViews = yandexViews;

        this.channel_name = channel_name;
        this.channel_id = channel_id;
        this.isValvoroChannel = isValvoroChannel;

        this.adTitle = adTitle;
        this.moreTitle = moreTitle;
    }

    public void updateBeatDataMap(Map<String, ABeatData> beatDataMap) {
        this.beatDataMap = beatDataMap;
    }

    public void updateBeatGlobalData(ABeatGlobalData beatGlobalData) {
        this.beatGlobalData = beatGlobalData;
    }

    public void updateMidrollDataManager(MidrollDataManager midrollDataManager) {
        this.midrollDataManager = midrollDataManager;
    }

    public void updateValvoroAds(ArrayList<AData> valvoroAdsList) {
        this.valvoroAdsList = valvoroAdsList;
    }

    public void updateValvoroPattern(AMidrollPatternData aValvoroMidrollPattern) {
        this.aValvoroMidrollPattern = aValvoroMidrollPattern;
        // The pattern's numeric type is turned into AdsLgType here, so each new pattern changes
        // how later loads and plays are counted against the attempt maps.
        adsLgType = getAdsLgType(aValvoroMidrollPattern.getAdsLgType());
    }

    public void setDuration_midroll(long duration_midrol) {
        this.duration_midrol = duration_midrol;
    }

    public long getDuration_midroll() {
        return duration_midrol;
    }

    /**
     * Enabling stamps the break start in whole seconds; the Yandex and IMA duration checks measure
     * from this value.
     */
    public void setMidrollAdsIsNowAllow(boolean midroll_ads_is_now_allow) {
        if (midroll_ads_is_now_allow) {
            start_time_midrolls = System.currentTimeMillis() / 1000;
        }
        this.midroll_ads_is_now_allow = midroll_ads_is_now_allow;
    }

    /**
     * Returns the host-level permission, not a delay value.
     */
    public boolean getDelayFromAds() {
        return midroll_ads_is_now_allow;
    }

    public void setMidrollInterface(IMidrollInterface mInterface) {
        midrollInterface = mInterface;
    }

    /**
     * Must run before any load callback fires: those callbacks append to adsListSort, created
     * here, and failLoadedAds posts to adsLoaderHandler, also created here. It also turns valvoro
     * logic back on.
     */
    public void initializationAds(String url_valvoro_first, String url_valvoro_second) {
        is_valvoro_logic = true;
        createAdsVpaidManager(url_valvoro_first, url_valvoro_second);
        createAdsList();
        reloadDataAds();
        initializationHandlers();
    }

    /**
     * The no-argument Handler binds to the looper of the calling thread, so retries from
     * failLoadedAds run on that thread.
     */
    private void initializationHandlers() {
        adsLoaderHandler = new Handler();
    }

    private void createAdsList() {
        adsListSort = new ArrayList<>();
    }

    private void reloadDataAds() {}

    /**
     * Resets every attempt map, so all blocks become eligible again.
     */
    private void clearAdsList() {
        clearStringList(adsListSort);
        blockAttemptsLadingMap.clear();
        blockAttemptsPlayingMap.clear();
        blockRequestsMap.clear();

        // A VPAID player that is still playing is skipped, so the creative on screen keeps
        // running; only idle players lose their listener and are stopped.
        if (firstYandexVpaidPlayer != null && !firstYandexVpaidPlayer.isPlaying()) {
            firstYandexVpaidPlayer.removeInterface();
            firstYandexVpaidPlayer.stop();
            LogD.d("MidrollDebug", "Очищен кэш для firstYandexVpaidPlayer");
        }
        if (secondYandexVpaidPlayer != null && !secondYandexVpaidPlayer.isPlaying()) {
            secondYandexVpaidPlayer.removeInterface();
            secondYandexVpaidPlayer.stop();
            LogD.d("MidrollDebug", "Очищен кэш для secondYandexVpaidPlayer");
        }
        LogD.d("MidrollDebug", "clearAdsList was called (все попытки очищены)");
    }

    private void clearStringList(List<String> stringList) {
        if (stringList != null) {
            stringList.clear();
        }
    }

    /**
     * Maps pattern type 1 to GPM and every other value to LIME. GPM counts a loading attempt on
     * success and a playing attempt at start; LIME writes 0 on success and counts a playing
     * attempt only on error.
     */
    private AdsLgType getAdsLgType(int adsLgType) {
        if (adsLgType == 1) {
            return AdsLgType.GPM;
        } else {
            return AdsLgType.LIME;
        }
    }

    public long getDelayScteStart() {
        return delayScteStart;
    }

    /**
     * Valvoro channels use the valvoro list and all others use the targets from
     * midrollDataManager. The attempt budget is then sized from that list, so 5 blocks give
     * maximumAttemptsCount 5.
     */
    private void createDataAds() {
        if (isValvoroChannel()) {
            targetMidrollsData = valvoroAdsList;
            LogD.d("MidrollDebug", "createDataAds (valvoro list)");
        } else {
            targetMidrollsData = midrollDataManager.getTargetMidrolls();
            LogD.d("MidrollDebug", "createDataAds (common list)");
        }
        maximumAttemptsCount = targetMidrollsData.size() * attemptsCount;
    }

    /**
     * Returns the list field itself, so callers see later shuffles and replacements of the current
     * list.
     */
    public List<AData> getAvailableAdsBlocks() {
        return targetMidrollsData;
    }

    /**
     * Starts a break: the request counter is reset, the break is permitted and valvoro logic is
     * turned back on. It also reloads the ads-after-valvoro setting for channel_id before storing
     * the new channel and category.
     */
    public void loadFirstAds(String channel_id, String ad_category_code) {
        adsCountRequest = 0;
        adsIsNowAllow = true;
        is_valvoro_logic = true;

        // channel_id still holds the previous value here because it is reassigned two lines later,
        // so the beat data lookup uses the channel that was active before this call.
        ads_after_valvoro = getAdsAfterValvoro();
        reloadDataAds();
        isFirstAdsPlaying = true;
        this.channel_id = channel_id;
        this.ad_category_code = ad_category_code;
        loadAds();
    }

    /**
     * Only non-valvoro lists with at least one entry are shuffled; a valvoro list keeps its given
     * order.
     */
    private void shuffle() {
        if (!isValvoroChannel()) {
            if (targetMidrollsData != null && targetMidrollsData.size() > 0) {
                targetMidrollsData = ShuffleAData.shuffleAd(targetMidrollsData);
            }
        }
    }

    /**
     * A block that has no entry counts as 0 requests. For example, on a valvoro channel with value
     * 1 the result is false even if no loading attempt was recorded.
     */
    private boolean isBlockCanRequest(String checkId) {
        Integer value = blockRequestsMap.get(checkId);
        if (value == null) {
            value = 0;
        }
        Integer loadAttempts = blockAttemptsLadingMap.get(checkId);
        // Valvoro channels send each block at most one request, since blockRequestsMap is set to 1
        // on request and never reset outside clearAdsList. Every channel also caps load attempts
        // per block at attemptsCount, which is 1.
        boolean result = (!isValvoroChannel() || value == 0) && (loadAttempts == null || loadAttempts < attemptsCount);
        LogD.d("MidrollDebug", "isBlockCanRequest for id: " + checkId + " = " + result);
        return result;
    }

    /**
     * With attemptsCount 1, a single recorded playing attempt makes this false for that block
     * until the maps are cleared.
     */
    private boolean isBlockCanPlaying(String checkId) {
        Integer value = blockAttemptsPlayingMap.get(checkId);
        boolean result = value == null || value < attemptsCount;
        LogD.d("MidrollDebug", "isBlockCanPlaying for id: " + checkId + " = " + result);
        return result;
    }

    /**
     * A block may load only if it passes both the request check and the playing check.
     */
    private boolean isBlockCanLoading(String checkId) {
        return isBlockCanRequest(checkId) && isBlockCanPlaying(checkId);
    }

    /**
     * Adds one loading attempt, starting at 1 for a block with no entry yet.
     */
    private void addAttemptLoadingBlock(String viewCheckId) {
        Integer value = blockAttemptsLadingMap.get(viewCheckId);
        blockAttemptsLadingMap.put(viewCheckId, value != null ? value + 1 : 1);
    }

    private void addAttemptPlayingBlock() {
        addAttemptPlayingBlock(playIdBlock);
    }

    /**
     * Adds one playing attempt, starting at 1 for a block with no entry yet.
     */
    private void addAttemptPlayingBlock(String viewCheckId) {
        Integer value = blockAttemptsPlayingMap.get(viewCheckId);
        blockAttemptsPlayingMap.put(viewCheckId, value != null ? value + 1 : 1);
    }

    /**
     * Sums every loading count and compares the sum with the budget. Example: maximumAttemptsCount
     * 3 and counts {a:1, b:0} give sum 1, so the result is true; counts {a:1, b:1, c:1} give 3, so
     * it is false.
     */
    private boolean isAvailableRequestAdsAfterLoadingError() {
        List<String> allBlockKeys = new ArrayList<>(blockAttemptsLadingMap.keySet());
        int totalSum = 0;
        for (int i = 0; i < allBlockKeys.size(); i++) {
            totalSum += blockAttemptsLadingMap.get(allBlockKeys.get(i));
        }
        LogD.d("MidrollDebug", "isAvailableRequestAdsAfterLoadingError return: " + (maximumAttemptsCount > totalSum));
        return maximumAttemptsCount > totalSum;
    }

    /**
     * Same budget test as the loading version, applied to the playing counts.
     */
    private boolean isAvailableRequestAdsAfterPlayingError() {
        List<String> allBlockKeys = new ArrayList<>(blockAttemptsPlayingMap.keySet());
        int totalSum = 0;
        for (int i = 0; i < allBlockKeys.size(); i++) {
            totalSum += blockAttemptsPlayingMap.get(allBlockKeys.get(i));
        }
        LogD.d("MidrollDebug", "isAvailableRequestAdsAfterPlayingError return: " + (maximumAttemptsCount > totalSum));
        return maximumAttemptsCount > totalSum;
    }

    /**
     * More requests are allowed only while neither the loading budget nor the playing budget is
     * used up.
     */
    private boolean isAvailableAdsFromRequest() {
        return isAvailableRequestAdsAfterLoadingError() && isAvailableRequestAdsAfterPlayingError();
    }

    private void loadAdsData() {}

    private void loadAds() {}

    /**
     * Decides whether an IMA URL can be requested. A URL that expects a category code is skipped
     * when ad_category_code is null. A URL that carries an advertising-id placeholder is skipped
     * when both Scte35.advertasing_id and Scte35.session_id are null.
     */
    private void loadIma(String url, String type_request, AData data) {
        final boolean url_category_code_available = AdsUrlReplacer.isCategory_code_available(url);
        final boolean category_code_available = ad_category_code != null;
        final boolean url_advertising_id_available = AdsUrlReplacer.isUrlImaIncludeAdId(url);
        boolean url_should_load = true;
        if (url_category_code_available && !category_code_available) {
            url_should_load = false;
        } else {
            if (url_advertising_id_available) {
                if (Scte35.advertasing_id == null && Scte35.session_id == null) {
                    url_should_load = false;
                }
            }
        }
        if (url_should_load) {
            // The counter goes up only for requests that really go out, so the counts reported
            // later leave out skipped URLs.
            adsCountRequest++;
            adsParamsUtil.replace(url);
            // Replacement parameters are applied before the advertiser id is filled in, and the
            // category code and NSK fields are added later in the overload.
            if (this.adsReplaceParams != null) url = ReplaceParamsManager.replaceAdsParams(adsReplaceParams, url, channel_id);
            if (url_advertising_id_available) {
                loadIma(AdsUrlReplacer.replaceAdvertiserId(activity, url),
                        type_request, url_category_code_available, category_code_available, position_sort_ads, data);
            } else {
                loadIma(url, type_request, url_category_code_available, category_code_available, position_sort_ads, data);
            }
        } else {
            // A skipped URL moves the queue forward and charges the block a loading attempt
            // through attemptLoadAgainAfterBad.
            queue_position_ads++;
            attemptLoadAgainAfterBad();
        }
    }

    /**
     * With attemptsCount 1, this single charge is enough to make isBlockCanRequest refuse
     * requestIdBlock from now on.
     */
    private void attemptLoadAgainAfterBad() {
        LogD.d("MidrollDebug", "attemptLoadAgainAfterBad add attempt loading block: " + requestIdBlock);
        addAttemptLoadingBlock(requestIdBlock);
        loadAds();
    }

    public void setAdsAfterValvoro(boolean ads_after_valvoro) {
        this.ads_after_valvoro = ads_after_valvoro;
    }

    /**
     * Does nothing unless valvoro logic is still active, so a second call after the fallback has
     * no effect.
     */
    private void tryToLoadSelfAds() {
        LogD.d("MidrollDebug", "tryToLoadSelfAds was called");
        if (isValvoroChannel()) {
            // Falls back from valvoro ads to the channel's own list only when ads_after_valvoro is
            // set. is_valvoro_logic is cleared first, so isValvoroChannel() returns false
            // afterwards.
            sendNoBlockTTABC();
            // sendNoBlockTTABC has to run before this line, because it only reports while
            // isValvoroChannel() is still true.
            is_valvoro_logic = false;
            if (ads_after_valvoro) {
                reloadDataAds();
                loadAds();
            }
        }
    }

    /**
     * Reports the count of requests that never returned a block, and only when that count is above
     * zero, so a second call right after reports nothing.
     */
    private void sendNoBlockTTABC() {
        if (isValvoroChannel() && iAdvertasingInterface != null) {
            if (adsCountRequest > 0) {
                iAdvertasingInterface.sendNoBlock(adsCountRequest);
                adsCountRequest = 0;
            }
        }
    }

    /**
     * Requests a Yandex instream creative for the current requestIdBlock, reports the request, and
     * hands the result to the load listener. On success the creative goes into the free instream
     * slot and is prepared.
     */
    private void loadYandexInstream(String url_inst, String type_request, AData adsData) {
        // The block is marked as requested before the load starts, so a valvoro channel can no
        // longer request it even if the callback never arrives.
        blockRequestsMap.put(requestIdBlock, 1);
        ads_is_process_loading = true;
        sendValvoroEvent(ValvoroEvent.AD_REQUEST_NO_WRAPPER, true);
        // A new loader is created for every request; the listener below is attached before
        // loadInstreamAd is called.
        InstreamAdLoader instreamAdLoader = new InstreamAdLoader(activity);
        instreamAdLoader.setInstreamAdLoadListener(new InstreamAdLoadListener() {
            @Override
            public void onInstreamAdFailedToLoad(String reason) {
                // On failure the queue moves forward and the failure is reported. While the break
                // is permitted the block is charged one loading attempt and failLoadedAds
                // schedules a retry; otherwise the break is finished.
                queue_position_ads++;
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendBadRecivied("yandex",
                            requestNameBlock,
                            requestIdBlock,
                            type_request,
                            getOwner(requestNameBlock));
                }
                // The attempt is counted only while the break is permitted, because after that no
                // retry follows.
                if (adsIsNowAllow) {
                    addAttemptLoadingBlock(requestIdBlock);
                    ads_is_process_loading = false;
                    failLoadedAds();
                } else {
                    setMidrollFinish();
                }
            }

            @Override
            public void onInstreamAdLoaded(InstreamAd instreamAd) {
                // A success resets the queue position on normal channels but moves it forward on
                // valvoro channels, the same rule the IMA and VPAID callbacks follow.
                if (!isValvoroChannel()) {
                    queue_position_ads = 0;
                } else {
                    queue_position_ads++;
                }
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendRecivied("yandex",
                            requestNameBlock,
                            requestIdBlock,
                            type_request,
                            getOwner(requestNameBlock),
                            adsCountRequest);
                }
                // On valvoro channels the request count is cleared once a block is received, so it
                // only covers requests that went unanswered.
                if (isValvoroChannel()) {
                    adsCountRequest = 0;
                }
                if (adsIsNowAllow) {
                    try {
                        // Under GPM a success still uses up the block's loading attempt, while
                        // under LIME its count is set to 0. So with LIME a successful block does
                        // not count against the total budget.
                        if (adsLgType == AdsLgType.GPM) {
                            addAttemptLoadingBlock(requestIdBlock);
                        } else {
                            blockAttemptsLadingMap.put(requestIdBlock, 0);
                        }
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                    ads_is_process_loading = false;
                    is_ads_from_show_available = true;
                    // Records the sort position that is current when the callback runs; showAds
                    // later plays against the newest entry in this list.
                    adsListSort.add(position_sort_ads);
                    isYandexManagerLoaded = true;
                    // Alternates the instream slots. From (0,0) the first load takes slot one.
                    // From (1,0) the next takes slot two. From (0,1) it takes slot one again.
                    if (firstYandexLoaded == 0) {
                        firstYandexLoaded = 1;
                        secondYandexLoaded = 0;
                    } else {
                        if (secondYandexLoaded == 0) {
                            firstYandexLoaded = 0;
                            secondYandexLoaded = 1;
                        }
                    }
                    // Prepares the creative right away so that showYandexInstream can play it
                    // without waiting.
                    preloadYandexAds(instreamAd, adsData);
                } else {
                    setMidrollFinish();
                }
            }
        });

        if (iAdvertasingInterface != null) {
            iAdvertasingInterface.sendRequestAdvertasing("yandex",
                    requestNameBlock,
                    requestIdBlock,
                    type_request,
                    getOwner(requestNameBlock),
                    adsData);
        }

        adsCountRequest++;
        instreamAdLoader.loadInstreamAd(activity,
                new InstreamAdRequestConfiguration.Builder(url_inst).build());
    }

    /**
     * The manager has to be built before initYandexVideo, because that method attaches the
     * listener to and prepares the manager this call creates.
     */
    private void preloadYandexAds(InstreamAd instreamAd, AData adsData) {
        setYandexManager(instreamAd, adsData);
        initYandexVideo();
    }

    /**
     * Every load builds a new YPlayer and YandexAdsManager in the chosen slot, bound to that
     * slot's instream view, and replaces the previous manager there. The two ready flags always
     * end up opposite.
     */
    private void setYandexManager(InstreamAd instreamAd, AData adsData) {
        if (isYandexManagerLoaded) {
            if (firstYandexLoaded == 1) {
                YPlayer player = new YPlayer(activity, yandexViews.getFirstYandexInstreamView(), moreTitle, showUiLivedata);
                player.createYandexAdPlayer();
                firstPlayYandex = new YandexAdsManager(player, instreamAd, requestIdBlock, requestNameBlock, adsData);
                firstYandexReady = true;
                secondYandexReady = false;
            } else {
                if (secondYandexLoaded == 1) {
                    YPlayer player = new YPlayer(activity, yandexViews.getSecondYandexInstreamView(), moreTitle, showUiLivedata);
                    player.createYandexAdPlayer();
                    secondPlayYandex = new YandexAdsManager(player, instreamAd, requestIdBlock, requestNameBlock, adsData);
                    firstYandexReady = false;
                    secondYandexReady = true;
                }
            }
        }
    }

    /**
     * Only the slot marked ready is prepared; if neither flag is set, nothing is prepared.
     */
    private void initYandexVideo() {
        setYandexListener();
        if (firstYandexReady) {
            firstPlayYandex.prepareVideo();
        } else {
            if (secondYandexReady) {
                secondPlayYandex.prepareVideo();
            }
        }
    }

    /**
     * Picks the slot by the loaded toggles, which setYandexManager set in the same pass as the
     * ready flags, so the listener and the prepared video refer to the same manager.
     */
    private void setYandexListener() {
        if (firstYandexLoaded == 1) {
            setYandexListener(firstPlayYandex);
        } else {
            if (secondYandexLoaded == 1) {
                setYandexListener(secondPlayYandex);
            }
        }
    }

    /**
     * Handles one instream manager's playback events: it reports them, updates the attempt maps,
     * and after completion, skip or error hands control back to showAds for the next creative.
     */
    protected void setYandexListener(YandexAdsManager yandexAdsManager) {
        yandexAdsManager.addAdEventListener(new YPlayer.YandexInstreamListener() {
            @Override
            public void onAdLoadingError() {
                try {
                    Integer value = blockAttemptsLadingMap.get(playIdBlock);
                    blockAttemptsLadingMap.put(playIdBlock, value != null ? value + 1 : 1);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
                sendValvoroErrorEvent("AD_LOADING_ERROR", "Loading error");
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendLoadError("yandex",
                            playNameBlock,
                            playIdBlock,
                            "Yandex Instream Loading Error",
                            getOwner(playNameBlock));
                }
                // Calls loadAds before sending the creative-error event to valvoro.
                loadAds();
                sendValvoroEvent(ValvoroEvent.AD_CREATIVE_ERROR);
            }

            @Override
            public void onAdStarted() {
                if (adsIsNowAllow) {
                    sendValvoroEvent(ValvoroEvent.AD_CREATIVE_START);
                    sendMediascopeEvent(MediascopeEvent.AD_CREATIVE_START);
                    if (iAdvertasingInterface != null) {
                        iAdvertasingInterface.sendShowAds("yandex",
                                channel_name,
                                channel_id,
                                playNameBlock,
                                playIdBlock,
                                getOwner(playNameBlock),
                                yandexAdsManager.getAdsData());
                    }
                    // Only GPM counts the playing attempt at start; LIME counts it in
                    // onYandexPlayingError.
                    if (adsLgType == AdsLgType.GPM) {
                        addAttemptPlayingBlock();
                    }
                    if (isFirstStartAd) {
                        isFirstStartAd = false;
                    }
                    isFirstAdsPlaying = false;
                    isYandexManagerLoaded = false;
                    // Posts loadAds after ads_loader_handler_delay ms while the current creative
                    // keeps playing.
                    attemptLoadAdsAfterShow(ads_loader_handler_delay);
                    setMidrollPlaying(true);
                } else {
                    failShowAds();
                }
            }

            @Override
            public void onAdFirstQuartile() {
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendFirstQuartile("yandex",
                            playNameBlock,
                            playIdBlock,
                            getOwner(playNameBlock));
                }
            }

            @Override
            public void onAdMidQuartile() {
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendMidQuartile("yandex",
                            playNameBlock,
                            playIdBlock,
                            getOwner(playNameBlock));
                }
            }

            @Override
            public void onAdThirdQuartile() {
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendThirdQuartile("yandex",
                            playNameBlock,
                            playIdBlock,
                            getOwner(playNameBlock));
                }
            }

            @Override
            public void onAdCompleted() {
                setMidrollPlaying(false);
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendCompleteQuartile("yandex",
                            playNameBlock,
                            playIdBlock,
                            getOwner(playNameBlock),
                            yandexAdsManager.getAdsData());
                }
                // Uses lastBlockWasValvoro rather than isValvoroChannel(), so the end event still
                // goes out if valvoro logic was switched off during the creative.
                defaultSuccessAds();
                if (lastBlockWasValvoro) forceValvoroEvent(ValvoroEvent.AD_CREATIVE_END);
                sendMediascopeEvent(MediascopeEvent.AD_CREATIVE_STOP);
                showAds();
            }

            @Override
            public void onAdPrepared() {
                LogD.e("logos", "AD_PREPARED_NOW");
            }

            @Override
            public void onAdNotPrepared() {
                LogD.e("logos", "AD_NOT_PREPARED");
                if (isFirstAdsPlaying) {
                    if (startPattern == -1) {
                        startPattern = 0;
                        attemptShowAgain();
                    }
                } else {
                    failShowAds();
                }
            }

            @Override
            public void onAdSkipped() {
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendSkipped("yandex",
                            playNameBlock,
                            playIdBlock,
                            getOwner(playNameBlock),
                            yandexAdsManager.getAdsData());
                }
                defaultSuccessAds();
                sendValvoroEvent(ValvoroEvent.AD_CREATIVE_SKIP);
                sendMediascopeEvent(MediascopeEvent.AD_CREATIVE_STOP);
                showAds();
            }

            @Override
            public void getDurationOnYandexPlayer(long durationAd) {
                boolean allowShow = true;
                if (finish_pattern_midroll == 1) {
                    durationAd = durationAd / 1000;
                    long pattern_full_duration = (System.currentTimeMillis() / 1000) - start_time_midrolls + durationAd;
                    if (pattern_full_duration > 0 && duration_midrol > 0) {
                        if (pattern_full_duration > duration_midrol) {
                            allowShow = false;
                        }
                    }
                }
                if (!allowShow) {
                    adsIsNowAllow = false;
                }
            }

            @Override
            public void onYandexPlayingError() {
                sendValvoroErrorEvent("PLAYING_ERROR", "Displaying error");
                sendMediascopeEvent(MediascopeEvent.AD_CREATIVE_STOP);
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendWatchError("yandex",
                            playNameBlock,
                            playIdBlock,
                            "yandex playing error",
                            getOwner(playNameBlock),
                            yandexAdsManager.getAdsData());
                }
                try {
                    // LIME counts the playing attempt on error; GPM already counted it in
                    // onAdStarted.
                    if (adsLgType == AdsLgType.LIME) {
                        addAttemptPlayingBlock();
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
                defaultSuccessAds();
                showAds();
            }


            @Override
            public void onAdClosed() {
                sendValvoroEvent(ValvoroEvent.AD_CREATIVE_SKIP);
                sendMediascopeEvent(MediascopeEvent.AD_CREATIVE_STOP);
            }

            @Override
            public void onAdClicked() {
                sendValvoroEvent(ValvoroEvent.AD_CREATIVE_CLICK);
                sendMediascopeEvent(MediascopeEvent.AD_CREATIVE_STOP);
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendMoreDetails("yandex",
                            playNameBlock,
                            playIdBlock,
                            getOwner(playNameBlock),
                            yandexAdsManager.getAdsData());
                }
            }
        });
    }

    /**
     * Example: a block named "valvoro_mid" on a normal channel gives "valvoro", while "own_mid"
     * gives null.
     */
    private String getOwner(String address) {
        String owner;
        // Owner is "valvoro" for valvoro channels, or when the block name contains that word.
        // Otherwise it is null.
        if (isValvoroChannel() || (address != null && address.contains("valvoro"))) {
            owner = "valvoro";
        } else {
            owner = null;
        }
        return owner;
    }

    /**
     * Plays the first instream slot if it is ready, otherwise the second. The IMA container is
     * emptied first so no VAST UI stays on top of the instream view.
     */
    private void showYandexInstream() {
        if (firstYandexReady) {
            vastContainer.removeAllViews();
            isPlayingMidroll = true;
            is_ads_playing_attempt = true;
            playNameBlock = firstPlayYandex.getPlayNameBlock();
            playIdBlock = firstPlayYandex.getPlayIdBlock();
            firstPlayYandex.playVideo();
        } else {
            if (secondYandexReady) {
                vastContainer.removeAllViews();
                isPlayingMidroll = true;
                is_ads_playing_attempt = true;
                playNameBlock = secondPlayYandex.getPlayNameBlock();
                playIdBlock = secondPlayYandex.getPlayIdBlock();
                secondPlayYandex.playVideo();
            }
        }
    }

    /**
     * The flags mean "this VPAID player has a loaded creative"; the first player wins when both
     * are loaded.
     */
    private void showVideoYandexVpaid(boolean firstYandexForDeleting, boolean secondYandexForDeleting) {
        isPlayingMidroll = true;
        is_ads_playing_attempt = true;
        if (firstYandexForDeleting) {
            firstYandexVpaidPlayer.show();
        } else if (secondYandexForDeleting) {
            secondYandexVpaidPlayer.show();
        }
    }

    /**
     * Resumes the IMA slot that prepareVastManager marked after onAdLoaded, and clears that mark
     * so the same manager is not resumed twice. If neither slot is marked, failShowAds retries or
     * exits the break.
     */
    private void startVastInstream() {
        if (isFirstImaStartPrepared) {
            if (adsLgType == AdsLgType.GPM) {
                addAttemptPlayingBlock();
            }
            isPlayingMidroll = true;
            is_ads_playing_attempt = true;
            isFirstImaStartPrepared = false;
            firstPlayManager.resume();
            playNameBlock = firstPlayManager.getPlayNameBlock();
            playIdBlock = firstPlayManager.getPlayIdBlock();
            // On first playback the view is not attached here; addViewAfterFirstPlay attaches it
            // once the creative resumes.
            if (!isFirstAdsPlaying) {
                vastContainer.removeAllViews();
                vastContainer.addView(firstPlayManager.getVastUiContainer());
            }
        } else {
            if (isSecondImaStartPrepared) {
                if (adsLgType == AdsLgType.GPM) {
                    addAttemptPlayingBlock();
                }
                isPlayingMidroll = true;
                is_ads_playing_attempt = true;
                isSecondImaStartPrepared = false;
                secondPlayManager.resume();
                playNameBlock = secondPlayManager.getPlayNameBlock();
                playIdBlock = secondPlayManager.getPlayIdBlock();
                if (!isFirstAdsPlaying) {
                    vastContainer.removeAllViews();
                    vastContainer.addView(secondPlayManager.getVastUiContainer());
                }
            } else {
                failShowAds();
            }
        }
    }

    public boolean getIsPlayingMidroll() {
        return isPlayingMidroll;
    }

    /**
     * Sends the request through whichever VastLoader has a free slot. category_code_available
     * means the URL expects a category code, and category_code means one is known; the code is
     * added only when both are true.
     */
    private void loadIma(String url,
                         String type_request,
                         boolean category_code_available,
                         boolean category_code,
                         String position_sort_ads,
                         AData data) {
        // Marked as requested before the loader is called, the same rule the instream and VPAID
        // paths follow.
        blockRequestsMap.put(requestIdBlock, 1);
        ads_is_process_loading = true;
        if (category_code_available && category_code) {
            url = AdsUrlReplacer.attemptAddAd_category_code(url, ad_category_code);
        }
        // For NSK-type requests the placeholders are filled in. Example: slot_sch 2 and
        // duration_midrol 120 replace SLOT with "2" and DURATION with "120".
        if (type_request.trim().equals(NSKUrlAdds.NSK_TYPE_IDENTITY_NAME)) {
            url = url.replace(NSKUrlAdds.SLOT, String.valueOf(slot_sch))
                    .replace(NSKUrlAdds.DURATION, String.valueOf(duration_midrol));
        }

        String targetUrl = url;
        // Valvoro URLs are also filled with the host's current fts value, the gaid and the app
        // package name.
        if (isValvoroChannel()) {
            targetUrl = AdsModule.fillingParameters(url, midrollInterface.getCurrentFts(), gaid, activity.getPackageName());
        }
        try {
            // Because the toggles never both hold 1, one of the two branches always sends the
            // request; the first loader gets it whenever its slot is free.
            if (firstVastLoaded == 0) {
                firstVastLoader.loadAd(targetUrl,
                        requestNameBlock,
                        requestIdBlock,
                        position_sort_ads,
                        0,
                        channel_id,
                        true,
                        data);
                sendValvoroEvent(ValvoroEvent.AD_REQUEST_NO_WRAPPER, true);
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendRequestAdvertasing("ima",
                            requestNameBlock,
                            requestIdBlock,
                            position_sort_ads,
                            getOwner(requestNameBlock),
                            data);
                }
            } else {
                if (secondVastLoaded == 0) {
                    secondVastLoader.loadAd(targetUrl,
                            requestNameBlock,
                            requestIdBlock,
                            position_sort_ads,
                            0,
                            channel_id,
                            true,
                            data);
                    sendValvoroEvent(ValvoroEvent.AD_REQUEST_NO_WRAPPER, true);
                    if (iAdvertasingInterface != null) {
                        iAdvertasingInterface.sendRequestAdvertasing("ima",
                                requestNameBlock,
                                requestIdBlock,
                                position_sort_ads,
                                getOwner(requestNameBlock),
                                data);
                    }
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    /**
     * Stores the loaded manager in its slot and then prepares it, in that order, so initVastVideo
     * finds the manager that was just stored.
     */
    private void preloadVastAds(VastView vastView, AdsManager adsManager, String playIdBlock, String playNameBlock, AData adsData) {
        setVastManager(vastView, adsManager, playIdBlock, playNameBlock, adsData);
        initVastVideo();
    }

    /**
     * An existing slot manager is reused: only its AdsManager and block id and name are swapped. A
     * manager is created only the first time a slot is filled.
     */
    private void setVastManager(VastView vastView, AdsManager adsManager, String playIdBlock, String playNameBlock, AData adsData) {
        if (isVastManagerLoaded) {
            if (firstVastLoaded == 1) {
                if (firstPlayManager == null) {
                    firstPlayManager = new VastAdsManager(vastView, adsManager, playIdBlock, playNameBlock, adsData);
                } else {
                    firstPlayManager.setAdsManager(adsManager);
                    firstPlayManager.setAdsManagerIdName(playIdBlock, playNameBlock);
                }
                firstVastReady = true;
                secondVastReady = false;
            } else {
                if (secondVastLoaded == 1) {
                    if (secondPlayManager == null) {
                        secondPlayManager = new VastAdsManager(vastView, adsManager, playIdBlock, playNameBlock, adsData);
                    } else {
                        secondPlayManager.setAdsManager(adsManager);
                        secondPlayManager.setAdsManagerIdName(playIdBlock, playNameBlock);
                    }
                    firstVastReady = false;
                    secondVastReady = true;
                }
            }
        }
    }

    /**
     * Attaches the listener to the ready slot before init, so events from initialisation already
     * reach it.
     */
    private void initVastVideo() {
        setVastListener();
        AdsRenderingSettings adsRenderingSettings = ImaSdkFactory.getInstance().createAdsRenderingSettings();
        // 5 × 60 × 1000 = 300000 ms, so the creative's media may take up to five minutes to load.
        adsRenderingSettings.setLoadVideoTimeout(5 * 60 * 1000);
        adsRenderingSettings.setEnablePreloading(true);
        if (firstVastReady) {
            firstPlayManager.init(adsRenderingSettings);
        } else {
            if (secondVastReady) {
                secondPlayManager.init(adsRenderingSettings);
            }
        }
    }

    /**
     * Chooses the manager by the same ready flags that initVastVideo checks right after it.
     */
    private void setVastListener() {
        if (firstVastReady) {
            setVastListener(firstPlayManager);
        } else {
            if (secondVastReady) {
                setVastListener(secondPlayManager);
            }
        }
    }

    /**
     * Creates the IMA load callback used by each loader. A success updates counters and the sort
     * list, alternates the VAST slot toggles and prepares the creative; a failure charges the
     * block and retries while the break is permitted.
     */
    private ImaInterface getImaInterface() {
        return new ImaInterface() {
            @Override
            public void imaLoadedSuccess(VastView vastView,
                                         AdsManager adsManager,
                                         String blockNameId,
                                         String blockId,
                                         String type_request,
                                         int ads_count_from_request,
                                         String position_sort_ads,
                                         boolean category_code_available,
                                         AData mAData) {
                // Same queue-position rule as the instream and VPAID load callbacks.
                if (!isValvoroChannel()) {
                    queue_position_ads = 0;
                } else {
                    queue_position_ads++;
                }
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendRecivied("ima",
                            blockNameId,
                            blockId,
                            type_request,
                            getOwner(blockNameId),
                            adsCountRequest);
                }
                if (isValvoroChannel()) {
                    adsCountRequest = 0;
                }
                if (adsIsNowAllow) {
                    try {
                        if (adsLgType == AdsLgType.GPM) {
                            addAttemptLoadingBlock(blockId);
                        } else {
                            blockAttemptsLadingMap.put(blockId, 0);
                        }
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                    ads_is_process_loading = false;
                    // Only accepted IMA loads raise the slot counter that is later written into
                    // NSK URLs.
                    slot_sch = slot_sch + 1;
                    // Uses the manager's field through MidrollManager.this, so the value is the
                    // position current when the callback runs.
                    adsListSort.add(MidrollManager.this.position_sort_ads);
                    is_ads_from_show_available = true;
                    isVastManagerLoaded = true;

                    // Same alternation as the instream toggles: (0,0)→(1,0)→(0,1)→(1,0).
                    if (firstVastLoaded == 0) {
                        firstVastLoaded = 1;
                        secondVastLoaded = 0;
                    } else {
                        if (secondVastLoaded == 0) {
                            firstVastLoaded = 0;
                            secondVastLoaded = 1;
                        }
                    }
                    preloadVastAds(vastView, adsManager, blockId, blockNameId, mAData);
                } else {
                    setMidrollFinish();
                }
            }

            // The failure is charged under the blockId given by the loader, not requestIdBlock,
            // and only while the break is permitted; a closed break is finished instead.
            @Override
            public void imaLoadedError(String blockNameId,
                                       String blockId,
                                       String type_request,
                                       int ads_count_from_request,
                                       boolean category_code_available) {
                queue_position_ads++;
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendBadRecivied("ima",
                            blockNameId,
                            blockId,
                            type_request,
                            getOwner(blockNameId));
                }
                if (adsIsNowAllow) {
                    ads_is_process_loading = false;
                    Integer value = blockAttemptsLadingMap.get(blockId);
                    blockAttemptsLadingMap.put(blockId, value != null ? value + 1 : 1);
                    failLoadedAds();
                } else {
                    setMidrollFinish();
                }
            }
        };
    }

    /**
     * Builds the two VPAID players only when a WebView is available. Players that already exist
     * are kept, so calling initializationAds again with other URLs does not replace them.
     */
    private void createAdsVpaidManager(String urlFirst, String urlSecond) {
        if (Utils.isWebViewAvailable(activity.getApplicationContext())) {
            if (firstYandexVpaidPlayer == null) {
                firstYandexVpaidPlayer = new PrerollYandexVpaidPlayer(vpaidContainer, activity, urlFirst, urlSecond, "first", VpaidSlot.Midroll);
            }
            if (secondYandexVpaidPlayer == null) {
                secondYandexVpaidPlayer = new PrerollYandexVpaidPlayer(vpaidContainer, activity, urlFirst, urlSecond, "second", VpaidSlot.Midroll);
            }
        }
    }

    /**
     * Prepares the VPAID URL in this order: replacement parameters, category code, NSK slot and
     * duration, valvoro parameters, and the advertiser id at load time. It then gives the URL to
     * the first idle player.
     */
    private void loadVpaid(String url,
                           boolean category_code_available,
                           boolean category_code,
                           AData data) {
        blockRequestsMap.put(requestIdBlock, 1);
        ads_is_process_loading = true;
        // Unlike the IMA path, the replacement parameters are applied here, right before the
        // category code is added.
        if (this.adsReplaceParams != null) url = ReplaceParamsManager.replaceAdsParams(adsReplaceParams, url, channel_id);
        if (category_code_available && category_code) {
            url = AdsUrlReplacer.attemptAddAd_category_code(url, ad_category_code);
        }
        if (data.getTypeIdentity().trim().equals(NSKUrlAdds.NSK_TYPE_IDENTITY_NAME)) {
            url = url.replace(NSKUrlAdds.SLOT, String.valueOf(slot_sch))
                    .replace(NSKUrlAdds.DURATION, String.valueOf(duration_midrol));
        }
        if (isValvoroChannel()) {
            url = AdsModule.fillingParameters(url, midrollInterface.getCurrentFts(), gaid, activity.getPackageName());
        }
        LogD.d("MidrollDebug", "loadVpaid was called");
        // These log lines read only a player that exists (both stay null without WebView).
        if (firstYandexVpaidPlayer != null) LogD.d("MidrollDebug", "(всё должность быть false) first player conditions. isLoaded: " + firstYandexVpaidPlayer.isLoaded() + " isLoading = " + firstYandexVpaidPlayer.isLoading() + " isPlaying = " + isFirstYandexPlaying());
        if (secondYandexVpaidPlayer != null) LogD.d("MidrollDebug", "(всё должность быть false) second player conditions. isLoaded: " + secondYandexVpaidPlayer.isLoaded() + " isLoading = " + secondYandexVpaidPlayer.isLoading() + " isPlaying = " + isSecondYandexPlaying());
        // A player counts as idle when it is neither loaded, loading nor playing; the first player
        // is tried before the second.
        if (firstYandexVpaidPlayer != null && !firstYandexVpaidPlayer.isLoaded() && !firstYandexVpaidPlayer.isLoading() && !isFirstYandexPlaying()) {
            loadYandexVpaidPlayer(firstYandexVpaidPlayer, AdsUrlReplacer.replaceAdvertiserId(activity, url), data);
        } else if (secondYandexVpaidPlayer != null && !secondYandexVpaidPlayer.isLoaded() && !secondYandexVpaidPlayer.isLoading() && !isSecondYandexPlaying()) {
            loadYandexVpaidPlayer(secondYandexVpaidPlayer, AdsUrlReplacer.replaceAdvertiserId(activity, url), data);
        } else {
            // No idle player is handled like a failed load: the queue moves forward and the block
            // is charged a loading attempt, followed by a retry or, if the break was closed,
            // setMidrollFinish.
            LogD.d("MidrollDebug", "way to fail. adsIsNowAllow = " + adsIsNowAllow);
            if (adsIsNowAllow) {
                queue_position_ads++;
                ads_is_process_loading = false;
                addAttemptLoadingBlock(requestIdBlock);
                failLoadedAds();
            } else {
                setMidrollFinish();
            }
        }
    }

    /**
     * Loads one creative into the given VPAID player and handles its callbacks. Unlike IMA and
     * instream, no slot toggles change; showAds finds the creative through the player's isLoaded()
     * state.
     */
    private void loadYandexVpaidPlayer(PrerollYandexVpaidPlayer prerollYandexVpaidPlayer,
                                       String url, AData adsData) {
        adsCountRequest++;
        // The third value is built as typeIdentity + ":" + id, and the callbacks later split
        // blockNameId at ':'. For example "a:7" gives name "a" and id "7".
        prerollYandexVpaidPlayer.load(url,
                adsData.getCode(),
                adsData.getTypeIdentity()+":"+adsData.getId(),
                adsData.getOwner(),
                adsData.getId(),
                true,
                Mapper.mapADataToAdsData(adsData),
                new YandexVpaidPrerollInterface() {
            @Override
            public void onReceived(boolean flag, String blockNameId, String blockId) {
                if (!isValvoroChannel()) {
                    queue_position_ads = 0;
                } else {
                    queue_position_ads++;
                }
                // adsCountRequest is read and, on valvoro channels, reset inside the posted block,
                // so requests counted before it runs are included.
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (iAdvertasingInterface != null) {
                        iAdvertasingInterface.sendRecivied("vpaid",
                                requestNameBlock,
                                requestIdBlock,
                                position_sort_ads,
                                getOwner(requestNameBlock),
                                adsCountRequest);
                    }
                    if (isValvoroChannel()) {
                        adsCountRequest = 0;
                    }
                    if (adsIsNowAllow) {
                        try {
                            if (adsLgType == AdsLgType.GPM) {
                                addAttemptLoadingBlock(requestIdBlock);
                            } else {
                                blockAttemptsLadingMap.put(requestIdBlock, 0);
                            }
                        } catch (Exception ignored) {
                            ignored.printStackTrace();
                        }
                        ads_is_process_loading = false;
                        is_ads_from_show_available = true;
                        adsListSort.add(position_sort_ads);
                    } else {
                        setMidrollFinish();
                    }
                });
            }

            @Override
            public void onRequested(String blockNameId, String blockId) {
                // The request is reported when the player signals it, and the tag shows whether
                // this was a valvoro VPAID request.
                sendValvoroEvent(ValvoroEvent.AD_REQUEST_NO_WRAPPER, true);
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendRequestAdvertasing(isValvoroChannel() ? "vpaid_valvoro" : "vpaid",
                            requestNameBlock,
                            requestIdBlock,
                            position_sort_ads,
                            getOwner(requestNameBlock),
                            adsData);
                }
            }

            @Override
            public void onLoadingError(String message, String blockNameId, String type_request, String attemptBlockId) {
                // Load errors and show errors share one handler; the boolean picks the branch, and
                // only show errors carry adsData.
                failLoadOrShowVpaid(attemptBlockId, blockNameId, message, position_sort_ads, false, null);
            }

            @Override
            public void onShowError(String message, String blockNameId, String type_request, String attemptBlockId, AdsData adsData) {
                failLoadOrShowVpaid(attemptBlockId, blockNameId, message, position_sort_ads, true, adsData);
            }

            @Override
            public void onStarted(boolean flag, String blockNameId, String blockId, String attemptBlockId) {
                sendValvoroEvent(ValvoroEvent.AD_CREATIVE_START);
                sendMediascopeEvent(MediascopeEvent.AD_CREATIVE_START);
                if (blockNameId.contains(":")) {
                    String[] pieces = blockNameId.split(":");
                    if (pieces.length > 1) {
                        playNameBlock = pieces[0];
                        playIdBlock = pieces[1];
                    }
                }
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendShowAds("vpaid",
                            channel_name,
                            channel_id,
                            playNameBlock,
                            playIdBlock,
                            getOwner(playNameBlock),
                            adsData);
                }

                // GPM counts the playing attempt under attemptBlockId given by the player, not
                // under the parsed id.
                if (adsLgType == AdsLgType.GPM) {
                    addAttemptPlayingBlock(attemptBlockId);
                }
                if (isFirstStartAd) {
                    isFirstStartAd = false;
                }
                // A start after the break was closed calls stopAds, which stops every player and
                // resets the break.
                if (adsIsNowAllow) {
                    isFirstAdsPlaying = false;
                    isYandexManagerLoaded = false;
                    attemptLoadAdsAfterShow(ads_loader_handler_delay);
                    setMidrollPlaying(true);
                } else {
                    stopAds();
                }
            }

            @Override
            public void onMiddleQuartile(String blockNameId, String blockId) {
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendMidQuartile("vpaid",
                            playNameBlock,
                            playIdBlock,
                            getOwner(playNameBlock));
                }
            }

            @Override
            public void onFirstQuartile(String blockNameId, String blockId) {
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendFirstQuartile("vpaid",
                            playNameBlock,
                            playIdBlock,
                            getOwner(playNameBlock));
                }
            }

            @Override
            public void onThirdQuartile(String blockNameId, String blockId) {
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendThirdQuartile("vpaid",
                            playNameBlock,
                            playIdBlock,
                            getOwner(playNameBlock));
                }
            }

            // Completion only reports and sends the end event; the chain to the next creative runs
            // in onStopped.
            @Override
            public void onCompleteQuartile(boolean flag, String blockNameId, String blockId) {
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendCompleteQuartile("vpaid",
                            playNameBlock,
                            playIdBlock,
                            getOwner(playNameBlock),
                            adsData);
                }
                if (lastBlockWasValvoro) forceValvoroEvent(ValvoroEvent.AD_CREATIVE_END);
            }

            @Override
            public void onStopped(boolean flag, String blockNameId, String blockId) {
                if (flag) {
                    if (isFirstYandexPlaying()) {
                        firstYandexVpaidPlayer.stop();
                    } else {
                        if (isSecondYandexPlaying()) {
                            secondYandexVpaidPlayer.stop();
                        }
                    }
                    sendMediascopeEvent(MediascopeEvent.AD_CREATIVE_STOP);
                    setMidrollPlaying(false);
                    defaultSuccessAds();
                    showAds();
                }
            }

            @Override
            public void onSkipped(String blockNameId, String blockId) {
                sendValvoroEvent(ValvoroEvent.AD_CREATIVE_SKIP);
                sendMediascopeEvent(MediascopeEvent.AD_CREATIVE_STOP);
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendSkipped("vpaid",
                            playNameBlock,
                            playIdBlock,
                            getOwner(playNameBlock),
                            adsData);
                }
                defaultSuccessAds();
                showAds();
            }

            @Override
            public void onClicked(String blockNameId, String blockId) {
                sendValvoroEvent(ValvoroEvent.AD_CREATIVE_CLICK);
                sendMediascopeEvent(MediascopeEvent.AD_CREATIVE_STOP);
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendMoreDetails("vpaid",
                            playNameBlock,
                            playIdBlock,
                            getOwner(playNameBlock),
                            adsData);
                }
            }
        });
        prerollYandexVpaidPlayer.setOnClickListener(v -> {

        });
    }
    /**
     * Null-safe check, because both players stay null when no WebView is available.
     */
    private boolean isFirstYandexPlaying() {
        return firstYandexVpaidPlayer != null && firstYandexVpaidPlayer.isPlaying();
    }
    private boolean isSecondYandexPlaying() {
        return secondYandexVpaidPlayer != null && secondYandexVpaidPlayer.isPlaying();
    }

    /**
     * Handles VPAID load and show errors on the main thread. The block name and id are parsed from
     * blockNameId, and the queue moves forward before the post so the change is immediate.
     */
    private void failLoadOrShowVpaid(String attemptBlockId, String blockNameId, String message, String positionSortAds, boolean isShowError, AdsData adsData) {
        String mockName = getBlockName(blockNameId);
        String mockId = getBlockId(blockNameId);
        queue_position_ads++;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (iAdvertasingInterface != null) {
                // Attempt counting and the matching report happen only when iAdvertasingInterface
                // is set; without it neither map changes in this block.
                if (isShowError) {
                    try {
                        if (adsLgType == AdsLgType.LIME) {
                            addAttemptPlayingBlock(attemptBlockId);
                        }
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                    its_error = true;
                    iAdvertasingInterface.sendWatchError("vpaid",
                            mockName,
                            mockId,
                            message,
                            getOwner(mockName),
                            adsData);
                } else {
                    // A load error charges attemptBlockId here, and the parsed id again further
                    // down while the break is permitted. When both are the same block, that block
                    // gains two loading attempts.
                    try {
                        Integer value = blockAttemptsLadingMap.get(attemptBlockId);
                        blockAttemptsLadingMap.put(attemptBlockId, value != null ? value + 1 : 1);
                    } catch (Exception ignored) {
                        ignored.printStackTrace();
                    }
                    iAdvertasingInterface.sendBadRecivied("vpaid",
                            mockName,
                            mockId,
                            message,
                            getOwner(mockName));
                }
            }
            // A show error stops the playing player and ends the creative like a normal stop, then
            // returns so that the load-retry logic below does not run.
            if (isShowError) {
                if (isFirstYandexPlaying()) {
                    firstYandexVpaidPlayer.stop();
                } else {
                    if (isSecondYandexPlaying()) {
                        secondYandexVpaidPlayer.stop();
                    }
                }
                sendMediascopeEvent(MediascopeEvent.AD_CREATIVE_STOP);
                setMidrollPlaying(false);
                defaultSuccessAds();
                showAds();
                LogD.d("MidrollManager", "failLoadOrShowVpaid isShowError = " + isShowError + " adsIsNowAllow: " + adsIsNowAllow);
                return;
            }
            // A load error retries through failLoadedAds while the break is permitted and
            // otherwise finishes the midroll.
            if (adsIsNowAllow) {
                ads_is_process_loading = false;
                Integer value = blockAttemptsLadingMap.get(mockId);
                blockAttemptsLadingMap.put(mockId, value != null ? value + 1 : 1);
                failLoadedAds();
            } else {
                setMidrollFinish();
            }
        });
    }

    /**
     * Splits at every ':' and returns the first piece. "a:b" gives "a" and "a:b:c" also gives "a";
     * input without ':' gives null.
     */
    private String getBlockName(String data) {
        if (data.contains(":")) {
            String[] pieces = data.split(":");
            if (pieces.length > 1) {
                return pieces[0];
            }
        }
        return null;
    }

    /**
     * Returns the second piece: "a:b" gives "b" and "a:b:c" also gives "b"; input without ':'
     * gives null.
     */
    private String getBlockId(String data) {
        if (data.contains(":")) {
            String[] pieces = data.split(":");
            if (pieces.length > 1) {
                return pieces[1];
            }
        }
        return null;
    }

    /**
     * A retry is scheduled only while the host still allows midrolls; otherwise a failed load
     * simply stops.
     */
    private void failLoadedAds() {
        LogD.e("logos_fogos", String.valueOf(midroll_ads_is_now_allow) + " is allow load ads?");
        if (midroll_ads_is_now_allow) {

            // Depends on adsLoaderHandler, which initializationAds creates.
            adsLoaderHandler.postDelayed(this::loadAds, ads_loader_handler_delay);
        }
    }

    /**
     * Chooses and starts the next creative. It refuses while the host disallows midrolls or a show
     * is already running, unless this is the first playback. It also polls while nothing is loaded
     * on first playback, and it plays a loaded VPAID creative before IMA and IMA before instream.
     */
    public void showAds() {
        // Example: midroll_ads_is_now_allow true, is_ads_playing_attempt true and
        // isFirstAdsPlaying false, so the call goes to failShowAds and no second creative starts
        // on top of the first.
        if ((!midroll_ads_is_now_allow || is_ads_playing_attempt) && !isFirstAdsPlaying) {
            failShowAds();
            return;
        }
        // A VPAID creative counts as ready when its player reports isLoaded(); these players have
        // no manager flags.
        boolean firstYandexForDelete = firstYandexVpaidPlayer != null && firstYandexVpaidPlayer.isLoaded();
        boolean secondYandexForDelete = secondYandexVpaidPlayer != null && secondYandexVpaidPlayer.isLoaded();
        // With nothing loaded on first playback, startPattern -1 or 0 leads to runToShowAds, which
        // sets -1 and polls again after 500 ms. So polling continues until something loads or
        // first playback ends.
        if (!isVastManagerLoaded && !isYandexManagerLoaded && !firstYandexForDelete && !secondYandexForDelete) {
            if (isFirstAdsPlaying) {
                if (startPattern == -1 || startPattern == 0) {
                    startPattern = 0;
                    attemptShowAgain();
                    return;
                }
            }
            failShowAds();
            return;
        }
        // Even with a loaded creative, showing needs block data and at least one recorded sort
        // position.
        if (targetMidrollsData == null || targetMidrollsData.size() <= 0 || adsListSort == null || adsListSort.size() <= 0) {
            failShowAds();
            return;
        }
        // Remembered when the show starts, so the end event can still go to valvoro after
        // is_valvoro_logic changes.
        lastBlockWasValvoro = isValvoroChannel && is_valvoro_logic;
        // The newest recorded sort position is the one reported for the creative that starts now.
        playing_sort_ads = adsListSort.get(adsListSort.size() - 1);
        // VPAID takes priority, then IMA, then instream.
        if (firstYandexForDelete || secondYandexForDelete) {
            showVideoYandexVpaid(firstYandexForDelete, secondYandexForDelete);
        } else {
            if (isVastManagerLoaded) {
                if (is_ads_loaded) {
                    is_cleaning = false;
                }
                startVastInstream();
            } else {
                if (isYandexManagerLoaded) {
                    showYandexInstream();
                }
            }
        }
    }

    /**
     * Called with startPattern set to 0 by showAds or onAdNotPrepared, so it schedules a poll; any
     * other value ends up in failShowAds.
     */
    private void attemptShowAgain() {
        if (startPattern == 0) {
            runToShowAds();
        } else {
            failShowAds();
        }
    }

    /**
     * First playback with a host interface always exits. Otherwise, since midToEndScte stays true,
     * a permitted break schedules another poll and a closed break exits.
     */
    private void failShowAds() {
        if (isFirstAdsPlaying && midrollInterface != null) {
            exitMidrolls();
        } else {
            if (midToEndScte) {
                if (adsIsNowAllow) {
                    runToShowAds();
                } else {
                    exitMidrolls();
                }
            } else {
                exitMidrolls();
            }
        }
    }

    /**
     * Permission is cleared before the host is told, so later load callbacks finish instead of
     * keeping creatives. The host interface must be set before this runs.
     */
    private void exitMidrolls() {
        adsIsNowAllow = false;
        midrollInterface.closeMidrollsBecauseAdsNotAvailableOnDownloading();
    }

    /**
     * Tells the host it is waiting, marks the poll as pending with -1, and calls showAds again
     * after 500 ms on the calling thread's looper.
     */
    private void runToShowAds() {
        if (midrollInterface != null) {
            midrollInterface.midrollWaitAd();
        }
        startPattern = -1;
        new Handler().postDelayed(this::showAds, 500);
    }

    /**
     * Hides the touch layer, ends first-playback mode if it was on, then calls loadAds.
     */
    private void playingImaError() {
        if (midrollInterface != null) {
            midrollInterface.setTouchVisibility(View.GONE);
        }
        if (isFirstAdsPlaying) {
            is_ads_from_show_available = false;
            isFirstAdsPlaying = false;
        }
        loadAds();
    }

    /**
     * Starts the chosen manager and marks it prepared, so that showAds → startVastInstream can
     * resume it later.
     */
    protected void prepareVastManager(boolean firstVpaWorks, boolean secondVpaWorks) {
        if (firstVpaWorks) {
            isFirstImaStartPrepared = true;
            firstPlayManager.start();
        } else if (secondVpaWorks) {
            isSecondImaStartPrepared = true;
            secondPlayManager.start();
        }
    }

    /**
     * On first playback the IMA UI is attached here instead of in startVastInstream; in every case
     * the ready slot's container is made visible.
     */
    protected void addViewAfterFirstPlay() {
        if (firstVastReady) {
            if (isFirstAdsPlaying) {
                vastContainer.removeAllViews();
                vastContainer.addView(firstPlayManager.getVastUiContainer());
            }
            firstPlayManager.getVastUiContainer().setVisibility(View.VISIBLE);
        } else {
            if (secondVastReady) {
                if (isFirstAdsPlaying) {
                    vastContainer.removeAllViews();
                    vastContainer.addView(secondPlayManager.getVastUiContainer());
                }
                secondPlayManager.getVastUiContainer().setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Pauses only one manager: the first if it is flagged, otherwise the second if that one is
     * flagged.
     */
    protected void pauseVastManager(boolean firstManager, boolean secondManager) {
        if (firstManager) {
            firstPlayManager.pause();
        } else {
            if (secondManager) {
                secondPlayManager.pause();
            }
        }
    }

    /**
     * Handles one VAST manager's events. The listener is built with the ready flags as they are at
     * registration, which tells it which slot it belongs to.
     */
    protected void setVastListener(VastAdsManager manager) {
        manager.addAdEventListener(new VastAdEventListener(firstVastReady, secondVastReady) {
            @Override
            protected void onAdLoaded(boolean needingResume, boolean needDeletingFirst) {
                boolean allowShow = true;
                if (finish_pattern_midroll == 1) {
                    double duration_vast;
                    if (needingResume) {
                        duration_vast = (long) firstPlayManager.getDurationVast();
                    } else {
                        if (needDeletingFirst) {
                            duration_vast = (long) secondPlayManager.getDurationVast();
                        } else {
                            duration_vast = 0;
                        }
                    }
                    // Example: start 2000, now 2050, VAST 20 s → 2050 − 2000 + 20 = 70. With
                    // duration_midrol 60 the creative is dropped; with 90 it is prepared.
                    long vast_duration = (System.currentTimeMillis() / 1000) - start_time_midrolls + (long) duration_vast;
                    if (vast_duration > 0 && duration_midrol > 0) {
                        if (vast_duration > duration_midrol) {
                            allowShow = false;
                        }
                    }
                }
                if (allowShow) {
                    is_ads_loaded = true;
                    prepareVastManager(needingResume, needDeletingFirst);
                }
            }

            @Override
            protected void onAdContentPauseRequested(double durationValue) {
                pauseVastManager(firstVastReady, secondVastReady);
            }

            @Override
            protected void onAdContentResumeRequested() {
                setMidrollPlaying(false);
                defaultSuccessAds();
                showAds();
            }

            @Override
            protected void onAdResumed() {
                if (adsIsNowAllow) {
                    its_error = false;
                    isAdStarted = true;
                    addViewAfterFirstPlay();
                    isFirstAdsPlaying = false;
                    isVastManagerLoaded = false;
                    attemptLoadAdsAfterShow(ads_loader_handler_delay);
                    setMidrollPlaying(true);
                } else {
                    stopAds();
                    destroyAds();
                }
            }

            @Override
            protected void onAdSecondQ() {
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendMidQuartile("ima",
                            playNameBlock,
                            playIdBlock,
                            getOwner(playNameBlock));
                }
            }

            @Override
            protected void onAdThirdQ() {
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendThirdQuartile("ima",
                            playNameBlock,
                            playIdBlock,
                            getOwner(playNameBlock));
                }
            }

            @Override
            protected void onAdCompleted() {
                sendMediascopeEvent(MediascopeEvent.AD_CREATIVE_STOP);
            }

            @Override
            protected void onAdFourQ() {
                LogD.d("ValvoroDebugger", "AD_CREATIVE_END + (techEventInterface = " + techEventsInterface + ")isValvoroChannel: " + isValvoroChannel + " is_valvoro_logic: " + is_valvoro_logic);
                if (lastBlockWasValvoro) forceValvoroEvent(ValvoroEvent.AD_CREATIVE_END);

                if (!its_error) {
                    if (iAdvertasingInterface != null) {
                        iAdvertasingInterface.sendCompleteQuartile("ima",
                                playNameBlock,
                                playIdBlock,
                                getOwner(playNameBlock),
                                manager.getAdsData());
                    }
                } else {
                    its_error = false;
                }
            }

            @Override
            protected void onAdClicked() {
                sendValvoroEvent(ValvoroEvent.AD_CREATIVE_CLICK);
                sendMediascopeEvent(MediascopeEvent.AD_CREATIVE_STOP);
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendMoreDetails("ima",
                            playNameBlock,
                            playIdBlock,
                            getOwner(playNameBlock),
                            manager.getAdsData());
                }
            }

            @Override
            protected void onAdFirstQ() {
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendFirstQuartile("ima",
                            playNameBlock,
                            playIdBlock,
                            getOwner(playNameBlock));
                }
            }

            @Override
            protected void onAdStarted() {
                sendValvoroEvent(ValvoroEvent.AD_CREATIVE_START);
                sendMediascopeEvent(MediascopeEvent.AD_CREATIVE_START);
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendShowAds("ima",
                            channel_name,
                            channel_id,
                            playNameBlock,
                            playIdBlock,
                            getOwner(playNameBlock),
                            manager.getAdsData());
                }

                if (isFirstStartIma) {
                    isFirstStartIma = false;
                    if (isFirstStartAd) {
                        isFirstStartAd = false;
                    }
                }
            }

            @Override
            protected void onAdSkipped() {
                sendValvoroEvent(ValvoroEvent.AD_CREATIVE_SKIP);
                sendMediascopeEvent(MediascopeEvent.AD_CREATIVE_STOP);
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendSkipped("ima",
                            playNameBlock,
                            playIdBlock,
                            getOwner(playNameBlock),
                            manager.getAdsData());
                }
            }
        });

        manager.addAdErrorListener(new VastAdErrorListener() {
            @Override
            protected void onVastError(AdErrorEvent error) {
                sendValvoroErrorEvent("AD_ERROR", "IMA error: " + error.getError().getMessage());
                sendMediascopeEvent(MediascopeEvent.AD_CREATIVE_STOP);
                try {
                    if (adsLgType == AdsLgType.LIME) {
                        addAttemptPlayingBlock();
                    }
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
                its_error = true;
                isVastManagerLoaded = false;
                // The reported block starts as the block on screen.
                String name = playNameBlock;
                String id = playIdBlock;
                // While a show attempt is running and request ids exist, the request block is
                // reported instead.
                if (is_ads_playing_attempt && requestNameBlock != null && requestIdBlock != null) {
                    name = requestNameBlock;
                    id = requestIdBlock;
                }
                // If no name and id are known yet, the block ids stored in the first slot manager
                // and then in the second are used.
                if (id == null || name == null) {
                    if (firstPlayManager != null && firstPlayManager.getPlayNameBlock() != null && firstPlayManager.getPlayIdBlock() != null) {
                        name = firstPlayManager.getPlayNameBlock();
                        id = firstPlayManager.getPlayIdBlock();
                    } else {
                        if (secondPlayManager != null && secondPlayManager.getPlayNameBlock() != null && secondPlayManager.getPlayIdBlock() != null) {
                            name = secondPlayManager.getPlayNameBlock();
                            id = secondPlayManager.getPlayIdBlock();
                        }
                    }
                }
                if (iAdvertasingInterface != null) {
                    iAdvertasingInterface.sendWatchError("ima",
                            name,
                            id,
                            error.getError().getMessage(),
                            getOwner(name),
                            manager.getAdsData());
                }
                // Runs before the playing attempt is recorded below.
                playingImaError();
                // Charges the block that was reported, so under LIME the same block can gain two
                // playing attempts from one error.
                try {
                    Integer value = blockAttemptsPlayingMap.get(id);
                    blockAttemptsPlayingMap.put(id, value != null ? value + 1 : 1);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        });
    }

    /**
     * The host is told nothing until both the playing block id and its sort position are known.
     */
    private void setMidrollPlaying(boolean enable) {
        if (midrollInterface != null) {
            if (playIdBlock != null && playing_sort_ads != null) {
                midrollInterface.isMidrollAdsPlaying(enable, playIdBlock, playing_sort_ads);
                midrollInterface.setTouchVisibility(enable ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Tells the host the midroll has ended, if a host interface is set.
     */
    private void setMidrollFinish() {
        if (midrollInterface != null) {
            midrollInterface.midrollAdsPlayingFinish();
        }
    }

    /**
     * Uses a new Handler on the calling thread's looper, unlike failLoadedAds, which uses
     * adsLoaderHandler.
     */
    private void attemptLoadAdsAfterShow(long delay) {
        new Handler().postDelayed(this::loadAds, delay);
    }

    /**
     * Runs when a creative ends or is abandoned. It resets the queue, ends first-playback mode
     * unless a clean-up is in progress, and clears the attempt flag so showAds can start the next
     * creative.
     */
    private void defaultSuccessAds() {
        queue_position_ads = 0;
        if (isFirstAdsPlaying && !is_cleaning) {
            isFirstAdsPlaying = false;
        }
        is_ads_playing_attempt = false;
    }

    /**
     * Only resets state and detaches listeners; the managers themselves are kept for reuse.
     */
    public void destroyAds() {
        cleanImaAdsManager();
    }

    /**
     * Detaches the slot listeners and resets break state while keeping both VAST managers, so
     * setVastManager can reuse them. Afterwards the host permission is back on but the break
     * permission is off until loadFirstAds.
     */
    private void cleanImaAdsManager() {
        if (firstPlayManager != null) {
            firstPlayManager.removeListeners();
        }
        if (secondPlayManager != null) {
            secondPlayManager.removeListeners();
        }

        // The attempt maps, adsListSort and block lists are not touched here; only clearAdsList
        // resets them.
        queue_position_ads = 0;
        is_ads_playing_attempt = false;
        is_ads_from_show_available = false;
        // The host permission goes back to true while the break permission goes to false, so
        // retries are possible again but no creative is kept until a new break starts.
        midroll_ads_is_now_allow = true;
        adsIsNowAllow = false;
        isFirstAdsPlaying = false;
        is_ads_loaded = false;
        is_cleaning = true;
        finish_pattern_midroll = 0;
        firstYandexLoaded = 0;
        secondYandexLoaded = 0;
        firstVastLoaded = 0;
        secondVastLoaded = 0;
        isFirstStartAd = true;
        isPlayingMidroll = false;
        firstVastReady = false;
        secondVastReady = false;
        isAdStarted = false;
        isFirstStartIma = true;
        isYandexManagerLoaded = false;
        isVastManagerLoaded = false;
        ads_is_process_loading = false;
    }

    /**
     * Stops every player in its own try block, so one failing player does not keep the others
     * running. Then it tells the host, resets state, reports unanswered valvoro requests and
     * cleans the managers.
     */
    public void stopAds() {
        try {
            if (firstPlayManager != null) {
                firstPlayManager.removeListeners();
                firstPlayManager.pause();
                firstPlayManager.destroy();
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        try {
            if (secondPlayManager != null) {
                secondPlayManager.removeListeners();
                secondPlayManager.pause();
                secondPlayManager.destroy();
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        try {
            if (firstPlayYandex != null) {
                firstPlayYandex.stopVideo();
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        try {
            if (secondPlayYandex != null) {
                secondPlayYandex.stopVideo();
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        try {
            if (isFirstYandexPlaying()) {
                firstYandexVpaidPlayer.stop();
            } else {
                if (isSecondYandexPlaying()) {
                    secondYandexVpaidPlayer.stop();
                }
            }
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        // The host is told the midroll is over before the break permission and playing flag are
        // cleared.
        setMidrollFinish();
        defaultSuccessAds();
        adsIsNowAllow = false;
        isPlayingMidroll = false;
        // Reports the valvoro requests that never returned a block, then resets that count.
        sendNoBlockTTABC();
        destroyAds();
    }

    /**
     * Only blocks creatives from being kept; nothing that is already playing is stopped.
     */
    public void disableAllowPlayAds() {
        adsIsNowAllow = false;
    }

    /**
     * Every report in this class checks this interface for null, so reporting is simply off until
     * it is set.
     */
    public void setIAdvertasingInterface(IAdvertasingInterface mInterface) {
        this.iAdvertasingInterface = mInterface;
    }

    /**
     * Valvoro behaviour needs both a valvoro channel and valvoro logic that is still active.
     */
    private boolean isValvoroChannel() {
        return isValvoroChannel && is_valvoro_logic;
    }

    /**
     * Valvoro and Mediascope events are only sent once this is set.
     */
    public void setTechEventsInterface(TechEventsInterface techEventsInterface) {
        this.techEventsInterface = techEventsInterface;
    }

    /**
     * Sent only on valvoro channels with active valvoro logic; the flag is passed on to the
     * tech-events interface.
     */
    private void sendValvoroEvent(ValvoroEvent event, boolean attemptToReportImpression) {
        if (isValvoroChannel() && techEventsInterface != null) techEventsInterface.onNewValvoroEvent(event, attemptToReportImpression);
    }

    /**
     * Sends the event even after valvoro logic was turned off. lastBlockWasValvoro decides whether
     * the end event is sent.
     */
    private void forceValvoroEvent(ValvoroEvent event) {
        if (techEventsInterface != null) techEventsInterface.onNewValvoroEvent(event, false);
    }

    /**
     * The same gate as the two-argument form, except that the impression flag is always false.
     */
    private void sendValvoroEvent(ValvoroEvent event) {
        if (isValvoroChannel()) forceValvoroEvent(event);
    }

    /**
     * Errors go to valvoro only under the same gate as the valvoro events.
     */
    private void sendValvoroErrorEvent(String code, String message) {
        if (isValvoroChannel() && techEventsInterface != null) techEventsInterface.onNewValvoroErrorEvent(code, message);
    }

    /**
     * Mediascope events are sent on every channel, whatever the valvoro state, as long as the
     * interface is set.
     */
    private void sendMediascopeEvent(MediascopeEvent event) {
        if (techEventsInterface != null) techEventsInterface.onNewMediascopeEvent(event);
    }

    /**
     * Looks up the channel's beat entry and returns "0.0" when channel_id has no entry.
     */
    private String getDelay() {
        if (beatDataMap.containsKey(channel_id)) {
            return Objects.requireNonNull(beatDataMap.get(channel_id)).getDelay();
        }
        return "0.0";
    }

    /**
     * The channel's own beat entry takes precedence; the global beat data is used only when
     * channel_id has no entry.
     */
    private boolean getAdsAfterValvoro() {
        if (beatDataMap.containsKey(channel_id)) {
            return Objects.requireNonNull(beatDataMap.get(channel_id)).getAdsAfterValvoro();
        }
        return beatGlobalData.getAdsAfterValvoro();
    }

    /**
     * Reports a back-press skip for the block on screen once, then clears the ids, so a second
     * press, and setMidrollPlaying, send nothing until a new block plays.
     */
    public void onBackPressed() {
        if (iAdvertasingInterface != null) {
            if (playIdBlock != null && playNameBlock != null) {
                iAdvertasingInterface.sendBackSkipped(playNameBlock,
                        playIdBlock,
                        getOwner(playNameBlock));
                playNameBlock = null;
                playIdBlock = null;
            }
        }
    }

    /**
     * postValue hands the value to the main thread, so callers on any thread can toggle the ad UI
     * shared by the loaders and players.
     */
    public void setAllowShowAdsUi(boolean isAllow) {
        showUiLivedata.postValue(isAllow);
    }
}
