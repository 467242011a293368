/*
 * Runs the midroll ad breaks of a TV channel player. It picks the ad blocks meant for the current
 * channel, requests them one at a time through IMA, the Yandex Instream library or a VPAID player,
 * and plays the one that has loaded. loadAdsData and createDataAds fill targetMidrollsData.
 * loadAds walks that list with queue_position_ads, each loader callback records its result in
 * per-block counter maps, and showAds starts a loaded player. Playback callbacks end in
 * defaultSuccessAds, which schedules showAds again through handlerStartAds, while
 * attemptLoadAdsAfterShow prefetches the next block during playback. The break opens with
 * loadFirstAds and closes with stopAds and destroyAds, and a MidrollInterface listener gets
 * request, result, playing and close notices.
 */
package alnera.ru.ctv.Advert.Managment;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;

import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsRenderingSettings;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.yandex.mobile.ads.instream.InstreamAd;
import com.yandex.mobile.ads.instream.InstreamAdRequestConfiguration;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import alnera.ru.ctv.Advert.AdvertFragments.YandexInstreamFragment;
import alnera.ru.ctv.Advert.AdvertLogics.ImaForegroundLoader;
import alnera.ru.ctv.Advert.AdvertLogics.InstreamAdYandexLoadListener;
import alnera.ru.ctv.Advert.AdvertLogics.YandexInstreamLoader;
import alnera.ru.ctv.Advert.Managment.AdsDataManager.MidrollDataManager;
import alnera.ru.ctv.Advert.Managment.AdsDataManager.ReplaceParamsManager;
import alnera.ru.ctv.Advert.Managment.ManagmentInterfaces.MidrollInterface;
import alnera.ru.domain.utils.ads.ParserDataAds;
import alnera.ru.ctv.Advert.UrlReplaces.ImaPuidReplaces;
import alnera.ru.ctv.Advert.UrlReplaces.NSKUrlAdds;
import alnera.ru.ctv.Advert.VastAdsManager;
import alnera.ru.ctv.Advert.VastView;
import alnera.ru.ctv.Advert.ValvoroAds.AdsModuleManager;
import alnera.ru.ctv.Advert.Vpaid.MidrollVpaidPlayer;
import alnera.ru.ctv.Advert.Vpaid.VpaidManager;
import alnera.ru.ctv.Download.Domain.ManualDI;
import alnera.ru.ctv.Download.Domain.models.config.AdsBeatGlobalData;
import alnera.ru.ctv.Download.Domain.models.config.AdsChannelData;
import alnera.ru.ctv.Download.Domain.models.config.AdsChannelsDefaultsData;
import alnera.ru.domain.models.config.AdsData;
import alnera.ru.ctv.Download.Domain.models.config.AdsMidrollPatternData;
import alnera.ru.ctv.Download.Domain.models.epg.EpgData;
import alnera.ru.ctv.Download.Domain.models.playlist.ChannelData;
import alnera.ru.ctv.MainActivity;
import alnera.ru.domain.utils.LogD;
import alnera.ru.ctv.R;
import alnera.ru.ctv.Statitics.AdvertasingStatisticsReporter;
import alnera.ru.ctv.ViewModels.VideoViewModel;

import tv.alnera.adsmodule.AdsModule;
import tv.alnera.hbb.listeners.AdListener;
import tv.alnera.vitrinaevents.ValvoroTv;
import tv.alnera.vitrinaevents.valvoroAnalytics.data.data.AdTypeEnum;
import tv.alnera.vitrinaevents.valvoroAnalytics.data.mediascopeData.MediascopeEnum;
import tv.alnera.vitrinaevents.valvoroAnalytics.data.valvoroData.ValvoroEnum;

/**
 * All state lives in plain fields with no synchronization. The vpaid callbacks move their work
 * onto the Activity's UI thread with runOnUiThread, but setAdsAfterValvoro writes
 * ads_after_valvoro from an RxJava io thread. The Handlers created in this class use the looper of
 * the thread that creates them.
 */
public class MidrollManager {
    private AppCompatActivity appCompatActivity;
    private ViewGroup midrollUiContainer;
    private Context context;
    /**
     * Holds the IMA ad that has finished loading and waits to be shown. showAds copies it into
     * playing_ima_manager, and a later successful IMA load replaces it.
     */
    private VastAdsManager queue_ima_manager;
    /**
     * The VPAID player that is loading or has loaded the next ad. showAds hands playback a copy of
     * it rather than the player itself.
     */
    private MidrollVpaidPlayer queue_vpaid_player;
    private VastAdsManager playing_ima_manager;
    private MidrollVpaidPlayer playing_vpaid_player;
    /**
     * The last Instream ad that loaded. It is kept until showAds passes it to showYandexInstream.
     */
    private InstreamAd first_yandex;
    private YandexInstreamFragment yandexInstreamFragment;
    private RelativeLayout containerYandexInstream;
    private FragmentManager childFragmentManager;
    /**
     * Set to true whenever addBlockFromDataAds accepts a block, and reset only in
     * cleanImaAdsManager.
     */
    private boolean is_ads_available;
    /**
     * True once any loader has an ad ready for the current break. showAds reads the playing name
     * and sort from the last entries of adsListId and adsListSort only while this flag is set.
     */
    private boolean is_ads_from_show_available;
    /**
     * The three loaded flags and three loading flags, one pair per SDK, gate loadAds. loadAds
     * starts no request while any loading flag is true, and it needs at least one loaded flag to
     * be false.
     */
    private boolean is_ima_manager_loaded;
    private boolean is_yandex_manager_loaded;
    private boolean is_ima_manager_loading;
    private boolean is_yandex_manager_loading;
    private boolean is_vpaid_manager_loaded;
    private boolean is_vpaid_manager_loading;
    /**
     * Index into targetMidrollsData of the next block to request. loadAds wraps it to 0 after the
     * last block. Outside the valvoro logic, defaultSuccessAds also resets it to 0 after each ad.
     */
    private int queue_position_ads;
    /**
     * True from the SDK's start event (IMA STARTED or vpaidStarted) until the ad completes or
     * fails. While it is true, showAds will not start another ad unless the break is still in
     * first-ad mode.
     */
    private boolean is_ads_playing_started;
    /**
     * Set as soon as playback of an ad has been asked for, before the SDK reports a start, so that
     * showAds is not entered twice for the same ad.
     */
    private boolean is_ads_playing_attempt;
    /**
     * A value of 1 makes every ad fit inside duration_midrol, counted in seconds from
     * start_time_midrolls. Any other value lets an ad play past the end of the break.
     */
    private int finish_pattern_midroll;
    /**
     * Seconds since the epoch at which midrolls were last allowed. It is set in
     * setMidrollAdsIsNowAllow.
     */
    private long start_time_midrolls;
    /**
     * adsListId and adsListSort are parallel lists that grow by one entry on each successful load.
     * showAds reads their last entries to name the ad it is about to play.
     */
    private List<String> adsListId;
    private List<String> adsListSort;

    /**
     * Block name in the form typeIdentity:id. The callbacks use split(":")[1] to get back the
     * block id, which gives the id part when the type identity has no colon.
     */
    private String playing_ads_name;
    private String playing_sort_ads;
    /**
     * Describes the block that loadAds chose most recently. The request and received statistics
     * read these fields later from the loader callbacks.
     */
    private String position_name_ads;
    private String position_owner_ads;
    private String position_sort_ads;
    /**
     * Category code of the current program, taken from the EPG observer. It is null when no
     * program is known.
     */
    private String ad_category_code;
    private boolean is_valvoro_logic = true;
    /**
     * True for the first ad of a break. While it is true, a successful IMA or VPAID load starts
     * showAds at once, and showAds skips its usual gate.
     */
    private boolean is_first_ads_playing;
    private boolean allow_not_target_ads = false;
    /**
     * defaultMidrollsData is the unfiltered source list, and targetMidrollsData holds the blocks
     * that createDataAds kept for this channel.
     */
    private ArrayList<AdsData> defaultMidrollsData;
    private ArrayList<AdsData> targetMidrollsData;
    /**
     * Set by the IMA LOADED event. showAds(true) starts the IMA or VPAID ad only after this flag
     * is set.
     */
    private boolean is_ads_loaded;
    private Handler adsLoaderHandler;
    /**
     * Delay in milliseconds before loadAds runs again after a load failure.
     */
    private int ads_loader_handler_delay = 1000;
    private boolean midroll_ads_is_now_allow = true;
    /**
     * timer_default (0 ms) delays the show that follows each finished ad.
     * timer_default_next_attempt (100 ms) delays each retry of runnableStartAds while showAds
     * keeps returning false.
     */
    private int timer_default = 0;
    private int timer_default_next_attempt = 100;
    private AdsChannelsDefaultsData adsDefaultPattern;
    private boolean return_to_channel_if_noads;
    private Handler handlerStartAds;
    private Runnable runnableStartAds;
    /**
     * Master switch for the break. It is true from loadFirstAds until stopAds, disableAllowPlayAds
     * or a cleanup. Loader callbacks that arrive while it is false send midrollAdsPlayingFinish
     * instead of keeping the ad.
     */
    private boolean is_allow_play_ads = false;
    /**
     * True from the start of a request until its callback. loadAds refuses to start a new request
     * while it is set.
     */
    private boolean ads_is_process_loading = false;
    /**
     * Set by cleanImaAdsManager and cleared when an ad is started. While it is set,
     * defaultSuccessAds keeps is_first_ads_playing unchanged.
     */
    private boolean is_cleaning = false;
    /**
     * Slot counter placed into NSK ad URLs. It starts at 1 and goes up by one on each successful
     * IMA or VPAID load.
     */
    private int slot_sch = 1;
    private int duration_midrol = 0;
    private ChannelData channel;
    private MidrollInterface midrollInterface;
    private boolean is_android_tv_ui;
    private String gaid;
    /**
     * Set when loadAds has sent a request during the current pass over the list. At the end of the
     * pass it decides whether tryToLoadSelfAds runs.
     */
    private boolean is_midroll_blocks_available_from_loading;
    private final MidrollDataManager midrollDataManager;
    private final VideoViewModel videoViewModel;
    private final MidrollControllers imaControllers;
    private final MidrollControllers yandexControllers;
    private final AdsModuleManager adsModuleManager;
    /**
     * Number of failures a block may have before it is refused. At 1, a single counted failure
     * disables the block until reloadDataAds clears the maps.
     */
    private final int attemptsCount = 1;
    /**
     * Request budget for the break: the number of blocks accepted by addBlockFromDataAds times
     * attemptsCount. With 4 accepted blocks the budget is 4.
     */
    private int maximumAttemptsCount;
    /**
     * Counts load attempts per block id. Failures always add one; on success, GPM adds one while
     * LIME resets the count to 0.
     */
    private final HashMap<String, Integer> blockAttemptsLadingMap = new HashMap<>();
    /**
     * Counts playing attempts per block id. GPM adds one when an ad starts, LIME adds one on a
     * playing error.
     */
    private final HashMap<String, Integer> blockAttemptsPlayingMap = new HashMap<>();
    /**
     * Marks each block id that has been requested at least once. On a valvoro channel a marked
     * block is not requested again.
     */
    private final HashMap<String, Integer> blockRequestsMap = new HashMap<>();
    private AdsLgType adsLgType;
    private boolean ads_after_valvoro = false;

