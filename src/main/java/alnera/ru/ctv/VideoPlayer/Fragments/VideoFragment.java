package alnera.ru.ctv.VideoPlayer.Fragments;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.common.collect.ImmutableList;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import kotlinx.coroutines.Job;

import alnera.ru.common.data.api.ApiClient;
import alnera.ru.common.domain.models.epg.EpgData;
import alnera.ru.common.domain.utils.DataState;
import alnera.ru.ctv.Advert.AndroidAdsManager;
import alnera.ru.ctv.Advert.Midrolls.AdCategory;
import alnera.ru.ctv.Advert.Midrolls.ParseManifest;
import alnera.ru.ctv.Advert.Vpaid.VpaidManager;
import alnera.ru.ctv.Constants.CommonStrings;
import alnera.ru.ctv.NetworkChangeReceiver;
import alnera.ru.ctv.Others.UserAgent;
import alnera.ru.ctv.Others.Utils;
import alnera.ru.ctv.R;
import alnera.ru.ctv.Services.SoundObserver;
import alnera.ru.ctv.Statitics.PlayerReporter;
import alnera.ru.ctv.VideoPlayer.Interfaces.PlayerListener;
import alnera.ru.ctv.VideoPlayer.Players.Strategy.PlayerType;
import alnera.ru.ctv.VideoPlayer.Players.Subtitles.SubtitlesManager;
import alnera.ru.ctv.VideoPlayer.Players.Subtitles.SubtitlesManagerInterface;
import alnera.ru.ctv.VideoPlayer.Utils.CropUtil;
import alnera.ru.ctv.VideoPlayer.Utils.UrlStreamParams;
import alnera.ru.ctv.VideoPlayer.VideoWebView;
import alnera.ru.ctv.hbbTeletarget.HbbTeletarget;
import alnera.ru.ctv.ui.ads.AdsManager;
import alnera.ru.ctv.ui.fragments.EpgFragment;
import alnera.ru.ctv.ui.fragments.player.PlayerUiState;
import alnera.ru.ctv.ui.fragments.viewmodels.VideoViewModel;
import alnera.ru.ctv.ui.player.AutoPauseManager;
import alnera.ru.ctv.ui.player.controls.PlayerControls;
import alnera.ru.ctv.ui.player.controls.PlayerControlsListener;
import alnera.ru.ctv.ui.player.core.AbstractPlayer;
import alnera.ru.domain.ManualDI;
import alnera.ru.domain.PresetsRepository;
import alnera.ru.domain.models.config.TeleportData;
import alnera.ru.domain.models.playlist.ChannelData;
import alnera.ru.domain.utils.LogD;
import tv.alnera.vitrinaevents.TechAnalytics;
import tv.alnera.vitrinaevents.utils.AnalyticsEventsEnum;

/**
 * Player fragment that owns the video player, its on-screen controls, subtitles, casting, ads and
 * gestures, and reacts to network changes and control events.
 */
public class VideoFragment extends Hilt_VideoFragment implements PlayerControlView.VisibilityListener, NetworkChangeReceiver.NetworkChangeReceiverInterface, PlayerControlsListener {

    private static final String FULL_SCREEN = "full_screen";
    private static final String NEED_MUTE = "need_mute";
    private PlayerControlView playerControlView;
    private PlayerView mPlayerView;
    protected VideoViewModel viewModel;

    @Inject
    public ApiClient apiClient;
    protected PlayerType playerType;

    private Context context;
    private View rootView;
    protected boolean is_sound_mode = false;
    private VideoWebView webView;
    private UrlStreamParams urlStreamParams;

