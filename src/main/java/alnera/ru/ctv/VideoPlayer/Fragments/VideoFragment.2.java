package alnera.ru.ctv.VideoPlayer.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.PlayerControlView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CancellationException;

import kotlin.Unit;

import kotlinx.coroutines.Job;
import alnera.ru.common.domain.models.epg.EpgData;
import alnera.ru.common.domain.models.epg.PairEpgData;
import alnera.ru.common.domain.utils.DataState;
import alnera.ru.ctv.Advert.AndroidAdsManager;
import alnera.ru.ctv.NetworkChangeReceiver;
import alnera.ru.ctv.Others.ViewExtKt;
import alnera.ru.ctv.R;
import alnera.ru.ctv.Statitics.OpenChannelPlace;
import alnera.ru.ctv.VideoPlayer.Interfaces.PlayerListener;
import alnera.ru.ctv.ui.ads.AdsManager;
import alnera.ru.ctv.ui.ext.ExtKt;
import alnera.ru.ctv.ui.ext.SingleEventsObserver;
import alnera.ru.ctv.ui.fragments.player.PlayerUiEvents;
import alnera.ru.ctv.ui.fragments.player.PlayerUiState;
import alnera.ru.ctv.ui.fragments.viewmodels.VideoViewModel;
import alnera.ru.ctv.ui.player.AutoPauseManager;
import alnera.ru.ctv.ui.player.controls.PlayerControls;
import alnera.ru.ctv.ui.player.controls.PlayerControlsFactory;
import alnera.ru.ctv.ui.player.controls.PlayerControlsListener;
import alnera.ru.ctv.ui.player.core.AbstractPlayer;
import alnera.ru.domain.PresetsRepository;
import alnera.ru.domain.models.config.TeleportData;
import alnera.ru.domain.models.playlist.ChannelData;
import alnera.ru.domain.models.playlist.ChannelDataKt;
import alnera.ru.domain.utils.LogD;

import ru.alnera.ads.events.StandaloneEvent;
import ru.alnera.ads.events.typeslot.TypeSlotEvent;
import tv.alnera.vitrinaevents.TechAnalytics;

public class VideoFragment extends Hilt_VideoFragment implements PlayerControlView.VisibilityListener, NetworkChangeReceiver.NetworkChangeReceiverInterface, PlayerControlsListener {
    private PlayerControlView playerControlView;
    private AbstractPlayer player;
    private Context context;

    protected PresetsRepository presetsRepository;
    protected VideoViewModel viewModel;

    private FrameLayout controlsContainer;
    private PlayerControls playerControls;
    private PlayerListener playerListener;
    protected boolean is_sound_mode = false;

    private List<ChannelData> channelList = new ArrayList<>();

    private LiveData<List<ChannelData>> channelsLiveData;

    private DefaultTrackSelector.SelectionOverride videoOverride;
    private int basicQualityPosition = 0;

    private NetworkChangeReceiver networkChangeReceiver;

    private ViewGroup onlySoundLayout;

    private String hlsVideoUri = "";

    private TeleportData teleportData = new TeleportData();
    private String urlArchive = null;
    private EpgData archiveEpg = null;
    private String user_time_zone = "3";

    private boolean soundFlag = true;
    private boolean brightnessFlag = true;

    //Calibration
    private boolean on_changed = false;

    private boolean tv_mode = false;
    private View rootView;
    private String startChannelId;
    private ChannelData currentChannel;
    private ChannelData currentLazyChannel;
    private Integer currentCategoryId;
    private Job epgObserverJob;
    private Job epgValvoroObserverJob;
    private boolean isCastPlaying = false;
    private boolean favourites = false;
    private boolean flagGoodStart = false;
    private AdsManager adsManager = null;
    private boolean isPlayAllow = false;
    private AutoPauseManager autoPauseManager;
    private boolean is_playing_ads = false;
    private LinearLayout controllerTopPanel;
    private LinearLayout bottomPanelLinearLayout;
    private Handler handlerTimer;
    private Runnable timerRunnable;
    private AndroidAdsManager androidAdsManager;
    private Long midrollResumeProgramTimeMs = null;