    /**
     * Order matters here. The UI containers are cleared before their MidrollControllers are built,
     * and initializationAds runs last because loadAdsData needs channel, midrollDataManager and
     * adsModuleManager. midrollInterface is still null at this point, so the first loadAdsData
     * sends no onLogicSwitched.
     */
    public MidrollManager(AppCompatActivity appCompatActivity,
                          Context context,
                          ViewGroup midrollUiContainer,
                          RelativeLayout containerYandexInstream,
                          FragmentManager childFragmentManager,
                          ChannelData channel,
                          boolean is_android_tv_ui,
                          String gaid,
                          MidrollDataManager midrollDataManager,
                          VideoViewModel videoViewModel) {


        this.context = context;
        this.videoViewModel = videoViewModel;
        this.appCompatActivity = appCompatActivity;
        this.midrollUiContainer = midrollUiContainer;
        adsModuleManager = ManualDI.provideAdsModuleManager(context);

        // observeForever keeps the observer until removeEpgObserver is called, so the owner must
        // call removeEpgObserver when it is done with this manager.
        loadAdCategoryCode();

        midrollUiContainer.removeAllViews();
        imaControllers = new MidrollControllers(midrollUiContainer);
        imaControllers.init();

        this.containerYandexInstream = containerYandexInstream;
        containerYandexInstream.removeAllViews();
        this.childFragmentManager = childFragmentManager;
        yandexControllers = new MidrollControllers(containerYandexInstream);
        yandexControllers.init();

        this.channel = channel;
        this.is_android_tv_ui = is_android_tv_ui;
        this.gaid = gaid;
        this.midrollDataManager = midrollDataManager;

        initializationAds();
    }

    public void setChannel(ChannelData channel) {
        this.channel = channel;
    }

    public void setDuration_midrol(int duration_midrol) {
        this.duration_midrol = duration_midrol;
    }

    public int getDuration_midrol() {
        return duration_midrol;
    }

    public ArrayList<AdsData> getTargetMidrollsData() {
        return targetMidrollsData;
    }

    /**
     * Records the start time in whole seconds when midrolls become allowed. For example, if they
     * are allowed at t=1000 and duration_midrol is 120, a 40-second IMA ad loaded at t=1090 gives
     * 40 + 90 = 130, which is more than 120, so under finish pattern 1 it is not played.
     */
    public void setMidrollAdsIsNowAllow(boolean is_midroll_ads_allow) {
        if (is_midroll_ads_allow) {
            start_time_midrolls = System.currentTimeMillis() / 1000L;
        }

        this.midroll_ads_is_now_allow = is_midroll_ads_allow;
    }

    public boolean getMidrollAdsIsNowAllow() {
        return midroll_ads_is_now_allow;
    }

    /**
     * Passes the same listener to both control overlays. It must be set before loadFirstAds,
     * because loadVpaid on a valvoro channel calls midrollInterface.getCurrentFts without a null
     * check.
     */
    public void setMidrollInterface(MidrollInterface midrollInterface) {
        this.midrollInterface = midrollInterface;
        imaControllers.setMidrollControllersInterface(midrollInterface);
        yandexControllers.setMidrollControllersInterface(midrollInterface);
    }

    /**
     * Holds the ads-beat subscriptions. clear() disposes them, so the answer of an earlier request
     * can no longer overwrite the flag.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Resolves ads_after_valvoro in three steps: first the channel's ads beat; if that errors, the
     * global ads beat; if that errors as well, the default of a new AdsBeatGlobalData. The result
     * is written on an io thread.
     */
    public void setAdsAfterValvoro(ChannelData channel) {
        compositeDisposable.clear();
        compositeDisposable.add(
                videoViewModel.getAdsBeat(
                        channel.getId()
                ).subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(data -> setAdsAfterValvoro(data.getAdsAfterValvoro()),
                        error -> compositeDisposable.add(
                                videoViewModel.getAdsBeatGlobal()
                                .observeOn(Schedulers.io())
                                .subscribeOn(Schedulers.io())
                                .subscribe(
                                data -> setAdsAfterValvoro(data.getAdsAfterValvoro()),
                                error1 -> setAdsAfterValvoro(new AdsBeatGlobalData().getAdsAfterValvoro())
                        )))
        );
    }

    private void setAdsAfterValvoro(boolean adsAfterValvoro){
        this.ads_after_valvoro = adsAfterValvoro;
        LogD.d("MIDROLL_MANAGER", "ads_after_valvoro: " + adsAfterValvoro);
    }

    /**
     * Changing the channel reloads all block data, which also clears the attempt maps and the
     * request budget.
     */
    public void upDateChannel(ChannelData channel) {
        this.channel = channel;
        reloadDataAds();
    }

    private void initializationAds() {
        createAdsList();
        reloadDataAds();
        initializationHandlers();
    }

    /**
     * Order matters. loadAdsData picks the source list and pattern, clearAdsList wipes the names
     * and counters, and createDataAds rebuilds targetMidrollsData from that source. Each reload
     * therefore makes every block requestable again. The gaid is read again from the presets
     * repository.
     */
    public void reloadDataAds() {
        loadAdsData();
        clearAdsList();
        createDataAds();
        gaid = ManualDI.providePresetsRepository(context).getUserGaid();
    }

    private void initializationHandlers() {
        adsLoaderHandler = new Handler();
        initializationHandlerAndRunnableAds();
    }

    public boolean isAdsPlayingStarted() {
        return is_ads_playing_started;
    }

    private void createAdsList() {
        adsListId = new ArrayList<>();
        adsListSort = new ArrayList<>();
    }

    /**
     * Clears both name lists and all three counter maps, so after this call the sums checked by
     * isAvailableAdsFromRequest are back at 0.
     */
    private void clearAdsList() {
        clearStringList(adsListId);
        clearStringList(adsListSort);

        if (blockAttemptsLadingMap != null) {
            blockAttemptsLadingMap.clear();
        }
        if (blockAttemptsPlayingMap != null) {
            blockAttemptsPlayingMap.clear();
        }
        if (blockRequestsMap != null) {
            blockRequestsMap.clear();
        }
    }

    private void clearStringList(List<String> list) {
        if (list != null) {
            list.clear();
        }
    }

    /**
     * Chooses the block source. On a valvoro channel the blocks come from the ads module;
     * otherwise from the channel pattern or the default pattern. The finish type and the
     * return-if-no-ads flag fall back to the default pattern when there is no per-channel pattern.
     */
    private void loadAdsData() {
        // On a valvoro channel the blocks come from the ads module and no target filtering by flag
        // applies. The listener is told which logic is active.
        if (isValvoroChannel()) {
            defaultMidrollsData = adsModuleManager.getMidrolls();
            LogD.d("MIDROLL_MANAGER", "valvoro blocks: " + defaultMidrollsData.size());
            if (midrollInterface != null) {
                midrollInterface.onLogicSwitched(true);
            }
        } else {
            if (midrollInterface != null) {
                midrollInterface.onLogicSwitched(false);
            }
            // The per-channel pattern may be missing. In that case the not-target setting and the
            // GPM/LIME choice come from the default pattern.
            AdsChannelData adsChannelData = midrollDataManager.getPatterns().get(channel.getId());
            if (adsChannelData != null) {
                allow_not_target_ads = adsChannelData.getAllowNotTargetAds();
                adsLgType = getAdsLgType(adsChannelData.getAdsLgType());
            } else {
                allow_not_target_ads = midrollDataManager.getDefaultPattern().getAllowNotTargetAds();
                adsLgType = getAdsLgType(midrollDataManager.getDefaultPattern().getAdsLgType());
            }
            // The not-target flag chooses between all midrolls and only targeted midrolls, and
            // createDataAds filters the chosen list again by channel.
            if (allow_not_target_ads) {
                defaultMidrollsData = midrollDataManager.getAllMidrolls();
            } else {
                defaultMidrollsData = midrollDataManager.getTargetMidrolls();
            }
        }
        adsDefaultPattern = midrollDataManager.getDefaultPattern();

        AdsMidrollPatternData adsMidrollPatternData = null;

        if (isValvoroChannel()) {
            adsMidrollPatternData = adsModuleManager.getMidrollPattern();
        } else {
            adsMidrollPatternData = midrollDataManager.getMidrollPattern().get(channel.getId());
        }

        if (adsMidrollPatternData != null) {
            finish_pattern_midroll = (int) adsMidrollPatternData.getTypeFinish();
            return_to_channel_if_noads = adsMidrollPatternData.getReturnToChannelIfNoAds();
        } else {
            finish_pattern_midroll = (int) adsDefaultPattern.getTypeFinish();
            return_to_channel_if_noads = adsDefaultPattern.getReturnToChannelIfNoAds();
        }
    }

    /**
     * Type code 1 selects GPM; any other code, 0 included, selects LIME. The type decides how
     * loads and starts are counted in the attempt maps.
     */
    private AdsLgType getAdsLgType(int type_code) {
        return type_code == 1 ? AdsLgType.GPM : AdsLgType.LIME;
    }