    private boolean isInPlaybackError = false;
    private int currentPosition;
    private List<ChannelData> channelList = new ArrayList<>();
    public MutableLiveData<ChannelData> selectedChannel = new MutableLiveData<>();
    private int basicQualityPosition = 0;
    private String resolution_quality = CommonStrings.autoVideoQuality;
    private String hlsVideoUri = "";
    private TeleportData teleportData = new TeleportData();
    private LinearLayout layoutBrightnessPanel;
    private LinearLayout layoutSoundPanel;
    private TextView textBrightness;
    private TextView textSound;
    private ProgressBar progress_bar;
    private LinearLayout controllerTopPanel;
    private LinearLayout bottomPanelLinearLayout;
    private ChannelData currentChannel;
    private Integer currentCategoryId;
    private ChannelData currentLazyChannel;
    private AbstractPlayer player;
    private PlayerListener playerListener;
    private boolean shouldAutoPlay;
    private String urlArchive = null;
    private EpgData archiveEpg = null;
    private int rendererVideoIndex = 0;
    private int groupIndex = 0;
    private boolean flag_available_control = false;
    private boolean flag_switch_control = false;
    private float mem_y = 0;
    private float diff_y = 0;
    private float mem_x = 0;
    private float sound_diff = 0;
    private int current_sound;
    private LiveData<List<ChannelData>> channelsLiveData;

    private int width;
    private int height;

    private SoundObserver muteObserver;

    private RelativeLayout relativeLayoutFragmentEpg;
    private RelativeLayout relativeMidrollTouch;
    private RelativeLayout midrollContainer;
    private EpgFragment fragmentEpg;
    private String user_time_zone = "3";
    private ViewGroup onlySoundLayout;

    private ImageView imageView_soundMute;
    private boolean soundFlag = true;
    private boolean brightnessFlag = true;
    private NetworkChangeReceiver networkChangeReceiver;
    private PlayerControls playerControls;

    private boolean on_changed = false;

    private boolean isPermissionDrawOverlayRequested = false;

    private Runnable timerRunnable;
    private Handler handlerTimer;

    private Observer<DataState<EpgData>> nextArchiveEpgObserver;
    private LiveData<DataState<EpgData>> nextArchiveEpgLiveData;

    private Toast toastPlayerMessage;

    private boolean tv_mode = false;

    private HbbTeletarget hbbTeletarget;

    private Job epgObserverJob, epgValvoroObserverJob;

    private boolean isTvisShownInInitPlayer = false;

    /**
     * Lets other components switch the channel by its position, for example from a TV remote.
     */
    public interface VideoFragmentInterface {
        void openChannel(int position);
    }
    private boolean isMidrollPlaying = false;


    private final CropUtil cropUtil = new CropUtil();

    private Handler progressUpdateHandler;
    private Runnable progressUpdateRunnable;
    private boolean isProgressUpdateActive = false;
    private long lastProgressPosition = -1;
    private int lastProgressPercent = -1;
    private boolean isSwitchingToLive = false;

    private Handler remainingTimeHandler;
    private Runnable remainingTimeRunnable;
    private boolean isRemainingTimeUpdateActive = false;
    private long lastRemainingTimeMs = -1;
    private long remainingTimeStartMs = -1;
    private int lastMinutes = -1;

    public VideoFragmentInterface getVideoFragmentInterface() {
        return videoFragmentInterface;
    }

    /**
     * Forwards remote channel switches to changeChannelFromTvRemote with the same position.
     */
    private VideoFragmentInterface videoFragmentInterface = new VideoFragmentInterface() {
        @Override
        public void openChannel(int pos) {
            changeChannelFromTvRemote(pos);
        }
    };

    private String startChannelId;
    private float sub_width, sub_height;