    private AutoPauseManager.AutoPauseListener autoPauseListener;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();

        if (adsManager != null) {
            // Slot open and close events are forwarded to the auto-pause manager only; a null
            // event or a missing autoPauseManager is ignored so the observer keeps running.
            ViewExtKt.observeSlotCloseSharedFlow(this, adsManager.getAdsSlotCloseOpenFlow(), event -> {
                if (event == null) return Unit.INSTANCE;

                if (this.autoPauseManager != null) {
                    if (event instanceof StandaloneEvent.SlotHasClosed) {
                        this.autoPauseManager.onSlotClosed(((StandaloneEvent.SlotHasClosed) event).getTypeSlotEvent());
                    } else if (event instanceof StandaloneEvent.SlotHasOpened) {
                        this.autoPauseManager.onSlotOpened(((StandaloneEvent.SlotHasOpened) event).getTypeSlotEvent());
                    }
                }

                return Unit.INSTANCE;
            });

            ViewExtKt.observeIsAdPlayingDataSharedFlow(this, adsManager.getIsAdPlyingDataFlow(), data -> {
                if (data == null) return Unit.INSTANCE;

                if (!data.isAdPlaying()) {
                    TypeSlotEvent typeSlotEvent = data.getTypeSlotEvent();
                    // The resume position is captured only when an ad stops and that ad was a
                    // mid-roll, so midrollResumeProgramTimeMs keeps the last mid-roll's value
                    // until another mid-roll ends.
                    if (typeSlotEvent instanceof TypeSlotEvent.MidRoll) {
                        midrollResumeProgramTimeMs = ((TypeSlotEvent.MidRoll) typeSlotEvent).getResumeProgramTimeMs();
                    }
                }

                // setAdPlaying runs before autoPauseManager sees the same data, so the fragment's
                // own ad flag is already updated when the manager reacts.
                setAdPlaying(data.isAdPlaying());

                if (this.autoPauseManager != null) {
                    this.autoPauseManager.isAdPlaying(data);
                }

                return Unit.INSTANCE;
            });
        }

        // The screen stays on for as long as this window holds the flag; it is added on every view
        // creation.
        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (presetsRepository != null) {
            presetsRepository.resetLastPlayerError();
        }

        setUpTvMode();
        getArguments();

        rootView = inflater.inflate(R.layout.fragment_player, container, false);
        controlsContainer = rootView.findViewById(R.id.controls_container);