    /**
     * Builds targetMidrollsData from blocks that either list this channel or, outside the valvoro
     * logic and when not-targeted ads are allowed, list no channels at all. When the source list
     * is null or empty, the previous targetMidrollsData and maximumAttemptsCount are kept.
     */
    private void createDataAds() {
        if (defaultMidrollsData != null && defaultMidrollsData.size() > 0) {
            // The budget is reset only when there is source data, so with an empty source the old
            // budget is kept, as the doc comment above describes.
            maximumAttemptsCount = 0;
            boolean is_from_valvoro = isValvoroChannel();
            ArrayList<AdsData> boundShuffleDataAds = new ArrayList<>();
            for (int i = 0; i < defaultMidrollsData.size(); i++) {
                // A block that lists channels is kept only if one entry's string form equals the
                // channel id. It is added once for every matching entry, so a duplicate id in its
                // channel list adds it, and raises the budget, twice.
                if (defaultMidrollsData.get(i).getChannels().size() > 0) {
                    for (int o = 0; o < defaultMidrollsData.get(i).getChannels().size(); o++) {
                        if ((channel.getId().equals(defaultMidrollsData.get(i).getChannels().get(o).toString()))) {
                            addBlockFromDataAds(boundShuffleDataAds, i);
                        }
                    }
                } else {
                    if (allow_not_target_ads && !is_from_valvoro) {
                        addBlockFromDataAds(boundShuffleDataAds, i);
                    }
                }
            }

            // Valvoro blocks keep their configured order; all others are shuffled.
            if (!is_from_valvoro) {
                targetMidrollsData = ParserDataAds.shuffleDataAds(boundShuffleDataAds);
            } else {
                targetMidrollsData = boundShuffleDataAds;
            }

            // With attemptsCount at 1 the budget stays equal to the number of accepted blocks. For
            // example, 3 kept blocks give a budget of 3.
            maximumAttemptsCount *= attemptsCount;
        }
    }