    private AutoPauseManager autoPauseManager;
    private AutoPauseManager.AutoPauseListener autoPauseListener;
    private AndroidAdsManager androidAdsManager;
    private AdsManager adsManager = null;
    private AdCategory adCategory;
    private ParseManifest parseManifest;
    /**
     * Registered with the view lifecycle owner in setHandleBackPressed, so it is active only while
     * the fragment's view exists.
     */
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            // An expanded Tvis ad takes the back press first: it is dismissed and focus goes back
            // to the controls, and the view model never sees this press.
            if (androidAdsManager != null && androidAdsManager.isTvisExpanded()) {
                disposeTvis();
                restoreAtvControlsFocus();
                return;
            }
            viewModel.processBackPress();
        }
    };

    private ConnectivityManager castConnectivityManager;
    private ConnectivityManager.NetworkCallback castNetworkCallback;

    private MediaRouter castMediaRouter;
    private MediaRouteSelector castMediaRouteSelector;

    private boolean isCastPlaying = false;
    private Boolean castActiveScanOn = null;


    /**
     * These callbacks only log route discovery; they never change playback state.
     */
    private final MediaRouter.Callback castDiscoveryCallback = new MediaRouter.Callback() {
        @Override
        public void onRouteAdded(@NonNull MediaRouter router, MediaRouter.RouteInfo route) {
            LogD.d("CastDebug", "onRouteAdded: " + route.getName()
                    + " (matchesSelector=" + matchesCastSelector(route)
                    + ", total=" + countCastRoutes(router) + ")");
        }

        @Override
        public void onRouteRemoved(@NonNull MediaRouter router, MediaRouter.RouteInfo route) {
            LogD.d("CastDebug", "onRouteRemoved: " + route.getName()
                    + " (total=" + countCastRoutes(router) + ")");
        }

        @Override
        public void onRouteChanged(@NonNull MediaRouter router, MediaRouter.RouteInfo route) {
            LogD.d("CastDebug", "onRouteChanged: " + route.getName()
                    + " (matchesSelector=" + matchesCastSelector(route) + ")");
        }
    };

    private boolean favourites = false;
    private boolean is_back_button_press = false;

    private long time_control_change_channel = 0;

    private int TYPE_INTERNET = 1;
    private boolean areSoundObserversReleased = false;

    private final Handler soundInitHandler = new Handler(Looper.getMainLooper());

    private int brightnees_save = -1;
    private boolean flagGoodStart = false;

    private boolean first_attempt_webview = false;
    private boolean enable_checking_networking = true;
    private final Handler networkCheckHandler = new Handler(Looper.getMainLooper());

    private String lastQuality = null;
    private DefaultTrackSelector.SelectionOverride videoOverride;
    private ContentResolver soundContentResolver;
    private SoundObserver soundObserver;
    boolean blocked = false;
    private ImmutableList<Tracks.Group> lastSeenTrackGroupArray;
    protected PresetsRepository presetsRepository;
    private boolean isPlayAllow = false;
    private FrameLayout framePlayer;
    private FrameLayout teletargetView;
    private FrameLayout hbbView;
    private FrameLayout webPlayerLayout;
    private boolean is_playing_ads = false;
    private Long midrollResumeProgramTimeMs = null;
    private boolean is_touch = true;
    private SubtitlesManager subtitlesManager;
    private SubtitleView subtitleView;
    private FrameLayout controlsContainer;
    private int basicScreenPosition = 0;
    private boolean pipLaunched = false;

    private boolean needMutePlayer = false;

    private final Handler volumeHandler = new Handler(Looper.getMainLooper());
    private final Handler volumeAutoPauseHandler = new Handler(Looper.getMainLooper());

    public ChannelData getCurrentChannel() {
        return this.currentChannel;
    }

    public boolean hasChannelObservers() {
        return channelsLiveData != null && channelsLiveData.hasObservers();
    }

    public boolean isMiniPlayer() {
        return viewModel != null && viewModel.getUiState().getValue() == PlayerUiState.MiniPlayer.INSTANCE;
    }

    public boolean isFullScreenPlayer() {
        return viewModel != null && viewModel.getUiState().getValue() == PlayerUiState.FullScreenPlayer.INSTANCE;
    }

    /**
     * A channel already set on this instance wins over the saved one. The saved one is read only
     * when the fragment is being recreated.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (currentChannel == null && savedInstanceState != null) {
            currentChannel = (ChannelData) savedInstanceState.getSerializable("current_channel");
        }

        // Each creation gets a fresh SubtitlesManager wired to this fragment's callbacks.
        SubtitlesManager subtitlesManager = new SubtitlesManager();
        initializationSubtitles(subtitlesManager);
    }

    /**
     * Saved under the same "current_channel" key that onCreate reads. Nothing is saved when no
     * channel is set.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (currentChannel != null) {
            outState.putSerializable("current_channel", currentChannel);
        }
    }

    /**
     * The view model is fetched here, before any use of it below.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Allows sound observers to be registered again after a detach released them.
        areSoundObserversReleased = false;
        if (context instanceof AdsManager) {
            adsManager = (AdsManager) context;
        }
        viewModel = new ViewModelProvider(this).get(VideoViewModel.class);

        urlStreamParams = ManualDI.provideUrlStreamParams(context);
        presetsRepository = ManualDI.providePresetsRepository(context);

        // The ads manager is taken only when the player is not muted. While muted,
        // androidAdsManager stays null and every ad call guarded by a null check is skipped.
        if (!viewModel.isMuted()) {
            if (adsManager != null) {
                this.androidAdsManager = adsManager.getAndroidAdsManager();
            }
        }

        // Keeps the screen awake while attached. onDetach clears this flag.
        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Re-applies immersive full-screen flags when the system bars come back in full-screen mode
        requireActivity().getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
            // Fires only in full-screen mode, while visible, and after the status bar has come
            // back (the FULLSCREEN bit is cleared). It then hides the bars again in sticky
            // immersive mode.
            if ((viewModel.getUiState().getValue() == PlayerUiState.FullScreenPlayer.INSTANCE) && isVisible() && ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0)) {
                Activity activity = getActivity();
                if (activity != null) {
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                }
            }
        });
    }

    /**
     * Must run after the view exists, because getViewLifecycleOwner throws before onCreateView and
     * after onDestroyView.
     */
    private void setHandleBackPressed () {
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), onBackPressedCallback);
    }

    /**
     * Reverses what onAttach set on the window, then tears down playback.
     */
    @Override
    public void onDetach() {
        is_sound_mode = false;
        Activity activity = getActivity();
        if (activity != null) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        // Playback is paused before the player is released, and the ad flag is reset after that.
        pausePlaying();
        releasePlayer();
        setAdPlaying(false);
        if (playerControls != null) {
            playerControls.setLastChannelMuted(false);
        }
        timerRemove();
        // Cleared last, because the calls above may still need the context. After this, code that
        // checks context for null, such as setUpTvMode, does nothing.
        context = null;
        super.onDetach();
    }

    /**
     * Any exception from route matching counts as no match, so logging never throws.
     */
    private boolean matchesCastSelector(MediaRouter.RouteInfo route) {
        try {
            return castMediaRouteSelector != null && route.matchesSelector(castMediaRouteSelector);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns -1 when no selector is set, so "not configured" is not confused with zero routes
     * found.
     */
    private int countCastRoutes(MediaRouter router) {
        if (castMediaRouteSelector == null) {
            return -1;
        }
        int count = 0;
        try {
            for (MediaRouter.RouteInfo route : router.getRoutes()) {
                // The default route is the device itself and is not counted as a cast target.
                if (route.matchesSelector(castMediaRouteSelector) && !route.isDefault()) {
                    count++;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * The availability callbacks re-check the field, so an event that arrives after the manager is
     * cleared is ignored. User on/off events update unconditionally.
     */
    private void initializationSubtitles (SubtitlesManager subtitlesManager) {
        this.subtitlesManager = subtitlesManager;
        this.subtitlesManager.setSubtitlesManagerInterface(new SubtitlesManagerInterface() {
            @Override
            public void onSubtitlesAvailable() {
                if (VideoFragment.this.subtitlesManager != null){
                    updateSubtitles();
                }
            }

            @Override
            public void onSubtitlesUnavailable() {
                if (VideoFragment.this.subtitlesManager != null){
                    updateSubtitles();
                }
            }

            @Override
            public void onUserTurnOnSubtitles() {
                updateSubtitles();
            }

            @Override
            public void onUserTurnOffSubtitles() {
                updateSubtitles();
            }
        });
    }

    /**
     * Pushes the subtitle state to the track selector, the controls, the view model and analytics
     * together, so they stay consistent.
     */
    private void updateSubtitles() {
        if (subtitlesManager != null) {
            try {
                String[] languages = subtitlesManager.getLanguagesAsArray();
                if (player != null) {
                    DefaultTrackSelector.Parameters.Builder paramsBuilder = player.getExoPlayerTrackSelector().buildUponParameters();
                    // An empty language array removes the preferred text languages, so the
                    // selector picks no subtitle track by preference.
                    paramsBuilder.setPreferredTextLanguages(subtitlesManager.isSubtitlesEnabled() ? languages : new String[0]);
                    player.getExoPlayerTrackSelector().setParameters(paramsBuilder);
                }
                // Subtitles are never offered while casting, even if languages are known.
                boolean subtitlesAreAvailable = !isCastPlaying && languages.length > 0;
                if (playerControls != null) {
                    playerControls.switchSubtitles(subtitlesAreAvailable, subtitlesManager.isSubtitlesEnabled());
                }
                viewModel.switchSubtitles(subtitlesManager.isSubtitlesEnabled());
                // Analytics reports subtitles as on only when they are both enabled and available.
                TechAnalytics.setSubtitleMode(subtitlesManager.isSubtitlesEnabled() && subtitlesAreAvailable);
            } catch (NullPointerException e) {
                if (playerControls != null) {
                    playerControls.switchSubtitles(false, subtitlesManager.isSubtitlesEnabled());
                }
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showQuality() {
        qualityControl(true, false);
    }

    @Override
    public void continuePlay() {
        switchToLiveFromArchive();
        showControlView();
    }

    @Override
    public void onArchiveSeek(int progress) {
        // Seeking applies only during archive playback (urlArchive set) with a live ExoPlayer.
        if (urlArchive != null && player != null && player.getExoPlayer() != null) {
            ExoPlayer exoPlayer = player.getExoPlayer();
            long duration = exoPlayer.getDuration();
            // The duration is unknown or zero before the media is prepared, so no seek is done
            // then.
            if (duration > 0) {
                // progress is a 0–100 percentage. Because duration is a long, the product is
                // computed in long and does not overflow. For example, 25 × 3 600 000 ms / 100
                // gives a seek to 900 000 ms.
                long seekPosition = (progress * duration) / 100;
                exoPlayer.seekTo(seekPosition);
                lastProgressPosition = seekPosition;
                lastProgressPercent = progress;
                if (playerControls != null) {
                    playerControls.updateArchiveTime(seekPosition, duration);
                }
            }
        }
    }

    /**
     * Unlike onArchiveSeek, this only records the position and updates the touch preview while
     * dragging. It does not seek.
     */
    @Override
    public void onProgressChanded(int progress) {
        if (urlArchive != null && player != null && player.getExoPlayer() != null) {
            long duration = player.getExoPlayer().getDuration();
            if (duration > 0) {
                long seekPosition = (progress * duration) / 100;
                lastProgressPosition = seekPosition;
                lastProgressPercent = progress;
                if (playerControls != null) {
                    playerControls.updateArchiveTouchState(seekPosition, duration);
                }
            }
        }
    }

    @Override
    public void onCastReady() {
        // Set first: updateSubtitles reads this flag to hide subtitles during casting.
        isCastPlaying = true;
        this.mPlayerView.setVisibility(View.GONE);
        setVisibilityProgressBar(View.GONE);
        if (is_sound_mode) {
            is_sound_mode = false;
            onlySoundLayout.setVisibility(View.GONE);
            if (autoPauseManager != null) {
                autoPauseManager.setOnlySound(false);
            }
            if (playerControls != null) {
                playerControls.switchOnlySound(false);
            }
        }
        LogD.d("CastDebug", "onCastReady (fragment): isCastPlaying=true");
        LogD.d("lhd_watching_time", "onCastReady");
        // Watch time is flushed before the local player is released, so the session up to the cast
        // handover is still reported.
        removeRunnableWatchTimePause();
        sendWatchTimeFirst();
        // The local player is released because the cast receiver now plays the stream.
        releasePlayer();
        PlayerReporter.reportChromecast(tv_mode, UserAgent.getVersionName());
        if (playerControls != null) {
            playerControls.getPlayerControlView().show();
            // Subtitles are forced off and pause is hidden, because the cast session controls
            // playback.
            playerControls.switchSubtitles(false, subtitlesManager.isSubtitlesEnabled());
            playerControls.hidePauseButton();
        }
        TechAnalytics.sendEvents(AnalyticsEventsEnum.CONTENT_END, null);
        TechAnalytics.setChromeCast(true);
        removeHbbTeletarget();
    }

    /**
     * The player view is shown again, and the video setup is rebuilt from the current channel.
     */
    @Override
    public void onCastStop() {
        isCastPlaying = false;
        LogD.d("CastDebug", "onCastStop (fragment): isCastPlaying=false");
        this.mPlayerView.setVisibility(View.VISIBLE);
        checkTvAvailabile();
        setUpVideoInformation();
        if (playerControls != null) {
            playerControls.showPauseButton();
        }
        // The cast flag is cleared in analytics only when not muted, which mirrors the unmuted
        // path that set up the ads manager.
        if (!viewModel.isMuted()) {
            TechAnalytics.setChromeCast(false);
        }
    }

    /**
     * Restores the remembered volume only if one was stored (above 0) and the device is currently
     * silent (volume 0).
     */
    @Override
    public void unMuteLastChannel() {
        if (current_sound > 0) {
            if (getCurrentSound(context) == 0) {
                setCurrentSound(context, current_sound);
            }
        }
    }

    @Override
    public void onFullScreenButtonClicked() {
        LogD.d("FSD", "clicked");
        viewModel.expandFullScreenPlayer();
    }

    @Override
    public MediaRouteButton getMiniCastButton() {
        if (getActivity() != null) {
            // Looks up the cast button in the activity's toolbar, not in this fragment's view.
            // Returns null when detached.
            return getActivity().getWindow().getDecorView().getRootView().findViewById(R.id.toolbar_cast_button);
        }
        return null;
    }

    /**
     * tv_mode is only ever set to true here and is never reset. Nothing happens without a context.
     */
    private void setUpTvMode() {
        if (context != null) {
            if (Utils.isRunOnTV(context)) {
                tv_mode = true;
            }
        }
    }

    private void runTvis() {
        // Tvis needs VPAID support, must be enabled, and must not run during another ad. The hbb
        // layout is prepared before the manager and channel null checks.
        if (VpaidManager.isVpaidSupported(context) && isTvisEnabled() && !is_playing_ads) {
            setHbbLayoutParams();
            if (androidAdsManager != null && currentChannel != null) {
                androidAdsManager.runTvis(currentChannel, hbbView, getChildFragmentManager(), this::getCurrentFts, this);
            }
        }
    }

    /**
     * Ignored until the auto-pause manager exists.
     */
    public void setMidRollsInAutoPauseManager(boolean is_mid_rolls) {
        if (autoPauseManager != null) {
            autoPauseManager.setIsMidRollEnabled(is_mid_rolls);
        }
    }

    public void restartAutoPause() {
        if (autoPauseManager != null) {
            autoPauseManager.restart();
        }
    }
}