        // The listener is built before AutoPauseManager because the manager receives it in its
        // constructor; its callbacks use playerControls, which exists only after
        // createPlayerControls below runs.
        autoPauseListener = new AutoPauseManager.AutoPauseListener() {
            @Override
            public void onPauseEnabled() {
                disposeTvis();
                playerControls.pausePlayer();
                LogD.e("ctv_auto_pause", "controls duration is " + playerControls.getPlayerControlView().getShowTimeoutMs());
                // A timeout of -1 keeps the control view shown until something resets it;
                // onPauseDisabled restores the 5000 ms timeout.
                playerControls.getPlayerControlView().setShowTimeoutMs(-1);
                playerControls.showControlView();
            }

            @Override
            public void onPauseDisabled(boolean showPauseRoll) {
                playerControls.pausePlayer();
                playerControls.getPlayerControlView().setShowTimeoutMs(5000);
                runTvis();
            }

            @Override
            public int getCurrentBitrateIndex() {
                int i;
                // basicQualityPosition appears to be one-based with 0 reserved, so it is shifted
                // down and clamped at 0; for example position 3 gives index 2, and position 0 or
                // below gives 0.
                if (basicQualityPosition <= 0) i = 0; else i = basicQualityPosition - 1;
                LogD.e("ctv_auto_pause", "current bitrate is " + i);
                return i;
            }

            @Override
            public void dropBitrate() {
                    // The override picks group 0, track 0 of the first renderer. The override
                    // object is created before the try block, so it is stored even if applying it
                    // fails.
                    videoOverride = new DefaultTrackSelector.SelectionOverride(0, 0);
                    try {
                        disposeTvis();
                        DefaultTrackSelector.Parameters.Builder builder = player.getExoPlayerTrackSelector().buildUponParameters();
                        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = player.getExoPlayerTrackSelector().getCurrentMappedTrackInfo();
                        // Without mapped track info nothing is changed, and the analytics, EPG
                        // observers and good-start flag are left untouched.
                        if (mappedTrackInfo != null) {
                            // renderer 0 is the video renderer
                            TrackGroupArray videoTrackGroup = mappedTrackInfo.getTrackGroups(0);
                            builder.setRendererDisabled(0, false);
                            builder.setSelectionOverride(0, videoTrackGroup, videoOverride);
                            player.getExoPlayerTrackSelector().setParameters(builder);
                            LogD.e("ctv_auto_pause", "drop bitrate");
                            TechAnalytics.onStop();
                            TechAnalytics.onStopAudience();
                            cancelEpgObservers();
                            // Clearing flagGoodStart means start statistics are sent again once
                            // playback recovers.
                            flagGoodStart = false;
                            // drop bitrate
                            if (adsManager != null) adsManager.onAutoDropBitrate(false);
                        }
                    } catch (Exception e) {
                        LogD.e("ctv_auto_pause", "drop bitrate exception " + e.getLocalizedMessage());
                    }
            }

            @Override
            public void resumeBitrate(int lastBitrate) {
                // Quality is restored first, outside the try block, so a failure in the later
                // analytics or EPG steps cannot leave the dropped bitrate in place.
                qualityControl(false, true);
                try {
                    runTvis();
                    setEpgObservers();
                    LogD.e("ctv_auto_pause", "resume bitrate to " + lastBitrate);
                    // The flag passed here follows the same start-statistics path that dropBitrate
                    // reset through flagGoodStart.
                    startSendEvents(true);
                    TechAnalytics.onStartAudience();
                    // resume bitrate
                    if (adsManager != null) adsManager.onAutoDropBitrate(false);
                } catch (Exception e) {
                    LogD.e("ctv_auto_pause", "resume bitrate exception " + e.getLocalizedMessage());
                }
            }
        };
        // The ads flow observers above run only when adsManager is non-null, but this line
        // dereferences it unconditionally, so onCreateView requires adsManager to be set before
        // the view is created.
        autoPauseManager = new AutoPauseManager(adsManager.getAndroidAdsManager(),
                this.viewModel.getAutoPauseUseCase(),
                ViewExtKt.getLifeCycleScope(this),
                autoPauseListener);

        createPlayerControls();

        //SoundOnly
        onlySoundLayout = rootView.findViewById(R.id.soundLayoutMode);

        setUpControls(rootView);

        networkChangeReceiver = new NetworkChangeReceiver();
        // The network receiver is registered only when an activity is attached; the time zone is
        // read only in that same case, so otherwise the default "3" stays in use.
        if (context != null) {
            user_time_zone = presetsRepository.getUserTimeZone();
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(networkChangeReceiver, filter);
            networkChangeReceiver.setNetworkChangeReceiverInterface(this);
        }

        // The calibration flag is cleared before setUpVideo so the first setup is not treated as a
        // calibration change.
        on_changed = false;
        setUpVideo(true);

        if (context != null) {
            soundFlag = presetsRepository.getSoundSettings();
            brightnessFlag = presetsRepository.getBrightnessSettings();
        }

        timerRunnable = this::timerFunctionOff;
        // The Handler is bound to the looper of the thread creating the view, which is the main
        // thread here.
        handlerTimer = new Handler();
        timerSetUp();

        // Calibration parameters are loaded both here and inside createPlayerControls, so the
        // values are applied to the controls and again after the video has been set up.
        loadColibrationUserVideoParameters();

        setHbbLayoutParams();

        viewModel.setDefaultOrientation();

        setupUiStateObserver();
        setupUiEventsObserver();
        setupUiTeleportStateObserver();

