/*
 * Drives one player screen. The channel list arrives as LiveData from the view model, setChannel
 * and subscribeToPlayer pick the current channel, and initPlayer builds either a web view player
 * from the channel's embed code or a LimexPlayer fed by the URL that getHlsVideo chooses. That
 * player's state callbacks then drive quality selection in qualityControl, ad hooks and
 * watching-time analytics. For archive URLs they also start a 100 ms progress poll that chains to
 * the next EPG program or falls back to live. The shared flags is_playing_ads, is_sound_mode,
 * isCastPlaying, urlArchive and flagGoodStart gate many paths, and resumePlaying always releases
 * the old player before initPlayer builds a new one, so changing one flag means checking every
 * reader.
 */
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
import android.content.IntentFilter;
import android.view.LayoutInflater;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import java.util.Objects;
import java.util.concurrent.CancellationException;
import kotlin.Unit;
import alnera.ru.common.domain.models.epg.PairEpgData;
import alnera.ru.ctv.Others.ViewExtKt;
import alnera.ru.ctv.Statitics.OpenChannelPlace;
import alnera.ru.ctv.ui.ext.ExtKt;
import alnera.ru.ctv.ui.ext.SingleEventsObserver;
import alnera.ru.ctv.ui.fragments.player.PlayerUiEvents;
import alnera.ru.ctv.ui.player.controls.PlayerControlsFactory;
import alnera.ru.domain.models.playlist.ChannelDataKt;
import ru.alnera.ads.events.StandaloneEvent;
import ru.alnera.ads.events.typeslot.TypeSlotEvent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import dagger.hilt.android.AndroidEntryPoint;
import alnera.ru.common.domain.models.epg.TimeLeftData;
import alnera.ru.ctv.VideoPlayer.Utils.EpgUtil;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.MotionEvent;
import alnera.ru.ctv.ui.adapters.CarouselCallback;
import tv.alnera.limemetrica.base.ShowEpgState;
import android.util.DisplayMetrics;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.video.VideoSize;
import com.dorsaren.sdk.TeleportDataSource;
import alnera.ru.common.domain.utils.StringExtensionsKt;
import alnera.ru.ctv.Cast.Cast;
import alnera.ru.ctv.Statitics.ConnectStatisticReporter;
import alnera.ru.ctv.ui.player.core.LimexPlayer;
import alnera.ru.ctv.ui.player.core.TeleportFallbackHelper;
import android.view.ViewTreeObserver;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.TrackGroup;
import alnera.ru.ctv.Statitics.ApplicationStatisticsReporter;
import alnera.ru.ctv.Statitics.Common.CommonEnums;
import alnera.ru.domain.VideoQuality;
import androidx.fragment.app.FragmentResultListener;
import androidx.lifecycle.Lifecycle;
import com.google.android.exoplayer2.util.Util;
import kotlin.jvm.functions.Function0;
import alnera.ru.ctv.Dialogs.qualityDialog.QualityDialogFragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.Gravity;
import android.view.SurfaceView;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import java.util.HashMap;
import alnera.ru.ctv.Services.PlayerWindowService;
import alnera.ru.ctv.Statitics.AdvertasingStatisticsReporter;
import alnera.ru.ctv.VideoPlayer.CropWebView;
import ru.alnera.ads.models.adsdata.TeletargetData;
import android.app.PictureInPictureParams;
import android.content.pm.PackageManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import androidx.fragment.app.Fragment;
import com.google.android.gms.cast.framework.CastContext;
import kotlin.jvm.functions.Function1;
import alnera.ru.ctv.Others.WebViewDialog;
import alnera.ru.ctv.ui.fragments.epg.EpgChannelsFragment;
import alnera.ru.ctv.ui.utils.PictureInPictureParamsFactory;

/**
 * Player fragment that owns the video player, its on-screen controls, subtitles, casting, ads and
 * gestures, and reacts to network changes and control events.
 * Video player screen: touch gestures for volume and brightness, channel switching,
 * the sleep timer, sound and brightness control, and the EPG fragment.
 * Hosts either a web-based player or the LimexPlayer for the current channel, and switches between
 * them in initPlayer. The flag fields below drive ads, TVIS, archive progress and watching-time
 * analytics.
 */
@AndroidEntryPoint(Fragment.class)
public class VideoFragment extends Hilt_VideoFragment implements PlayerControlView.VisibilityListener, NetworkChangeReceiver.NetworkChangeReceiverInterface, PlayerControlsListener {

    private static final String FULL_SCREEN = "full_screen";
    private static final String NEED_MUTE = "need_mute";
    private PlayerControlView playerControlView;
    private PlayerView mPlayerView;
    /**
     * Obtained in onAttach from a ViewModelProvider scoped to this fragment. The UI state (full
     * screen or mini), mute status, EPG data and channel lists are all read from it, so most
     * methods assume onAttach has already run.
     */
    protected VideoViewModel viewModel;

    /**
     * Injected by Hilt; initPlayer passes its OkHttp client to LimexPlayer.getInstance, so it must
     * be set before the first player is built.
     */
    @Inject
    public ApiClient apiClient;
    /**
     * Set by initPlayer to WebView for embed-code channels, or from getPlayerTypeForStatistic
     * otherwise. It is sent with watching-time and start-watching statistics and decides how the
     * crop and zoom methods apply a crop.
     */
    protected PlayerType playerType;

    /**
     * Set to the hosting activity in onCreateView and cleared at the very end of onDetach. Many
     * methods null-check it before touching system services, so work that runs after detach
     * quietly does nothing.
     */
    private Context context;
    private View rootView;
    /**
     * True while only the audio stream plays. changeOnSound toggles it, and onCastReady and
     * archive entry in hideFragmentEpg clear it. While it is true getHlsVideo returns the sound
     * URL, and onPause keeps playback running.
     */
    protected boolean is_sound_mode = false;
    private VideoWebView webView;
    private UrlStreamParams urlStreamParams;

    /**
     * Set by onPlayerError and cleared on the next READY state, where watching time is unpaused
     * rather than a new watching session being started.
     */
    private boolean isInPlaybackError = false;
    /**
     * Index of currentChannel inside channelList. setCurrentChannel and setChannel recompute it,
     * and next/prev wrap it around the list size before changeChannelPosition reads it.
     */
    private int currentPosition;
    private List<ChannelData> channelList = new ArrayList<>();
    /**
     * Posted only when setCurrentChannel sees a channel whose ru name differs from the previous
     * one; postValue makes it safe to call off the main thread.
     */
    public MutableLiveData<ChannelData> selectedChannel = new MutableLiveData<>();
    /**
     * Position in the quality dialog list: 0 means AUTO and n means the n-th collected video
     * track. The auto-pause listener maps it to a zero-based bitrate index, and
     * setUpVideoInformation resets it to 0 on every channel change.
     */
    private int basicQualityPosition = 0;
    /**
     * Either a track height as a string or the auto constant. setResolutionQuality persists it to
     * presets, and getQuality reports it in watching-time data.
     */
    private String resolution_quality = CommonStrings.autoVideoQuality;
    /**
     * The URL initPlayer hands to the player. When it is null or empty, isCorrectHlsVideoUri fails
     * and initPlayer builds no native player at all.
     */
    private String hlsVideoUri = "";
    /**
     * Replaced on each emission of the view model's teleport state and passed into every
     * player.initPlayer call, so a player built before the first emission gets the default
     * instance.
     */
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
    /**
     * Channel requested through setChannel that is missing from the current list.
     * subscribeToPlayer switches to it once a reloaded list contains it, then clears it.
     */
    private ChannelData currentLazyChannel;
    private AbstractPlayer player;
    private PlayerListener playerListener;
    /**
     * Written only through setUpVideo. It decides whether a freshly built player starts playing,
     * and onPauseClicked ignores taps while it is false.
     */
    private boolean shouldAutoPlay;
    /**
     * Non-null while an archive program plays. It switches progress polling, seek controls, the
     * EPG program shown and statistics to archive mode, and it replaces the live URL in
     * initPlayer.
     */
    private String urlArchive = null;
    private EpgData archiveEpg = null;
    /**
     * Both are captured during the qualityControl scan: the video renderer index and the last
     * track group that held tracks. Overrides built from a later dialog choice reuse them.
     */
    private int rendererVideoIndex = 0;
    private int groupIndex = 0;
    /**
     * True when the touch-down landed inside the central area of the control view, from one tenth
     * to nine tenths of its size on both axes. Only then does a vertical swipe change volume or
     * brightness.
     */
    private boolean flag_available_control = false;
    /**
     * Chooses the swipe target on touch-down: the right half of the root view adjusts volume and
     * the left half adjusts brightness.
     */
    private boolean flag_switch_control = false;
    /**
     * Y position where the last volume or brightness step fired. Each step moves it to the current
     * finger position, so a long swipe fires one step per sound_diff pixels.
     */
    private float mem_y = 0;
    private float diff_y = 0;
    private float mem_x = 0;
    /**
     * Swipe distance per adjustment step, set to one fiftieth of the root view height on
     * touch-down.
     */
    private float sound_diff = 0;
    /**
     * Stream volume saved just before muting; unMuteLastChannel restores it only when it is
     * positive.
     */
    private int current_sound;
    private LiveData<List<ChannelData>> channelsLiveData;

    private int width;
    private int height;

    private SoundObserver muteObserver;

    private RelativeLayout relativeLayoutFragmentEpg;
    private RelativeLayout relativeMidrollTouch;
    private RelativeLayout midrollContainer;
    private EpgFragment fragmentEpg;
    /**
     * Default passed to statistics until onCreateView replaces it with the stored user time zone,
     * which happens only when a context is present.
     */
    private String user_time_zone = "3";
    private ViewGroup onlySoundLayout;

    private ImageView imageView_soundMute;
    /**
     * Preset switches loaded in onCreateView. When false, vertical swipes on that side of the
     * screen do nothing.
     */
    private boolean soundFlag = true;
    private boolean brightnessFlag = true;
    private NetworkChangeReceiver networkChangeReceiver;
    private PlayerControls playerControls;

    /**
     * Becomes true after the user picks a quality in the dialog. While it is true qualityControl
     * keeps basicQualityPosition instead of reloading the saved or preset choice. Channel changes
     * and player-control setup reset it.
     */
    private boolean on_changed = false;

    /**
     * Set just before the overlay-permission screen opens, so the onStart that follows its return
     * skips stopping the window player service once.
     */
    private boolean isPermissionDrawOverlayRequested = false;

    private Runnable timerRunnable;
    /**
     * Runs timerFunctionOff after the sleep-timer delay. timerFunctionUpdate reposts it on user
     * interaction so the countdown restarts.
     */
    private Handler handlerTimer;

    /**
     * One-shot observer waiting for the next archive program. It and nextArchiveEpgLiveData are
     * always cleared together so a stale lookup cannot switch segments.
     */
    private Observer<DataState<EpgData>> nextArchiveEpgObserver;
    private LiveData<DataState<EpgData>> nextArchiveEpgLiveData;

    private Toast toastPlayerMessage;

    /**
     * Set once in setUpTvMode when the device is a TV. It selects D-pad handling, disables
     * teletarget banners and is reported with most statistics.
     */
    private boolean tv_mode = false;

    private HbbTeletarget hbbTeletarget;

    /**
     * Coroutine jobs for the two EPG-id flows. cancelEpgObservers cancels both before new ones
     * start, so only one pair ever runs.
     */
    private Job epgObserverJob, epgValvoroObserverJob;

    /**
     * Reset to false in each initPlayer and read on the first READY, where it can suppress the
     * TVIS start.
     */
    private boolean isTvisShownInInitPlayer = false;

    public interface VideoFragmentInterface {
        void openChannel(int position);
    }
    /**
     * Reset in initPlayer. While true, buffering does not hide the player view or show the
     * spinner.
     */
    private boolean isMidrollPlaying = false;


    /**
     * Told whether the web player is active and given the video size on every player state change;
     * its crop-available value gates onCropClicked.
     */
    private final CropUtil cropUtil = new CropUtil();

    private Handler progressUpdateHandler;
    /**
     * Reposts itself every 100 ms while isProgressUpdateActive is set and an archive URL is
     * present.
     */
    private Runnable progressUpdateRunnable;
    private boolean isProgressUpdateActive = false;
    /**
     * Both start at -1 so the first poll tick always pushes an update to the controls.
     */
    private long lastProgressPosition = -1;
    private int lastProgressPercent = -1;
    /**
     * Blocks re-entry into switchToLiveFromArchive until 2000 ms after a switch starts.
     * updateChannel clears it at once so an explicit channel change is not blocked.
     */
    private boolean isSwitchingToLive = false;

    private Handler remainingTimeHandler;
    private Runnable remainingTimeRunnable;
    private boolean isRemainingTimeUpdateActive = false;
    private long lastRemainingTimeMs = -1;
    /**
     * Wall-clock time when lastMinutes last changed, used as the base of the local per-second
     * countdown. A value of -1 means no base yet.
     */
    private long remainingTimeStartMs = -1;
    /**
     * Last EPG minute count seen. A change restarts the local countdown from that value.
     */
    private int lastMinutes = -1;

    public VideoFragmentInterface getVideoFragmentInterface() {
        return videoFragmentInterface;
    }

    /**
     * Passed to the host so a TV remote can switch channel by list index. Each call goes through
     * changeChannelFromTvRemote.
     */
    private VideoFragmentInterface videoFragmentInterface = new VideoFragmentInterface() {
        @Override
        public void openChannel(int pos) {
            changeChannelFromTvRemote(pos);
        }
    };

    /**
     * Id from the first setChannel call; null until then. That first call subscribes to the
     * channel list, and the first list emission opens this channel.
     */
    private String startChannelId;
    /**
     * Overlay window size computed by calculateLayoutParamsUnFullMode and handed to
     * runPictureInPicture.
     */
    private float sub_width, sub_height;