    /**
     * Yandex block types are kept only on API 26 (Android O) and above; all other types are always
     * kept. Only kept blocks raise maximumAttemptsCount.
     */
    private void addBlockFromDataAds(ArrayList<AdsData> boundShuffleDataAds, int position) {
        is_ads_available = true;

        if (defaultMidrollsData.get(position).getTypeSdk().equals("yandex") ||
                defaultMidrollsData.get(position).getTypeSdk().equals("yandex_tv") ||
                defaultMidrollsData.get(position).getTypeSdk().equals("yandex_valvoro")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                boundShuffleDataAds.add(defaultMidrollsData.get(position));
                maximumAttemptsCount++;
            }
        } else {
            boundShuffleDataAds.add(defaultMidrollsData.get(position));
            maximumAttemptsCount++;
        }
    }

    /**
     * A null program sets the code to null. loadAds then skips every block whose URL asks for a
     * category code.
     */
    private final Observer<EpgData> epgObserver = epgData -> {
        ad_category_code = epgData == null ? null : epgData.getAdCategoryCode();
        LogD.d("CATEGORY_CODE", "ad_category_code: " + (epgData != null ? epgData.getAdCategoryCode() : null));
    };

    private void loadAdCategoryCode() {
        videoViewModel.getCurrentProgram().observeForever(epgObserver);
    }

    public void removeEpgObserver() {
        videoViewModel.getCurrentProgram().removeObserver(epgObserver);
    }

    /**
     * loadFirstAds resets is_valvoro_logic before anything else so that a fallback from an earlier
     * midroll no longer applies. The valvoro data is reloaded because that switch may have
     * replaced it.
     */
    public void loadFirstAds(ChannelData currentChannel) {

        // Resets the valvoro logic first, then reloads the data, then opens the break.
        is_valvoro_logic = true;
        if (isValvoroChannel()) {
            reloadDataAds();
        }

        // Opens the break in first-ad mode, so the first successful IMA or VPAID load shows its ad
        // at once.
        is_allow_play_ads = true;
        is_first_ads_playing = true;
        is_ads_playing_started = false;

        loadAds();
    }

    /**
     * On a valvoro channel each block may be requested only once until reloadDataAds clears
     * blockRequestsMap. On every channel a block is refused once its load-failure count reaches
     * attemptsCount, which is 1, so a single failure disables it.
     */
    private boolean isBlockCanRequest(String blockID) {
        Integer requestAttempts = blockRequestsMap.get(blockID);
        Integer loadingAttempts = blockAttemptsLadingMap.get(blockID);

        // A block with no entry counts as never requested.
        requestAttempts = requestAttempts == null ? 0 : requestAttempts;

        boolean isRequestAllow = true;
        if (isValvoroChannel()) {
            isRequestAllow = requestAttempts == 0;
        }
        return isRequestAllow && (loadingAttempts == null || loadingAttempts < attemptsCount);
    }

    /**
     * Refuses the block once its playing count reaches attemptsCount, which is 1.
     */
    private boolean isBlockCanPlaying(String blockID) {
        Integer playingAttempts = blockAttemptsPlayingMap.get(blockID);
        return (playingAttempts == null || playingAttempts < attemptsCount);
    }

    private boolean isBlockCanLoading(String blockID) {
        return isBlockCanRequest(blockID) && isBlockCanPlaying(blockID);
    }

    /**
     * Sums the load counts over all blocks and compares the sum with the budget. For example, with
     * a budget of 3 and counts {a:1, b:0, c:1}, the sum is 2 and requests stay allowed; one more
     * counted load makes it 3 and stops them. Under GPM successful loads add to the sum too.
     */
    private boolean isAvailableRequestAdsAfterLoadingError() {
        int sum = 0;
        List<String> loadingAttemptsSet = new ArrayList<>();
        loadingAttemptsSet.addAll(blockAttemptsLadingMap.keySet());
        for (int i = 0; i < loadingAttemptsSet.size(); i++) {
            sum += blockAttemptsLadingMap.get(loadingAttemptsSet.get(i));
        }
        return maximumAttemptsCount > sum;
    }

    /**
     * Only the valvoro logic can run out of unrequested blocks: once every target block has an
     * entry in blockRequestsMap, no further request is allowed.
     */
    private boolean isAvailableRequestBlocks() {
        if (!isValvoroChannel()) return true;

        return !((targetMidrollsData == null) || (targetMidrollsData.size() == blockRequestsMap.size()));
    }

    /**
     * Same check for the playing counts. For example, a budget of 2 and one counted playing
     * attempt gives 1 < 2, so requests are still allowed.
     */
    private boolean isAvailableRequestAdsAfterPlayingError() {
        int sum = 0;
        List<String> playingAttemptsSet = new ArrayList<>();
        playingAttemptsSet.addAll(blockAttemptsPlayingMap.keySet());
        for (int i = 0; i < playingAttemptsSet.size(); i++) {
            sum += blockAttemptsPlayingMap.get(playingAttemptsSet.get(i));
        }
        return maximumAttemptsCount > sum;
    }

    /**
     * All three limits must allow more requests before tryToLoadSelfAds calls loadAds again rather
     * than falling back.
     */
    private boolean isAvailableAdsFromRequest() {
        return isAvailableRequestAdsAfterLoadingError() && isAvailableRequestAdsAfterPlayingError() && isAvailableRequestBlocks();
    }

    /**
     * Starts at most one request at a time. It needs at least one SDK without a loaded ad, no SDK
     * loading, an open break and no request in flight. Each call examines only the block at
     * queue_position_ads. Skips recurse to the next position, and the recursion stops when the
     * position reaches the end of the list.
     */
    private void loadAds() {
        if ((!is_ima_manager_loaded || !is_yandex_manager_loaded || !is_vpaid_manager_loaded) &&
                !is_ima_manager_loading && !is_yandex_manager_loading && !is_vpaid_manager_loading &&
                is_allow_play_ads && !ads_is_process_loading) {

            // These locals start as "not available". Each SDK branch sets them from the chosen
            // block's URL.
            boolean ad_category_code_available      = false;
            boolean ad_category_code_allow          = false;
            boolean isAdvertiserAvailable           = false;
            boolean isUrlAvailable                  = false;
            String block_id_request                 = "";

            if(!isValvoroChannel()){
                // Outside the valvoro logic the block order is reshuffled on every call, so
                // queue_position_ads points into a new ordering each time and the same block can
                // be chosen again before others are reached.
                targetMidrollsData = ParserDataAds.shuffleDataAds(targetMidrollsData);
            }

            if (targetMidrollsData != null && targetMidrollsData.size() > 0) {
                if (targetMidrollsData.size() > 0 && queue_position_ads < targetMidrollsData.size()) {
                    String block_type_code = targetMidrollsData.get(queue_position_ads).getTypeSdk();
                    block_id_request = targetMidrollsData.get(queue_position_ads).getId();

                    // The chosen block's identity is stored in the position_* fields. The request
                    // statistics and the success callbacks read these fields later.
                    position_name_ads = targetMidrollsData.get(queue_position_ads).getTypeIdentity() + ":" + targetMidrollsData.get(queue_position_ads).getId();
                    position_owner_ads = targetMidrollsData.get(queue_position_ads).getOwner();
                    position_sort_ads = String.valueOf(targetMidrollsData.get(queue_position_ads).getSort());

                    // Dispatches on the block's SDK type. Unknown types move to the next position
                    // and recurse.
                    switch (block_type_code) {
                        case "vpaid":

                            // A VPAID block is taken only while it has load and playing budget
                            // left. Otherwise nothing is requested on this call.
                            if (isBlockCanLoading(block_id_request)) {
                                String url_vpaid = targetMidrollsData.get(queue_position_ads).getUrl();

                                // A URL that needs a category code is skipped while no program
                                // code is known. A URL that carries the advertising id is skipped
                                // while MainActivity has none. Both skips advance the position and
                                // recurse.
                                ad_category_code_available  = ImaPuidReplaces.isCategory_code_available(url_vpaid);
                                ad_category_code_allow      = ad_category_code != null;
                                isAdvertiserAvailable       = MainActivity.isUrlImaIncludeAdId(url_vpaid);

                                if (ad_category_code_available && !ad_category_code_allow) {
                                    queue_position_ads++;
                                    loadAds();
                                } else {
                                    if (isAdvertiserAvailable) {
                                        if (MainActivity.advertasing_id == null) {
                                            queue_position_ads++;
                                            loadAds();
                                            isUrlAvailable = false;
                                        } else {
                                            isUrlAvailable = true;
                                        }
                                    } else {
                                        isUrlAvailable = true;
                                    }
                                }

                                // Every skip path above leaves isUrlAvailable false, so this call
                                // returns here once the recursive call has done the work.
                                if (!isUrlAvailable) {
                                    return;
                                }

                                // Without a channel nothing is requested and the position is not
                                // advanced.
                                if (channel != null) {
                                    // Fills the configured ad parameters for this channel before
                                    // the advertising id, if needed, is put into the URL.
                                    url_vpaid = ReplaceParamsManager.replaceAdsParams(midrollDataManager.getAdsParamsForReplace(), url_vpaid, channel.getId());

                                    if (isBlockCanLoading(block_id_request)) {

                                        if (isAdvertiserAvailable) {
                                            url_vpaid = MainActivity.replaceAdvertiserId(context, url_vpaid);
                                            loadVpaid(url_vpaid, block_id_request, position_sort_ads);
                                        } else {
                                            loadVpaid(url_vpaid, block_id_request, position_sort_ads);
                                        }

                                        // Marks that this pass sent a request, so the end of the
                                        // list will lead to tryToLoadSelfAds.
                                        is_midroll_blocks_available_from_loading = true;
                                    }

                                    queue_position_ads++;

                                } else {
                                    return;
                                }
                            }
                            break;
                        case "ima":
                        case "ima_tv":
                        case "ima_valvoro":
                            // The IMA path checks the URL before it checks the block's budget,
                            // unlike the VPAID path. The budget check comes after the parameters
                            // are filled.
                            String ad_tag_url = targetMidrollsData.get(queue_position_ads).getUrl();

                            ad_category_code_available  = ImaPuidReplaces.isCategory_code_available(ad_tag_url);
                            ad_category_code_allow      = ad_category_code != null;
                            isAdvertiserAvailable       = MainActivity.isUrlImaIncludeAdId(ad_tag_url);

                            if (ad_category_code_available && !ad_category_code_allow) {
                                queue_position_ads++;
                                loadAds();
                            } else {
                                if (isAdvertiserAvailable) {
                                    if (MainActivity.advertasing_id == null) {
                                        queue_position_ads++;
                                        loadAds();
                                        isUrlAvailable = false;
                                    } else {
                                        isUrlAvailable = true;
                                    }
                                } else {
                                    isUrlAvailable = true;
                                }
                            }

                            // As in the VPAID branch, a skip has already recursed, so this call
                            // stops here.
                            if (!isUrlAvailable) {
                                return;
                            }

                            if (channel != null) {
                                ad_tag_url = ReplaceParamsManager.replaceAdsParams(midrollDataManager.getAdsParamsForReplace(), ad_tag_url, channel.getId());

                                // If the block has no budget left, the position still advances, so
                                // the next call moves on to the next block.
                                if (isBlockCanLoading(block_id_request)) {

                                    if (isAdvertiserAvailable) {
                                        ad_tag_url = MainActivity.replaceAdvertiserId(context, ad_tag_url);
                                        loadIma(ad_tag_url, block_id_request, ad_category_code_available, ad_category_code_allow, position_sort_ads);
                                    } else {
                                        loadIma(ad_tag_url, block_id_request, ad_category_code_available, ad_category_code_allow, position_sort_ads);
                                    }

                                    is_midroll_blocks_available_from_loading = true;
                                }

                                queue_position_ads++;

                            } else {
                                return;
                            }

                            break;
                        case "yandex":
                        case "yandex_tv":
                            // Yandex blocks need no URL checks; only the block code is sent. The
                            // position advances whether or not a request was made.
                            if (isBlockCanLoading(block_id_request)) {
                                loadYandexInstream(targetMidrollsData.get(queue_position_ads).getCode(), block_id_request, position_sort_ads);
                                is_midroll_blocks_available_from_loading = true;
                            }

                            queue_position_ads++;
                            break;
                        // Any SDK type that is not listed above is skipped, and the next block is
                        // tried at once.
                        default:
                            queue_position_ads++;

                            loadAds();
                            break;
                    }
                } else {
                    // End of the list: the pass starts again from the first block.
                    // tryToLoadSelfAds runs only if this pass sent at least one request, and the
                    // flag is cleared first so that the next empty pass does not repeat it.
                    queue_position_ads = 0;
                    if (is_midroll_blocks_available_from_loading) {
                        is_midroll_blocks_available_from_loading = false;
                        tryToLoadSelfAds();
                    }
                }
            }
        }
    }

    /**
     * The block is marked as requested before loading so the valvoro once-only rule covers it even
     * if the callback never arrives.
     */
    private void loadYandexInstream(String block_code_yandex, String block_id_request, String block_sort_request) {
        blockRequestsMap.put(block_id_request, 1);
        // Set here and cleared in either callback. It keeps loadAds from starting a second request
        // while this one is in flight.
        ads_is_process_loading = true;
        AdvertasingStatisticsReporter.sendRequestAdvertasing(is_android_tv_ui, position_name_ads, position_owner_ads);
        if (isValvoroChannel()) {
            ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_REQUEST_NO_WRAPPER, AdTypeEnum.MIDROLL);
        }
        if (midrollInterface != null) {
            midrollInterface.onRequestAd(block_id_request, block_sort_request);
        }
        // Yandex Instream
        YandexInstreamLoader yandexInstreamLoader = new YandexInstreamLoader(context, true, "");
        yandexInstreamLoader.setInstreamAdLoadListener(new InstreamAdYandexLoadListener() {
            @Override
            public void onInstreamAdLoaded(InstreamAd instreamAd, String blockNameYandex, boolean isConditional) {
                LogD.e("earlyrain", "[YANDEX] LOADED ");

                // The loading flag is cleared before the break check, so that new requests can
                // start whichever way the check goes.
                is_yandex_manager_loading = false;

                if (is_allow_play_ads) {
                    try {
                        // GPM counts a successful load against the block, while LIME resets its
                        // failure count to 0 so the block stays available.
                        if (adsLgType == AdsLgType.GPM) {
                            addAttemptLoadingBlock(block_id_request);
                        } else {
                            blockAttemptsLadingMap.put(block_id_request, 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    ads_is_process_loading = false;
                    if (midrollInterface != null) {
                        midrollInterface.onBlockReceiveAd(block_id_request, block_sort_request);
                    }

                    // Unlike the IMA and VPAID paths, this callback does not start playback. The
                    // ad waits for the next showAds call.
                    first_yandex = instreamAd;
                    is_ads_from_show_available = true;

                    is_yandex_manager_loaded = true;
                    AdvertasingStatisticsReporter.sendRecivied(is_android_tv_ui, position_name_ads, position_owner_ads);
                    adsListId.add(position_name_ads);
                    adsListSort.add(position_sort_ads);

                } else {
                    if (midrollInterface != null) {
                        midrollInterface.midrollAdsPlayingFinish();
                    }
                }
            }

            @Override
            public void onInstreamAdFailedToLoad(String error, String blockNameYandex) {
                LogD.e("earlyrain", "[YANDEX] Failed to load: " + error);

                is_yandex_manager_loading = false;
                if (is_allow_play_ads) {
                    try {
                        Integer loadingBlock = blockAttemptsLadingMap.get(block_id_request);
                        // A failure adds one to the block's load count. With attemptsCount at 1
                        // this refuses the block for the rest of the break.
                        blockAttemptsLadingMap.put(block_id_request, loadingBlock != null ? loadingBlock + 1 : 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Schedules loadAds after ads_loader_handler_delay so the next block is tried.
                    failLoadedAds();
                    ads_is_process_loading = false;
                    if (midrollInterface != null) {
                        midrollInterface.onBlockNoAd(block_id_request, block_sort_request);
                    }
                } else {

                    if (midrollInterface != null) {
                        midrollInterface.midrollAdsPlayingFinish();
                    }
                }
            }
        });

        final InstreamAdRequestConfiguration adRequestConfiguration = new InstreamAdRequestConfiguration.Builder(block_code_yandex).build();
        yandexInstreamLoader.load(adRequestConfiguration);
        is_yandex_manager_loading = true;
        LogD.e("earlyrain", "[YANDEX] REQUESTED");
    }

    /**
     * Clearing the loaded flag lets loadAds prefetch another Yandex ad while this one plays.
     */
    private void showYandexInstream(InstreamAd instreamAd) {
        is_yandex_manager_loaded = false;
        yandexInstreamFragment = YandexInstreamFragment.newInstance(true);
        // Under finish pattern 1 the ad is closed early once its playback position plus the
        // seconds since the break started go past duration_midrol. For example, with 80 s elapsed,
        // a position of 45 and a duration of 120, 125 > 120 closes the ad.
        yandexInstreamFragment.setAdPlayerGetDurationInterface(currentPositionSeconds -> {
            boolean close_mid = false;
            if (finish_pattern_midroll == 1) {
                long timeFromStart = System.currentTimeMillis() / 1000L - start_time_midrolls;
                long timeForMidroll = currentPositionSeconds + timeFromStart;
                if (timeForMidroll > 0 && duration_midrol > 0) {
                    if (timeForMidroll > duration_midrol) {
                        close_mid = true;
                    }
                }
            }

            if (close_mid) {
                closeYandexInstream();
            }
        });
        // Hides the skip button on the Instream player.
        yandexInstreamFragment.hideInterface(new YandexInstreamFragment.Buttons[]{YandexInstreamFragment.Buttons.SKIP});
        yandexInstreamFragment.setYandexInstreamListener(new YandexInstreamFragment.YandexInstreamListener() {
            @Override
            public void onAdClicked() {
                LogD.e("earlyrain", "[YANDEX] clicked");

                // A click closes the ad and ends it the normal way through defaultSuccessAds
                // before the click is reported.
                closeYandexInstream();
                if (isValvoroChannel()) {
                    ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_CREATIVE_CLICK, AdTypeEnum.MIDROLL);
                }
                ValvoroTv.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP);
                AdvertasingStatisticsReporter.sendMoreDetails(is_android_tv_ui, playing_ads_name, position_owner_ads);
            }

            @Override
            public void onAdCompleted() {
                LogD.e("earlyrain", "[YANDEX] completed");

                closeYandexInstream();

                if(midrollInterface != null){
                    midrollInterface.isMidrollAdsPlaying(false, playing_ads_name.split(":")[1], playing_sort_ads);
                }

                if (isValvoroChannel()) {
                    ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_CREATIVE_END, AdTypeEnum.MIDROLL);
                }
                ValvoroTv.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP);
                AdvertasingStatisticsReporter.sendCompleteQuartile(is_android_tv_ui, playing_ads_name, position_owner_ads);
            }

            @Override
            public void onAdSkipped() {
                LogD.e("earlyrain", "[YANDEX] skipped");

                closeYandexInstream();
                AdvertasingStatisticsReporter.sendSkipped(is_android_tv_ui, playing_ads_name, position_owner_ads);
                if (isValvoroChannel()) {
                    ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_CREATIVE_SKIP, AdTypeEnum.MIDROLL);
                }
                ValvoroTv.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP);
            }

            @Override
            public void onAdStarted() {
                LogD.e("earlyrain", "[YANDEX] started");

                // GPM counts each start as a playing attempt for the block that is now playing.
                if (adsLgType == AdsLgType.GPM) {
                    addAttemptPlayingBlock();
                }

                if(midrollInterface != null){
                    midrollInterface.isMidrollAdsPlaying(true, playing_ads_name.split(":")[1], playing_sort_ads);
                    midrollInterface.setTouchVisibility(View.VISIBLE);
                }
                // Starts prefetching the next block one second after playback begins.
                attemptLoadAdsAfterShow(1000);

                if (isValvoroChannel()) {
                    ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_CREATIVE_START, AdTypeEnum.MIDROLL);
                }
                ValvoroTv.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_START);
                AdvertasingStatisticsReporter.sendShowAds(is_android_tv_ui, AdvertasingStatisticsReporter.AdvertShowType.Mid35, AdvertasingStatisticsReporter.AdvertBlockType.Video, playing_ads_name, channel, position_owner_ads);
            }

            @Override
            public void onAdClosed() {
                LogD.e("earlyrain", "[YANDEX] closed");

                closeYandexInstream();
                AdvertasingStatisticsReporter.sendBackSkipped(is_android_tv_ui, playing_ads_name, position_owner_ads);
                if (isValvoroChannel()) {
                    ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_CREATIVE_SKIP, AdTypeEnum.MIDROLL);
                }
                ValvoroTv.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP);
            }

            @Override
            public void onAdLoadingError() {
                LogD.e("earlyrain", "[YANDEX] loading error");

                closeYandexInstream();
                try {
                    // A loading error during playback counts against the load map, keyed by the
                    // block id taken from the playing name.
                    Integer watchError = blockAttemptsLadingMap.get(playing_ads_name.split(":")[1]);
                    blockAttemptsLadingMap.put(playing_ads_name.split(":")[1], watchError != null ? watchError + 1 : 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isValvoroChannel()) {
                    ValvoroTv.sendValvoroAdErrorEvent(AdTypeEnum.MIDROLL, "AD_LOADING_ERROR", "Loading error");
                }
                AdvertasingStatisticsReporter.sendError(is_android_tv_ui, playing_ads_name, "Yandex Instream Loading Error", AdvertasingStatisticsReporter.ErrorAdsEnum.loadError, position_owner_ads);
            }

            @Override
            public void onAdLoadingTimeout() {
                LogD.e("earlyrain", "[YANDEX] loading time out");

                closeYandexInstream();
                if (isValvoroChannel()) {
                    ValvoroTv.sendValvoroAdErrorEvent(AdTypeEnum.MIDROLL, "AD_LOADING_TIMEOUT", "Timed out to start showing");
                }
                AdvertasingStatisticsReporter.sendError(is_android_tv_ui, playing_ads_name, "Yandex Instream Loading Timeout", AdvertasingStatisticsReporter.ErrorAdsEnum.loadError, position_owner_ads);
            }

            @Override
            public void onDisableAdsClicked() {

            }

            @Override
            public void onAdFirstQuartile() {
                LogD.e("earlyrain", "[YANDEX] 1/4");

                AdvertasingStatisticsReporter.sendFirstQuartile(is_android_tv_ui, playing_ads_name, position_owner_ads);
            }

            @Override
            public void onAdMidQuartile() {
                LogD.e("earlyrain", "[YANDEX] 2/4");

                AdvertasingStatisticsReporter.sendMidQuartile(is_android_tv_ui, playing_ads_name, position_owner_ads);
            }

            @Override
            public void onAdThirdQuartile() {
                LogD.e("earlyrain", "[YANDEX] 3/4");

                AdvertasingStatisticsReporter.sendThirdQuartile(is_android_tv_ui, playing_ads_name, position_owner_ads);
            }

            @Override
            public void onYandexPlayingError() {
                LogD.e("earlyrain", "[YANDEX] playing error");

                // LIME counts a playing error against the block. playingImaError then hides the
                // UI, tries to show another loaded ad and requests more.
                is_yandex_manager_loaded = false;
                closeYandexInstream();
                try {
                    if (adsLgType == AdsLgType.LIME) {
                        addAttemptPlayingBlock();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (isValvoroChannel()) {
                    ValvoroTv.sendValvoroAdErrorEvent(AdTypeEnum.MIDROLL, "PLAYING_ERROR", "Displaying error");
                }
                ValvoroTv.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP);
                AdvertasingStatisticsReporter.sendError(is_android_tv_ui, playing_ads_name, "Yandex Instream Plaiying Error", AdvertasingStatisticsReporter.ErrorAdsEnum.watchError, position_owner_ads);

                playingImaError();
            }
        });

        // The ad is set and shown only after the transaction has committed and the fragment is
        // attached. commitAllowingStateLoss lets this run even after the activity has saved its
        // state.
        childFragmentManager.beginTransaction().replace(R.id.container_yandex_instream_mid, yandexInstreamFragment).runOnCommit(() -> {
            yandexInstreamFragment.setInstreamAd(instreamAd);
            is_ads_playing_attempt = true;
            yandexInstreamFragment.showAd(context);
            containerYandexInstream.setVisibility(View.VISIBLE);
            yandexControllers.bringToFront();
        }).commitAllowingStateLoss();
    }

    private void closeYandexInstream() {
        closeYandexInstream(false);
    }

    /**
     * When stopping with an attached fragment, only closeAd is called and the method returns
     * without any success handling. Otherwise the container is hidden, the fragment removed, and
     * defaultSuccessAds runs; it schedules the next show only when is_stop is false.
     */
    private void closeYandexInstream(boolean is_stop) {
        if (yandexInstreamFragment != null && yandexInstreamFragment.isAdded()) {
            if (is_stop) {
                yandexInstreamFragment.closeAd();
                return;
            } else {
                containerYandexInstream.setVisibility(View.GONE);
                childFragmentManager.beginTransaction().remove(yandexInstreamFragment).commitAllowingStateLoss();
            }
        }

        defaultSuccessAds(is_stop);
    }

    /**
     * Requests one IMA ad tag into a new VastView. On success the result becomes
     * queue_ima_manager; on failure the block's load count goes up and a retry is scheduled.
     */
    private void loadIma(String target_url_ima, String block_id_request, boolean ad_category_code_available, boolean ad_category_code_allow, String block_sort_request) {
        blockRequestsMap.put(block_id_request, 1);
        ads_is_process_loading = true;

        // The category code is put into the URL only when the URL supports it and the current
        // program supplies one.
        if (ad_category_code_available && ad_category_code_allow) {
            target_url_ima = ImaPuidReplaces.attemptAddAd_category_code(target_url_ima, ad_category_code);
        }

        if (midrollInterface != null) {
            midrollInterface.onRequestAd(block_id_request, block_sort_request);
        }

        // NSK REPLACES
        if (targetMidrollsData.get(queue_position_ads).getTypeIdentity().trim().equals(NSKUrlAdds.NSK_TYPE_IDENTITY_NAME)) {
            target_url_ima = target_url_ima.replace(NSKUrlAdds.SLOT, String.valueOf(slot_sch));
            target_url_ima = target_url_ima.replace(NSKUrlAdds.DURATION, String.valueOf(duration_midrol));
        }

        VastView vastView = new VastView(context);
        // Each request adds its own VastView to midrollUiContainer, and the loader renders into
        // that view.
        midrollUiContainer.addView(vastView.getVastUiContainer());
        ImaForegroundLoader imaForegroundLoader = new ImaForegroundLoader(context, target_url_ima, block_id_request, block_sort_request, vastView.getVastUiContainer(), 0, channel, true);
        imaForegroundLoader.setImaInterface(new ImaForegroundLoader.ImaInterface() {
            @Override
            public void imaLoadedSuccess(ViewGroup container, AdsManager adsManager, String block_id_request, String block_sort_request, int slot_sch, ChannelData channel, boolean is_target_ads) {
                LogD.e("earlyrain", "[IMA] LOADED");
                is_ima_manager_loading = false;

                if (is_allow_play_ads) {
                    ads_is_process_loading = false;
                    if (midrollInterface != null) {
                        midrollInterface.onBlockReceiveAd(block_id_request, block_sort_request);
                    }

                    try {
                        if (adsLgType == AdsLgType.GPM) {
                            addAttemptLoadingBlock(block_id_request);
                        } else {
                            blockAttemptsLadingMap.put(block_id_request, 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Written through MidrollManager.this because the callback's slot_sch
                    // parameter hides the field.
                    MidrollManager.this.slot_sch++;
                    queue_ima_manager = new VastAdsManager(container, adsManager);
                    is_ima_manager_loaded = true;
                    AdvertasingStatisticsReporter.sendRecivied(is_android_tv_ui, position_name_ads, position_owner_ads);
                    adsListId.add(position_name_ads);
                    adsListSort.add(position_sort_ads);

                    // Only the first load of the break starts playback directly. Later loads only
                    // fill the queue for showAds.
                    if (!is_ads_from_show_available) {
                        is_ads_from_show_available = true;
                        if (is_first_ads_playing) {
                            showAds(false);
                        }
                    }
                } else {
                    if (midrollInterface != null) {
                        midrollInterface.midrollAdsPlayingFinish();
                    }
                }
            }

            @Override
            public void imaLoadedError(String block_id_request, String block_sort_request, int slot_sch, boolean is_target_ads) {
                LogD.e("earlyrain", "[IMA] LOAD ERROR");

                is_ima_manager_loading = false;
                if (is_allow_play_ads) {
                    ads_is_process_loading = false;
                    Integer loadingBlock = blockAttemptsLadingMap.get(block_id_request);
                    blockAttemptsLadingMap.put(block_id_request, loadingBlock != null ? loadingBlock + 1 : 1);
                    failLoadedAds();

                    if (midrollInterface != null) {
                        midrollInterface.onBlockNoAd(block_id_request, block_sort_request);
                    }
                } else {
                    if (midrollInterface != null) {
                        midrollInterface.midrollAdsPlayingFinish();
                    }
                }
            }
        });

        // If loadAd throws, the exception is only logged, no loading flag is set, and neither
        // request statistic is sent.
        try {
            LogD.e("earlyrain", "[IMA] REQUEST");
            imaForegroundLoader.loadAd();
            is_ima_manager_loading = true;
            if (isValvoroChannel()) {
                ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_REQUEST_NO_WRAPPER, AdTypeEnum.MIDROLL);
            }
            AdvertasingStatisticsReporter.sendRequestAdvertasing(is_android_tv_ui, position_name_ads, position_owner_ads);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void addAttemptLoadingBlock(String block_id_request) {
        Integer loadingBlock = blockAttemptsLadingMap.get(block_id_request);
        blockAttemptsLadingMap.put(block_id_request, loadingBlock != null ? loadingBlock + 1 : 1);
    }

    private void addAttemptPlayingBlock() {
        // Counts against the block that is playing now, not the one being requested.
        Integer playingBlock = blockAttemptsPlayingMap.get(playing_ads_name.split(":")[1]);
        blockAttemptsPlayingMap.put(playing_ads_name.split(":")[1], playingBlock != null ? playingBlock + 1 : 1);
    }

    private void loadVpaid(String target_url_ima, String block_id_request, String block_sort_request) {

        blockRequestsMap.put(block_id_request, 1);

        // On a valvoro channel the URL needs the current fts, the gaid (an empty string when
        // unknown) and the package name. midrollInterface must be set by then.
        if (isValvoroChannel()) {
            if (gaid == null) {
                gaid = ManualDI.providePresetsRepository(context).getUserGaid();
            }
            target_url_ima = AdsModule.fillingParameters(target_url_ima, midrollInterface.getCurrentFts(), gaid != null ? gaid : "", context.getPackageName());
        }

        // A player is created only for valvoro URLs containing "vpaid" on API 21 and above.
        // Otherwise an earlier queue_vpaid_player may be reused, or loading fails with an
        // initialization error.
        if (isValvoroChannel() && target_url_ima.contains("vpaid")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                try {
                    queue_vpaid_player = new MidrollVpaidPlayer(appCompatActivity, gaid);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Loading needs both a player and a VPAID page URL for the channel. If either is missing,
        // the call goes to the failure path, which counts the block as failed.
        String vpaidPageUrl = VpaidManager.getVpaidPageUrlByChannelId(context, channel.getId());
        if (queue_vpaid_player != null && vpaidPageUrl != null) {
            is_vpaid_manager_loading = true;
            // This listener only logs playback events. The real playback listener is attached to
            // the copied player in initVideoVpaid.
            queue_vpaid_player.loadMidroll(target_url_ima, vpaidPageUrl, new AdListener() {

                @Override
                public void vpaidSkipped() {
                    LogD.e("earlyrain", "[VPAID] SKIPPED");
                }

                @Override
                public void vpaidClicked() {
                    LogD.e("earlyrain", "[VPAID] CLICKED");
                }

                @Override
                public void onFirstQuartile() {
                    LogD.e("earlyrain", "[VPAID] 1/4");

                }

                @Override
                public void onMiddleQuartile() {
                    LogD.e("earlyrain", "[VPAID] 2/4");
                }

                @Override
                public void onThirdQuartile() {
                    LogD.e("earlyrain", "[VPAID] 3/4");
                }

                @Override
                public void onCompleteQuartile() {
                    LogD.e("earlyrain", "[VPAID] COMPLETE");
                }

                @Override
                public void vpaidExpanded(boolean expanded) { }

                @Override
                public void adVideoStarted(Integer duration) {
                    LogD.e("earlyrain", "[VPAID] STARTED WITH DURATION: " + duration);
                }

                @Override
                public void vpaidRequested() {
                    LogD.e("earlyrain", "[VPAID] REQUESTED");
                }

                @Override
                public void vpaidStopped() {
                    LogD.e("earlyrain", "[VPAID] STOPPED");
                }

                @Override
                public void vpaidStarted() {
                    LogD.e("earlyrain", "[VPAID] STARTED");
                }

                @Override
                public void vpaidLoadError(String s) {
                    failLoadOrShowVpaid(s, block_id_request, block_sort_request);
                }

                @Override
                public void vpaidLoaded(boolean b) {
                    // State changes are posted to the UI thread of the Activity context. A context
                    // that is not an Activity gets no update here.
                    if (context instanceof Activity) {
                        ((Activity) context).runOnUiThread(() -> {

                            LogD.e("earlyrain", "[VPAID] LOADED");

                            is_vpaid_manager_loaded = true;
                            is_vpaid_manager_loading = false;
                            if (is_allow_play_ads) {
                                ads_is_process_loading = false;
                                if (midrollInterface != null) {
                                    midrollInterface.onBlockReceiveAd(block_id_request, block_sort_request);
                                }

                                // A successful VPAID load resets the block's failure count for
                                // both GPM and LIME.
                                blockAttemptsLadingMap.put(block_id_request, 0);
                                slot_sch++;

                                is_vpaid_manager_loaded = true;
                                AdvertasingStatisticsReporter.sendRecivied(is_android_tv_ui, position_name_ads, position_owner_ads);
                                adsListId.add(position_name_ads);
                                adsListSort.add(position_sort_ads);

                                if (!is_ads_from_show_available) {
                                    is_ads_from_show_available = true;
                                    if (is_first_ads_playing) {
                                        showAds(false);
                                    }
                                }
                            } else {
                                if (midrollInterface != null) {
                                    midrollInterface.midrollAdsPlayingFinish();
                                }
                            }
                        });
                    }
                }

                @Override
                public void vpaidShowError(String s) {
                    failLoadOrShowVpaid(s, block_id_request, block_sort_request);
                }
            });
        } else {
            failLoadOrShowVpaid("player initialization failure", block_id_request, block_sort_request);
        }
    }

    /**
     * Same accounting as the IMA load error: the loading flag is cleared, the block's load count
     * goes up, a retry is scheduled and the listener is told there was no ad. All of this runs on
     * the Activity's UI thread.
     */
    private void failLoadOrShowVpaid(String error, String block_id_request, String block_sort_request) {
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(() -> {
                LogD.e("earlyrain", "[VPAID] LOAD ERROR: " + error);
                is_vpaid_manager_loading = false;
                if (is_allow_play_ads) {
                    ads_is_process_loading = false;
                    Integer loadingBlock = blockAttemptsLadingMap.get(block_id_request);
                    blockAttemptsLadingMap.put(block_id_request, loadingBlock != null ? loadingBlock + 1 : 1);
                    failLoadedAds();

                    if (midrollInterface != null) {
                        midrollInterface.onBlockNoAd(block_id_request, block_sort_request);
                    }
                } else {
                    if (midrollInterface != null) {
                        midrollInterface.midrollAdsPlayingFinish();
                    }
                }
            });
        }
    }

    /**
     * The retry runs loadAds after 1000 ms. The bad-receive statistic is sent right away.
     */
    private void failLoadedAds() {
        adsLoaderHandler.postDelayed(this::loadAds, ads_loader_handler_delay);
        AdvertasingStatisticsReporter.sendBadRecivied(is_android_tv_ui, position_name_ads, position_owner_ads);
    }

    /**
     * Starts an ad that has already loaded, and returns true if playback was started or handed to
     * an SDK. The gate is skipped in first-ad mode. When nothing is loaded it goes to the
     * fallback. Otherwise the first block in targetMidrollsData whose SDK has a loaded ad decides
     * which player runs, and the name shown is the last entry of adsListId.
     */
    public boolean showAds(boolean is_first) {
        if ((midroll_ads_is_now_allow && !is_ads_playing_attempt && !is_ads_playing_started) || is_first_ads_playing) {
            if (!(is_ima_manager_loaded || is_yandex_manager_loaded || is_vpaid_manager_loaded)) {
                tryToLoadSelfAds();
            } else if (targetMidrollsData != null && targetMidrollsData.size() > 0) {

                for (int i = 0; i < targetMidrollsData.size(); i++) {

                    String block_type_code = targetMidrollsData.get(i).getTypeSdk();

                    switch (block_type_code) {
                        case "ima":
                        case "ima_tv":
                        case "ima_valvoro":
                            playing_ima_manager = null;
                            playing_vpaid_player = null;
                            if (is_ads_from_show_available) {
                                if (is_ima_manager_loaded) {
                                    playing_ima_manager = queue_ima_manager;
                                }
                                playing_ads_name = adsListId.get(adsListId.size() - 1);
                                playing_sort_ads = adsListSort.get(adsListSort.size() - 1);
                            }

                            if (playing_ima_manager != null) {
                                // With is_first, the IMA ad starts only if LOADED has already
                                // arrived; otherwise false is returned so the caller can try
                                // again. Without it, initVideoIma sets things up, and playback
                                // begins later from the LOADED event.
                                if (is_first) {
                                    if (is_ads_loaded) {
                                        is_ads_playing_attempt = true;
                                        playing_ima_manager.start();
                                        imaControllers.bringToFront();
                                        is_cleaning = false;
                                    } else {
                                        return false;
                                    }
                                } else {
                                    initVideoIma();
                                }
                                return true;
                            }

                            break;
                        case "vpaid":
                            playing_vpaid_player = null;
                            if (is_ads_from_show_available) {
                                if (queue_vpaid_player != null) {
                                    if (is_vpaid_manager_loaded) {
                                        // Playback uses a copy, so queue_vpaid_player stays free
                                        // for the next load.
                                        playing_vpaid_player = queue_vpaid_player.copy();
                                    }
                                    // Outside first-ad mode the loaded VPAID ad is used up, so the
                                    // next ready ad has to set the flag again.
                                    if (!is_first_ads_playing) {
                                        if (is_vpaid_manager_loaded) {
                                            is_ads_from_show_available = false;
                                        }
                                    }
                                    playing_ads_name = adsListId.get(adsListId.size() - 1);
                                    playing_sort_ads = adsListSort.get(adsListSort.size() - 1);
                                }
                            }
                            if (is_vpaid_manager_loaded) {
                                if (queue_vpaid_player != null) {
                                    if (playing_vpaid_player == null) {
                                        playing_vpaid_player = queue_vpaid_player.copy();
                                    }
                                    if (is_first) {
                                        if (is_ads_loaded) {
                                            is_ads_playing_attempt = true;
                                            initVideoVpaid();
                                            is_cleaning = false;
                                        } else {
                                            return false;
                                        }
                                    } else {
                                        initVideoVpaid();
                                    }
                                    return true;
                                }
                            }

                            break;
                        case "yandex":
                        case "yandex_tv":
                        case "yandex_valvoro":
                            // A Yandex ad is shown only when one has loaded and the break has an
                            // ad ready.
                            if (is_yandex_manager_loaded) {
                                if (is_ads_from_show_available) {
                                    playing_ads_name = adsListId.get(adsListId.size() - 1);
                                    playing_sort_ads = adsListSort.get(adsListSort.size() - 1);
                                    showYandexInstream(first_yandex);
                                    return true;
                                }
                            }
                        default:
                            break;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Fallback order: request again while the budget allows. Otherwise, on a valvoro channel with
     * ads_after_valvoro set, switch off the valvoro logic and reload the non-valvoro data.
     * Otherwise, if nothing is loading or playing and the pattern asks for it, tell the listener
     * to close the midroll.
     */
    private void tryToLoadSelfAds() {
        if (isAvailableAdsFromRequest()) {
            loadAds();
        } else if(isValvoroChannel() && ads_after_valvoro){
            // After this point isValvoroChannel() reports false until loadFirstAds sets
            // is_valvoro_logic back to true, so reloadDataAds picks the channel patterns instead
            // of the valvoro blocks.
            is_valvoro_logic = false;
            if (midrollInterface != null) {
                midrollInterface.onLogicSwitched(false);
            }
            reloadDataAds();
            loadAds();
        } else {
            // While a request is in flight or an ad is playing, nothing is closed here.
            if (!(is_ima_manager_loading || is_yandex_manager_loading || is_vpaid_manager_loading || is_ads_playing_started)) {
                if (return_to_channel_if_noads) {
                    if (midrollInterface != null) {
                        midrollInterface.closeMidrollsBecauseAdsNotAvailableOnDownloading();
                    }
                }
            }
        }
    }

    /**
     * After a playback error: hide the IMA container and touch layer, leave first-ad mode so
     * showAds uses its normal gate, start any other loaded ad, then request more.
     */
    private void playingImaError() {
        midrollUiContainer.setVisibility(View.GONE);
        if (midrollInterface != null) {
            midrollInterface.setTouchVisibility(View.GONE);
        }
        if (is_first_ads_playing) {
            is_first_ads_playing = false;
        }
        showAds(false);
        loadAds();
    }

    /**
     * Listeners are attached to each newly chosen playing manager before init. The LOADED event
     * that follows init decides, through playVideoIma, whether the ad is played.
     */
    private void initVideoIma() {
        playing_ima_manager.addAdErrorListener(new MyAdEventErrorListener());
        playing_ima_manager.addAdEventListener(new MyAdEventListener());

        AdsRenderingSettings adsRenderingSettings = ImaSdkFactory.getInstance().createAdsRenderingSettings();
        adsRenderingSettings.setEnablePreloading(true);
        // In first-ad mode this flag was already set by showAds(true).
        if (!is_first_ads_playing) {
            is_ads_playing_attempt = true;
        }
        playing_ima_manager.init(adsRenderingSettings);
    }

    private void initVideoVpaid() {
        playing_vpaid_player.setAdListener(new AdListener() {

            @Override
            public void vpaidSkipped() {
                LogD.e("earlyrain", "[VPAID INIT] SKIPPED");

                if (isValvoroChannel()) {
                    ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_CREATIVE_SKIP, AdTypeEnum.MIDROLL);
                }
                ValvoroTv.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP);
            }

            @Override
            public void vpaidClicked() {
                LogD.e("earlyrain", "[VPAID INIT] CLICKED");

                if (isValvoroChannel()) {
                    ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_CREATIVE_CLICK, AdTypeEnum.MIDROLL);
                }
                ValvoroTv.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP);
            }

            @Override
            public void onFirstQuartile() {
                LogD.e("earlyrain", "[VPAID INIT] 1/4");
            }

            @Override
            public void onMiddleQuartile() {
                LogD.e("earlyrain", "[VPAID INIT] 2/4");
            }

            @Override
            public void onThirdQuartile() {
                LogD.e("earlyrain", "[VPAID INIT] 3/4");
            }

            // Completion stops the player on the UI thread and ends the ad the same way as IMA
            // ALL_ADS_COMPLETED, which schedules the next show.
            @Override
            public void onCompleteQuartile() {
                LogD.e("earlyrain", "[VPAID INIT] COMPLETE");
                ((Activity) context).runOnUiThread(() -> {

                    playing_vpaid_player.stop();

                    if(midrollInterface != null){
                        midrollInterface.isMidrollAdsPlaying(false, playing_ads_name.split(":")[1], playing_sort_ads);
                    }

                    if (isValvoroChannel()) {
                        ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_CREATIVE_END, AdTypeEnum.MIDROLL);
                    }
                    ValvoroTv.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP);

                    successImaVideo();
                    is_ads_playing_started = false;
                });
            }

            @Override
            public void vpaidExpanded(boolean expanded) {
                LogD.e("earlyrain", "[VPAID INIT] EXPANDED: " + expanded);
            }

            @Override
            public void adVideoStarted(Integer duration) {
                LogD.e("earlyrain", "[VPAID INIT] STARTED WITH DURATION: " + duration);
            }

            @Override
            public void vpaidRequested() {
                LogD.e("earlyrain", "[VPAID INIT] REQUESTED");
            }

            @Override
            public void vpaidStopped() {
                LogD.e("earlyrain", "[VPAID INIT] STOPPED");
            }

            @Override
            public void vpaidStarted() {
                LogD.e("earlyrain", "[VPAID INIT] STARTED");

                ((Activity) context).runOnUiThread(() -> {
                    // Only the first start event counts. If midrolls stopped being allowed in the
                    // meantime, the ad is stopped and the break torn down instead.
                    if (!is_ads_playing_started) {
                        if (midroll_ads_is_now_allow) {
                            is_ads_playing_started = true;
                            is_vpaid_manager_loaded = false;
                            // Prefetches the next block 10 ms after the start.
                            attemptLoadAdsAfterShow(10);
                            if(midrollInterface != null){
                                midrollInterface.isMidrollAdsPlaying(true, playing_ads_name.split(":")[1], playing_sort_ads);
                                midrollInterface.setTouchVisibility(View.VISIBLE);
                            }

                            if (channel != null) {
                                if (isValvoroChannel()) {
                                    ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_CREATIVE_START, AdTypeEnum.MIDROLL);
                                }
                                ValvoroTv.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_START);
                            }
                        } else {
                            stopAds(true);
                            destroyAds();
                        }
                    }
                });
            }

            @Override
            public void vpaidLoaded(boolean isLoaded) {
                LogD.e("earlyrain", "[VPAID INIT] VPAID LOADED");
            }

            // Load and show errors during playback take the same path: the block is counted as
            // failed and the break moves on.
            @Override
            public void vpaidLoadError(String s) {
                LogD.e("earlyrain", "[VPAID INIT] VPAID LOAD ERROR: " + s);
                vpaidShowError();
            }

            @Override
            public void vpaidShowError(String s) {
                vpaidShowError();
            }
        });

        playing_vpaid_player.startAd();
    }

    /**
     * Counts the failure against the playing block's load entry, stops the player and then
     * finishes the ad as if it had succeeded, so the next show is scheduled.
     */
    private void vpaidShowError() {

        ((Activity) context).runOnUiThread(() -> {

            ads_is_process_loading = false;
            Integer loadingBlock = blockAttemptsLadingMap.get(playing_ads_name.split(":")[1]);
            blockAttemptsLadingMap.put(playing_ads_name.split(":")[1], loadingBlock != null ? loadingBlock + 1 : 1);
            playing_vpaid_player.stop();

            if (midrollInterface != null) {
                midrollInterface.isMidrollAdsPlaying(false, playing_ads_name.split(":")[1], playing_sort_ads);
            }

            if (isValvoroChannel()) {
                ValvoroTv.sendValvoroAdErrorEvent(AdTypeEnum.MIDROLL, "VPAID_SHOW_ERROR", "Displaying error (MIDROLL)");
            }
            ValvoroTv.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP);
            successImaVideo();
            is_ads_playing_started = false;
        });
    }

    /**
     * Starts the IMA ad only outside first-ad mode and only while nothing is playing. In first-ad
     * mode showAds(true) starts it once is_ads_loaded is set. GPM counts the start as a playing
     * attempt.
     */
    private void playVideoIma() {
        if (!is_ads_playing_started && !is_first_ads_playing) {
            playing_ima_manager.start();
            if (adsLgType == AdsLgType.GPM) {
                addAttemptPlayingBlock();
            }
            imaControllers.bringToFront();
            is_cleaning = false;
        }
    }

    /**
     * These posts do not go through handlerStartAds, so removeHandlerAndRunnableAds leaves them in
     * place. loadAds itself checks is_allow_play_ads when it runs.
     */
    private void attemptLoadAdsAfterShow(long timer) {
        new Handler().postDelayed(this::loadAds, timer);
    }

    private void successImaVideo() {
        midrollUiContainer.setVisibility(View.GONE);
        defaultSuccessAds(false);
    }

    /**
     * The non-valvoro queue starts again from the top after each ad; the valvoro queue continues
     * from where it stopped. The next show is scheduled only when not stopping and while playback
     * is allowed.
     */
    private void defaultSuccessAds(boolean is_stop_now) {
        if (!isValvoroChannel()) {
            queue_position_ads = 0;
        }

        // A cleanup keeps first-ad mode until the next ad actually starts and clears is_cleaning.
        if (is_first_ads_playing && !is_cleaning) {
            is_first_ads_playing = false;
        }

        is_ads_playing_started = false;
        is_ads_playing_attempt = false;
        if (!is_stop_now) {
            if (is_allow_play_ads) {
                // With timer_default at 0, the next showAds runs on the next pass of the looper.
                handlerStartAds.postDelayed(runnableStartAds, timer_default);
            }
        }
    }

    /**
     * The runnable calls showAds and posts itself again every 100 ms while the break is open and
     * showAds returns false. It stops once an ad starts or is_allow_play_ads turns false.
     */
    private void initializationHandlerAndRunnableAds() {
        if (handlerStartAds == null) {
            handlerStartAds = new Handler();
        }
        if (runnableStartAds == null) {
            runnableStartAds = () -> {
                if (is_allow_play_ads) {
                    if (!showAds(false)) {
                        handlerStartAds.postDelayed(runnableStartAds, timer_default_next_attempt);
                    }
                }
            };
        }
    }

    private void removeHandlerAndRunnableAds() {
        try {
            if (handlerStartAds != null && runnableStartAds != null) {
                handlerStartAds.removeCallbacks(runnableStartAds);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reports the Mid35 slot with the channel's current target blocks.
     */
    public void sendStatiticsSlot() {
        AdvertasingStatisticsReporter.sendSlotAdsMid35(is_android_tv_ui, AdvertasingStatisticsReporter.AdvertShowType.Mid35, channel, targetMidrollsData);
    }

    public void sendBadStatiticsSlot() {
        AdvertasingStatisticsReporter.sendBadSlotAdsMid35(is_android_tv_ui, AdvertasingStatisticsReporter.AdvertShowType.Mid35, AdvertasingStatisticsReporter.AdvertBadSlot.Unavailable, channel, targetMidrollsData);
    }

    public void sendStatiticsSlotSubscription() {
        AdvertasingStatisticsReporter.sendBadSlotAdsMid35(is_android_tv_ui, AdvertasingStatisticsReporter.AdvertShowType.Mid35, AdvertasingStatisticsReporter.AdvertBadSlot.Subscription, channel, targetMidrollsData);
    }

    /**
     * Tears down the break. A new break must start with loadFirstAds, because is_allow_play_ads is
     * false afterwards.
     */
    public void destroyAds() {
        cleanAllAdsFromQueue();
    }

    private void cleanAllAdsFromQueue() {
        cleanImaAdsManager();
    }

    private void cleanImaAdsManager() {
        // Reloading first clears all counters and rebuilds the block list, so the next break
        // starts with a full budget.
        reloadDataAds();

        queue_position_ads = 0;
        is_ads_playing_started = false;
        is_ads_playing_attempt = false;
        is_ads_from_show_available = false;
        is_ima_manager_loaded = false;
        is_yandex_manager_loaded = false;
        is_ima_manager_loading = false;
        is_yandex_manager_loading = false;
        is_vpaid_manager_loaded = false;
        is_vpaid_manager_loading = false;
        is_midroll_blocks_available_from_loading = false;
        midroll_ads_is_now_allow = true;
        is_allow_play_ads = false;
        is_ads_available = false;
        is_first_ads_playing = false;
        is_ads_loaded = false;
        is_cleaning = true;
        return_to_channel_if_noads = true;
        finish_pattern_midroll = 0;
        // Cancels the pending show retries so that no ad is started after cleanup.
        removeHandlerAndRunnableAds();
    }

    /**
     * Passes the current playing state, so an IMA ad is paused and destroyed only if it has
     * actually started.
     */
    public void stopAds() {
        stopAds(is_ads_playing_started);
    }

    private void stopAds(boolean is_ads_playing_started) {
        if (is_ads_playing_started) {
            if (playing_ima_manager != null) {
                playing_ima_manager.pause();
                playing_ima_manager.destroy();
            }
        }

        if (midrollInterface != null) {
            midrollInterface.midrollAdsPlayingFinish();
        }

        // Stops the Yandex ad through closeAd only, without the success handling, and then closes
        // the break so later loader callbacks report a finish.
        closeYandexInstream(true);
        if (playing_vpaid_player != null) {
            playing_vpaid_player.stop();
        }
        is_allow_play_ads = false;
    }

    public boolean getIs_allow_play_ads() {
        return is_allow_play_ads;
    }

    /**
     * Closes the break without stopping playback. Loader callbacks that arrive afterwards drop
     * their ad and send midrollAdsPlayingFinish.
     */
    public void disableAllowPlayAds() {
        is_allow_play_ads = false;
    }

    private class MyAdEventListener implements AdEvent.AdEventListener {
        @Override
        public void onAdEvent(final AdEvent adEvent) {
            switch (adEvent.getType()) {
                case LOADED:
                    boolean typeAddingHasMidroll = false;
                    // Under finish pattern 1 the ad plays only if its duration plus the seconds
                    // since the break started fits in duration_midrol. For example, 50 s elapsed
                    // plus a 30 s ad gives 80 ≤ 120 and plays, while an 80 s ad gives 130 and does
                    // not. If either value is not positive, the ad plays.
                    if (finish_pattern_midroll == 1) {
                        long durationPlayAds = (long) playing_ima_manager.getCurrentAd().getDuration();
                        long timeFromStart = System.currentTimeMillis() / 1000L - start_time_midrolls;
                        long timeForMidroll = durationPlayAds + timeFromStart;

                        if (timeForMidroll > 0 && duration_midrol > 0) {
                            if (timeForMidroll > duration_midrol) {
                                typeAddingHasMidroll = false;
                            } else {
                                typeAddingHasMidroll = true;
                            }
                        } else {
                            typeAddingHasMidroll = true;
                        }
                    } else {
                        typeAddingHasMidroll = true;
                    }

                    if (typeAddingHasMidroll) {
                        is_ads_loaded = true;
                        playVideoIma();
                    } else {
                        // An ad that does not fit is still marked loaded in first-ad mode, so
                        // showAds(true) can start it.
                        if (is_first_ads_playing) {
                            is_ads_loaded = true;
                        }
                    }

                    break;
                case CLICKED:
                    if (isValvoroChannel()) {
                        ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_CREATIVE_CLICK, AdTypeEnum.MIDROLL);
                    }
                    ValvoroTv.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP);
                    AdvertasingStatisticsReporter.sendMoreDetails(is_android_tv_ui, playing_ads_name, position_owner_ads);
                    break;
                case STARTED:
                    // Only the first STARTED counts. It makes both containers visible, frees the
                    // IMA slot for a prefetch 10 ms later and tells the listener which block is
                    // playing. If midrolls are no longer allowed, the break is torn down.
                    if (!is_ads_playing_started) {
                        if (midroll_ads_is_now_allow) {
                            playing_ima_manager.getVastUiContainer().setVisibility(View.VISIBLE);
                            midrollUiContainer.setVisibility(View.VISIBLE);

                            is_ads_playing_started = true;
                            is_ima_manager_loaded = false;
                            attemptLoadAdsAfterShow(10);
                            if(midrollInterface != null){
                                midrollInterface.isMidrollAdsPlaying(true, playing_ads_name.split(":")[1], playing_sort_ads);
                                midrollInterface.setTouchVisibility(View.VISIBLE);
                            }
                            if (channel != null) {
                                AdvertasingStatisticsReporter.sendShowAds(is_android_tv_ui, AdvertasingStatisticsReporter.AdvertShowType.Mid35, AdvertasingStatisticsReporter.AdvertBlockType.Video, playing_ads_name, channel, position_owner_ads);

                                if (isValvoroChannel()) {
                                    ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_CREATIVE_START, AdTypeEnum.MIDROLL);
                                }
                                ValvoroTv.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_START);
                            }
                        } else {
                            stopAds(true);
                            destroyAds();
                        }
                    }
                    break;
                case FIRST_QUARTILE:
                    AdvertasingStatisticsReporter.sendFirstQuartile(is_android_tv_ui, playing_ads_name, position_owner_ads);
                    break;
                case MIDPOINT:
                    AdvertasingStatisticsReporter.sendMidQuartile(is_android_tv_ui, playing_ads_name, position_owner_ads);
                    break;
                case THIRD_QUARTILE:
                    AdvertasingStatisticsReporter.sendThirdQuartile(is_android_tv_ui, playing_ads_name, position_owner_ads);
                    break;
                case COMPLETED:
                    AdvertasingStatisticsReporter.sendCompleteQuartile(is_android_tv_ui, playing_ads_name, position_owner_ads);
                    if (isValvoroChannel()) {
                        ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_CREATIVE_END, AdTypeEnum.MIDROLL);
                    }
                    ValvoroTv.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP);
                    break;

                case SKIPPED:
                    AdvertasingStatisticsReporter.sendSkipped(is_android_tv_ui, playing_ads_name, position_owner_ads);
                    if (isValvoroChannel()) {
                        ValvoroTv.sendValvoroAdEvent(ValvoroEnum.AD_CREATIVE_SKIP, AdTypeEnum.MIDROLL);
                    }
                    ValvoroTv.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP);
                    break;

                // The end of the whole ad response closes the ad and schedules the next show.
                // COMPLETED above only reports statistics.
                case ALL_ADS_COMPLETED:
                    if (midrollInterface != null) {
                        midrollInterface.isMidrollAdsPlaying(false, playing_ads_name.split(":")[1], playing_sort_ads);
                    }
                    successImaVideo();
                    is_ads_playing_started = false;
                    break;
            }
        }
    }

    private class MyAdEventErrorListener implements AdErrorEvent.AdErrorListener {
        @Override
        public void onAdError(AdErrorEvent adErrorEvent) {
            LogD.e("earlyrain", "[IMA]: error: " + adErrorEvent.getError().getMessage());

            // The playing attempt is counted after playingImaError has already called showAds and
            // loadAds, so those calls still see the old count.
            is_ima_manager_loaded = false;
            playingImaError();
            try {
                if (adsLgType == AdsLgType.LIME) {
                    addAttemptPlayingBlock();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (isValvoroChannel()) {
                ValvoroTv.sendValvoroAdErrorEvent(AdTypeEnum.MIDROLL, "AD_ERROR", "IMA error: " + adErrorEvent.getError().getMessage());
            }
            ValvoroTv.sendMediascopeAdEvent(MediascopeEnum.AD_CREATIVE_STOP);
            AdvertasingStatisticsReporter.sendError(is_android_tv_ui, playing_ads_name, adErrorEvent.getError().getMessage(), AdvertasingStatisticsReporter.ErrorAdsEnum.watchError, position_owner_ads);
        }
    }

    /**
     * Any exception, for example a null channel or a null owner, is treated as not a valvoro
     * channel.
     */
    private boolean isValvoroChannel() {
        boolean result = false;
        try {
            // A channel counts as valvoro only while all three hold: AdsModuleManager reports it
            // as federal, its owner is "valvoro", and the valvoro logic has not been switched off
            // for this break.
            if (AdsModuleManager.isFederalChannel(context, channel) && channel.getOwner().equals("valvoro") && is_valvoro_logic) {
                result = true;
            }
        } catch (Exception ignored) {
        }
        return result;
    }
}