        setHandleBackPressed();

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void setupUiStateObserver() {
        viewModel.getUiState().observe(getViewLifecycleOwner(), newState -> {
            LogD.d("VideoState", "new state is: " + newState);
            updatePlayerSize();
        });
    }

    private void setupUiEventsObserver() {
        // SingleEventsObserver delivers each UI event once, so a view recreated after a
        // configuration change does not replay an exit.
        new SingleEventsObserver<>(viewModel.getUiEvents()).observe(getViewLifecycleOwner(), playerUiEvents -> {
            if (playerUiEvents == PlayerUiEvents.ExitFromFullToChannels.INSTANCE) {
                if (playerListener != null) {
                    // Archive playback is switched back to live before leaving, so the channel
                    // list does not resume an archive stream.
                    switchToLiveFromArchive();

                    playerListener.exit();
                }
            } else if (playerUiEvents == PlayerUiEvents.ExitFromFullToMini.INSTANCE) {
                if (adsManager != null) adsManager.openExitRoll();
            }
        });
    }

    private void setupUiTeleportStateObserver() {
        viewModel.getTeleportState().observe(getViewLifecycleOwner(), teleportData -> {
            this.teleportData = teleportData;
        });
    }

    private boolean isCurrentlyInPictureInPicture() {
        Activity activityVal = getActivity();
        if (activityVal == null) {
            return false;
        }
        return activityVal.isInPictureInPictureMode();
    }

    private void createPlayerControls() {
        // Old control views are removed first, so a recreated control set never stacks on top of
        // the previous one.
        controlsContainer.removeAllViews();

        // Lock and auto-pause state are read from the old controls before replacement, so the new
        // controls start in the same state.
        boolean isLocked = playerControls != null ? playerControls.isLocked() : false;
        boolean isAutoPaused = autoPauseManager != null ? autoPauseManager.isPauseClicked() : false;

        playerControls = PlayerControlsFactory.create(
                controlsContainer,
                viewModel.getCurrentEpgUseCase(),
                tv_mode,
                viewModel.getUiState().getValue() == PlayerUiState.FullScreenPlayer.INSTANCE,
                viewModel.isRtl(),
                isLocked,
                isAutoPaused
        );
        playerControls.setListener(this);
        playerControls.setChannelsListener(getCarouselCallback());

        playerControlView = playerControls.getPlayerControlView();
        bottomPanelLinearLayout = rootView.findViewById(R.id.bottom_panel_linear_layout);
        controllerTopPanel = rootView.findViewById(R.id.linear_layout_controller_top_panel);

        playerControlView.addVisibilityListener(this);

        loadColibrationUserVideoParameters();

        // In picture-in-picture the new controls are hidden at once, since there is no room to
        // interact with them.
        if (isCurrentlyInPictureInPicture() && playerControlView != null) {
            playerControlView.hide();
        }
    }

    private void recreatePlayerControls() {
        boolean lastChannelMuted = false;

        if (playerControls != null) {
            // The mute state is taken from the old controls before createPlayerControls replaces
            // them, then restored near the end of this method.
            lastChannelMuted = playerControls.isMuted();
        }

        createPlayerControls();
        setChannel();


        setOnBasicColibrate(false);

        updateSubtitles();
        qualityControl(false, false);

        if (isCastPlaying) {
            playerControls.setCastStatus(true);
        }

        playerControls.setChannels(channelList);

        // Live playback shows the EPG from the view model; archive playback shows the stored
        // archive program, with no next program.
        if (urlArchive == null) {
            playerControls.setProgram(viewModel.getEpgLiveData().getValue());
        } else {
            playerControls.setProgram(new DataState.Data<>(new PairEpgData(archiveEpg, null)));
        }

        if (urlArchive != null && playerControls != null) {
            playerControls.setContinuePlayVisibility(View.VISIBLE);
            playerControls.setArchiveSeekEnabled(true);
        } else if (playerControls != null) {
            playerControls.setContinuePlayVisibility(View.GONE);
            playerControls.setArchiveSeekEnabled(false);
        }

        if (urlArchive != null) {
            startProgressUpdates();
        }

        playerControls.setLastChannelMuted(lastChannelMuted);
        playerControls.switchOnlySound(is_sound_mode);

        if (!isCurrentlyInPictureInPicture()) {
            showControlView();
        }
    }