    private AutoPauseManager autoPauseManager;
    private AutoPauseManager.AutoPauseListener autoPauseListener;
    private AndroidAdsManager androidAdsManager;
    private AdsManager adsManager = null;
    private AdCategory adCategory;
    private ParseManifest parseManifest;
    /**
     * A back press first collapses an expanded TVIS and returns focus to the TV controls. Only
     * when none is expanded is the press passed to the view model.
     */
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if (androidAdsManager != null && androidAdsManager.isTvisExpanded()) {
                disposeTvis();
                restoreAtvControlsFocus();
                return;
            }
            viewModel.processBackPress();
        }
    };

    /**
     * Kept so the default-network callback can be unregistered in onPause.
     */
    private ConnectivityManager castConnectivityManager;
    private ConnectivityManager.NetworkCallback castNetworkCallback;

    private MediaRouter castMediaRouter;
    private MediaRouteSelector castMediaRouteSelector;

    private boolean isCastPlaying = false;
    /**
     * Null means unknown. refreshCastDiscovery compares it with the current local-network state
     * and adds or removes the scan callback only when they differ.
     */
    private Boolean castActiveScanOn = null;


    /**
     * Discovery callback that only logs route changes. Adding it with the active-scan flag is what
     * makes the router scan for cast devices.
     */
    private final MediaRouter.Callback castDiscoveryCallback = new MediaRouter.Callback() {
        @Override
        public void onRouteAdded(@NonNull MediaRouter router, MediaRouter.RouteInfo route) {
            LogD.d(TAG_CAST_DEBUG, "onRouteAdded: " + route.getName()
                    + " (matchesSelector=" + matchesCastSelector(route)
                    + ", total=" + countCastRoutes(router) + ")");
        }

        @Override
        public void onRouteRemoved(@NonNull MediaRouter router, MediaRouter.RouteInfo route) {
            LogD.d(TAG_CAST_DEBUG, "onRouteRemoved: " + route.getName()
                    + " (total=" + countCastRoutes(router) + ")");
        }

        @Override
        public void onRouteChanged(@NonNull MediaRouter router, MediaRouter.RouteInfo route) {
            LogD.d(TAG_CAST_DEBUG, "onRouteChanged: " + route.getName()
                    + " (matchesSelector=" + matchesCastSelector(route) + ")");
        }
    };

    /**
     * Taken from the first setChannel call. It decides whether later list reloads ask the view
     * model for the favourites list.
     */
    private boolean favourites = false;
    /**
     * When true, onStop skips the CONTENT_END event and startSendEvents' callback returns without
     * sending.
     */
    private boolean is_back_button_press = false;

    /**
     * Timestamp of the last channel switch from arrows or the carousel. A new switch is accepted
     * only more than 300 ms after the last one.
     */
    private long time_control_change_channel = 0;

    /**
     * Last network type from NetworkChangeReceiver. The value 2 selects the mobile-priority
     * quality rule in qualityControl and the mobile cap in setVideoQuality.
     */
    private int TYPE_INTERNET = 1;
    /**
     * Set in unregisterSoundObservers so that a delayed initializationSound or a late
     * mute-observer setup cannot register observers again after release.
     */
    private boolean areSoundObserversReleased = false;

    /**
     * Main-thread handler for the 2000 ms delayed sound-observer setup; clearing it cancels a
     * pending setup.
     */
    private final Handler soundInitHandler = new Handler(Looper.getMainLooper());

    /**
     * Window brightness in percent; -1 until the first brightness swipe reads the system setting.
     */
    private int brightnees_save = -1;
    /**
     * False until the first READY with play-when-ready after a (re)start. The first such READY
     * runs the one-time start work: TVIS, quality, ad callbacks, teletarget and start-watching
     * statistics. Channel, quality and ad changes reset it so that work runs again.
     */
    private boolean flagGoodStart = false;

    /**
     * The web view listener's first call only sets this flag; every later call sends watching-time
     * statistics.
     */
    private boolean first_attempt_webview = false;
    /**
     * When false, checkNetworking neither retries playback nor shows the no-internet toast.
     */
    private boolean enable_checking_networking = true;
    /**
     * Debounces error recovery. Only the last error posted within 2000 ms triggers a retry.
     */
    private final Handler networkCheckHandler = new Handler(Looper.getMainLooper());

    /**
     * Last value computed by getQuality, returned unchanged once the fragment has no view.
     */
    private String lastQuality = null;
    /**
     * Video track override applied by setVideoQuality. Null means automatic selection with an
     * optional height cap.
     */
    private DefaultTrackSelector.SelectionOverride videoOverride;
    private ContentResolver soundContentResolver;
    private SoundObserver soundObserver;
    boolean blocked = false;
    private ImmutableList<Tracks.Group> lastSeenTrackGroupArray;
    protected PresetsRepository presetsRepository;
    /**
     * Set by the host. Until it is true, onStart, resumedPlaying and the first channel-list
     * emission never start playback.
     */
    private boolean isPlayAllow = false;
    private FrameLayout framePlayer;
    private FrameLayout teletargetView;
    private FrameLayout hbbView;
    private FrameLayout webPlayerLayout;
    /**
     * True between ad start and end as reported by the ads manager flow. Controls, touch handling
     * and play-when-ready all follow it.
     */
    private boolean is_playing_ads = false;
    /**
     * Program time to seek to after a midroll ends. It is captured from the ad-finished event and
     * consumed once in setAdPlaying.
     */
    private Long midrollResumeProgramTimeMs = null;
    /**
     * Cleared while ads play so player-area touches neither toggle controls nor adjust volume or
     * brightness.
     */
    private boolean is_touch = true;
    private SubtitlesManager subtitlesManager;
    private SubtitleView subtitleView;
    private FrameLayout controlsContainer;
    /**
     * Crop mode counter loaded from presets. Only its parity matters: even zooms the video and odd
     * fits it.
     */
    private int basicScreenPosition = 0;
    /**
     * Set by runPictureInPicture so that the following onStop skips CONTENT_END and clears the PiP
     * flag in the auto-pause manager.
     */
    private boolean pipLaunched = false;

    /**
     * When true, a newly built player starts at volume 0 and updateValvoroMuted reports muted.
     */
    private boolean needMutePlayer = false;

    /**
     * Debounces mute-state reporting; each updateValvoroMuted call replaces the pending report.
     */
    private final Handler volumeHandler = new Handler(Looper.getMainLooper());
    private final Handler volumeAutoPauseHandler = new Handler(Looper.getMainLooper());

    public ChannelData getCurrentChannel() {
        return this.currentChannel;
    }

    /**
     * True only once the channel list LiveData exists and has an active observer. onResume uses
     * the same check to re-subscribe after the view is recreated.
     */
    public boolean hasChannelObservers() {
        return channelsLiveData != null && channelsLiveData.hasObservers();
    }

    public boolean isMiniPlayer() {
        // Compares the current UI state with the MiniPlayer singleton; false before onAttach has
        // created the view model.
        return viewModel != null && viewModel.getUiState().getValue() == PlayerUiState.MiniPlayer.INSTANCE;
    }

    public boolean isFullScreenPlayer() {
        return viewModel != null && viewModel.getUiState().getValue() == PlayerUiState.FullScreenPlayer.INSTANCE;
    }

    /**
     * The channel saved in onSaveInstanceState is restored only when none is set yet. The
     * subtitles manager is created here, before any view exists, so setUpControls can use it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (currentChannel == null && savedInstanceState != null) {
            currentChannel = (ChannelData) savedInstanceState.getSerializable("current_channel");
        }

        // This local shadows the field; initializationSubtitles stores it into the field and wires
        // its callbacks.
        SubtitlesManager subtitlesManager = new SubtitlesManager();
        initializationSubtitles(subtitlesManager);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (currentChannel != null) {
            outState.putSerializable("current_channel", currentChannel);
        }
    }

    /**
     * The host activity provides ads only if it implements AdsManager. androidAdsManager is taken
     * only when the view model is not muted, so TVIS and teletarget stay off for muted players.
     */
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        areSoundObserversReleased = false;
        if (context instanceof AdsManager) {
            adsManager = (AdsManager) context;
        }
        viewModel = new ViewModelProvider(this).get(VideoViewModel.class);

        // Both come from ManualDI rather than Hilt and must exist before onCreateView, which reads
        // presets at once.
        urlStreamParams = ManualDI.provideUrlStreamParams(context);
        presetsRepository = ManualDI.providePresetsRepository(context);

        if (!viewModel.isMuted()) {
            if (adsManager != null) {
                this.androidAdsManager = adsManager.getAndroidAdsManager();
            }
        }

        // Keeps the screen on for the whole attach period; onDetach and onDestroyView clear the
        // flag.
        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Re-applies immersive full-screen flags when the system bars come back in full-screen mode
        requireActivity().getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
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
     * Bound to the view lifecycle owner, so the callback is dropped together with the view and
     * added again with the next view.
     */
    private void setHandleBackPressed () {
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), onBackPressedCallback);
    }

    /**
     * Teardown order: pause, then release, then report the end of ads, then cancel the sleep
     * timer. The context is cleared last because the earlier steps still read it.
     */
    @Override
    public void onDetach() {
        is_sound_mode = false;
        Activity activity = getActivity();
        if (activity != null) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        pausePlaying();
        releasePlayer();
        setAdPlaying(false);
        if (playerControls != null) {
            playerControls.setLastChannelMuted(false);
        }
        timerRemove();
        context = null;
        super.onDetach();
    }

    /**
     * Any exception from the route counts as a mismatch, and no selector also gives false.
     */
    private boolean matchesCastSelector(MediaRouter.RouteInfo route) {
        try {
            return castMediaRouteSelector != null && route.matchesSelector(castMediaRouteSelector);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Counts non-default routes that match the cast selector; -1 means no selector yet. If
     * iteration throws, the count reached so far is returned.
     */
    private int countCastRoutes(MediaRouter router) {
        if (castMediaRouteSelector == null) {
            return -1;
        }
        int count = 0;
        try {
            for (MediaRouter.RouteInfo route : router.getRoutes()) {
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
     * All four callbacks simply reapply the subtitle settings through updateSubtitles, whether
     * availability changed or the user toggled subtitles.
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
     * Enabled subtitles set the manager's languages as preferred text languages; disabled ones set
     * an empty array, which clears the preference. Availability also requires that casting is off.
     * A NullPointerException anywhere hides the subtitle switch.
     */
    private void updateSubtitles() {
        if (subtitlesManager != null) {
            try {
                String[] languages = subtitlesManager.getLanguagesAsArray();
                if (player != null) {
                    DefaultTrackSelector.Parameters.Builder paramsBuilder = player.getExoPlayerTrackSelector().buildUponParameters();
                    paramsBuilder.setPreferredTextLanguages(subtitlesManager.isSubtitlesEnabled() ? languages : new String[0]);
                    player.getExoPlayerTrackSelector().setParameters(paramsBuilder);
                }
                boolean subtitlesAreAvailable = !isCastPlaying && languages.length > 0;
                if (playerControls != null) {
                    playerControls.switchSubtitles(subtitlesAreAvailable, subtitlesManager.isSubtitlesEnabled());
                }
                viewModel.switchSubtitles(subtitlesManager.isSubtitlesEnabled());
                TechAnalytics.setSubtitleMode(subtitlesManager.isSubtitlesEnabled() && subtitlesAreAvailable);
            } catch (NullPointerException e) {
                if (playerControls != null) {
                    playerControls.switchSubtitles(false, subtitlesManager.isSubtitlesEnabled());
                }
                e.printStackTrace();
            }
        }
    }

    /**
     * Passing isNeedRemove true makes qualityControl rebuild the track list and then open the
     * quality dialog.
     */
    @Override
    public void showQuality() {
        qualityControl(true, false);
    }

    /**
     * Leaves archive mode (a no-op when already live) and then shows the controls.
     */
    @Override
    public void continuePlay() {
        switchToLiveFromArchive();
        showControlView();
    }

    /**
     * Converts a seek-bar percent to milliseconds. For example, 25 on a 3,600,000 ms archive gives
     * 900,000 ms. The product is computed as a long, so long archives do not overflow. Nothing
     * happens while the duration is unknown (zero or negative).
     */
    @Override
    public void onArchiveSeek(int progress) {
        if (urlArchive != null && player != null && player.getExoPlayer() != null) {
            ExoPlayer exoPlayer = player.getExoPlayer();
            long duration = exoPlayer.getDuration();
            if (duration > 0) {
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
     * Same percent-to-position mapping as onArchiveSeek, but it only updates the controls' touch
     * preview and never seeks.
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

    /**
     * Order matters here. Sound mode is left first, then the local watching session is stopped and
     * a new one starts with isCastPlaying true, and only after that is the local player released.
     * The subtitle button is hidden and the pause button removed because the cast device now
     * controls playback.
     */
    @Override
    public void onCastReady() {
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
        LogD.d(TAG_CAST_DEBUG, "onCastReady (fragment): isCastPlaying=true");
        LogD.d("lhd_watching_time", "onCastReady");
        removeRunnableWatchTimePause();
        sendWatchTimeFirst();
        releasePlayer();
        PlayerReporter.reportChromecast(tv_mode, UserAgent.getVersionName());
        if (playerControls != null) {
            playerControls.getPlayerControlView().show();
            playerControls.switchSubtitles(false, subtitlesManager.isSubtitlesEnabled());
            playerControls.hidePauseButton();
        }
        TechAnalytics.sendEvents(AnalyticsEventsEnum.CONTENT_END, null);
        TechAnalytics.setChromeCast(true);
        removeHbbTeletarget();
    }

    /**
     * Does not rebuild the player directly. setUpVideoInformation calls resumePlaying, which
     * builds a fresh local player unless a cast is still marked as playing.
     */
    @Override
    public void onCastStop() {
        isCastPlaying = false;
        LogD.d(TAG_CAST_DEBUG, "onCastStop (fragment): isCastPlaying=false");
        this.mPlayerView.setVisibility(View.VISIBLE);
        checkTvAvailabile();
        setUpVideoInformation();
        if (playerControls != null) {
            playerControls.showPauseButton();
        }
        if (!viewModel.isMuted()) {
            TechAnalytics.setChromeCast(false);
        }
    }

    /**
     * Restores the saved volume only when something positive was saved and the system stream is
     * still at 0, so a volume the user raised meanwhile is not overwritten.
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

    /**
     * Looks the button up in the activity's decor view; returns null when the fragment is
     * detached.
     */
    @Override
    public MediaRouteButton getMiniCastButton() {
        if (getActivity() != null) {
            return getActivity().getWindow().getDecorView().getRootView().findViewById(R.id.toolbar_cast_button);
        }
        return null;
    }

    /**
     * Only ever sets tv_mode to true and never clears it.
     */
    private void setUpTvMode() {
        if (context != null) {
            if (Utils.isRunOnTV(context)) {
                tv_mode = true;
            }
        }
    }

    /**
     * TVIS runs only if VPAID is supported, the channel qualifies under isTvisEnabled and no ad is
     * playing. Layout margins are refreshed first so the ad lands in the right place.
     */
    private void runTvis() {
        if (VpaidManager.isVpaidSupported(context) && isTvisEnabled() && !is_playing_ads) {
            setHbbLayoutParams();
            if (androidAdsManager != null && currentChannel != null) {
                androidAdsManager.runTvis(currentChannel, hbbView, getChildFragmentManager(), this::getCurrentFts, this);
            }
        }
    }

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

    /**
     * Setup order matters. The ad flows are subscribed first, then the layout is inflated, the
     * auto-pause manager and player controls are built, views are wired in setUpControls, and the
     * network receiver and timers are set up. The LiveData observers are attached last, after
     * every view they update exists.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();

        if (adsManager != null) {
            // Forwards ad slot open and close events to the auto-pause manager so it can account
            // for ad slots.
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

            // When an ad stops and it was a midroll, the resume time is stored before setAdPlaying
            // runs, because setAdPlaying is what seeks to it.
            ViewExtKt.observeIsAdPlayingDataSharedFlow(this, adsManager.getIsAdPlyingDataFlow(), data -> {
                if (data == null) return Unit.INSTANCE;

                if (!data.isAdPlaying()) {
                    TypeSlotEvent typeSlotEvent = data.getTypeSlotEvent();
                    if (typeSlotEvent instanceof TypeSlotEvent.MidRoll) {
                        midrollResumeProgramTimeMs = ((TypeSlotEvent.MidRoll) typeSlotEvent).getResumeProgramTimeMs();
                    }
                }

                setAdPlaying(data.isAdPlaying());

                if (this.autoPauseManager != null) {
                    this.autoPauseManager.isAdPlaying(data);
                }

                return Unit.INSTANCE;
            });
        }

        requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (presetsRepository != null) {
            presetsRepository.resetLastPlayerError();
        }

        setUpTvMode();
        getArguments();

        rootView = inflater.inflate(R.layout.fragment_player, container, false);
        controlsContainer = rootView.findViewById(R.id.controls_container);

        // onPauseEnabled pins the controls on screen with a timeout of -1, and onPauseDisabled
        // brings back the normal 5000 ms timeout and TVIS.
        autoPauseListener = new AutoPauseManager.AutoPauseListener() {
            @Override
            public void onPauseEnabled() {
                disposeTvis();
                playerControls.pausePlayer();
                LogD.e("ctv_auto_pause", "controls duration is " + playerControls.getPlayerControlView().getShowTimeoutMs());
                playerControls.getPlayerControlView().setShowTimeoutMs(-1);
                playerControls.showControlView();
            }

            @Override
            public void onPauseDisabled(boolean showPauseRoll) {
                playerControls.pausePlayer();
                playerControls.getPlayerControlView().setShowTimeoutMs(5000);
                runTvis();
            }

            // Converts the dialog position to a zero-based bitrate index. For example, position 3
            // gives 2, and AUTO (0) gives 0.
            @Override
            public int getCurrentBitrateIndex() {
                int i;
                if (basicQualityPosition <= 0) i = 0; else i = basicQualityPosition - 1;
                LogD.e("ctv_auto_pause", "current bitrate is " + i);
                return i;
            }

            // Forces the first track of the first group on the video renderer through a selection
            // override. It also stops analytics and EPG observers and resets flagGoodStart, so the
            // next READY redoes the start work. If no mapping info exists yet, only the override
            // object is stored.
            @Override
            public void dropBitrate() {
                    videoOverride = new DefaultTrackSelector.SelectionOverride(0, 0);
                    try {
                        disposeTvis();
                        DefaultTrackSelector.Parameters.Builder builder = player.getExoPlayerTrackSelector().buildUponParameters();
                        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = player.getExoPlayerTrackSelector().getCurrentMappedTrackInfo();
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
                            flagGoodStart = false;
                            // drop bitrate
                            if (adsManager != null) adsManager.onAutoDropBitrate(false);
                        }
                    } catch (Exception e) {
                        LogD.e("ctv_auto_pause", "drop bitrate exception " + e.getLocalizedMessage());
                    }
            }

            // Passes isAutoPause true so qualityControl does not return early while auto bitrate
            // drop is enabled, then restarts TVIS, the EPG observers and analytics.
            @Override
            public void resumeBitrate(int lastBitrate) {
                qualityControl(false, true);
                try {
                    runTvis();
                    setEpgObservers();
                    LogD.e("ctv_auto_pause", "resume bitrate to " + lastBitrate);
                    startSendEvents(true);
                    TechAnalytics.onStartAudience();
                    // resume bitrate
                    if (adsManager != null) adsManager.onAutoDropBitrate(false);
                } catch (Exception e) {
                    LogD.e("ctv_auto_pause", "resume bitrate exception " + e.getLocalizedMessage());
                }
            }
        };
        // Calls adsManager without a null check, so this line expects the host activity to
        // implement AdsManager.
        autoPauseManager = new AutoPauseManager(adsManager.getAndroidAdsManager(),
                this.viewModel.getAutoPauseUseCase(),
                ViewExtKt.getLifeCycleScope(this),
                autoPauseListener);

        createPlayerControls();

        //SoundOnly
        onlySoundLayout = rootView.findViewById(R.id.soundLayoutMode);

        setUpControls(rootView);

        // Registered on the activity context for connectivity broadcasts and unregistered in
        // onDestroyView. The interface is set after registration, so a broadcast arriving in
        // between reaches no listener.
        networkChangeReceiver = new NetworkChangeReceiver();
        if (context != null) {
            user_time_zone = presetsRepository.getUserTimeZone();
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(networkChangeReceiver, filter);
            networkChangeReceiver.setNetworkChangeReceiverInterface(this);
        }

        on_changed = false;
        // Autoplay is on for the first channel; later channel changes turn it off until
        // allowedToStartStream turns it back on.
        setUpVideo(true);

        if (context != null) {
            soundFlag = presetsRepository.getSoundSettings();
            brightnessFlag = presetsRepository.getBrightnessSettings();
        }

        // Sleep timer. When the delay elapses, timerFunctionOff leaves sound mode and finishes the
        // activity.
        timerRunnable = this::timerFunctionOff;
        handlerTimer = new Handler();
        timerSetUp();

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

    /**
     * Every UI state change (mini, full screen and so on) resizes the player layout through
     * updatePlayerSize.
     */
    private void setupUiStateObserver() {
        viewModel.getUiState().observe(getViewLifecycleOwner(), newState -> {
            LogD.d("VideoState", "new state is: " + newState);
            updatePlayerSize();
        });
    }

    /**
     * Leaving to the channel list first switches archive playback back to live, so the mini player
     * shows the live stream.
     */
    private void setupUiEventsObserver() {
        new SingleEventsObserver<>(viewModel.getUiEvents()).observe(getViewLifecycleOwner(), playerUiEvents -> {
            if (playerUiEvents == PlayerUiEvents.ExitFromFullToChannels.INSTANCE) {
                if (playerListener != null) {
                    switchToLiveFromArchive();

                    playerListener.exit();
                }
            } else if (playerUiEvents == PlayerUiEvents.ExitFromFullToMini.INSTANCE) {
                if (adsManager != null) adsManager.openExitRoll();
            }
        });
    }

    /**
     * Keeps the latest teleport data for the next initPlayer; a running player does not pick it
     * up.
     */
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

    /**
     * Rebuilds the controls inside their container. The lock state and the auto-pause "paused"
     * state are read from the old objects first so they survive the rebuild. Controls are hidden
     * at once in PiP.
     */
    private void createPlayerControls() {
        controlsContainer.removeAllViews();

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

        if (isCurrentlyInPictureInPicture() && playerControlView != null) {
            playerControlView.hide();
        }
    }

    /**
     * Used after layout or archive changes. After the new controls are created it replays
     * everything they show: channel, crop, subtitles, quality, channel list, program, archive seek
     * state, mute badge and sound mode.
     */
    private void recreatePlayerControls() {
        boolean lastChannelMuted = false;

        if (playerControls != null) {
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

        // In archive mode the controls show the archive program, wrapped as a pair whose next
        // program is null, instead of the live EPG.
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

    /**
     * Split-player layouts keep their size; in all other layouts, opening a channel expands to
     * full screen.
     */
    private void setPlayerOrientation() {
        if (ExtKt.isSplitPlayer(requireContext())) {
            return;
        }
        onFullScreenButtonClicked();
    }

    /**
     * Four paths. The same channel id in the same category returns at once. The first call
     * subscribes to the channel list. A channel already in the current list switches through
     * updateChannel. Otherwise the list is reloaded and the channel is kept as currentLazyChannel
     * until the reload contains it.
     */
    public void setChannel(
            ChannelData channelData,
            boolean favourites,
            OpenChannelPlace source,
            boolean forceUpdate,
            Integer categoryId
    ) {
        LogD.d("VideoFragmentDebug", "startCI:" + startChannelId + "channelId: " + channelData.getId() + " isAdded: " + isAdded() + " isVisible: " + isVisible());

        boolean categoryChanged = false;

        // A category change counts only when both the new and the stored category ids are
        // non-null.
        if (categoryId != null && currentCategoryId != null)
            categoryChanged = !Objects.equals(categoryId, currentCategoryId);

        if (
                currentChannel != null &&
                currentChannel.getId().equals(channelData.getId()) &&
                !categoryChanged
        ) {
            LogD.d("VideoFragmentDebug", "DO NOT!");
            return;
        }

        // Resets the view model's channel state before any switch path runs.
        viewModel.resetChannel();

        tryShowLastChannelOpenToast(source);

        // Если первый запуск
        if (startChannelId == null) {
            // Records the start channel; the list emission handled in subscribeToPlayer opens it
            // once the list arrives.
            this.favourites = favourites;
            startChannelId = channelData.getId();
            if (categoryId != null) currentCategoryId = categoryId;
            LogD.d("VideoFragmentD", "Подписка на getChannels");
            if (channelsLiveData != null) {
                LogD.d("VideoFragmentD", "Отписка на getChannels");
                channelsLiveData.removeObservers(getViewLifecycleOwner());
            }

            setPlayerOrientation();
            // The favourites list is requested only outside split-player mode and only when this
            // call asked for favourites.
            channelsLiveData = viewModel.getChannels(ExtKt.isSplitPlayer(requireContext()) || !favourites ? false : true, categoryId);
            subscribeToPlayer(channelsLiveData, source);

            return;
        }

        setPlayerOrientation();

        // -1 when there is no list, which sends the call down the reload path.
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

    /**
     * Handles each list emission. An empty list closes the player (except in split mode). The
     * first emission opens the start channel, or the first channel when the start channel is
     * missing. Later emissions keep the current channel or switch to a waiting lazy channel, and
     * rebuild the player only when the stream URL differs.
     */
    private void subscribeToPlayer(LiveData<List<ChannelData>> channelsLiveData, OpenChannelPlace source) {
        channelsLiveData.observe(getViewLifecycleOwner(), channels -> {
            channelList = channels;
            LogD.d("VideoFragmentD", "Подписка обновилась getChannels");
            if (channels.isEmpty()) {
                // With no channels left there is nothing to play, so a back press is simulated
                // unless the player is a split one.
                if (!viewModel.isSplitPlayer()) onBackPressedCallback.handleOnBackPressed();
                return;
            } else {
                if (currentChannel == null) {
                    ChannelData defaultChannel = ChannelDataKt.findChannelById(channels, startChannelId);

                    setCurrentChannel(defaultChannel == null ? channels.get(0) : defaultChannel, source);

                    sentEventsChangeChannelPosition();

                    hlsVideoUri = getHlsVideo(requireContext(), getExoPlayer(), currentChannel);
                    // Playback starts on the first emission only when allowed and no cast, sound
                    // mode or ad is active.
                    if (isPlayAllow && !isCastPlaying & !is_sound_mode & !is_playing_ads) {
                        resumedPlaying(false);
                    }
                } else {
                    ChannelData channelData = ChannelDataKt.findChannelById(channels, currentChannel.getId());

                    // isFound stays true unless a waiting lazy channel appears in the new list.
                    // Example: for a lazy channel that is now listed, isFound becomes false, no
                    // change statistics are sent, and a midroll slot opens if TVIS is not showing.
                    boolean isFound = true;
                    if (currentLazyChannel != null) {
                        ChannelData lazy = ChannelDataKt.findChannelById(channels, currentLazyChannel.getId());

                        if (lazy != null) {
                            channelData = currentLazyChannel;
                            currentLazyChannel = null;
                            isFound = false;
                        }
                    }

                    // If the current channel vanished from the reloaded list and no lazy channel
                    // applies, the first channel is used.
                    if (channelData == null)
                        channelData = channels.get(0);

                    boolean isSame;

                    // Compares the common stream URLs. A different entry that uses the same stream
                    // keeps the running player and skips a rebuild.
                    isSame = currentChannel.getStream().getCommon()
                            .equals(channelData.getStream().getCommon());

                    // True only when no lazy channel was taken and the channel id actually
                    // changed; when a lazy channel was taken it is always false.
                    boolean isNeedToSendStats = isFound ?
                            !currentChannel.getId().equals(channelData.getId()) :
                            isFound;

                    setCurrentChannel(channelData, source);
                    if (isNeedToSendStats) {
                        sentEventsChangeChannelPosition();
                    } else {
                        if (adsManager != null) {
                            AndroidAdsManager manager = androidAdsManager;
                            if (manager != null && !manager.isTvisShowing()) {
                                adsManager.openMidrollSlot();
                            }
                        }
                    }

                    // A new stream needs a new player; flagGoodStart is cleared so the start work
                    // runs on its first READY.
                    if (!isSame) {
                        releasePlayer();
                        flagGoodStart = false;
                        resumedPlaying(false);
                    }
                }

                // The view model gets the final channel only after any switch, so the EPG loads
                // for what actually plays.
                viewModel.setChannel(currentChannel);

                setChannel();

                if (playerControls != null) playerControls.setChannels(channelList);
            }
        });
    }

    /**
     * Cancels both EPG-id jobs, if they exist, so that rescheduling never leaves two collectors
     * for one channel.
     */
    private void cancelEpgObservers() {
        if (epgValvoroObserverJob != null) {
            epgValvoroObserverJob.cancel(new CancellationException());
        }

        if (epgObserverJob != null) {
            epgObserverJob.cancel(new CancellationException());
        }
    }

    /**
     * Starts collecting the current EPG id for analytics and, for valvoro channels when not muted,
     * the valvoro EPG id for the ads manager. With no channel, the thrown exception is caught by
     * the catch below, so only a log line results.
     */
    private void setEpgObservers() {
        try {

            LogD.d("adsmodule", "set epg observer " + currentChannel);
            cancelEpgObservers();

            if (currentChannel != null) {
                ChannelData channelData = currentChannel;

                // The lambda captures the channel at call time, so a later channel change needs a
                // new call to follow it.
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
                    // Clears the view model's earlier subscriptions before the valvoro EPG
                    // collection starts.
                    viewModel.disposeAll();

                    epgValvoroObserverJob = ViewExtKt.observeFlowWithLifecycle(
                            this,
                            viewModel.getCurrentValvoroEpgId(currentChannel),
                            epgId -> {
                                // Re-checks the mute state on every emission because it can change
                                // after the observer starts.
                                if (!viewModel.isMuted() && epgId != null) {
                                    if (adsManager != null) {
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
                throw new NullPointerException("Current channel is null when launch epg observers");
            }

        } catch (Exception e) {
            LogD.e("ctv_auto_pause", "unable to observe epg for socdem");
        }
    }

    /**
     * The change test compares ru names, so two entries with the same name count as the same
     * channel and skip EPG observers, the selectedChannel post, analytics and the move statistics.
     */
    private void setCurrentChannel(ChannelData channelData, OpenChannelPlace openChannelPlace) {
        boolean changed = currentChannel == null || !currentChannel.getRuName().equals(channelData.getRuName());

        currentChannel = channelData;

        if (autoPauseManager != null) {
            autoPauseManager.setChannelData(channelData);
        }

        if (changed) {
            setEpgObservers();
            selectedChannel.postValue(channelData);
            startSendEvents(false);

            if (openChannelPlace != null) {
                viewModel.sendMoveOnChannel(currentChannel, tv_mode, openChannelPlace, urlArchive);
            }
        }
        // True unless the channel is first in the list. A channel not in the list gives -1, so it
        // also counts as protected.
        boolean isProtect = channelList.indexOf(channelData) != 0;
        viewModel.saveSelectedChannelInfo(isProtect);
        currentPosition = ChannelDataKt.findPosition(channelList, channelData.getId(), channelData.getCategory());
    }

    /**
     * Shown at most once, guarded by the view model flag, and only when the channel was opened as
     * the last-watched one.
     */
    private void tryShowLastChannelOpenToast(OpenChannelPlace openChannelPlace) {
        if (openChannelPlace instanceof OpenChannelPlace.LastChannel && !viewModel.getShowInToast()) {
            viewModel.setShowInToast();
            Toast.makeText(requireContext(), getString(R.string.last_channel_open_name), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Starts a watching-time session with a snapshot of the current state: PiP, cast, sound mode,
     * orientation, live or archive, mini player and subscription. Quality is passed as a supplier
     * so it is read when the wrapper needs it.
     */
    private void sendWatchTimeFirst() {
        if (currentChannel == null) {
            LogD.d("lhd_watching_time", "skip sendWatchTimeFirst: currentChannel is null");
            return;
        }

        String streamTimeZone = String.valueOf(currentChannel.getStreamTimeZone());
        boolean isPictureInPicture = getActivity() != null && requireActivity().isInPictureInPictureMode();
        boolean isPortrait = requireContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        WatchingTimeDataWrapper.INSTANCE.onStartWatching(currentChannel.getId(), currentChannel.getRuName(), playerType,
                isPictureInPicture, isCastPlaying, is_sound_mode, user_time_zone, streamTimeZone, getQuality(), isPortrait,
                urlArchive == null, isMiniPlayer(), presetsRepository.isHasSubscription(), false,
                currentChannel.isForeign(), isCDNFlag(), tv_mode);
    }

    /**
     * Stops the watching-time session; callers pair it with sendWatchTimeFirst to start a fresh
     * one.
     */
    private void removeRunnableWatchTimePause() {
        WatchingTimeDataWrapper.INSTANCE.stopWatching();
    }

    /**
     * Removes observers, the receiver and every pending handler callback tied to this view. The
     * auto-pause manager is dropped because onCreateView builds a new one with the next view.
     */
    @Override
    public void onDestroyView() {
        if (nextArchiveEpgLiveData != null && nextArchiveEpgObserver != null) {
            nextArchiveEpgLiveData.removeObserver(nextArchiveEpgObserver);
            nextArchiveEpgLiveData = null;
            nextArchiveEpgObserver = null;
        }

        if (networkChangeReceiver != null) {
            if (context != null) {
                // Unregistering needs the same context that registered; without it, only the
                // listener is detached.
                context.unregisterReceiver(networkChangeReceiver);
            }
            networkChangeReceiver.setNetworkChangeReceiverInterface(null);
        }

        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getActivity().getWindow().getDecorView().setSystemUiVisibility(0);
        }

        if (autoPauseManager != null) {
            autoPauseManager.stop();
        }
        autoPauseManager = null;

        stopProgressUpdates();
        stopRemainingTimeUpdates();
        volumeHandler.removeCallbacksAndMessages(null);
        volumeAutoPauseHandler.removeCallbacksAndMessages(null);
        networkCheckHandler.removeCallbacksAndMessages(null);

        Activity activity = getActivity();
        if (activity != null) {
            activity.getWindow().getDecorView().setSystemUiVisibility(0);
        }
        super.onDestroyView();
    }

    /**
     * Finds and wires every view the player uses, and sets up the TV key handling, touch routing
     * and the EPG observer. It must run after the layout is inflated and after
     * createPlayerControls, because it reads controlsContainer.
     */
    private void setUpControls(View view) {
        hbbView = view.findViewById(R.id.hbb_frame_layout);
        hbbView.bringToFront();
        webPlayerLayout = view.findViewById(R.id.webPlayer);
        // Subtitles are switched on here only when the view model says they are on and the player
        // is not muted.
        if (subtitlesManager != null && context != null && viewModel.isSubtitlesOn()) {
            subtitlesManager.switchSubtitles(!viewModel.isMuted());
        }
        relativeLayoutFragmentEpg = view.findViewById(R.id.containerEpg);

        layoutSoundPanel = view.findViewById(R.id.layoutSoundPanel);
        textSound = view.findViewById(R.id.textSound);
        layoutBrightnessPanel = view.findViewById(R.id.layoutBrightness);
        textBrightness = view.findViewById(R.id.textBrightness);

        progress_bar = view.findViewById(R.id.progress_bar);
        mPlayerView = view.findViewById(R.id.player_view);
        // A secure SurfaceView keeps the video out of screenshots and non-secure displays.
        setupWindowPolicy();
        if (tv_mode) {
            controlsContainer.setOnClickListener(v -> showControlView());

            // In right-to-left layouts the horizontal D-pad directions are swapped
            int nextKeyEvent = viewModel.isRtl() ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
            // The swapped keys keep "previous" on the visual left in both directions.
            int prevKeyEvent = viewModel.isRtl() ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT;

            // Keys are consumed only while the controls are hidden. Up, down and center reveal the
            // controls, and the horizontal keys switch channel unless an ad is playing. Once the
            // controls show, keys go to them.
            controlsContainer.setOnKeyListener((v, keyCode, event) -> {
                if (playerControls == null) {
                    return false;
                }

                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && playerControls.getPlayerControlView().getVisibility() != View.VISIBLE) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                            || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        showControlView();
                        return true;
                    }
                    if (keyCode == prevKeyEvent && !is_playing_ads) {
                        playerControls.clickPrev();
                        return true;
                    }
                    if (keyCode == nextKeyEvent && !is_playing_ads) {
                        playerControls.clickNext();
                        return true;
                    }

                }

                return false;
            });
        }
        // The built-in controller is turned off because PlayerControls provides a separate control
        // view.
        mPlayerView.setUseController(false);

        basicScreenPosition = presetsRepository.loadScreenPosition();

        framePlayer = view.findViewById(R.id.frame_player);
        teletargetView = view.findViewById(R.id.teletarget_frame_layout);

        // Returning true consumes every event so the player area handles its own tap and swipe
        // gestures.
        framePlayer.setOnTouchListener((v, motionEvent) -> {
            motionEvent(motionEvent);
            return true;
        });

        initializationMidrollsView(view);

        setupEpgObservers();
    }

    /**
     * The midroll touch layer shares the same gesture handler, so taps and swipes work while an ad
     * covers the player.
     */
    private void initializationMidrollsView(View view) {
        relativeMidrollTouch = view.findViewById(R.id.relative_midroll_touch);
        relativeMidrollTouch.setOnTouchListener((v, motionEvent) -> {
            motionEvent(motionEvent);
            return true;
        });
        midrollContainer = view.findViewById(R.id.midrollAdsContainer);
    }

    /**
     * Starts the archive progress poll only when an archive plays and no poll runs yet. Each tick
     * reads position and duration. For example, position 1,800,000 of 3,600,000 ms gives 50%.
     * Reaching 100% asks for the next archive program.
     */
    private void startProgressUpdates() {
        if (urlArchive == null || isProgressUpdateActive) return;

        isProgressUpdateActive = true;
        progressUpdateHandler = new Handler(Looper.getMainLooper());

        progressUpdateRunnable = new Runnable() {
            @Override
            public void run() {
                if (urlArchive != null && player != null && player.getExoPlayer() != null && playerControls != null) {
                    ExoPlayer exoPlayer = player.getExoPlayer();

                    if (exoPlayer.getDuration() > 0) {
                        long currentPosition = exoPlayer.getCurrentPosition();
                        long duration = exoPlayer.getDuration();

                        int progressPercent = (int) ((currentPosition * 100) / duration);

                        // Positions change on nearly every 100 ms tick while playing, so the
                        // controls refresh whenever the position moved.
                        if (Math.abs(progressPercent - lastProgressPercent) >= 1 || currentPosition != lastProgressPosition) {
                            playerControls.updateUploadProgress(progressPercent);
                            playerControls.updateArchiveTime(currentPosition, duration);
                            lastProgressPercent = progressPercent;
                            lastProgressPosition = currentPosition;

                            if (progressPercent >= 100) {
                                trySwitchToNextArchiveSegment();
                            }
                        }
                    }
                }

                // The loop stops itself once progress updates are turned off or the archive ends.
                if (isProgressUpdateActive && urlArchive != null) {
                    progressUpdateHandler.postDelayed(this, 100);
                }
            }
        };

        progressUpdateHandler.post(progressUpdateRunnable);
    }

    /**
     * Resetting the last values to -1 makes the next poll push an update at once.
     */
    private void stopProgressUpdates() {
        isProgressUpdateActive = false;

        if (progressUpdateHandler != null) {
            progressUpdateHandler.removeCallbacks(progressUpdateRunnable);
            progressUpdateHandler = null;
        }

        lastProgressPosition = -1;
        lastProgressPercent = -1;
    }

    /**
     * Leaves archive mode: it clears the archive state and timers, tells analytics that content
     * ended and live started, rebuilds controls and player, and restarts auto-pause. After 2000 ms
     * the re-entry guard is lifted and the remaining-time countdown starts if the live EPG
     * provides time left.
     */
    private void switchToLiveFromArchive() {
        if (urlArchive == null || isSwitchingToLive) return;

        isSwitchingToLive = true;

        urlArchive = null;
        archiveEpg = null;

        LogD.d("ArchiveEnd", "Archive ended, switching to live");

        stopProgressUpdates();
        stopRemainingTimeUpdates();

        if (playerControls != null) {
            playerControls.setArchiveSeekEnabled(false);
        }

        TechAnalytics.sendEvents(AnalyticsEventsEnum.CONTENT_END, null);

        TechAnalytics.setOnline(true, 0L);
        flagGoodStart = false;
        // Controls must be rebuilt before the player so the new control view gets the new
        // ExoPlayer bound in initPlayer.
        recreatePlayerControls();
        initPlayer(false);

        if (autoPauseManager != null) {
            autoPauseManager.restart();
        }

        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            isSwitchingToLive = false;

            DataState<PairEpgData> epgState = viewModel.getEpgLiveData().getValue();
            if (epgState instanceof DataState.Data) {
                EpgData currentEpg = ((DataState.Data<PairEpgData>) epgState).getItem().getCurrentEpg();
                if (currentEpg != null && currentEpg.getTimeLeftData() != null) {
                    startRemainingTimeUpdates();
                }
            }
        }, 2000);
    }

    /**
     * Looks up the program that starts one unit after the current archive program ends. Without a
     * channel, program or archive URL it falls back to live at once. A previous lookup is dropped
     * first so only one observer waits.
     */
    private void trySwitchToNextArchiveSegment() {
        if (currentChannel == null || archiveEpg == null || urlArchive == null) {
            switchToLiveFromArchive();
            return;
        }

        if (nextArchiveEpgLiveData != null && nextArchiveEpgObserver != null) {
            nextArchiveEpgLiveData.removeObserver(nextArchiveEpgObserver);
            nextArchiveEpgLiveData = null;
            nextArchiveEpgObserver = null;
        }

        nextArchiveEpgLiveData = viewModel.getNextArchiveEpgLiveData(currentChannel, archiveEpg.getTimeStop() + 1);

        // One-shot observer. It removes itself on the first emission. It plays the next program
        // when that program exists, is not the live one and the channel has an archive template;
        // every other case, errors included, returns to live.
        nextArchiveEpgObserver = new androidx.lifecycle.Observer<DataState<EpgData>>() {
            @Override
            public void onChanged(DataState<EpgData> dataState) {
                if (nextArchiveEpgLiveData != null && nextArchiveEpgObserver != null) {
                    nextArchiveEpgLiveData.removeObserver(nextArchiveEpgObserver);
                    nextArchiveEpgLiveData = null;
                    nextArchiveEpgObserver = null;
                }

                if (dataState instanceof DataState.Data) {
                    EpgData nextEpg = ((DataState.Data<EpgData>) dataState).getItem();

                    if (nextEpg != null && !nextEpg.isCurrent() && currentChannel.getUrlArchive() != null) {
                        // Compares by reference, so an equal but distinct object still counts as a
                        // new segment.
                        if (nextEpg != archiveEpg) {
                            urlArchive = EpgUtil.getUrlArchive(currentChannel.getUrlArchive(), nextEpg);
                            archiveEpg = nextEpg;

                            stopProgressUpdates();
                            stopRemainingTimeUpdates();
                            if (playerControls != null) {
                                playerControls.setArchiveSeekEnabled(true);
                            }

                            flagGoodStart = false;
                            recreatePlayerControls();
                            initPlayer(false);
                            return;
                        }
                    }
                }

                switchToLiveFromArchive();
            }
        };

        nextArchiveEpgLiveData.observe(getViewLifecycleOwner(), nextArchiveEpgObserver);
    }

    /**
     * Starts a 1 s countdown of the live program's remaining time. The EPG gives whole minutes,
     * and the countdown subtracts elapsed wall time from them. For example, 1 h 5 min gives
     * 3,900,000 ms, and 30 s later the display shows 3,870,000. Archive playback pauses the
     * display.
     */
    private void startRemainingTimeUpdates() {
        if (isRemainingTimeUpdateActive) return;

        isRemainingTimeUpdateActive = true;
        remainingTimeHandler = new Handler(Looper.getMainLooper());

        remainingTimeRunnable = new Runnable() {
            @Override
            public void run() {
                if (playerControls != null && urlArchive == null) {
                    DataState<PairEpgData> epgState = viewModel.getEpgLiveData().getValue();
                    if (epgState instanceof DataState.Data) {
                        EpgData currentEpg = ((DataState.Data<PairEpgData>) epgState).getItem().getCurrentEpg();

                        if (currentEpg != null && currentEpg.getTimeLeftData() != null) {
                            TimeLeftData timeLeftData = currentEpg.getTimeLeftData();
                            int currentMinutes = timeLeftData.getHours() * 60 + timeLeftData.getMinutes();

                            // Restart the local countdown whenever the EPG minute value changes
                            if (currentMinutes != lastMinutes) {
                                // A new minute value from the EPG resets the base, so drift cannot
                                // build up past one EPG update.
                                lastMinutes = currentMinutes;
                                remainingTimeStartMs = System.currentTimeMillis();
                            }

                            long remainingTimeMs;
                            if (remainingTimeStartMs > 0) {
                                long elapsedMs = System.currentTimeMillis() - remainingTimeStartMs;
                                remainingTimeMs = (lastMinutes * 60000L) - elapsedMs;
                            } else {
                                remainingTimeMs = lastMinutes * 60000L;
                            }

                            // Pushes only when the value changed, although it changes on nearly
                            // every tick while the base is set.
                            if (remainingTimeMs != lastRemainingTimeMs) {
                                playerControls.updateRemainingTime(remainingTimeMs);
                                lastRemainingTimeMs = remainingTimeMs;
                            }
                        } else {
                            playerControls.updateRemainingTime(0);
                        }
                    }
                }

                if (isRemainingTimeUpdateActive) {
                    remainingTimeHandler.postDelayed(this, 1000);
                }
            }
        };

        remainingTimeHandler.post(remainingTimeRunnable);
    }

    private void stopRemainingTimeUpdates() {
        isRemainingTimeUpdateActive = false;

        if (remainingTimeHandler != null) {
            remainingTimeHandler.removeCallbacks(remainingTimeRunnable);
            remainingTimeHandler = null;
        }

        lastRemainingTimeMs = -1;
        remainingTimeStartMs = -1;
        lastMinutes = -1;
    }

    /**
     * Refreshes channel info on the controls. It does nothing without a channel, without controls
     * or once the activity is gone.
     */
    private void setChannel() {
        if (currentChannel == null || playerControls == null ||
                getActivity() == null || getActivity().isDestroyed()) {
            return;
        }

        playerControls.switchOnlySound(is_sound_mode);
        playerControls.setChannel(currentChannel);
        currentPosition = ChannelDataKt.findPosition(channelList, currentChannel.getId(), currentChannel.getCategory());

        playerControls.updateSelectedPosition(currentChannel);
    }

    /**
     * Every EPG emission updates the program on screen (live only), the ad category from the
     * program's ad code, and the remaining-time countdown. A non-data state clears the ad category
     * and zeroes the countdown.
     */
    private void setupEpgObservers() {
        viewModel.getEpgLiveData().observe(getViewLifecycleOwner(), epgState -> {
            if (playerControls != null && urlArchive == null) {
                playerControls.setProgram(epgState);
            }

            if (epgState instanceof DataState.Data) {
                DataState.Data<PairEpgData> data = (DataState.Data<PairEpgData>) epgState;
                EpgData currentEpg = data.getItem().getCurrentEpg();

                if (adCategory != null) {
                    String adCode = currentEpg != null ? currentEpg.getAdCode() : null;
                    adCategory.onAdCategoryChange(adCode);
                }

                if (currentEpg != null && currentEpg.getTimeLeftData() != null && urlArchive == null) {
                    startRemainingTimeUpdates();
                } else {
                    stopRemainingTimeUpdates();
                    if (playerControls != null) {
                        playerControls.updateRemainingTime(0);
                    }
                }
            } else {
                if (adCategory != null) {
                    adCategory.onAdCategoryChange(null);
                }
                stopRemainingTimeUpdates();
                if (playerControls != null) {
                    playerControls.updateRemainingTime(0);
                }
            }
        });
    }

    /**
     * Runs only when touch is enabled; every touch also restarts the sleep timer. On touch-down it
     * decides whether a swipe may adjust volume or brightness and toggles the controls unless an
     * ad plays. Example: for a 1000 by 600 control view, x must be between 100 and 900 and y
     * between 60 and 540.
     */
    private void motionEvent(MotionEvent event) {
        if(is_touch) {
            timerFunctionUpdate();
            if (event.getAction() == MotionEvent.ACTION_DOWN && playerControlView != null) { // Нажали
                mem_y = event.getY();
                int width_position = playerControlView.getWidth() / 10;
                int height_position = playerControlView.getHeight() / 10;
                int height_position_down = height_position * 9;
                width = rootView.getWidth();
                height = rootView.getHeight();
                // The step size follows the root view height. For example, a height of 1000 px
                // gives 20 px of finger travel per volume or brightness step.
                sound_diff = height / 50.0f;
                mem_x = event.getX();
                flag_available_control = (mem_x > width_position & mem_x < width_position * 9) & (mem_y > height_position & mem_y < height_position_down);
                if (flag_available_control) { // Определяем какая регулятор доступен
                    flag_switch_control = mem_x > width / 2;
                }
                if (!is_playing_ads) {
                    if (playerControlView.isVisible()) {
                        hideControlView();
                    } else {
                        playerControlView.show();
                    }
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) { // Двигаем y
                if (flag_available_control) {
                    diff_y = event.getY();
                    float get = mem_y - diff_y;
                    if (get > 0) {
                        if (get > sound_diff) {
                            mem_y = diff_y;
                            // Steps fire only while the top panel of the controls is visible, so a
                            // swipe on a bare picture changes nothing.
                            if (controllerTopPanel != null && controllerTopPanel.getVisibility() == View.VISIBLE) {
                                if (flag_switch_control) {
                                    if (soundFlag) {
                                        setSound(true, true);
                                    }
                                } else {
                                    if (brightnessFlag) {
                                        setBrightness(true);
                                    }
                                }
                            }
                        }
                    } else {
                        if (Math.abs(get) > sound_diff) {
                            mem_y = diff_y;
                            if (controllerTopPanel != null && controllerTopPanel.getVisibility() == View.VISIBLE) {
                                if (flag_switch_control) {
                                    if (soundFlag) {
                                        setSound(false, true);
                                    }
                                } else {
                                    if (brightnessFlag) {
                                        setBrightness(false);
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                // The value panel hides 5000 ms after the finger lifts, and only then is the swipe
                // reported; a new swipe in between keeps it visible.
                if (flag_available_control) {
                    Handler handler = new Handler();
                    if (flag_switch_control) {
                        handler.postDelayed(() -> {
                            if (layoutSoundPanel.getVisibility() == View.VISIBLE) {
                                layoutSoundPanel.setVisibility(View.INVISIBLE);
                                PlayerReporter.reportSwipeSound(tv_mode, UserAgent.getVersionName());
                                hideControlsDuringMidroll();
                            }
                        }, 5000);
                    } else {
                        handler.postDelayed(() -> {
                            if (layoutBrightnessPanel.getVisibility() == View.VISIBLE) {
                                layoutBrightnessPanel.setVisibility(View.INVISIBLE);
                                PlayerReporter.reportSwipeBrightness(tv_mode, UserAgent.getVersionName());
                               hideControlsDuringMidroll();
                            }
                        }, 5000);
                    }
                }
                // A finger that never moved leaves the difference at zero, and a tap during a
                // midroll keeps the controls hidden.
                if ((mem_y - diff_y) == 0) {
                    hideControlsDuringMidroll();
                }
            }
        }
    }

    /**
     * During ads the controls must stay hidden, so every call hides them.
     */
    private void hideControlsDuringMidroll(){
        if(is_playing_ads){
            playerControlView.hide();
        }
    }

    /**
     * Gated on the ads manager. It installs the channel for ads, starts the buffering timer, shows
     * a preroll and turns autoplay off, so the next player waits for allowedToStartStream.
     */
    private void sentEventsChangeChannelPosition() {
        if(adsManager != null) {
            adsManager.installChannel(currentChannel);
            TechAnalytics.setStartBufferingTimeMsec();
            adsManager.showPreRoll(false);
            setUpVideo(false);
        }
    }

    /**
     * Switches to channelList at currentPosition, which callers must set first. It ends the old
     * content, turns autoplay off, closes TVIS and teletarget, leaves sound mode and rebuilds
     * playback.
     */
    private void changeChannelPosition(OpenChannelPlace openChannelPlace) {
        if(!channelList.isEmpty()) {
            removeHbbTeletarget();
            TechAnalytics.sendEvents(AnalyticsEventsEnum.CONTENT_END, null);
            setUpVideo(false);
            timerFunctionUpdate();

            disposeTvis();
            setCurrentChannel(channelList.get(currentPosition), openChannelPlace);
            if(is_sound_mode){
                TechAnalytics.setIsOnlySound(false);
            }
            if(is_sound_mode){
                changeOnSound(false);
            }
            setUpVideoInformation();
            if(!is_playing_ads){
                playerControlView.show();
            }
            new Handler().postDelayed(this::setUpVisibleNextPrevControls, 500);
        }
    }

    /**
     * Switches only when the channel sits at another list position. Popular-channel opens keep the
     * current autoplay value, and forceUpdate skips the ad events. When the position is unchanged
     * and forceUpdate is true, the channel is stored as lazy so the next list emission can apply
     * it.
     */
    public void updateChannel(ChannelData channel, OpenChannelPlace openChannelPlace, boolean forceUpdate){
        int track = ChannelDataKt.findPosition(channelList, channel.getId(), channel.getCategory());
        if(!(openChannelPlace instanceof OpenChannelPlace.ChannelPopular)) {
            setUpVideo(false);
        }
        if ((currentPosition != track) && track != -1) {
            TechAnalytics.sendEvents(AnalyticsEventsEnum.CONTENT_END, null);
            switchToLiveFromArchive();
            // The guard set by switchToLiveFromArchive is cleared at once so this explicit switch
            // is not delayed.
            isSwitchingToLive = false;
            setCurrentChannel(channelList.get(track), openChannelPlace);
            removeHbbTeletarget();
            disposeTvis();
            currentPosition = track;
            timerFunctionUpdate();
            if (playerControls != null) {
                playerControls.setLastChannelMuted(false);
            }
            if (is_sound_mode) {
                changeOnSound(false);
            }
            setUpVideoInformation();
            playerControlView.show();
            new Handler().postDelayed(this::setUpVisibleNextPrevControls, 500);
            if(!forceUpdate) {
                sentEventsChangeChannelPosition();
            }
        }else if(forceUpdate){
            currentLazyChannel = channel;
        }
    }

     /**
      * Carousel taps are debounced to one per 300 ms and matched by id and category. A tap on the
      * channel already playing, or on one missing from the list, is ignored.
      */
     private CarouselCallback getCarouselCallback(){
        return channel -> {
            if(Math.abs(time_control_change_channel - System.currentTimeMillis()) > 300) {
                time_control_change_channel = System.currentTimeMillis();
                int track = -1;
                ChannelData foundedChannel = ChannelDataKt.findChannelById(channelList, channel.getId(), channel.getCategory());
                if (foundedChannel != null) {
                    track = ChannelDataKt.findPosition(channelList, foundedChannel.getId(), channel.getCategory());
                }
                if (foundedChannel != null && (!currentChannel.getId().equals(channel.getId()) || !currentChannel.getCategory().equals(foundedChannel.getCategory())) && track != -1) {
                    TechAnalytics.sendEvents(AnalyticsEventsEnum.CONTENT_END, null);
                    setUpVideo(false);
                    LogD.d("lhd_watching_time", "foundedChannel");
                    switchToLiveFromArchive();
                    removeRunnableWatchTimePause();
                    removeHbbTeletarget();
                    disposeTvis();
                    currentPosition = track;
                    timerFunctionUpdate();
                    setCurrentChannel(foundedChannel, OpenChannelPlace.ViewIcons.INSTANCE);
                    if (playerControls != null) {
                        playerControls.setLastChannelMuted(false);
                    }
                    if (is_sound_mode) {
                        changeOnSound(false);
                    }
                    setUpVideoInformation();
                    playerControlView.show();
                    new Handler().postDelayed(() -> setUpVisibleNextPrevControls(), 500);
                    sentEventsChangeChannelPosition();
                }
            }
        };
    }

    /**
     * Ignores an index at or beyond the list size and a repeat of the current one; otherwise
     * switches like the other channel paths and then runs the ad events.
     */
    public void changeChannelFromTvRemote(int track){
        if (track < channelList.size() && currentPosition != track) {
            currentPosition = track;
            switchToLiveFromArchive();
            if (playerControls != null) {
                playerControls.setLastChannelMuted(false);
            }
            timerFunctionUpdate();
            disposeTvis();
            setCurrentChannel(channelList.get(currentPosition), OpenChannelPlace.TvRemoteSearch.INSTANCE);
            setUpVideoInformation();

            if (!is_playing_ads) {
                playerControlView.show();
            }
            new Handler().postDelayed(this::setUpVisibleNextPrevControls, 500);
            sentEventsChangeChannelPosition();
        }
    }

    /**
     * Re-arms the sleep timer from the view model's minutes when it is enabled. For example, 30
     * minutes gives a delay of 1,800,000 ms.
     */
    private void timerSetUp(){
        if(context != null) {
            timerRemove();
            if (viewModel.getTimeFlag()) {
                int timerTime = viewModel.getTimerTime() * 60 * 1000;
                handlerTimer.postDelayed(timerRunnable, timerTime);
            }
        }
    }

    /**
     * Any failure, such as the handler not yet created, is caught, so this can run from onDetach
     * at any time.
     */
    public void timerRemove(){
        try {
            handlerTimer.removeCallbacks(timerRunnable);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Leaves sound mode before finishing the activity so the session is recorded as a video
     * session.
     */
    private void timerFunctionOff(){
        if(is_sound_mode){
            changeOnSound(false);
        }
        svAppSleepTimer();
    }

    /**
     * Any user interaction restarts the sleep countdown from its full length.
     */
    private void timerFunctionUpdate(){
        try {
            handlerTimer.removeCallbacks(timerRunnable);
            timerSetUp();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void svAppSleepTimer(){
        if(getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * A VPN inside PiP ends playback when the blocking dialog is enabled. Otherwise quality is
     * re-evaluated, because the network type changes both the quality preset and the height cap.
     */
    @Override
    public void onChangeInternet(int TYPE_INTERNET) {
        this.TYPE_INTERNET = TYPE_INTERNET;
        if (shouldInterruptPlaybackInPictureInPictureForVpn()) {
            interruptPlaybackInPictureInPictureForVpn();
            return;
        }
        if (currentChannel != null && getContext() != null) {
            qualityControl(false, false);
        }
    }

    /**
     * Reapplies the saved crop mode without reporting it.
     */
    private void loadColibrationUserVideoParameters(){
        try {
            if (context != null) {
                setOnBasicColibrate(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recomputes the stream URL and rebuilds the player unless casting; it does nothing without a
     * context, channel or player.
     */
    public void updateHlsUriAndPlay() {
        if (context != null) {
            if (currentChannel == null || getExoPlayer() == null) return;
            hlsVideoUri = getHlsVideo(context, getExoPlayer(), currentChannel);
            if(!isCastPlaying) {
                resumePlaying(false);
            }
        }
    }

    /**
     * Resets per-channel state. Quality returns to AUTO and on_changed is cleared so
     * qualityControl loads the new channel's saved quality, and the player is rebuilt unless
     * casting. Any pending EPG fragment reference is dropped.
     */
    private void setUpVideoInformation(){
        hideAdTextView();
        if (is_sound_mode) {
            TechAnalytics.setIsOnlySound(false);
        }
        flagGoodStart = false;
        LogD.d("lhd_watching_time", "flagGoodStart");
        removeRunnableWatchTimePause();
        basicQualityPosition = 0;
        loadColibrationUserVideoParameters();
        hlsVideoUri = getHlsVideo(context, getExoPlayer(), currentChannel);
        on_changed = false;
        if(!isCastPlaying) {
            resumePlaying(false);
        }
        setChannel();
        qualityViewIsGone();
        if (fragmentEpg != null) {
            fragmentEpg = null;
        }
        viewModel.setChannel(currentChannel);
    }

    /**
     * Opens the EPG fragment only when EPG data is loaded; otherwise a toast replaces any earlier
     * one. The fragment goes into the parent's mini player container, and a commit after state
     * saving is caught.
     */
    public void fragmentEpgLayer(){
        if(viewModel != null && viewModel.getEpgLiveData().getValue() instanceof DataState.Data) {
            if (playerControlView != null && !is_playing_ads) {
                playerControlView.hide();
            }
            fragmentEpg = EpgFragment.newInstance(currentChannel, archiveEpg);
            fragmentEpg.setFragmentEpgInterface(this::hideFragmentEpg);
            visibleEpgFragment();
            try {
                getParentFragmentManager().beginTransaction().add(R.id.mini_player_container, fragmentEpg).commit();
            }catch (IllegalStateException e){
                e.printStackTrace();
            }
        }else if(context != null) {
            if(toastPlayerMessage != null) {
                toastPlayerMessage.cancel();
            }
            toastPlayerMessage = Toast.makeText(context, getResources().getString(R.string.epg_not_available_on_the_moment), Toast.LENGTH_LONG);
            toastPlayerMessage.show();
        }
    }

    private void visibleEpgFragment(){
        if(hbbView != null) {
            hbbView.setVisibility(View.INVISIBLE);
        }
        PlayerReporter.reportEpgEvent(tv_mode, UserAgent.getVersionName());
    }

    /**
     * Callback from the EPG fragment on close. A URL of a past program switches to archive mode
     * unless an ad plays, while choosing the current program returns to live. Both cases end with
     * the hbb view restored and focus on the EPG button.
     */
    public void hideFragmentEpg(String url, EpgData epgArchiveData, List<Integer> list, ShowEpgState state){
        PlayerReporter.reportShowedEpgEvent(currentChannel, list, state);
        boolean is_epg_current = epgArchiveData != null && epgArchiveData.isCurrent();

        // Archive mode needs sound mode off because the sound URL has no archive version;
        // auto-pause stops for the same reason.
        if(url != null && !is_playing_ads && !is_epg_current) {
            if (autoPauseManager != null) {
                autoPauseManager.stop();
            }
            urlArchive = url;
            archiveEpg = epgArchiveData;
            stopRemainingTimeUpdates();
            if (is_sound_mode) {
                is_sound_mode = false;
                onlySoundLayout.setVisibility(View.GONE);
                if (autoPauseManager != null) {
                    autoPauseManager.setOnlySound(false);
                }
                if (playerControls != null) {
                    playerControls.switchOnlySound(is_sound_mode);
                }
            }

            disposeTvis();
            TechAnalytics.sendEvents(AnalyticsEventsEnum.CONTENT_END, null);
            TechAnalytics.setOnline(false, 0);
            flagGoodStart = false;

            recreatePlayerControls();
            initPlayer(false);
        }else if(is_epg_current) {
            switchToLiveFromArchive();
        }

        if(hbbView != null) {
            hbbView.setVisibility(View.VISIBLE);
            showControlViewFocusingOnEpg();
        }
    }

    public void hideRelativeLayoutFragmentEpg(){
        LogD.d("VideoFragmentTest", "closeEpg was called");
        if(hbbView != null) {
            hbbView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Observer registration is delayed 2000 ms, presumably so the volume change just made is not
     * reported back; each call replaces the pending one.
     */
    private void postDelayedInitializationSound(){
        soundInitHandler.removeCallbacksAndMessages(null);
        soundInitHandler.postDelayed(() -> initializationSound(getContext()), 2000);
    }

    /**
     * Swaps in a new volume observer; on any settings change the mute badge clears once volume is
     * above zero.
     */
    private void initializationSound(Context context){
        if(context != null && !areSoundObserversReleased) {
            soundContentResolver = context.getApplicationContext().getContentResolver();
            unregisterSoundObserver(soundContentResolver, soundObserver);
            soundObserver = new SoundObserver(context, new Handler());
            soundContentResolver.registerContentObserver(Settings.System.CONTENT_URI, true, soundObserver);
            soundObserver.setiSoundChange(this::invisibleUnMuteButton);
        }
    }

    /**
     * Separate observer that refreshes the reported mute state on every system settings change.
     */
    private void initializationMuteObserver(Context context){
        if(context != null && !areSoundObserversReleased) {
            soundContentResolver = context.getApplicationContext().getContentResolver();
            unregisterSoundObserver(soundContentResolver, muteObserver);
            muteObserver = new SoundObserver(context, new Handler());
            soundContentResolver.registerContentObserver(Settings.System.CONTENT_URI, true, muteObserver);
            muteObserver.setiSoundChange(() -> {
                updateValvoroMuted();
            });
        }
    }

    /**
     * Saves the current volume before zeroing it so unMuteLastChannel can restore it.
     */
    private void setOnMuteVideo(Context context, boolean is_need_mute_video){
        if(is_need_mute_video){
            current_sound = getCurrentSound(context);
            setCurrentSound(context, 0);
            if (playerControls != null) {
                playerControls.setLastChannelMuted(true);
            }
        }
        postDelayedInitializationSound();
        updateValvoroMuted();
    }

    /**
     * Same as setOnMuteVideo with muting forced on; a detached fragment is ignored.
     */
    public void muteVideo() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        current_sound = getCurrentSound(context);
        setCurrentSound(context, 0);
        if (playerControls != null) {
            playerControls.setLastChannelMuted(true);
        }
        postDelayedInitializationSound();
        updateValvoroMuted();
    }

    /**
     * Clears the mute badge once system volume is positive again.
     */
    private void invisibleUnMuteButton(){
        Context context = getContext();
        if (playerControls != null && context != null) {
            if (getCurrentSound(context) > 0) {
                playerControls.setLastChannelMuted(false);
            }
        }
    }

    /**
     * The percentage is computed from the volume the step should reach, not from a re-read value.
     * For example, a maximum of 15 and a current volume of 7 raised by one gives 8, shown as 53%.
     * Results are clamped to 0 to 100, and nothing happens while casting.
     */
    private void setSound(boolean is_sound_up, boolean need_show_info){
        if(!isCastPlaying) {
            int max_sound = getMaxSound(context);
            int current_sound = getCurrentSound(context); // Текущее значение
            if (is_sound_up) {
                current_sound += 1;
                upSound(context);
            } else {
                current_sound -= 1;
                downSound(context);
            }
            int result_percent = (int) ((current_sound * 100.0f) / max_sound);
            if (result_percent < 0) {
                result_percent = 0;
            }
            if (result_percent > 100) {
                result_percent = 100;
            }
            try {
                if (textSound != null) {
                    textSound.setText(result_percent + "%");
                }
                if (need_show_info) {
                    if (layoutSoundPanel != null) {
                        if (layoutSoundPanel.getVisibility() != View.VISIBLE) {
                            layoutSoundPanel.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }catch (SecurityException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns 0 on any failure, including a null context, so a missing context reads as muted.
     */
    public int getCurrentSound(Context context){
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns 0 on failure. setSound then divides a float by zero, and the int cast and clamping
     * keep the shown percent within 0 to 100.
     */
    private int getMaxSound(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }

    private void setCurrentSound(Context context, int current_sound) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, current_sound, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateValvoroMuted();
    }

    private void upSound(Context context){
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, 0);
            updateValvoroMuted();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void downSound(Context context){
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, 0);
            updateValvoroMuted();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Steps of 5 percentage points. The first step reads the system brightness (0 to 255) and
     * scales it to a percent, so 128 becomes 50. Only this window's brightness changes; the system
     * setting stays as it is.
     */
    private void setBrightness(boolean flag) {
        try {
            if(!isCastPlaying) {
                int delta = 5;
                if (!flag) {
                    delta = -delta;
                }

                try {
                    if (brightnees_save == -1) {
                        brightnees_save = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS) * 100 / 255;
                    }
                    brightnees_save += delta;
                    if (brightnees_save < 0) {
                        brightnees_save = 0;
                    } else if (brightnees_save > 100) {
                        brightnees_save = 100;
                    }
                    // The window wants brightness as a fraction; for example, 55% becomes 0.55.
                    float result = (float) brightnees_save / 100;
                    final WindowManager.LayoutParams getWindow = getActivity().getWindow().getAttributes();
                    getWindow.screenBrightness = result;
                    getActivity().getWindow().setAttributes(getWindow);   // применить к текущему окну
                    setBrightness(brightnees_save);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the brightness panel with the new percent and clears the mute badge.
     */
    private void setBrightness(int end_value){
        if(playerControls != null) {
            playerControls.setLastChannelMuted(false);
        }
        textBrightness.setText(end_value + "%");
        if(layoutBrightnessPanel.getVisibility() != View.VISIBLE){
            layoutBrightnessPanel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Restarts the watching-time session and sends start-watching statistics once the web player
     * reports playback.
     */
    private void firstAttemptWebViewLogic() {
        removeRunnableWatchTimePause();
        LogD.d("lhd_watching_time", "firstAttemptWebViewLogic");

        sendWatchTimeFirst();
        sendStartWatching(currentChannel);
        first_attempt_webview = false;
    }

    /**
     * Builds playback for the current channel. Web-player channels get a fresh web view loaded
     * with their embed code. Other channels get a LimexPlayer with the live, archive or sound URL,
     * plus listeners for state, errors, tracks and manifests. needAnalyticsUnpause is true on
     * error retries, so the first READY resumes the watching session instead of starting a new
     * one.
     */
    private void initPlayer(boolean needAnalyticsUnpause) {
        LogD.e("logos", "initPlayer()");

        if (context != null && currentChannel != null) {
            // Web-player channels cannot pick quality or subtitles, so both buttons are hidden.
            if (currentChannel.isUseWebViewPlayer()) {
                cropUtil.setWebViewPlayer(true);
                playerType = PlayerType.WebView;
                mPlayerView.setVisibility(View.GONE);
                webPlayerLayout.setVisibility(View.VISIBLE);

                if (playerControls != null) {
                    playerControls.setQualityVisibility(View.GONE);
                }

                try {
                    // The listener is detached from any earlier web view first so late callbacks
                    // cannot send statistics twice.
                    if (webView != null) webView.setVideoWebViewListener(null);
                    relativeMidrollTouch.setVisibility(View.GONE);
                    webView = new VideoWebView(context, null);
                    // The first callback is ignored and each later one starts a watching session.
                    webView.setVideoWebViewListener(() -> {
                        if (!first_attempt_webview) {
                            first_attempt_webview = true;
                        } else {
                            firstAttemptWebViewLogic();
                        }
                    });

                    webView.loadData(currentChannel.getExternalPlayerCode(), "text/html", "UTF-8");

                    // Returning false lets the web view still receive the touch after the controls
                    // are toggled.
                    webView.setOnTouchListener((v, event) -> {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            if (playerControlView.isVisible()) {
                                hideControlView();
                            } else if (!is_playing_ads) {
                                playerControlView.show();
                            }
                        }

                        return false;
                    });
                    webPlayerLayout.removeAllViews();
                    webPlayerLayout.addView(webView);
                } catch (Exception e) {
                    Toast.makeText(context, R.string.webview_channel_error, Toast.LENGTH_SHORT).show();
                }

                if (playerControls != null)
                    playerControls.switchSubtitles(false, subtitlesManager.isSubtitlesEnabled());

            } else {
                cropUtil.setWebViewPlayer(false);

                // A fresh start ends the previous watching session; an error retry keeps it so it
                // can be unpaused.
                if (!needAnalyticsUnpause) {
                    LogD.d("lhd_watching_time", "!needAnalyticsUnpause = true");
                    removeRunnableWatchTimePause();
                }

                // Without a valid URL no player is built. Only sound mode still sends watch time,
                // at the else branch below.
                if (isCorrectHlsVideoUri()) {

                    mPlayerView.setVisibility(View.VISIBLE);
                    webPlayerLayout.setVisibility(View.GONE);
                    updateValvoroFullScreen();
                    webPlayerLayout.removeAllViews();
                    lastSeenTrackGroupArray = null;
                    if (!viewModel.isMuted()) {
                        LogD.d("valvoroEvents", "player created: " + this.hashCode());
                    }
                    // A fresh player is obtained on each build; releasePlayer released the
                    // previous one.
                    player = LimexPlayer.getInstance(requireContext(), apiClient.getOkHttpClient(), tv_mode);
                    LogD.d("LimexPlayerInstance", "hash code is " + player.hashCode());
                    playerType = getPlayerTypeForStatistic(currentChannel);

                    // Archive playback shows the continue button and enables seeking, and the
                    // archive URL replaces the live one.
                    if (urlArchive != null) {
                        if (playerControls != null) {
                            playerControls.setContinuePlayVisibility(View.VISIBLE);
                            playerControls.setArchiveSeekEnabled(true);
                        }
                        hlsVideoUri = urlArchive;
                    } else {
                        if (playerControls != null) {
                            playerControls.setContinuePlayVisibility(View.GONE);
                            playerControls.setArchiveSeekEnabled(false);
                        }
                        hlsVideoUri = getHlsVideo(context, getExoPlayer(), currentChannel);
                    }
                    // Reset for each build so TVIS may start on the new player's first READY.
                    isTvisShownInInitPlayer = false;
                    mPlayerView.setVisibility(View.VISIBLE);

                    // Measures how long player.initPlayer takes, to report as setup time before
                    // the stream request.
                    Long beforeTime = System.currentTimeMillis();
                    updateValvoroFullScreen();
                    player.initPlayer(
                            context,
                            hlsVideoUri,
                            currentChannel.getId(),
                            currentChannel.getDrm(),
                            currentChannel.getKeyServer(),
                            teleportData,
                            currentChannel.getStream().getFragmentDurationSeconds(),
                            urlArchive != null
                    );
                    beforeTime = (beforeTime != 0) ? System.currentTimeMillis() - beforeTime : 0;
                    TechAnalytics.setInitBeforeStreamOrAdRequestMsec(beforeTime);
                    TechAnalytics.setStartBufferingTimeMsec();

                    // The mute observer is registered with each new player so mute reporting
                    // follows it.
                    initializationMuteObserver(context);

                    subtitleView = mPlayerView.findViewById(R.id.exo_subtitles);
                    loadColibrationUserVideoParameters();

                    // A player without an ExoPlayer has no volume to set.
                    if (player.getExoPlayer() != null) {
                        // Volume 0 when needMutePlayer is set, otherwise full. The valvoro mute
                        // state is updated right after so it matches.
                        player.getExoPlayer().setVolume(needMutePlayer ? 0 : 1);
                        updateValvoroMuted();
                    }

                    isMidrollPlaying = false;
                    mPlayerView.setVisibility(View.VISIBLE);
                    // A new player starts only when autoplay is on and no ad plays; otherwise it
                    // waits for allowedToStartStream or the end of the ad.
                    player.trySetPlayWhenReady(shouldAutoPlay && !is_playing_ads, false, false);
                    // After a good start has already happened, the new ExoPlayer is handed to
                    // analytics at once.
                    if (flagGoodStart && shouldAutoPlay) {
                        TechAnalytics.setPlayer(player.getExoPlayer());
                    }

                    player.addListener(new Player.Listener() {
                        @Override
                        public void onTimelineChanged(Timeline timeline, int reason) {
                            @Nullable ExoPlayer mExoPlayer = player.getExoPlayer();
                            if (mExoPlayer == null) {
                                return;
                            }
                            // The manifest is parsed for ads when an ad plays or the player wants
                            // to play.
                            Object manifest = mExoPlayer.getCurrentManifest();
                            long position = mExoPlayer.getCurrentPosition();
                            boolean playWhenReady = player.getPlayWhenReady();

                            if (parseManifest != null && manifest != null && (is_playing_ads || playWhenReady)) {
                                parseManifest.startParsingManifest(manifest, position);
                            }

                            // Reports the program timestamp to the ads manager. For HLS it is the
                            // playlist start time in milliseconds plus the position; for example,
                            // a start of 2,000,000 µs and a position of 500 ms give 2,500 ms.
                            // Other sources fall back to wall-clock time.
                            if (!VideoFragment.this.is_playing_ads && playWhenReady && VideoFragment.this.adsManager != null) {
                                long timestamp;
                                if (manifest instanceof HlsManifest) {
                                    HlsManifest hlsManifest = (HlsManifest) manifest;
                                    timestamp = hlsManifest.mediaPlaylist.startTimeUs / 1000 + position;
                                } else {
                                    timestamp = System.currentTimeMillis();
                                }
                                adsManager.onPlayerFtsChange(timestamp);
                            }
                        }

                        @Override
                        public void onCues(@NonNull List<Cue> cues) {
                            if (subtitleView != null) {
                                subtitleView.setCues(cues);
                            }
                        }

                        @Override
                        public void onTracksChanged(@NonNull Tracks tracks) {
                            int selectedGroups = 0;
                            for (Tracks.Group group : tracks.getGroups()) {
                                if (group.isSelected()) {
                                    selectedGroups++;
                                }
                            }
                            LogD.d("PlayerLoaderDebug", "onTracksChanged groups=" + tracks.getGroups().size()
                                    + " selectedGroups=" + selectedGroups);
                            // The groups are remembered; every track change re-runs quality
                            // selection because the available heights may differ.
                            if (tracks.getGroups() != lastSeenTrackGroupArray) {
                                lastSeenTrackGroupArray = tracks.getGroups();
                            }
                            qualityControl(false, false);
                        }

                        @Override
                        public void onLoadingChanged(boolean isLoading) {
                            LogD.d("PlayerLoaderDebug", "onLoadingChanged(deprecated) isLoading=" + isLoading);
                        }

                        @Override
                        public void onIsLoadingChanged(boolean isLoading) {
                            LogD.d("PlayerLoaderDebug", "onIsLoadingChanged isLoading=" + isLoading
                                    + " playbackState=" + (player.getExoPlayer() != null
                                            ? player.getExoPlayer().getPlaybackState() : "null"));
                        }

                        @Override
                        public void onVideoSizeChanged(@NonNull VideoSize videoSize) {
                            Player.Listener.super.onVideoSizeChanged(videoSize);
                            LogD.d("VideoSizeChanged", "onVideoSizeChanged width: "+videoSize.width+" height: "+videoSize.height + " ratio: "+videoSize.pixelWidthHeightRatio);
                        }

                        // Runs in a fixed order: spinner and crop size first, then progress
                        // polling, then the end-of-stream handling, then the one-time start work
                        // on READY, and last the visibility and volume changes for buffering and
                        // ready.
                        @Override
                        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                            LogD.d("OnPlayerStateChanged", "playWhenReady: " + playWhenReady + " playbackState: " + playbackState);

                            if (player.getExoPlayer() != null) {
                                ExoPlayer exo = player.getExoPlayer();
                                LogD.d("PlayerLoaderDebug", "onPlayerStateChanged playbackState=" + playbackState
                                        + " playWhenReady=" + playWhenReady
                                        + " currentPosition=" + exo.getCurrentPosition()
                                        + " bufferedPosition=" + exo.getBufferedPosition()
                                        + " isLoading=" + exo.isLoading()
                                        + " isPlaying=" + exo.isPlaying()
                                        + " playerHash=" + exo.hashCode());
                            }

                            if (playbackState == Player.STATE_BUFFERING) {
                                player.buffering();
                            }

                            // The crop helper is told the video and display sizes on every state
                            // change so crop availability stays current.
                            cropUtil.setVideoSize(player.getExoPlayer(), Utils.getDisplayMetrics(context));

                            if (playbackState == Player.STATE_READY) {
                                if (urlArchive != null) {
                                    startProgressUpdates();
                                }
                            } else if (playbackState == Player.STATE_ENDED || playbackState == Player.STATE_IDLE) {
                                stopProgressUpdates();
                            }
                            // A finished archive program moves to the next one. A finished live
                            // stream is rebuilt from scratch.
                            if(playbackState == Player.STATE_ENDED) {
                                if(urlArchive != null) trySwitchToNextArchiveSegment();
                                else resumePlaying(false);
                            }
                            switch (playbackState) {
                                case Player.STATE_READY: {
                                    TechAnalytics.setStreamOrAdInitialBufferingMsec();

                                    LogD.d("VideoFragmentCrop", "width: " + mPlayerView.getWidth() + " height: " + mPlayerView.getHeight());

                                    DisplayMetrics displayMetrics = Utils.getDisplayMetrics(context);
                                    LogD.d("VideoFragmentCrop", "DEVICE width: " + displayMetrics.widthPixels + "DEVICE height: " + displayMetrics.heightPixels);

                                    // The start work runs once per good start, only when READY
                                    // with play-when-ready set and a channel present.
                                    if (playWhenReady && currentChannel != null) {

                                        if (!flagGoodStart) {
                                            // The do-while(false) exists only so break can leave
                                            // the TVIS checks early. TVIS needs an enabled
                                            // channel, no sound mode, a federal channel without
                                            // subscription and VPAID support.
                                            do {
                                                if (isTvisEnabled()) {
                                                    if (!is_sound_mode && !isTvisShownInInitPlayer) {
                                                        boolean isFederalChannel = Utils.isFederalChannel(currentChannel, urlArchive, viewModel.isMuted(), viewModel.getActiveStatus());
                                                        if (isFederalChannel && !viewModel.isHasSubscribed()) {
                                                            if (VpaidManager.isVpaidSupported(context)) {
                                                                if (playerControls != null)
                                                                    playerControls.getPlayerControlView().setShowTimeoutMs(5000);
                                                                if (!viewModel.isHasSubscribed() && Utils.isFederalChannel(currentChannel, urlArchive, viewModel.isMuted(), viewModel.getActiveStatus()))
                                                                    runTvis();
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                            } while (false);

                                            // Quality is applied unless the auto-pause manager has
                                            // taken over bitrate; in that case dropBitrate forces
                                            // the lowest track instead.
                                            if (!isCastPlaying) {
                                                if (getContext() != null) {
                                                    if (autoPauseManager == null || !autoPauseManager.getAutoDropBitrateEnabled()) {
                                                        qualityControl(false, false);
                                                    }
                                                }
                                            }

                                            if (autoPauseManager != null && autoPauseManager.getAutoDropBitrateEnabled()) {
                                                autoPauseListener.dropBitrate();
                                            } else {
                                                qualityControl(false, false);
                                            }
                                            // The CDN host's IP is resolved asynchronously before
                                            // the ads manager hears that the player is ready.
                                            if (adsManager != null) {
                                                String host = StringExtensionsKt.getHost(currentChannel.getStream().getCdn());
                                                StringExtensionsKt.getDomainIp(host, currentIp -> {
                                                    adsManager.onPlayerReady(host, currentIp);
                                                    return null;
                                                });
                                            }

                                            // Teletarget banners are for touch devices only and
                                            // never shown in sound mode.
                                            if (!tv_mode && !is_sound_mode) showTeletarget(currentChannel);

                                            // Marks the stream good here, while buffering marks it
                                            // bad; the flag persists in presets.
                                            if (presetsRepository != null)
                                                presetsRepository.setVideoIsGoodOrNot(true);
                                            flagGoodStart = true;
                                            // An error retry resumes the paused watching session.
                                            // A normal start opens a new session and sends
                                            // start-watching statistics.
                                            if (needAnalyticsUnpause) {
                                                LogD.d("lhd_watching_time", "needAnalyticsUnpause = true");
                                                WatchingTimeDataWrapper.INSTANCE.unpauseWatching();
                                            } else {
                                                LogD.d("lhd_watching_time", "needAnalyticsUnpause = false");
                                                sendWatchTimeFirst();
                                                if (currentChannel != null) {
                                                    sendStartWatching(currentChannel);
                                                }
                                            }
                                            startSendEvents(true);
                                        }
                                    }
                                    break;
                                }
                            }
                            // Buffering hides and mutes the picture and shows the spinner, except
                            // during a midroll, a seek or an active cast session.
                            if (playbackState == Player.STATE_BUFFERING) {
                                if (!isMidrollPlaying && !player.isSeeking()) {
                                    mPlayerView.setVisibility(View.INVISIBLE);
                                    player.getExoPlayer().setVolume(0);
                                    if (progress_bar.getVisibility() == View.GONE && !isCastPlaying && !Cast.isSessionActive())
                                        progress_bar.setVisibility(View.VISIBLE);
                                }

                                if (presetsRepository != null) presetsRepository.setVideoIsGoodOrNot(false);
                            }
                            // Ready and playing restores the picture, full volume and a hidden
                            // spinner. This runs after any start-time volume choice and overrides
                            // it.
                            if (playbackState == Player.STATE_READY && playWhenReady) {
                                mPlayerView.setVisibility(View.VISIBLE);
                                player.getExoPlayer().setVolume(1);
                                progress_bar.setVisibility(View.GONE);
                            }
                            // Recovery from an error resumes the paused session and returns, so
                            // the sound-mode branch below is skipped for this event.
                            if (playbackState == Player.STATE_READY && isInPlaybackError) {
                                isInPlaybackError = false;
                                LogD.d("lhd_watching_time", "isInPlaybackError");
                                WatchingTimeDataWrapper.INSTANCE.unpauseWatching();
                                return;
                            }
                            // In sound mode every READY starts a new watching session.
                            if (playbackState == Player.STATE_READY && is_sound_mode) {
                                LogD.d("lhd_watching_time", "sendWatchTimeFirst();");
                                sendWatchTimeFirst();
                            }
                        }

                        @Override
                        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                        }
                        @Override
                        public void onRepeatModeChanged(int repeatMode) {
                        }

                        @Override
                        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                        }
                        // Seeks and jumps refresh the archive progress at once instead of waiting
                        // for the next poll. For example, a position of 600,000 of 1,200,000 ms
                        // gives 50%.
                        @Override
                        public void onPositionDiscontinuity(int reason) {
                            if (urlArchive != null && player != null && player.getExoPlayer() != null && playerControls != null) {
                                ExoPlayer exo = player.getExoPlayer();
                                if (exo.getDuration() > 0) {
                                    long pos = exo.getCurrentPosition();
                                    int percent = (int) (100L * pos / exo.getDuration());
                                    playerControls.updateUploadProgress(percent);
                                    lastProgressPercent = percent;
                                    lastProgressPosition = pos;
                                }
                            }
                        }

                        // Pauses watching time, reports the failed connection with the CDN host
                        // and IP, lets checkNetworking retry after 2000 ms, stores the last error
                        // for presets, and passes the HTTP status to the view model when either
                        // data source reports one.
                        @Override
                        public void onPlayerError(PlaybackException error) {
                            WatchingTimeDataWrapper.INSTANCE.pauseWatching();
                            isInPlaybackError = true;

                            LogD.d("DrmDebug", "error: " + error.getMessage());
                            LogD.e("PlayerLoaderDebug", "onPlayerError errorCode=" + error.errorCode
                                    + " errorCodeName=" + error.getErrorCodeName()
                                    + " cause=" + (error.getCause() != null
                                            ? error.getCause().getClass().getSimpleName() + ": " + error.getCause().getMessage()
                                            : "null"));

                            try {
                                String host = StringExtensionsKt.getHost(currentChannel.getStream().getCdn());
                                StringExtensionsKt.getDomainIp(host, currentIp -> {
                                    ConnectStatisticReporter.sendConnectStream(
                                            host,
                                            currentIp,
                                            false,
                                            error.getMessage()
                                    );
                                    return null;
                                });
                            } catch (Exception e) {
                                LogD.e("Error send connect", e.getLocalizedMessage());
                            }
                            if (context != null) {
                                checkNetworking(error);
                                if (presetsRepository != null)
                                    presetsRepository.setLastPlayerError(error.getMessage() + "/" + error.errorCode);

                            }

                            Throwable cause = error.getCause();
                            if (cause instanceof HttpDataSource.InvalidResponseCodeException) {
                                int code = ((HttpDataSource.InvalidResponseCodeException) cause).responseCode;
                                viewModel.onPlayerError(code);
                            } else if (cause instanceof TeleportDataSource.InvalidHttpCodeException) {
                                int code = ((TeleportDataSource.InvalidHttpCodeException) cause).getCode();
                                viewModel.onPlayerError(code);
                            }
                        }
                    });

                    // Each new video format reports its width and bitrate to the ads manager.
                    player.getExoPlayer().addAnalyticsListener(new AnalyticsListener() {
                        @Override
                        public void onVideoInputFormatChanged(EventTime eventTime, Format format, @Nullable DecoderReuseEvaluation decoderReuseEvaluation) {
                            if (adsManager != null) {
                                adsManager.setLastVideoFormat(String.valueOf(format.width), format.bitrate);
                            }
                        }
                    });

                    // Both views are bound to the new ExoPlayer before quality is applied, so the
                    // controls reflect it at once.
                    mPlayerView.setPlayer(player.getExoPlayer());
                    playerControlView.setPlayer(player.getExoPlayer());
                    setChannel();
                    qualityControl(false, false);
                } else {
                    if (is_sound_mode) sendWatchTimeFirst();
                }
            }
        }
    }

    private void disposeTvis() {
        if (androidAdsManager != null) {
            androidAdsManager.disposeTvis();
        }
    }

    public void setVisibilityProgressBar(int mode) {
        if (progress_bar != null) {
            progress_bar.setVisibility(mode);
        }
    }

    /**
     * Returns null when no player exists; the NullPointerException is caught.
     */
    public ExoPlayer getExoPlayer() {
        try {
            return player.getExoPlayer();
        } catch (Exception e) {
            return null;
        }
    }

    public PlayerView getPlayerView() {
        return mPlayerView;
    }

    private void setVisibilityPlayerView(int mode) {
        mPlayerView.setVisibility(mode);
    }

    /**
     * Only a non-empty URL is worth starting a player for.
     */
    private boolean isCorrectHlsVideoUri() {
        return hlsVideoUri != null && hlsVideoUri.length() > 0;
    }

    public void setAdCategory(AdCategory adCategory) {
        this.adCategory = adCategory;
    }

    public void setParseManifest(ParseManifest parseManifest) {
        this.parseManifest = parseManifest;
    }

    /**
     * Sends start-watching statistics. The program is the archive program in archive mode,
     * otherwise the current live EPG entry when loaded. Nothing is sent without a context or
     * channel.
     */
    private void sendStartWatching(ChannelData channelData) {
        if (context == null) return;
        if (channelData == null) return;

        DataState<PairEpgData> pair = viewModel.getEpgLiveData().getValue();
        EpgData epg = null;
        if (urlArchive != null) {
            epg = archiveEpg;
        } else if (pair instanceof DataState.Data) {
            epg = ((PairEpgData) ((DataState.Data<?>) pair).getItem()).getCurrentEpg();
        }

        // Reads PiP mode at the moment of the start.
        boolean wasPictureInPictureOnStart = getActivity() != null && requireActivity().isInPictureInPictureMode();
        ApplicationStatisticsReporter.sendStartWatching(
                tv_mode,
                epg,
                channelData.getId(),
                channelData.getRuName(),
                playerType,
                isCDNFlag(),
                is_sound_mode,
                channelData.isForeign(),
                user_time_zone,
                channelData.getStreamTimeZone(),
                UserAgent.getVersionName(),
                TechAnalytics.isMediaScopeActivate(),
                urlArchive != null,
                getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT,
                isCastPlaying,
                wasPictureInPictureOnStart
        );
    }

    /**
     * Only the latest error within 2000 ms is handled. After the delay it stops playback when a
     * VPN blocks PiP, warns when no network exists, and rebuilds the player when it still wanted
     * to play.
     */
    private void checkNetworking(PlaybackException error) {
        if (!enable_checking_networking) {
            return;
        }
        networkCheckHandler.removeCallbacksAndMessages(null);
        networkCheckHandler.postDelayed(() -> {
            if (!isAdded() || context == null) {
                return;
            } else if (shouldInterruptPlaybackInPictureInPictureForVpn()) {
                interruptPlaybackInPictureInPictureForVpn();
                return;
            } else if (!isNetworkConnected()) {
                Toast.makeText(context, R.string.report_no_internet, Toast.LENGTH_LONG).show();
            }
            if (player != null && player.getPlayWhenReady()) {
                resumePlaying(true);
                LogD.d(TeleportFallbackHelper.LOG_TAG, "errorPlaying, error(Maybe Teleport): " + error);
            }
        }, 2000);
    }

    public void setEnableCheckingNetworking(boolean enable) {
        this.enable_checking_networking = enable;
    }

    /**
     * Any active network counts as connected, whatever its transport or validation state.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    /**
     * True only in PiP, with the VPN-blocking dialog enabled in presets and a VPN active, since
     * the blocking dialog cannot be shown over a PiP window.
     */
    private boolean shouldInterruptPlaybackInPictureInPictureForVpn() {
        Activity activity = getActivity();
        return activity != null
                && activity.isInPictureInPictureMode()
                && context != null
                && presetsRepository != null
                && presetsRepository.isBlockingVpnDialogEnabled()
                && Utils.isVpnActive(context);
    }

    /**
     * PiP cannot show the blocking screen, so playback stops and the activity finishes.
     */
    private void interruptPlaybackInPictureInPictureForVpn() {
        pausePlaying();
        releasePlayer();
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Stops the session, ends analytics content and TVIS, then pauses and releases the player so
     * nothing plays behind the blocking screen.
     */
    public void stopPlaybackForVpnBlockingScreen() {
        try {
            removeRunnableWatchTimePause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        TechAnalytics.sendEvents(AnalyticsEventsEnum.CONTENT_END, null);
        disposeTvis();
        pausePlaying();
        releasePlayer();
    }

    public void setUpVideo(boolean shouldAutoPlay) {
        this.shouldAutoPlay = shouldAutoPlay;
    }

    /**
     * Toggles audio-only mode. Analytics gets the new state before the flag flips, entering swaps
     * to the sound URL and stops auto-pause, and leaving restores the video URL and restarts
     * auto-pause. needResume only decides whether the toggle is reported; playback is rebuilt in
     * both cases unless casting.
     */
    private void changeOnSound(boolean needResume) {
        TechAnalytics.sendEvents(AnalyticsEventsEnum.CONTENT_END, null);
        // At this point is_sound_mode still holds the old value, so its negation is the state
        // being entered.
        TechAnalytics.setIsOnlySound(!is_sound_mode);

        if (!viewModel.isMuted()) {
            disposeTvis();
        }

        if (playerControls != null) {
            playerControls.setLastChannelMuted(false);
            playerControls.getPlayerControlView().setShowTimeoutMs(5000);
        }
        if (!is_sound_mode) {
            hlsVideoUri = currentChannel.getStream().getSound();
            is_sound_mode = true;
            onlySoundLayout.setVisibility(View.VISIBLE);
            removeHbbTeletarget();
            if (autoPauseManager != null) {
                autoPauseManager.setOnlySound(true);
                autoPauseManager.stop();
            }
            if (needResume)
                PlayerReporter.reportSoundMode(CommonEnums.Answer.Positive, tv_mode, UserAgent.getVersionName());
        } else {
            flagGoodStart = false;
            hlsVideoUri = getHlsVideo(context, getExoPlayer(), currentChannel);
            is_sound_mode = false;
            onlySoundLayout.setVisibility(View.GONE);
            if (autoPauseManager != null) {
                autoPauseManager.setOnlySound(false);
                autoPauseManager.restart();
            }
            if (needResume)
                PlayerReporter.reportSoundMode(CommonEnums.Answer.Negative, tv_mode, UserAgent.getVersionName());
        }

        if (playerControls != null) {
            playerControls.switchOnlySound(is_sound_mode);
        }
        if (!isCastPlaying) {
            resumePlaying(false);
        }
    }

    public boolean isControlViewVisible() {
        return playerControlView != null && playerControlView.isVisible();
    }

    /**
     * Shows the controls and then focuses their default item.
     */
    public void showControlView() {
        showControlView(() -> {
            if (playerControls != null) {
                playerControls.requestFocus();
            }
        });
    }

    public void showControlViewFocusingOnQuality() {
        showControlView(() -> {
            if (playerControls != null) {
                playerControls.requestFocusOnQuality();
            }
        });
    }

    public void showControlViewFocusingOnEpg() {
        showControlView(() -> {
            if (playerControls != null) {
                playerControls.requestFocusOnEpg();
            }
        });
    }

    /**
     * Controls stay hidden during ads; otherwise they show and focus moves once layout has
     * finished.
     */
    private void showControlView(Runnable requestFocusAction) {
        if (playerControlView == null || is_playing_ads) {
            return;
        }

        playerControlView.show();
        requestControlsFocusAfterLayout(requestFocusAction);
    }

    /**
     * Focus can only land on laid-out views, so an unlaid view waits for one global layout and the
     * listener removes itself. An expanded TVIS keeps focus and the request is skipped.
     */
    private void requestControlsFocusAfterLayout(Runnable requestFocusAction) {
        Runnable guardedRequestFocusAction = () -> {
            // While TVIS is expanded it owns the focus, so the controls don't take it.
            if (androidAdsManager != null && androidAdsManager.isTvisExpanded()) {
                return;
            }
            requestFocusAction.run();
        };

        if (playerControlView.isLaidOut()) {
            guardedRequestFocusAction.run();
            return;
        }

        playerControlView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (!playerControlView.getViewTreeObserver().isAlive()) {
                    return;
                }

                playerControlView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                guardedRequestFocusAction.run();
            }
        });
    }

    /**
     * Returns D-pad focus to the controls container; only used on TV.
     */
    public void restoreAtvControlsFocus() {
        if (controlsContainer != null && tv_mode) {
            controlsContainer.requestFocus();
        }
    }

    /**
     * Focus is cleared from the bottom panel before hiding so a hidden button does not keep D-pad
     * focus.
     */
    public void hideControlView() {
        if (bottomPanelLinearLayout != null) {
            View focusedView = bottomPanelLinearLayout.getFocusedChild();
            if (focusedView != null) {
                focusedView.clearFocus();
            }
        }
        if (playerControlView != null) {
            playerControlView.hide();
        }
    }

    /**
     * Toggles the crop mode unless the EPG container covers the player.
     */
    public void setVideoCrop() {
        if (fragmentEpg != null) {
            if (relativeLayoutFragmentEpg.getVisibility() != View.VISIBLE) {
                timerFunctionUpdate();
                changeScreen();
            }
        } else {
            timerFunctionUpdate();
            changeScreen();
        }
    }

    /**
     * Every resolution change is also stored in presets as the last player quality.
     */
    private void setResolutionQuality(String quality) {
        resolution_quality = quality;
        presetsRepository.setLastPlayerQuality(quality);
    }

    /**
     * Builds the list of video heights from the current tracks, picks a position (saved per
     * channel, from presets, or AUTO) and applies it. With isNeedRemove true it also opens the
     * quality dialog. It returns early while auto bitrate drop is active, unless called from the
     * auto-pause manager.
     */
    private void qualityControl(boolean isNeedRemove, boolean isAutoPause) {
        if (!isAutoPause) {
            if (autoPauseManager != null && autoPauseManager.getAutoDropBitrateEnabled()) {
                return;
            }
        }

        // The reported resolution returns to auto until a track is actually applied below.
        setResolutionQuality(CommonStrings.autoVideoQuality);
        boolean isFocused = playerControls != null && playerControls.isQualityFocused();

        // The quality button stays hidden unless more than one track is found below.
        qualityViewIsGone();
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo = null;
        if (player != null && player.getExoPlayerTrackSelector() != null) {
            mappedTrackInfo = player.getExoPlayerTrackSelector().getCurrentMappedTrackInfo();
        }
        if (mappedTrackInfo == null) {
            return;
        }

        List<Integer> trackListIndex = new ArrayList<>();
        List<String> trackListHeight = new ArrayList<>();

        // Scans every renderer and keeps the video one. Each track of each group adds its index
        // within the group and its height. groupIndex ends at the last group that had tracks.
        for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.getRendererCount(); rendererIndex++) {
            TrackGroupArray trackGroupArray = mappedTrackInfo.getTrackGroups(rendererIndex);

            if (trackGroupArray.length != 0) {
                int rendererType = player.getExoPlayerRendererType(rendererIndex);

                if (rendererType == C.TRACK_TYPE_VIDEO) {
                    rendererVideoIndex = rendererIndex;
                    try {
                        videoOverride = player.getExoPlayerTrackSelector().getParameters().getSelectionOverride(rendererIndex, trackGroupArray);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    for (int groupIndex = 0; groupIndex < trackGroupArray.length; groupIndex++) {

                        TrackGroup trackGroup = trackGroupArray.get(groupIndex);

                        for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                            this.groupIndex = groupIndex;
                            trackListIndex.add(trackIndex);
                            trackListHeight.add(String.valueOf(trackGroup.getFormat(trackIndex).height));
                        }
                    }
                }
            }
        }

        // A single track offers no choice, so the button stays hidden and no override is applied.
        if (trackListHeight.size() > 1) {
            if (playerControls != null) {
                playerControls.setQualityVisibility(View.VISIBLE);

                if (!isNeedRemove && isFocused) {
                    playerControls.requestFocusOnQuality();
                }
            }

            // The dialog list has AUTO first and then one "<height>p" label per track. For heights
            // 360, 720 and 1080 the labels are AUTO, 360p, 720p and 1080p. The parallel array
            // holds the bare numbers, with "0" for AUTO.
            String[] data_spinner = new String[trackListIndex.size() + 1];
            String[] data_spinner_for_manual = new String[trackListIndex.size() + 1];

            for (int i = 0; i < trackListIndex.size() + 1; i++) {
                if (i == 0) {
                    data_spinner[0] = " AUTO";
                    data_spinner_for_manual[0] = "0";
                } else {
                    try {
                        data_spinner_for_manual[i] = trackListHeight.get(i - 1);
                        data_spinner[i] = data_spinner_for_manual[i] + "p";
                    } catch (Exception e) {
                        data_spinner_for_manual[i] = "?";
                        data_spinner[i] = data_spinner_for_manual[i] + "p";
                    }

                }
            }

            // The first and last listed heights stand for the track order. Parsing fails on "?"
            // and resets the minimum.
            float minHeight = 1;
            float maxHeight = 2;

            try {
                minHeight = Float.parseFloat(data_spinner_for_manual[1]);
                maxHeight = Float.parseFloat(data_spinner_for_manual[data_spinner_for_manual.length - 1]);
            } catch (Exception e) {
                minHeight = 1;
            }


            // Without a context the low quality is chosen and the saved per-channel quality is used
            boolean isSave = true;

            // Without a context the low preset applies and the per-channel memory stays on.
            try {
                boolean isAuto = false;
                boolean isHigh = false;
                boolean isLow = true;

                if (context != null) {
                    VideoQuality lastVideoQuality = presetsRepository.getQuality();
                    isAuto = lastVideoQuality == VideoQuality.AUTO;
                    isHigh = lastVideoQuality == VideoQuality.HIGH;
                    isLow = lastVideoQuality == VideoQuality.LOW;
                    isSave = presetsRepository.getQualityMemorize();
                    // Mobile priority on the type-2 network forces AUTO whatever the saved preset.
                    boolean isMobile = TYPE_INTERNET == 2 & presetsRepository.getMobilePriority();
                    if (isMobile) {
                        isAuto = true;
                        isHigh = false;
                        isLow = false;
                    }
                }

                // After a manual pick (on_changed) the current position is kept.
                if (!on_changed) {
                    if (isSave) {
                        basicQualityPosition = presetsRepository.getQualityForChannelId(currentChannel.getId());
                    }

                    // Falls back to the preset when memory is off, nothing was saved (-1) or the
                    // saved index exceeds the list. For example, heights 360, 720 and 1080 give
                    // min 360 and max 1080, so HIGH picks position 3 and LOW picks 1. With the
                    // order reversed (1080, 720, 360), HIGH picks 1 and LOW picks 3, which is the
                    // same physical track.
                    if (!isSave | basicQualityPosition == -1 | basicQualityPosition >= data_spinner.length) {
                        if (isAuto) {
                            basicQualityPosition = 0;
                        } else if (isHigh) {
                            if (maxHeight > minHeight)
                                basicQualityPosition = trackListHeight.size();
                            else basicQualityPosition = 1;
                        } else if (isLow) {
                            if (maxHeight < minHeight)
                                basicQualityPosition = trackListHeight.size();
                            else basicQualityPosition = 1;
                        }
                    }
                }
            } catch (NullPointerException e) {
                basicQualityPosition = 0;
            }

            DefaultTrackSelector.SelectionOverride override;
            // A position from 1 to the track count selects that track; 0 or an out-of-range value
            // means automatic selection.
            if (basicQualityPosition != 0 & basicQualityPosition <= trackListIndex.size()) {
                override = new DefaultTrackSelector.SelectionOverride(groupIndex, trackListIndex.get(basicQualityPosition - 1));
                videoOverride = override;
                setVideoQuality(trackListIndex.get(basicQualityPosition - 1));
            } else {
                videoOverride = null;
                setVideoQuality(-1);
            }
            // Positions past the list are reset to AUTO for the dialog.
            if (basicQualityPosition >= (trackListIndex.size() + 1))
                basicQualityPosition = 0;


            if (isNeedRemove)
                setVideoQualityFunction(data_spinner, trackListIndex, isSave);

        } else {
            qualityViewIsGone();
        }
        // Subtitle availability is re-checked against the same track mapping.
        checkSubtitlesAvailable(mappedTrackInfo);
    }

    private void checkSubtitlesAvailable(MappingTrackSelector.MappedTrackInfo mappedTrackInfo) {
        if (subtitlesManager != null) {
            subtitlesManager.checkAvailability(mappedTrackInfo);
        }
    }

    /**
     * Opens the quality dialog and listens for its results on the activity's fragment manager,
     * bound to this view's lifecycle. Dismissal refocuses the quality button. A pick applies the
     * track, saves it per channel when memory is on, and sets on_changed so later automatic passes
     * keep it. A null position opens the premium screen instead.
     */
    private void setVideoQualityFunction(String[] data_spinner, List<Integer> trackListIndex, final boolean finalManual) {
        timerFunctionUpdate();
        if (playerControls != null) {
            playerControls.requestFocusOnQuality();
        }

        boolean isArchive = urlArchive != null;
        QualityDialogFragment newFragment = QualityDialogFragment.newInstance(
                currentChannel.getId(),
                basicQualityPosition,
                data_spinner,
                isArchive
        );
        // Both listeners are registered through main-looper posts, so they are set on a later pass
        // of the message loop.
        new Handler(Looper.getMainLooper()).post(() -> {
            requireActivity().getSupportFragmentManager().setFragmentResultListener(QualityDialogFragment.DISMISS_KEY, getViewLifecycleOwner(), (requestKey, bundle) -> {
                if (isAdded()) {
                    showControlViewFocusingOnQuality();
                }
            });
        });
        new Handler(Looper.getMainLooper()).post(() -> {
            requireActivity().getSupportFragmentManager().setFragmentResultListener(
                    QualityDialogFragment.REQUEST_KEY,
                    getViewLifecycleOwner(),
                    new FragmentResultListener() {
                        @Override
                        public void onFragmentResult(String requestKey, Bundle bundle) {
                            Integer clickPosition = (Integer) bundle.getSerializable(QualityDialogFragment.CLICK_POSITION);

                            if (clickPosition != null) {
                                try {
                                    basicQualityPosition = clickPosition;

                                    if (finalManual) {
                                        presetsRepository.saveQualityForChannelId(currentChannel.getId(), basicQualityPosition);
                                    }

                                    videoOverride = null;

                                    int q_index;
                                    // Position 0 is AUTO. Any other position maps to its track
                                    // index in the remembered group.
                                    if (clickPosition != 0) {
                                        q_index = trackListIndex.get(clickPosition - 1);
                                        videoOverride = new DefaultTrackSelector.SelectionOverride(
                                                groupIndex,
                                                q_index
                                        );
                                    } else {
                                        q_index = -1;
                                    }

                                    setVideoQuality(q_index);

                                    // Reports the label of the chosen entry, such as "720p".
                                    PlayerReporter.reportQualityVideo(data_spinner[basicQualityPosition], tv_mode, UserAgent.getVersionName());
                                    on_changed = true;

                                    Looper currentLooper = Looper.getMainLooper();
                                    new Handler(currentLooper).post(() -> {
                                        if (isAdded()) {
                                            showControlViewFocusingOnQuality();
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                if (playerListener != null) {
                                    playerListener.showPremiumFromQualityDialog();
                                }
                            }
                        }
                    }
            );
        });

        // commitAllowingStateLoss lets the dialog open even after state saving, at the risk that
        // it is lost on restore.
        requireActivity().getSupportFragmentManager()
                .beginTransaction()
                .add(newFragment, "QualityDialogFragment")
                .commitAllowingStateLoss();
    }

    private void qualityViewIsGone() {
        if (playerControls != null) {
            playerControls.setQualityVisibility(View.GONE);
        }
    }

    public boolean getVisibilityEpgPanel() {
        return (relativeLayoutFragmentEpg != null) && (relativeLayoutFragmentEpg.getVisibility() == View.VISIBLE);
    }

    /**
     * With an override, the size cap is lifted and that track is forced. Without one, overrides
     * are cleared and height is capped by the view model's maximum for the network type; a maximum
     * of 720 gives setMaxVideoSize(MAX, 720), and 0 means no cap. The chosen height or auto is
     * then recorded.
     */
    private void setVideoQuality(int position_video_quality) {
        LogD.d("ctv_auto_pause", "***** setVideoQuality " + position_video_quality +" *****");
        try {
            DefaultTrackSelector.Parameters.Builder parametersBuilder = player.getExoPlayerTrackSelector().buildUponParameters();
            TrackGroupArray rendererTrackGroups = player.getExoPlayerTrackSelector().getCurrentMappedTrackInfo().getTrackGroups(rendererVideoIndex);

            parametersBuilder.setRendererDisabled(rendererVideoIndex, false);

            if (videoOverride != null) {
                parametersBuilder.setMaxVideoSize(Integer.MAX_VALUE, Integer.MAX_VALUE);
                parametersBuilder.setSelectionOverride(rendererVideoIndex, rendererTrackGroups, videoOverride);
            } else {
                parametersBuilder.clearSelectionOverrides(rendererVideoIndex);

                int maxQuality = viewModel.getMaxQuality(TYPE_INTERNET == 2);

                if(maxQuality != 0) {
                    parametersBuilder.setMaxVideoSize(Integer.MAX_VALUE, maxQuality);
                }
            }

            player.getExoPlayerTrackSelector().setParameters(parametersBuilder);

            if (position_video_quality > -1) {
                setResolutionQuality(String.valueOf(rendererTrackGroups.get(rendererVideoIndex).getFormat(position_video_quality).height));

                LogD.d("RESOLUTION_QUALITY", "resolution is: " + resolution_quality);
            } else {
                resolution_quality = CommonStrings.autoVideoQuality;
                setResolutionQuality(resolution_quality);

                LogD.d("RESOLUTION_QUALITY", "resolution is: " + resolution_quality);
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Supplier read by the watching-time wrapper whenever it needs quality. A manual resolution
     * wins, then the current video format height. The sound label stays only when neither is
     * available. A detached fragment returns the last value.
     */
    private Function0<String> getQuality() {
        return () -> {
            if (!isAdded() || getView() == null)
                return lastQuality;

            if (is_sound_mode) {
                lastQuality = "звук";
            }

            if (!resolution_quality.equalsIgnoreCase("auto")) {
                lastQuality = resolution_quality;
            } else {
                if (player != null && player.getExoPlayer() != null && player.getExoPlayer().getVideoFormat() != null) {
                    lastQuality = String.valueOf(player.getExoPlayer().getVideoFormat().height);
                }
            }

            return lastQuality;
        };
    }

    /**
     * Ad end hides the controls and resets midroll changes. During ads the controls stay hidden
     * unless muted. Hiding returns focus to the container unless TVIS is expanded. In sound, cast
     * or muted-badge states the controls are shown again at once, so they never hide there.
     */
    @Override
    public void onVisibilityChange(int visibility) {
        if (is_playing_ads && visibility == View.GONE && adsManager != null && playerControls != null) {
            resetChangesAfterMidrolls();
            adsManager.resetBackgroundsDuringMidrolls();
            return;
        }

        if (is_playing_ads && playerControls != null && !playerControls.isMuted()) {
            playerControlView.hide();
            return;
        }

        if (visibility == View.GONE && controlsContainer != null) {
            if (androidAdsManager == null || !androidAdsManager.isTvisExpanded()) {
                controlsContainer.requestFocus();
            }
        }

        if (visibility == View.VISIBLE || is_sound_mode | isCastPlaying | (imageView_soundMute != null && imageView_soundMute.getVisibility() == View.VISIBLE)) {
            showControlView();
        }
    }

    /**
     * Closes any EPG fragment and brings back the bottom buttons that midrolls hide.
     */
    public void resetChangesAfterMidrolls() {
        removeEpgFragment();

        if (playerControls != null) {
            playerControls.showBottomPanelButtonsLayout();
        }
    }

    public void setBlock(boolean value) {
        blocked = value;
    }

    /**
     * The player is stopped before release. The web view's listener is detached before destroy so
     * no callbacks arrive afterwards.
     */
    public void releasePlayer() {
        if (player != null) {
            player.trySetPlayWhenReady(false, true, false);
            player.release();
            player = null;
        }

        if (webView != null) {
            webView.setVideoWebViewListener(null);
            webView.destroy();
            webView = null;
            webPlayerLayout.removeAllViews();
        }
    }

    public void setOnPlayAllow(boolean isPlayAllow) {
        this.isPlayAllow = isPlayAllow;
    }

    /**
     * Stops the overlay window player when the app comes back. On API above 23 playback resumes
     * here, not in onResume, unless blocked by cast, sound mode, ads or missing permission.
     */
    @Override
    public void onStart() {
        super.onStart();
        destroyPictureInPicturePlayer();
        if (isPlayAllow && Util.SDK_INT > 23 && !isCastPlaying & !is_sound_mode & !is_playing_ads) {
            if (autoPauseManager != null) {
                autoPauseManager.onPauseClicked(false);
            }
            resumePlaying(false);
        }
    }

    /**
     * Applies an ad start or end. A start resets the good-start flag, closes TVIS, pauses and
     * hides the player. An end restores the view model state. Resuming is deferred until RESUMED:
     * a missing player is rebuilt, and after a midroll the stored resume time is used once.
     */
    private void setAdPlaying(boolean new_value) {
        if (!isAdded()) {
            return;
        }

        if (!new_value) {
            viewModel.setStateBeforeAds();
        } else {
            flagGoodStart = false;
            disposeTvis();
        }

        boolean old_value = is_playing_ads;

        is_playing_ads = new_value;

        if (playerControlView != null) {
            playerControlView.hide();
        }

        setTouch(!new_value);
        final Activity activity = getActivity();
        if (activity != null && viewModel.getUiState().getValue() == PlayerUiState.FullScreenPlayer.INSTANCE) {
            // immersive sticky full-screen with hidden navigation
            activity.getWindow().getDecorView().setSystemUiVisibility(5126);
        }

        if (is_playing_ads && player != null) {
            player.trySetPlayWhenReady(false, false, false);
        } else if (isAdded() && getView() != null) {
            ViewExtKt.runWhenResumed(this, () -> {
                if (is_playing_ads) return;

                if (player == null) {
                    resumePlaying(false);
                } else {
                    // Only a real transition from ad to no ad seeks, so a repeated "not playing"
                    // event leaves the position alone.
                    if (old_value) {
                        if (midrollResumeProgramTimeMs != null) {
                            player.seekToPosition(midrollResumeProgramTimeMs);
                            midrollResumeProgramTimeMs = null;
                        }
                    }
                    player.trySetPlayWhenReady(shouldAutoPlay, false, false);
                }
            });
        }

        if (mPlayerView != null) {
            if (is_playing_ads) {
                mPlayerView.setVisibility(View.GONE);
            } else {
                mPlayerView.setVisibility(View.VISIBLE);
                if (old_value) {
                    restoreAtvControlsFocus();
                }
            }
        }
    }

    public boolean getAdPlaying() {
        return is_playing_ads;
    }

    /**
     * Restarts cast discovery, re-subscribes to the channel list if the view was recreated,
     * refreshes controls and mute badge, shows the controls outside PiP, and resumes playback and
     * layout.
     */
    @Override
    public void onResume() {
        super.onResume();
        startCastDiscovery();
        LogD.d("VideoDebug", "config orientation: " + getResources().getConfiguration().orientation);

        if (currentChannel != null && channelsLiveData != null) {
            if (!channelsLiveData.hasObservers()) {
                subscribeToPlayer(channelsLiveData, null);
            }
        }

        if (playerControls != null) {
            playerControls.setChannels(channelList);
            if (currentChannel != null) {
                playerControls.setChannel(currentChannel);
            }
        }

        if (hbbTeletarget != null) {
            hbbTeletarget.resume(presetsRepository.getUserMinutes());
        }

        // A positive system volume means the mute badge is stale.
        if (getCurrentSound(getContext()) > 0 && playerControls != null) {
            playerControls.setLastChannelMuted(false);
        }

        if (playerControlView != null) {
            if (!is_playing_ads) {
                if (getActivity() != null) {
                    if (!requireActivity().isInPictureInPictureMode()) {
                        showControlView();
                    }
                } else {
                    showControlView();
                }
            }
        }


        if (subtitlesManager != null) {
            if (!viewModel.isMuted()) {
                updateValvoroMuted();
            }
        }

        if (autoPauseManager != null) {
            autoPauseManager.onPauseClicked(false);
        }

        // flagGoodStart is reset and playback resumes as allowed; sound mode also re-applies
        // play-when-ready.
        resumedPlaying(false);

        if (is_sound_mode) {
            TechAnalytics.setIsOnlySound(true);
            if (player != null) {
                player.trySetPlayWhenReady(shouldAutoPlay, false, false);
            }
        }
        updatePlayerSize();
    }

    /**
     * Does nothing without a channel. Otherwise it sets play-when-ready on the existing player,
     * and rebuilds fully when the API is 23 or lower, when forced, or when no player exists. Cast,
     * ads or no permission skip both.
     */
    public void resumedPlaying(boolean ignore_sdk) {
        if (currentChannel == null) {
            return;
        }

        flagGoodStart = false;
        if (!isCastPlaying & !is_playing_ads && isPlayAllow) {
            if (player != null) {
                player.trySetPlayWhenReady(shouldAutoPlay, false, false);
            }

            if (Util.SDK_INT <= 23 || ignore_sdk || (player == null)) {
                pausePlaying();
                resumePlaying(false);
            }
        }
    }

    /**
     * Always releases before building, so two players never run at once.
     */
    private void resumePlaying(boolean needAnalyticsResume) {
        releasePlayer();
        initPlayer(needAnalyticsResume);
    }

    public void setTouch(boolean new_value) {
        is_touch = new_value;
    }

    /**
     * Pauses only in single-window mode outside PiP and outside sound mode; in those three states
     * playback continues in the background or in a second window.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopCastDiscovery();
        stopProgressUpdates();

        if (autoPauseManager != null) {
            autoPauseManager.stop();
        }

        if (hbbTeletarget != null) {
            hbbTeletarget.pause();
        }

        if (!is_sound_mode && isNotDoubleScreen() && player != null && getActivity() != null && !getActivity().isInPictureInPictureMode()) {
            player.trySetPlayWhenReady(false, false, false);
        }

        disposeTvis();
    }

    /**
     * Stops playback and hides the player view; the player itself is kept.
     */
    public void pausePlaying() {
        if (player != null) {
            player.trySetPlayWhenReady(false, true, false);
        }

        if (mPlayerView != null) {
            mPlayerView.setVisibility(View.GONE);
        }
    }

    /**
     * Ignored while detached or when the id belongs to another channel; with no channel set it
     * always proceeds. It turns autoplay on, then starts or rebuilds on the UI thread once the
     * view is RESUMED.
     */
    public void allowedToStartStream(String channelId) {
        final Activity activity = getActivity();
        if (activity == null || ((currentChannel != null) && !channelId.equals(currentChannel.getId()))) {
            return;
        }

        setUpVideo(true);

        activity.runOnUiThread(() -> {
            if (isAdded() && getView() != null && getViewLifecycleOwner().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                if (playerControls != null) {
                    playerControls.showPauseButton();
                }

                if (player == null) {
                    resumePlaying(false);
                } else {
                    player.trySetPlayWhenReady(true, false, false);
                }
            }
        });
    }

    /**
     * Ends the watching session unless audio or cast keeps playing, sends CONTENT_END unless PiP
     * was just launched or back was pressed, and always releases the player.
     */
    @Override
    public void onStop() {
        super.onStop();

        if (!is_sound_mode && !isCastPlaying) {
            try {
                removeRunnableWatchTimePause();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (pipLaunched) {
            pipLaunched = false;
            if (autoPauseManager != null) {
                autoPauseManager.setIsPip(false);
            }
        } else {
            if (!is_back_button_press) {
                TechAnalytics.sendEvents(AnalyticsEventsEnum.CONTENT_END, null);
            }
        }

        disposeTvis();

        if (getActivity() != null && getActivity().isInPictureInPictureMode()) {
            pausePlaying();
        }

        releasePlayer();
    }

    /**
     * True when there is no context or the activity is not in multi-window mode.
     */
    private boolean isNotDoubleScreen() {
        return (context == null || !((Activity) context).isInMultiWindowMode());
    }

    /**
     * Stops both update loops and sound observers, removes the teletarget and disposes analytics
     * for good.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopProgressUpdates();
        stopRemainingTimeUpdates();
        unregisterSoundObservers();
        removeHbbTeletarget();
        TechAnalytics.dispose();
    }

    /**
     * The released flag is set first so a pending delayed setup cannot register an observer again.
     * A resolver is taken from the context if none was stored.
     */
    private void unregisterSoundObservers() {
        areSoundObserversReleased = true;
        soundInitHandler.removeCallbacksAndMessages(null);

        ContentResolver contentResolver = soundContentResolver;
        if (contentResolver == null) {
            Context context = getContext();
            if (context != null) {
                contentResolver = context.getApplicationContext().getContentResolver();
            }
        }

        unregisterSoundObserver(contentResolver, soundObserver);
        soundObserver = null;
        unregisterSoundObserver(contentResolver, muteObserver);
        muteObserver = null;
        soundContentResolver = null;
    }

    /**
     * Releases the observer even if unregistering fails.
     */
    private void unregisterSoundObserver(ContentResolver contentResolver, SoundObserver observer) {
        if (observer == null) {
            return;
        }

        try {
            if (contentResolver != null) {
                contentResolver.unregisterContentObserver(observer);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        observer.release();
    }

    /**
     * The split mini player gets 16:9 height in portrait; for example, a 1080 px portrait width
     * gives 607 px. It also exits full screen and frees orientation. Other states go full screen.
     * Then the size, mute state and hbb margins are refreshed.
     */
    private void updatePlayerSize() {
        if (playerListener != null) {
            if(viewModel.isSplitPlayer() && viewModel.getUiState().getValue() == PlayerUiState.MiniPlayer.INSTANCE) {
                removeEpgFragment();
                playerListener.exitFullScreen();
                requireActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);

                ViewGroup.LayoutParams params = rootView.getLayoutParams();
                float portraitWidth = ExtKt.getPortraitWidth(requireContext());
                int playerHeight = requireContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? (int) (9 * portraitWidth / 16) : ViewGroup.LayoutParams.MATCH_PARENT;

                params.height = playerHeight;
                recreatePlayerControls();

                // Phones zoom the video to fill the mini player. Tablets and an active web player
                // keep their mode.
                if ((playerType != PlayerType.WebView || webView == null) && mPlayerView != null && !Utils.isTablet(context)) {
                    mPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);

                    FrameLayout.LayoutParams playerViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                    mPlayerView.setLayoutParams(playerViewParams);
                }

                rootView.setLayoutParams(params);


                if(this.relativeMidrollTouch != null) {
                    FrameLayout.LayoutParams relativeTouchParams = (FrameLayout.LayoutParams) this.relativeMidrollTouch.getLayoutParams();
                    // In the mini player the midroll touch zone covers 60% of the portrait width
                    // along the left edge.
                    relativeTouchParams.width = (int) (portraitWidth * 0.6f);
                    relativeTouchParams.height = params.height;
                    relativeTouchParams.gravity = Gravity.START;
                    this.relativeMidrollTouch.setLayoutParams(relativeTouchParams);
                }

                if (this.subtitleView != null) {
                    FrameLayout.LayoutParams subtitleParams = (FrameLayout.LayoutParams) subtitleView.getLayoutParams();

                    subtitleParams.bottomMargin = 0;
                    subtitleView.setLayoutParams(subtitleParams);
                }

            } else {
                setFullScreenPlayer();
            }

        }

        updateWidthAngHeight();
        updateValvoroFullScreen();

        setHbbLayoutParams();
    }

    /**
     * Requests full screen from the host, landscape orientation (free orientation in split PiP)
     * and immersive flags, then rebuilds the controls and centres the midroll touch zone. For
     * example, a 2400 by 1080 display gives a 2160 by 648 zone.
     */
    private void setFullScreenPlayer() {
        if (playerListener != null) {
            playerListener.enterFullScreen();

            if(viewModel.isSplitPlayer() && isCurrentlyInPictureInPicture()) {
                requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
            } else {
                requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
            }

            requireActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN);

            ViewGroup.LayoutParams params = rootView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            rootView.setLayoutParams(params);

            recreatePlayerControls();

            LogD.d("FSD", "clicked after");

            if(this.relativeMidrollTouch != null) {
                FrameLayout.LayoutParams relativeTouchParams = (FrameLayout.LayoutParams) this.relativeMidrollTouch.getLayoutParams();
                relativeTouchParams.width = (int) (ExtKt.getDisplayMaxSize(requireContext()) * 0.9f);
                relativeTouchParams.height = (int) (ExtKt.getDisplayMinSize(requireContext()) * 0.6f);
                relativeTouchParams.gravity = Gravity.CENTER;
                this.relativeMidrollTouch.setLayoutParams(relativeTouchParams);
            }

            setOnBasicColibrate(false);
            updateValvoroFullScreen();

            setHbbLayoutParams();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        onOrientationChanged(newConfig.orientation);
    }

    /**
     * The watching session gets the new orientation even in PiP; layout changes are skipped there.
     */
    private void onOrientationChanged(int newOrientation) {

        final boolean isPortrait = newOrientation == Configuration.ORIENTATION_PORTRAIT;

        WatchingTimeDataWrapper.INSTANCE.updateIsPortrait(isPortrait);

        Activity activity = getActivity();
        if (activity == null || activity.isInPictureInPictureMode()) {
            return;
        }

        viewModel.onOrientationChanged(newOrientation);

        updatePlayerSize();
        // Margins are applied again after the new layout pass.
        rootView.post(this::setHbbLayoutParams);
    }

    /**
     * The root view size is read after layout; a detached fragment is skipped.
     */
    private void updateWidthAngHeight() {
        if(playerControlView != null) {
            rootView.post(() -> {
                if(!isAdded()) return;

                width = rootView.getWidth();
                height = rootView.getHeight();
            });
        }
    }

    /**
     * Each press flips the parity and reports the new crop mode.
     */
    private void changeScreen() {
        basicScreenPosition++;
        setOnBasicColibrate(true);
    }

    /**
     * Even positions zoom the video and raise subtitles by 64 dp above the controls; odd positions
     * fit the video with no margin. Only the parity (0 or 1) is saved.
     */
    private void setOnBasicColibrate(boolean is_need_send_appmetrica_event) {
        switch (basicScreenPosition % 2) {
            case 0:
                setVideoOnZoom();

                if (is_need_send_appmetrica_event) PlayerReporter.reportCropMode(PlayerReporter.Crops.onFull, tv_mode, UserAgent.getVersionName());

                if (playerControls != null)
                    playerControls.updateCropIcon(true);

                if (this.subtitleView != null) {
                    FrameLayout.LayoutParams subtitleParams = (FrameLayout.LayoutParams) subtitleView.getLayoutParams();

                    subtitleParams.bottomMargin = Utils.dpToPx(requireContext(), 64);
                    subtitleView.setLayoutParams(subtitleParams);
                }

                break;
            case 1:
                setVideoOnDefault();

                if (is_need_send_appmetrica_event) PlayerReporter.reportCropMode(PlayerReporter.Crops.onHeight, tv_mode, UserAgent.getVersionName());

                if (playerControls != null)
                    playerControls.updateCropIcon(false);

                if (this.subtitleView != null) {
                    FrameLayout.LayoutParams subtitleParams = (FrameLayout.LayoutParams) subtitleView.getLayoutParams();

                    subtitleParams.bottomMargin = 0;
                    subtitleView.setLayoutParams(subtitleParams);
                }


                break;
        }
        presetsRepository.saveScreenPosition(basicScreenPosition % 2);
    }

    /**
     * Applies only in full screen or on tablets. The web player is cropped by height; the native
     * player fits inside the view.
     */
    private void setVideoOnDefault() {
        if(viewModel.getUiState().getValue() == PlayerUiState.FullScreenPlayer.INSTANCE || Utils.isTablet(context)) {
            if (playerType == PlayerType.WebView && this.webView != null) {
                this.webView.setCrop(CropWebView.HEIGHT);
            } else if (mPlayerView != null) {
                mPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                mPlayerView.setLayoutParams(params);
            }
        }
    }

    /**
     * Same conditions as setVideoOnDefault. The web player is matched to the view; the native
     * player zooms to fill and crops edges.
     */
    private void setVideoOnZoom() {
        if(viewModel.getUiState().getValue() == PlayerUiState.FullScreenPlayer.INSTANCE || Utils.isTablet(context)) {
            if (playerType == PlayerType.WebView && this.webView != null) {
                this.webView.setCrop(CropWebView.MATCH);
            } else if (mPlayerView != null) {
                mPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);

                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                mPlayerView.setLayoutParams(params);
            }
        }
    }

    /**
     * Overlay window size at 16:9. Portrait uses half the width, so 1080 by 2400 gives 540 by 303.
     * Landscape uses a third of the height, so 2400 by 1080 gives 640 by 360.
     */
    private void calculateLayoutParamsUnFullMode() {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        if (displayMetrics.heightPixels > displayMetrics.widthPixels) { // portrait
            sub_width = displayMetrics.widthPixels / 2f;
            sub_height = 9 * sub_width / 16;
        } else { // landscape
            sub_height = displayMetrics.heightPixels / 3f;
            sub_width = 16 * sub_height / 9;
        }
    }

    private void checkTvAvailabile() {
        try {
            updateValvoroFullScreen();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 1010 is the request code used for the overlay-permission screen. If permission was granted,
     * the overlay player starts.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1010) {
            if (context != null && Settings.canDrawOverlays(context)) runPictureInPicture(currentChannel, (int) sub_width, (int) sub_height);
        }
    }

    /**
     * Skips once after the permission screen so the window is not closed before it is shown.
     */
    private void destroyPictureInPicturePlayer() {
        if(isPermissionDrawOverlayRequested) {
            isPermissionDrawOverlayRequested = false;
            return;
        }

        if(context != null)context.stopService(new Intent((Activity) context, PlayerWindowService.class));
    }

    /**
     * Program timestamp in milliseconds: the HLS playlist start plus the position. Without an HLS
     * manifest or a player, the NullPointerException falls back to the view model's time.
     */
    public long getCurrentFts() {
        long fts = 0;
        try {
            HlsManifest manifest = (HlsManifest) player.getExoPlayer().getCurrentManifest();
            HlsMediaPlaylist mediaPlaylist = manifest.mediaPlaylist;
            LogD.d("ctv_tvis", "fts is real from player");
            fts =mediaPlaylist.startTimeUs /1000 + player.getExoPlayer().getCurrentPosition();
        } catch (NullPointerException e) {
            LogD.d("ctv_tvis", "fts is system time");
            fts = viewModel.getCurrentTime();
        }
        return fts;
    }

    /**
     * Fetches the bitrate list asynchronously, then starts analytics with channel details and,
     * when asked, the ExoPlayer. The callback does nothing once the channel, context or view is
     * gone.
     */
    private void startSendEvents(Boolean isNeedSendPlayer) {
        ViewExtKt.getBitrateList(this, viewModel, list -> {
            if (currentChannel == null || is_back_button_press || context == null) return Unit.INSTANCE;
            ExoPlayer exoPlayer = null;
            if (isNeedSendPlayer && player != null) exoPlayer = this.player.getExoPlayer();

            TechAnalytics.startSendEvents(new tv.alnera.vitrinaevents.valvoroAnalytics.data.data.ChannelData(currentChannel.getRuName(),
                    Long.parseLong(currentChannel.getId()),
                    currentChannel.getAddress(),
                    Utils.isFederalChannel(currentChannel, urlArchive, viewModel.isMuted(), viewModel.getActiveStatus()),
                    currentChannel.getValvoroEventsUrl(),
                    currentChannel.getDrmStatus() == 1, urlArchive == null, currentChannel.getMediascope67counter())
                    , exoPlayer
                    , new HashMap<>()
                    , false, list);
            updateValvoroMuted();
            return Unit.INSTANCE;
        });
    }

    private void setupWindowPolicy() {
        if (mPlayerView != null && mPlayerView.getVideoSurfaceView() instanceof SurfaceView) {
            ((SurfaceView) mPlayerView.getVideoSurfaceView()).setSecure(true);
        }
    }

    /**
     * Debounced 50 ms. A channel is reported muted when needMutePlayer is set, the mute badge
     * shows, system volume is 0, or the player volume is 0.
     */
    private void updateValvoroMuted() {
        volumeHandler.removeCallbacksAndMessages(null);
        volumeAutoPauseHandler.removeCallbacksAndMessages(null);

        volumeHandler.postDelayed(() -> {
            boolean isMutedState = false;
            if (needMutePlayer || imageView_soundMute != null && imageView_soundMute.getVisibility() == View.VISIBLE) {
                isMutedState = true;
            } else if (context != null && getCurrentSound(context) == 0) isMutedState = true;
            else if (player != null && player.getExoPlayer() != null && player.getExoPlayer().getVolume() == 0f) isMutedState = true;

            TechAnalytics.setMutedMode(isMutedState);
        }, 50);
    }

    public boolean isMidrollPlaying() {
        return isMidrollPlaying;
    }

    /**
     * Banner requests need a teletarget view, an unmuted player and an ads manager. The result is
     * dropped if the channel changed meanwhile.
     */
    public void showTeletarget(ChannelData channelData) {
        if (teletargetView == null || viewModel.isMuted() || androidAdsManager == null) {
            return;
        }

        androidAdsManager.getTeletarget(channelData, this, teletargetData -> {
            if (teletargetData != null
                    && teletargetView != null
                    && currentChannel != null
                    && currentChannel.getId().equals(channelData.getId())
            ) {
                loadTeletarget(teletargetData);
            }
        });
    }

    /**
     * The banner view is created once and reused for later channels. Pause and play requests from
     * the banner reach the ExoPlayer only while one exists.
     */
    private void loadTeletarget(TeletargetData teletargetData) {
        String url = teletargetData.getUrl();
        String blockName = teletargetData.getBlockName();
        String blockId = teletargetData.getBlockId();
        if (hbbTeletarget == null) {
            hbbTeletarget = new HbbTeletarget(context);
            teletargetView.addView(hbbTeletarget);
        }

        hbbTeletarget.load(url, presetsRepository.getUserMinutes(), this::getCurrentFts, new HbbTeletarget.HbbTeletargetCallback() {
            @Override
            public void onTouch() {
                if(playerControlView.isVisible()) hideControlView();
            }

            @Override
            public void onShow() {
                AdvertasingStatisticsReporter.sendShowTeletarget(blockName, blockId);
            }

            @Override
            public void onSuccess() {
                disposeTvis();
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                AdvertasingStatisticsReporter.sendErrorTeletarget(blockName, blockId, errorCode, errorMessage);
            }

            @Override
            public void onClick() {
                AdvertasingStatisticsReporter.sendClickTeletarget(blockName, blockId);
            }

            @Override
            public void videoPause() {
                if (player == null || player.getExoPlayer() == null) return;
                player.getExoPlayer().pause();
            }

            @Override
            public void videoPlay() {
                if (player == null || player.getExoPlayer() == null) return;
                player.getExoPlayer().play();
            }
        });
    }

    /**
     * Clears the container. The banner is destroyed only when the frame player view exists;
     * otherwise its reference is kept.
     */
    public void removeHbbTeletarget() {
        if (teletargetView != null) {
            teletargetView.removeAllViews();
        }

        if (hbbTeletarget != null && framePlayer != null) {
            hbbTeletarget.destroy();
            hbbTeletarget = null;
        }
    }

    /**
     * A loaded TVIS replaces any teletarget banner.
     */
    public void onTvisLoaded() {
        setHbbLayoutParams();
        removeHbbTeletarget();
    }

    /**
     * Shows the ad label only for non-empty text.
     */
    public void onTvisStarted(String text) {
        if(!text.isEmpty()) {
            TextView view = rootView.findViewById(R.id.adTextView);
            if(view != null) {
                view.setVisibility(View.VISIBLE);
                view.setText(text);
            }
        }
    }

    public void onTvisExpanded() {
        hideAdTextView();
    }

    public void onTvisStopped() {
        setHbbLayoutParams();
        hideAdTextView();
    }

    /**
     * Posted so it can be called from any thread.
     */
    private void hideAdTextView() {
        new Handler(Looper.getMainLooper()).post(() -> {
            TextView view = rootView.findViewById(R.id.adTextView);
            if(view == null) return;
            view.setVisibility(View.GONE);
            view.setText("");
        });
    }

    /**
     * Margins change only while started or resumed: 32 dp bottom always, plus 64 dp top and end in
     * full screen.
     */
    private void setHbbLayoutParams() {
        if (hbbView != null && (getLifecycle().getCurrentState() == Lifecycle.State.STARTED || getLifecycle().getCurrentState() == Lifecycle.State.RESUMED)) {
            boolean isFullScreen = viewModel.getUiState().getValue() == PlayerUiState.FullScreenPlayer.INSTANCE;

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) hbbView.getLayoutParams();
            params.bottomMargin = Utils.dpToPx(requireContext(), 32);

            if (isFullScreen) {
                params.setMarginEnd(Utils.dpToPx(requireContext(), 64));
                params.topMargin = Utils.dpToPx(requireContext(), 64);
            } else {
                params.setMarginEnd(Utils.dpToPx(requireContext(), 0));
                params.topMargin = Utils.dpToPx(requireContext(), 0);
            }
            hbbView.setLayoutParams(params);
        }
    }

    /**
     * True for listed TVIS channels that are valvoro, unmuted and live.
     */
    private boolean isTvisEnabled() {
        return currentChannel!= null && viewModel.getTvisChannels().contains(currentChannel.getId())
                && currentChannel.isValvoro()
                && !viewModel.isMuted()
                && urlArchive == null;
    }

    protected boolean isCDNFlag() {
        return viewModel.isCDNFlag();
    }

    /**
     * Reports ValvoroPlayer only for channels that isValvoroOwner and isFederalChannel accept;
     * everything else, and any error, is ExoPlayer.
     */
    protected PlayerType getPlayerTypeForStatistic(ChannelData channel) {
        try {
            if (Utils.isValvoroOwner(channel) &&
                    Utils.isFederalChannel(channel, urlArchive, viewModel.isMuted(), viewModel.getActiveStatus())) {

                return PlayerType.ValvoroPlayer;
            } else {
                return PlayerType.ExoPlayer;
            }
        }catch (Exception e) {
            return PlayerType.ExoPlayer;
        }
    }

    /**
     * Priority: the sound URL in sound mode, then the CDN URL when the flag is on and one exists,
     * then the common URL with parameters filled in using the GAID (or an empty string), else the
     * raw common URL. Without a context the common URL is returned even in sound mode.
     */
    protected String getHlsVideo(Context context, ExoPlayer currentPlayer, ChannelData channelData) {

        if (urlStreamParams != null) {
            urlStreamParams.setVideoSize(currentPlayer);
        }

        if (context != null) {
            if (is_sound_mode) {
                return channelData.getStream().getSound();
            }

            if (isCDNFlag() && channelData.getStream().getCdn() != null) {
                return channelData.getStream().getCdn();
            }
            else {
                if (urlStreamParams != null) {
                    String userGaid = presetsRepository.getUserGaid() != null ? presetsRepository.getUserGaid() : "";
                    return urlStreamParams.replace(channelData.getStream().getCommon(), userGaid);
                } else {
                    return channelData.getStream().getCommon();
                }
            }

        } else {
            return channelData.getStream().getCommon();
        }
    }

    private static final String TAG_CAST_DEBUG = "CastDebug";

    /**
     * Works only with a player and autoplay on. Resuming hides the pause roll, unpauses watching,
     * restarts TVIS and restores the 5000 ms control timeout. Pausing shows the pause roll, pins
     * the controls and closes TVIS. The callback receives the new playing state.
     */
    @Override
    public void onPauseClicked(Function1<? super Boolean, Unit> result) {
        if (this.player != null && this.shouldAutoPlay) {
            boolean sourceState = this.player.getPlayWhenReady();
            if (!sourceState) {
                if (adsManager != null) {
                    adsManager.showPauseRoll(false);
                }

                WatchingTimeDataWrapper.INSTANCE.unpauseWatching();
                player.trySetPlayWhenReady(true, false, true);

                if (androidAdsManager != null) {
                    runTvis();
                }

                if (autoPauseManager != null) {
                    autoPauseManager.onPauseClicked(false);
                }
                playerControls.getPlayerControlView().setShowTimeoutMs(5000);
                flagGoodStart = false;
                TechAnalytics.sendEvents(AnalyticsEventsEnum.PAUSE_END, null);
            } else {
                if (adsManager != null) {
                    adsManager.pauseEnabled();
                }

                WatchingTimeDataWrapper.INSTANCE.pauseWatching();
                player.trySetPlayWhenReady(false, false, true);

                disposeTvis();

                if (autoPauseManager != null) {
                    autoPauseManager.onPauseClicked(true);
                }
                playerControls.getPlayerControlView().setShowTimeoutMs(-1);
                playerControls.showControlView();
                TechAnalytics.sendEvents(AnalyticsEventsEnum.PAUSE_START, null);
            }
            result.invoke(!sourceState);
        }
    }

    /**
     * Debounced to one per 300 ms and needs more than one channel. The index wraps, so for 5
     * channels position 4 goes to 0.
     */
    @Override
    public void onNextClicked(){
        if (Math.abs(time_control_change_channel - System.currentTimeMillis()) > 300 && channelList.size() > 1) {
            time_control_change_channel = System.currentTimeMillis();
            if (channelList != null ) {
                switchToLiveFromArchive();
                currentPosition = currentPosition + 1;
                if (currentPosition >= channelList.size()) {
                    currentPosition = 0;
                }
                if(playerControls!=null){
                    playerControls.setLastChannelMuted(false);
                }
                changeChannelPosition(OpenChannelPlace.ViewArrow.INSTANCE);
                sentEventsChangeChannelPosition();
            }
        }
    }

    /**
     * Same debounce and list rule as next; position 0 wraps to the last channel.
     */
    @Override
    public void onPrevClicked() {
        if (Math.abs(time_control_change_channel - System.currentTimeMillis()) > 300 && channelList.size() > 1) {
            time_control_change_channel = System.currentTimeMillis();
            if (channelList != null ) {
                switchToLiveFromArchive();
                currentPosition = currentPosition - 1;
                if (currentPosition < 0) {
                    currentPosition = channelList.size() - 1;
                }
                if(playerControls!=null){
                    playerControls.setLastChannelMuted(false);
                }
                changeChannelPosition(OpenChannelPlace.ViewArrow.INSTANCE);
                sentEventsChangeChannelPosition();
            }
        }
    }

    /**
     * The view model decides the new favourite status from the old one; the icon follows.
     */
    @Override
    public void onFavouriteClicked() {
        timerFunctionUpdate();

        if (playerControls != null) {
            playerControls.showControlView();
        }
        if (currentChannel != null) {
            boolean currentFavoriteStatus = currentChannel.getFav();
            currentChannel.setFav(viewModel.onFavouriteAction(currentFavoriteStatus));
            if (playerControls != null) {
                playerControls.updateFavouriteIcon(currentChannel);
            }
        }
    }

    @Override
    public void showReport() {
        if (playerListener != null) {
            if (currentChannel != null) {
                playerListener.reportIssue(currentChannel);
            }
        }
    }

    @Override
    public void onBackClicked() {
        onBackPressedCallback.handleOnBackPressed();
    }

    @Override
    public void onLockProcedure(boolean isVisible) {
    }

    private void setUpVisibleNextPrevControls() {
    }

    public void setPlayerListener(PlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    @Override
    public void showEpg() {
        if (currentChannel != null && viewModel.getEpgLiveData().getValue() instanceof DataState.Data) {
            fragmentEpgLayer();
            timerFunctionUpdate();
        } else if (context != null) {
            if (toastPlayerMessage != null) {
                toastPlayerMessage.cancel();
            }

            toastPlayerMessage = Toast.makeText(context, getResources().getString(R.string.epg_not_available_on_the_moment), Toast.LENGTH_LONG);
            toastPlayerMessage.show();
        }
    }

    @Override
    public void switchSubtitles() {
        if (playerControls != null) {
            playerControls.showControlView();
        }

        if (subtitlesManager != null) {
            boolean isSubtitlesEnable = !viewModel.isMuted();
            subtitlesManager.switchSubtitles(isSubtitlesEnable);
        }
    }

    @Override
    public void onCropClicked() {
        // For ValvoroPlayer, crop is allowed only while its control view is visible; WebView and
        // ExoPlayer are always eligible.
        if (playerType == PlayerType.WebView
                || playerType == PlayerType.ExoPlayer
                || (playerType == PlayerType.ValvoroPlayer && playerControlView.isVisible())){
            // The crop helper must report crop as available; otherwise a toast explains it.
            if (!Boolean.TRUE.equals(cropUtil.getCropAvailable().getValue())) {
                Toast.makeText(context, R.string.crop_unavailable, Toast.LENGTH_SHORT).show();
            } else {
                timerFunctionUpdate();
                changeScreen();
                if (playerControls != null) {
                    playerControls.showControlView();
                }
            }
        }
    }

    /**
     * Discovery runs only on phones with a context. The router and selector are created once, and
     * the network callback keeps the scan matched to local networks.
     */
    private void startCastDiscovery() {
        Context ctx = getContext();
        if (ctx == null || Utils.isRunOnTV(ctx)) {
            LogD.d(TAG_CAST_DEBUG, "startCastDiscovery skipped (ctx=" + (ctx != null) + ", castEnable=true)");
            return;
        }
        try {
            if (castMediaRouter == null) {
                castMediaRouter = MediaRouter.getInstance(ctx);
            }
            if (castMediaRouteSelector == null) {
                castMediaRouteSelector = CastContext.getSharedInstance(ctx).getMergedSelector();
            }
            registerCastNetworkCallback(ctx);
            refreshCastDiscovery();
        } catch (Exception e) {
            LogD.e(TAG_CAST_DEBUG, "startCastDiscovery error");
        }
    }

    /**
     * Active scanning runs only on a local cast network and the callback changes only when that
     * state differs from the last one.
     */
    private void refreshCastDiscovery() {
        if (castMediaRouter == null || castMediaRouteSelector == null) {
            return;
        }
        boolean localNetwork = Utils.isLocalCastNetwork(getContext());
        if (castActiveScanOn != null && castActiveScanOn == localNetwork) {
            return;
        }
        castActiveScanOn = localNetwork;
        try {
            if (localNetwork) {
                castMediaRouter.addCallback(castMediaRouteSelector, castDiscoveryCallback, MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN);
                LogD.d(TAG_CAST_DEBUG, "refreshCastDiscovery: ACTIVE_SCAN on (wifi), castRoutes=" + countCastRoutes(castMediaRouter));
            } else {
                castMediaRouter.removeCallback(castDiscoveryCallback);
                LogD.d(TAG_CAST_DEBUG, "refreshCastDiscovery: ACTIVE_SCAN off (no wifi)");
            }
        } catch (Exception e) {
            LogD.e(TAG_CAST_DEBUG, "refreshCastDiscovery error");
        }
    }

    /**
     * Registered once. Network callbacks arrive off the main thread, so each is posted to the UI
     * thread. A failed registration clears the callback so a later call can retry.
     */
    private void registerCastNetworkCallback(Context ctx) {
        if (castNetworkCallback != null) {
            return;
        }
        castConnectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (castConnectivityManager == null) {
            return;
        }
        castNetworkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(@NonNull Network network) {
                postRefreshCastDiscovery();
            }

            @Override
            public void onLost(@NonNull Network network) {
                postRefreshCastDiscovery();
            }

            @Override
            public void onCapabilitiesChanged(@NonNull Network network, @NonNull NetworkCapabilities caps) {
                postRefreshCastDiscovery();
            }
        };
        try {
            castConnectivityManager.registerDefaultNetworkCallback(castNetworkCallback);
        } catch (Exception e) {
            LogD.e(TAG_CAST_DEBUG, "registerCastNetworkCallback error");
            castNetworkCallback = null;
        }
    }

    /**
     * Skipped when detached, so no refresh runs after the fragment leaves.
     */
    private void postRefreshCastDiscovery() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(() -> {
                if (isAdded()) {
                    refreshCastDiscovery();
                }
            });
        }
    }

    private void unregisterCastNetworkCallback() {
        try {
            if (castConnectivityManager != null && castNetworkCallback != null) {
                castConnectivityManager.unregisterNetworkCallback(castNetworkCallback);
            }
        } catch (Exception e) {
            LogD.e(TAG_CAST_DEBUG, "unregisterCastNetworkCallback error");
        }
        castNetworkCallback = null;
    }

    /**
     * The scan state is reset to unknown so the next start always re-applies it.
     */
    private void stopCastDiscovery() {
        try {
            unregisterCastNetworkCallback();
            if (castMediaRouter != null) {
                castMediaRouter.removeCallback(castDiscoveryCallback);
                LogD.d(TAG_CAST_DEBUG, "stopCastDiscovery: ACTIVE_SCAN off, castRoutes=" + countCastRoutes(castMediaRouter));
            }
        } catch (Exception e) {
            LogD.e(TAG_CAST_DEBUG, "stopCastDiscovery error");
        }
        castActiveScanOn = null;
    }

    /**
     * Uses system PiP when the device supports it and playback allows it. Otherwise it falls back
     * to an overlay window, asking for the overlay permission first.
     */
    @Override
    public void startPictureInPicture() {
        boolean isPipFeatureSupported = false;

        if (getActivity() != null) {
            isPipFeatureSupported =  getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
        }

        if (isPipFeatureSupported) {
            PictureInPictureParams pipParam = PictureInPictureParamsFactory.create();
            if (entryThePictureInPictureMode()) {
                requireActivity().enterPictureInPictureMode(pipParam);
                viewModel.saveStateBeforePip();
                viewModel.expandFullScreenPlayer();
                setFullScreenPlayer();
                updateValvoroFullScreen();
                PlayerReporter.reportPip(tv_mode, UserAgent.getVersionName());
            }

        } else {
            calculateLayoutParamsUnFullMode();
            try {
                if (!Settings.canDrawOverlays(context)) {
                    isPermissionDrawOverlayRequested = true;
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
                    startActivityForResult(intent, 1010);
                    PlayerReporter.reportPip(tv_mode, UserAgent.getVersionName());
                } else {
                    runPictureInPicture(currentChannel, (int) sub_width, (int) sub_height);
                }
            } catch (Exception e) {
                LogD.d("lhd_watching_time", "} catch (Exception e) {");
                removeRunnableWatchTimePause(); //останавливаю watching
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts the overlay window service for the channel (live or archive), marks PiP for
     * auto-pause, then sends the app to the home screen.
     */
    private void runPictureInPicture(ChannelData channelData, int width, int height) {
        pipLaunched = true;

        boolean isArchive = urlArchive != null;

        Intent svc = new Intent(getActivity(), PlayerWindowService.class);
        svc.putExtras(PlayerWindowService.getBundle(
                channelData,
                width,
                height,
                isArchive));
        context.startService(svc);
        if (autoPauseManager != null) {
            autoPauseManager.setIsPip(true);
        }
        svAppPip();
        PlayerReporter.reportPip(tv_mode, UserAgent.getVersionName());
    }

    private void svAppPip() {
        try {
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void removeEpgFragment() {
        if (fragmentEpg != null && fragmentEpg.isVisible() && fragmentEpg.isAdded()) {
            try {
                getParentFragmentManager().beginTransaction().remove(fragmentEpg).commitAllowingStateLoss();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    private void removeEpgChannelsFragment() {
        if (getActivity() != null) {
            List<Fragment> fragments = requireActivity().getSupportFragmentManager().getFragments();

            for (Fragment f : fragments) {
                if (f instanceof EpgChannelsFragment) {
                    requireActivity().getSupportFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Closes EPG screens and dialogs and turns subtitles to PiP mode even when it then returns
     * false. PiP is refused in sound mode, while casting or when the player is not playing.
     */
    public boolean entryThePictureInPictureMode() {
        removeEpgFragment();
        removeEpgChannelsFragment();
        WebViewDialog.dismissIfShowing();

        if (subtitlesManager != null) {
            subtitlesManager.setPictureInPictureMode(true);
        }

        if (playerControls != null) {
            playerControls.setLastChannelMuted(false);
        }

        if (is_sound_mode
                || isCastPlaying
                || Cast.isSessionActive()
                || this.getExoPlayer() == null
                || !this.getExoPlayer().isPlaying()) {
            return false;
        }

        return true;
    }

    /**
     * PiP was refused, so auto-pause stops treating playback as PiP or paused.
     */
    public void onPipDenied() {
        if (autoPauseManager != null) {
            autoPauseManager.setIsPip(false);
            autoPauseManager.onPauseClicked(false);
        }
    }

    /**
     * Saves the current UI state for later restore and expands to full screen, hiding the
     * controls.
     */
    public void onPipEntry() {
        viewModel.saveStateBeforePip();
        viewModel.expandFullScreenPlayer();
        if (viewModel.isSplitPlayer()) {
            requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);
        }
        if (playerControls != null) {
            playerControls.hideControlView();
        }

        if (autoPauseManager != null) {
            autoPauseManager.setIsPip(true);
        }
    }

    /**
     * Restores the pre-PiP UI state, re-enables subtitles and TVIS, and releases the auto-pause
     * PiP state.
     */
    public void exitFromPictureInPictureMode() {
        viewModel.setStateBeforePip();
        if (subtitlesManager != null) {
            subtitlesManager.setPictureInPictureMode(false);
        }
        updateValvoroFullScreen();
        getActivity();
        runTvis();
        if (autoPauseManager != null) {
            autoPauseManager.onPauseClicked(false);
            autoPauseManager.setIsPip(false);
        }
    }

    @Override
    public void onlySound() {
        changeOnSound(true);
    }

    /**
     * TV always counts as full screen. Otherwise it needs the full-screen state outside
     * multi-window, sound and PiP modes.
     */
    private void updateValvoroFullScreen() {
        if (getActivity() != null) {
            boolean isFullScreen = viewModel.getUiState().getValue() == PlayerUiState.FullScreenPlayer.INSTANCE;
            boolean isInMultiWindowMode = getActivity().isInMultiWindowMode();
            boolean isInPIPMode = getActivity().isInPictureInPictureMode();

            isFullScreen = tv_mode || isFullScreen && !isInMultiWindowMode && !is_sound_mode && !isInPIPMode;

            TechAnalytics.setFullscreenMode(isFullScreen);
        }
    }

    public boolean isFocusedOnNavPanel() {
        return true;
    }
}