    private void setPlayerOrientation() {
        // Split-player layouts keep their orientation; otherwise the same path as the full-screen
        // button is taken.
        if (ExtKt.isSplitPlayer(requireContext())) {
            return;
        }
        onFullScreenButtonClicked();
    }

    public void setChannel(
            ChannelData channelData,
            boolean favourites,
            OpenChannelPlace source,
            boolean forceUpdate,
            Integer categoryId
    ) {
        LogD.d("VideoFragmentDebug", "startCI:" + startChannelId + "channelId: " + channelData.getId() + " isAdded: " + isAdded() + " isVisible: " + isVisible());

        boolean categoryChanged = false;

        // A category change counts only when both the old and the new category are known; a null
        // on either side means "unchanged".
        if (categoryId != null && currentCategoryId != null)
            categoryChanged = !Objects.equals(categoryId, currentCategoryId);

        // Reopening the current channel in the same category does nothing, so the stream is not
        // restarted.
        if (
                currentChannel != null &&
                currentChannel.getId().equals(channelData.getId()) &&
                !categoryChanged
        ) {
            LogD.d("VideoFragmentDebug", "DO NOT!");
            return;
        }

        viewModel.resetChannel();

        tryShowLastChannelOpenToast(source);

        // Если первый запуск
        if (startChannelId == null) {
            this.favourites = favourites;
            startChannelId = channelData.getId();
            if (categoryId != null) currentCategoryId = categoryId;
            LogD.d("VideoFragmentD", "Подписка на getChannels");
            if (channelsLiveData != null) {
                LogD.d("VideoFragmentD", "Отписка на getChannels");
                channelsLiveData.removeObservers(getViewLifecycleOwner());
            }

            setPlayerOrientation();
            // Favourites are requested only outside split-player mode.
            channelsLiveData = viewModel.getChannels(ExtKt.isSplitPlayer(requireContext()) || !favourites ? false : true, categoryId);
            subscribeToPlayer(channelsLiveData, source);

            return;
        }

        setPlayerOrientation();

        // A channel already in the loaded list and category is switched directly; otherwise it is
        // kept as currentLazyChannel and applied once the new list arrives.
        int index = channelList != null ? ChannelDataKt.findPosition(channelList, channelData.getId(), channelData.getCategory()) : -1;

        if (index != -1 && !categoryChanged) {
            updateChannel(channelData, source, forceUpdate);
            return;
        }

        if (categoryId != null) currentCategoryId = categoryId;

        currentLazyChannel = channelData;

        if (channelsLiveData != null) {
            channelsLiveData.removeObservers(getViewLifecycleOwner());
        }

        channelsLiveData = viewModel.getChannels(ExtKt.isSplitPlayer(requireContext()) || !this.favourites ? false : true, categoryId);
        subscribeToPlayer(channelsLiveData, source);
    }

    private void subscribeToPlayer(LiveData<List<ChannelData>> channelsLiveData, OpenChannelPlace source) {
        channelsLiveData.observe(getViewLifecycleOwner(), channels -> {
            channelList = channels;
            LogD.d("VideoFragmentD", "Подписка обновилась getChannels");
            // An empty list closes the player through the back handler, except in split-player
            // mode.
            if (channels.isEmpty()) {
                if (!viewModel.isSplitPlayer()) onBackPressedCallback.handleOnBackPressed();
                return;
            } else {
                if (currentChannel == null) {
                    // On first load the start channel is used if it is in the list, otherwise the
                    // first channel.
                    ChannelData defaultChannel = ChannelDataKt.findChannelById(channels, startChannelId);

                    setCurrentChannel(defaultChannel == null ? channels.get(0) : defaultChannel, source);

                    sentEventsChangeChannelPosition();

                    hlsVideoUri = getHlsVideo(requireContext(), getExoPlayer(), currentChannel);
                    // Playback starts only when it is allowed and nothing else holds the output:
                    // no cast, no sound-only mode and no ad playing.
                    if (isPlayAllow && !isCastPlaying & !is_sound_mode & !is_playing_ads) {
                        resumedPlaying(false);
                    }
                } else {
                    ChannelData channelData = ChannelDataKt.findChannelById(channels, currentChannel.getId());

                    boolean isFound = true;
                    if (currentLazyChannel != null) {
                        ChannelData lazy = ChannelDataKt.findChannelById(channels, currentLazyChannel.getId());

                        // A pending lazy channel wins over the current one. In that case isFound
                        // is false, so no position statistics are sent and a mid-roll slot may
                        // open instead.
                        if (lazy != null) {
                            channelData = currentLazyChannel;
                            currentLazyChannel = null;
                            isFound = false;
                        }
                    }

                    // If the current channel has left the list, playback falls back to the first
                    // channel.
                    if (channelData == null)
                        channelData = channels.get(0);

                    boolean isSame;

                    // The player is released and restarted only when the common stream actually
                    // differs, so a list refresh for the same stream keeps playing.
                    isSame = currentChannel.getStream().getCommon()
                            .equals(channelData.getStream().getCommon());

                    boolean isNeedToSendStats = isFound ?
                            !currentChannel.getId().equals(channelData.getId()) :
                            isFound;

                    setCurrentChannel(channelData, source);
                    if (isNeedToSendStats) {
                        sentEventsChangeChannelPosition();
                    } else {
                        if (adsManager != null) {
                            AndroidAdsManager manager = androidAdsManager;
                            // A mid-roll slot is not opened while TVIS is already showing.
                            if (manager != null && !manager.isTvisShowing()) {
                                adsManager.openMidrollSlot();
                            }
                        }
                    }

                    if (!isSame) {
                        releasePlayer();
                        flagGoodStart = false;
                        resumedPlaying(false);
                    }
                }

                viewModel.setChannel(currentChannel);

                setChannel();

                if (playerControls != null) playerControls.setChannels(channelList);
            }
        });
    }

    private void cancelEpgObservers() {
        if (epgValvoroObserverJob != null) {
            epgValvoroObserverJob.cancel(new CancellationException());
        }

        if (epgObserverJob != null) {
            epgObserverJob.cancel(new CancellationException());
        }
    }

    private void setEpgObservers() {
        try {

            LogD.d("adsmodule", "set epg observer " + currentChannel);
            // Earlier jobs are cancelled first, so at most one pair of EPG observers is active at
            // any time.
            cancelEpgObservers();

            if (currentChannel != null) {
                ChannelData channelData = currentChannel;

                epgObserverJob = ViewExtKt.observeFlowWithLifecycle(
                        this,
                        viewModel.getCurrentEpgId(channelData),
                        epgId -> {
                            TechAnalytics.setCurrentEpgId(epgId);

                            return Unit.INSTANCE;
                        }
                );

                // The valvoro EPG observer runs only for valvoro channels while the view model is
                // not muted.
                if (currentChannel.isValvoro() && !viewModel.isMuted()) {
                    viewModel.disposeAll();

                    epgValvoroObserverJob = ViewExtKt.observeFlowWithLifecycle(
                            this,
                            viewModel.getCurrentValvoroEpgId(currentChannel),
                            epgId -> {
                                if (!viewModel.isMuted() && epgId != null) {
                                    if (adsManager != null) {
                                        // The channel id must parse as an integer, or parseInt
                                        // throws.
                                        adsManager.onValvoroEpgChange(
                                                Integer.parseInt(currentChannel.getId()),
                                                epgId
                                        );
                                    }
                                }

                                return Unit.INSTANCE;
                            }
                    );
                }


            } else {
                // A null current channel is thrown here and caught below, so it ends up only in
                // the log.
                throw new NullPointerException("Current channel is null when launch epg observers");
            }

        } catch (Exception e) {
            LogD.e("ctv_auto_pause", "unable to observe epg for socdem");
        }
    }

}
