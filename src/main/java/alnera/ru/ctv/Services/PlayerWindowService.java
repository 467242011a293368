/*
 * Runs a floating picture-in-picture video window as a started Android service drawn over other
 * apps. Each start command carries a channel, a size and an archive flag, packed by getBundle. It
 * tears down any earlier window, then builds the player, the overlay views and a volume observer,
 * in that order, because the layout embeds the player view that initialization creates. The fields
 * carry state between these steps: the saved position survives releases and errors, so a rebuilt
 * player resumes where it stopped, and flagGoodStart makes watch-time and start reporting fire
 * once per player setup. The overlay buttons close the window, reopen the main activity or toggle
 * mute, and destroyPlayer is the shared teardown path.
 */
package alnera.ru.ctv.Services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.DefaultTrackNameProvider;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.TrackNameProvider;
import com.google.common.collect.ImmutableList;

import dagger.hilt.android.AndroidEntryPoint;

import jakarta.inject.Inject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import alnera.ru.common.domain.repositories.MuteModeRepository;
import alnera.ru.ctv.Constants.CommonStrings;
import alnera.ru.ctv.MainActivity;
import alnera.ru.ctv.Others.UserAgent;
import alnera.ru.ctv.Others.Utils;
import alnera.ru.ctv.R;
import alnera.ru.ctv.Statitics.ApplicationStatisticsReporter;
import alnera.ru.ctv.VideoPlayer.Fragments.WatchingTimeDataWrapper;
import alnera.ru.ctv.ui.player.core.AbstractPlayer;
import alnera.ru.ctv.ui.player.core.LimexPlayer;
import alnera.ru.domain.models.config.TeleportData;
import alnera.ru.ctv.VideoPlayer.Players.Strategy.PlayerType;
import alnera.ru.data.client.ApiClient;
import alnera.ru.domain.ManualDI;
import alnera.ru.domain.PresetsRepository;
import alnera.ru.domain.models.playlist.ChannelData;

import tv.alnera.vitrinaevents.TechAnalytics;
import tv.alnera.vitrinaevents.utils.AnalyticsEventsEnum;

@AndroidEntryPoint(Service.class)
public class PlayerWindowService extends Hilt_PlayerWindowService {
    public static final String width_player_window_mode = "width_on_window";
    public static final String height_player_window_mode = "height_on_window";
    public static final String player_position_window_mode = "player_pos_on_window";
    public static final String player_current_channel = "player_current_channel";

    /**
     * Bundle keys shared by getBundle, which writes them, and onStartCommand, which reads them
     * back.
     */
    private static final String CHANNEL_DATA = "channel";
    private static final String WIDTH_DATA = "width";
    private static final String HEIGHT_DATA = "height";
    private static final String IS_ARCHIVE_DATA = "isArchive";
    private ChannelData currentChannel;
    private boolean isArchive = false;
    private int width = 0;
    private int height = 0;

    private WindowManager windowManager;
    private RelativeLayout playerWindowService;
    private AbstractPlayer player;
    @Inject
    MuteModeRepository muteRepository;

    private RelativeLayout playerLayoutView;
    private ImageView closeImageView, fullImageView, muteImageView;
    private FrameLayout playerControls;

    private SoundObserver soundObserver;
    private PresetsRepository presetsRepository;
    private FrameLayout.LayoutParams playerViewLayoutParams;
    private PlayerView mPlayerView;
    /**
     * Playback position in milliseconds. It is saved on release and on errors, seeked to when a
     * player is built, and reset to 0 by the close button and by a new start command.
     */
    private long playing_position = 0;
    /**
     * Reset at the start of initializationPlayer and set on the first STATE_READY, so watch-start
     * reporting runs once per player setup.
     */
    private boolean flagGoodStart = false;
    private boolean subscription = false;
    /**
     * Holds the latest downstream video height as text, for example "720". sendWatchTimeFirst
     * reads it later through a supplier, so reports see the current value rather than the start
     * value.
     */
    private String resolution_quality = CommonStrings.autoVideoQuality;
    /**
     * Start of the current HLS media playlist in whole seconds; it is set to 0 whenever the
     * manifest can't be read as HLS.
     */
    public long frame_timestamp = 0;
    @Nullable
    private TrackNameProvider trackNameProvider;
    private ImmutableList<Tracks.Group> lastSeenTrackGroupArray;
    /**
     * These three fields are filled by setLowQuality and applied by setVideoQuality to the video
     * renderer at rendererVideoIndex.
     */
    private DefaultTrackSelector.SelectionOverride videoOverride;
    private int rendererVideoIndex = 0;
    private int groupIndex = 0;

    /**
     * Reads the subscription flag once, at creation, so later start commands reuse that value.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        presetsRepository = ManualDI.providePresetsRepository(this);
        subscription = presetsRepository.isHasSubscription();
    }

    /**
     * Packs the extras that onStartCommand expects. The channel must be Serializable, and width
     * and height are pixel sizes for the player box.
     */
    public static Bundle getBundle(ChannelData channel, int width, int height, boolean isArchive) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(CHANNEL_DATA, channel);
        bundle.putInt(WIDTH_DATA, width);
        bundle.putInt(HEIGHT_DATA, height);
        bundle.putBoolean(IS_ARCHIVE_DATA, isArchive);
        return bundle;
    }

    /**
     * Builds the overlay tree: a transparent root added to WindowManager holds a black
     * width×height box, which holds mPlayerView with the control layer on top. mPlayerView must
     * already exist and have no parent, so initializationPlayer has to run first.
     */
    private void createLayout() {
        Context context = getApplicationContext();
        int pip_control_button_size = getResources().getDimensionPixelSize(R.dimen.pip_control_button_size);
        int pip_controls_padding = getResources().getDimensionPixelSize(R.dimen.pip_controls_padding);

        TypedValue outValue = new TypedValue();
        this.getTheme().resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true);

        closeImageView = new ImageView(context);
        FrameLayout.LayoutParams close = new FrameLayout.LayoutParams(pip_control_button_size, pip_control_button_size);
        close.gravity = Gravity.START | Gravity.BOTTOM;
        closeImageView.setLayoutParams(close);
        closeImageView.setImageResource(R.drawable.player_pip_ic_close);
        // Close resets the position so a later start begins at 0, ends the analytics session, then
        // tears everything down.
        closeImageView.setOnClickListener(view -> {
            playing_position = 0;
            stopSendEvents();
            destroyPlayer();
        });

        fullImageView = new ImageView(context);
        FrameLayout.LayoutParams full = new FrameLayout.LayoutParams(pip_control_button_size, pip_control_button_size);
        full.gravity = Gravity.END | Gravity.BOTTOM;
        fullImageView.setLayoutParams(full);
        fullImageView.setImageResource(R.drawable.player_pip_ic_full);
        // Full screen brings MainActivity to the front before the overlay is removed.
        fullImageView.setOnClickListener(view -> {
            resumeApplication();
            destroyPlayer();
        });

        muteImageView = new ImageView(context);
        FrameLayout.LayoutParams mute = new FrameLayout.LayoutParams(pip_control_button_size, pip_control_button_size);
        mute.gravity = Gravity.END | Gravity.TOP;
        muteImageView.setLayoutParams(mute);
        muteImageView.setImageResource(R.drawable.player_pip_ic_unmuted);
        // Toggles on an exact volume of 1f. Any other volume, such as 0f after muting, leads to
        // unmuting.
        muteImageView.setOnClickListener(view -> {
            if (player.getExoPlayer().getVolume() == 1f)
                muteVideo();
            else
                unMuteVideo();
        });

        try {
            // A resource id of 0 means the theme attribute didn't resolve, and the buttons keep no
            // ripple background.
            if (outValue.resourceId != 0){
                closeImageView.setBackgroundResource(outValue.resourceId);
                fullImageView.setBackgroundResource(outValue.resourceId);
                muteImageView.setBackgroundResource(outValue.resourceId);
            }
        } catch (Exception e){
            e.printStackTrace();
        }

        playerControls = new FrameLayout(context);
        RelativeLayout.LayoutParams controls = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // -1 is RelativeLayout.TRUE, which pins the control layer to the bottom of the player box.
        controls.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, -1);
        playerControls.setPadding(pip_controls_padding, pip_controls_padding, pip_controls_padding, pip_controls_padding);
        playerControls.setLayoutParams(controls);
        playerControls.setBackgroundColor(getResources().getColor(R.color.black_10));
        playerControls.addView(closeImageView);
        playerControls.addView(fullImageView);
        playerControls.addView(muteImageView);

        playerLayoutView = new RelativeLayout(context);
        RelativeLayout.LayoutParams playerLP = new RelativeLayout.LayoutParams(width, height);
        playerLayoutView.setLayoutParams(playerLP);
        // Keeps the screen on while the overlay is showing.
        playerLayoutView.setKeepScreenOn(true);
        playerLayoutView.setBackgroundColor(Color.BLACK);
        playerLayoutView.addView(mPlayerView);
        playerLayoutView.addView(playerControls);

        playerWindowService = new RelativeLayout(context);
        playerWindowService.setBackgroundColor(getResources().getColor(R.color.colorBlack));
        // This transparent drawable replaces the color set on the line before, so the root draws
        // nothing behind the player box.
        playerWindowService.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        playerWindowService.addView(playerLayoutView);

        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        // TYPE_APPLICATION_OVERLAY needs the draw-over-other-apps permission, and addView throws
        // without it.
        windowManager.addView(playerWindowService, getWindowManagerLayoutParams());

        // A touch shows the controls again; dragging moves the floating window
        playerWindowService.setOnTouchListener(new View.OnTouchListener() {
            // A second params object built by the same method starts at the same x=0, y=100 as the
            // one used in addView; dragging then updates the window through this copy.
            private final WindowManager.LayoutParams lp = getWindowManagerLayoutParams();
            private int iniX;
            private int iniY;
            private float touchX;
            private float touchY;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch while the controls are hidden shows them and schedules them to hide
                // again after 5 s.
                if (playerControls.getVisibility() == View.GONE){
                    playerControls.setVisibility(View.VISIBLE);
                    hideControl();
                }

                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        iniX = lp.x;
                        iniY = lp.y;
                        touchX = motionEvent.getRawX();
                        touchY = motionEvent.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // New offset is the start offset plus the finger's raw movement. For
                        // example, a touch down at raw (200,300) with lp (0,100) that moves to
                        // (250,280) gives lp (50,80). Under CENTER gravity these are offsets from
                        // the screen center.
                        lp.x = iniX + (int) (motionEvent.getRawX() - touchX);
                        lp.y = iniY + (int) (motionEvent.getRawY() - touchY);
                        windowManager.updateViewLayout(playerWindowService, lp);
                        break;
                }
                // Returning true consumes every touch, so later MOVE events keep arriving after
                // DOWN.
                return true;
            }
        });
    }

    private void stopSendEvents() {
        TechAnalytics.sendEvents(AnalyticsEventsEnum.CONTENT_END, null);
        TechAnalytics.dispose();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Builds wrap-content overlay params centred 100 px below the middle. FLAG_NOT_FOCUSABLE lets
     * key input pass to the windows underneath. As a side effect, it marks the player's
     * SurfaceView secure, which keeps the video out of screenshots and screen recordings.
     */
    private WindowManager.LayoutParams getWindowManagerLayoutParams() {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );

        if (mPlayerView != null && mPlayerView.getVideoSurfaceView() instanceof SurfaceView) {
            ((SurfaceView) mPlayerView.getVideoSurfaceView()).setSecure(true);
        }

        params.gravity = Gravity.CENTER;
        params.x = 0;
        params.y = 100;

        return params;
    }

    /**
     * Both mute helpers set the player volume and swap the icon. They report the muted state to
     * analytics only when the mute repository is not in muted mode.
     */
    private void muteVideo() {
        player.getExoPlayer().setVolume(0f);
        muteImageView.setImageResource(R.drawable.player_pip_ic_muted);
        if (!muteRepository.isMuted()) validateMutedMode(muteImageView.getContext());
    }
    private void unMuteVideo() {
        player.getExoPlayer().setVolume(1f);
        muteImageView.setImageResource(R.drawable.player_pip_ic_unmuted);
        if (!muteRepository.isMuted()) validateMutedMode(muteImageView.getContext());
    }

    /**
     * Opens a watch-time session for the current channel. The user time zone is cut at the first
     * ':', so a value such as "+3:00" passes "+3". The inverse of isArchive is passed as one of
     * the flags.
     */
    private void sendWatchTimeFirst(){
        String customTimeZoneSecondPart = ManualDI.providePresetsRepository(this).getUserTimeZone();
        int zoneTime = currentChannel.getStreamTimeZone();
        String roll_time_zone = String.valueOf(zoneTime);
        boolean portrait = getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        WatchingTimeDataWrapper.INSTANCE.onStartWatching(currentChannel.getId(),
                currentChannel.getRuName(),
                PlayerType.ExoPlayer,
                true,
                false,
                false,
                customTimeZoneSecondPart.split(":")[0],
                roll_time_zone,
                () -> resolution_quality,
                portrait,
                !isArchive,
                false,
                subscription,
                false,
                currentChannel.isForeign(),
                isCdnVideo(),
                false);
    }

    public void stopWatchTimes(){
        WatchingTimeDataWrapper.INSTANCE.stopWatching();
    }

    /**
     * Builds or rebuilds the player. When justUnpause is true, called from the error path, the
     * previous watch session is kept and later unpaused instead of restarted. The player view is
     * reused across rebuilds, and the saved position is seeked to at the end.
     */
    private void initializationPlayer(Context context, boolean justUnpause) {
        long jj = System.currentTimeMillis();

        if (!justUnpause){
            stopWatchTimes();
        }
        checkPowerSaveMode();

        flagGoodStart = false;

        // mPlayerView is created once and kept, so a rebuild after an error keeps the same view
        // inside the overlay.
        if (mPlayerView == null) {
            mPlayerView = new PlayerView(context);
            playerViewLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mPlayerView.setLayoutParams(playerViewLayoutParams);
            mPlayerView.setUseController(false);
        }

        lastSeenTrackGroupArray = null;
        mPlayerView.requestFocus();

        // getInstance replaces the player field; an earlier instance must already be released by
        // the caller.
        player = LimexPlayer.getInstance(context, new okhttp3.OkHttpClient(), Utils.isRunOnTV(context));
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA)
                .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                .build();

        // With no channel, the media isn't initialized, though listeners are still attached.
        if (currentChannel != null) {
            player.initPlayer(context, currentChannel.getStream().getCommon(), currentChannel.getId(), currentChannel.getDrm(),
                    currentChannel.getKeyServer(), new TeleportData(), currentChannel.getStream().getFragmentDurationSeconds(), isArchive);
        }

        player.getExoPlayer().addAnalyticsListener(new AnalyticsListener() {
            @Override
            public void onDownstreamFormatChanged(@NonNull EventTime eventTime, @NonNull MediaLoadData mediaLoadData) {
                AnalyticsListener.super.onDownstreamFormatChanged(eventTime, mediaLoadData);
                try {
                    // Records the height of each new downstream format as a string, and any
                    // exception leaves the previous value.
                    resolution_quality = "" + mediaLoadData.trackFormat.height;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        TechAnalytics.setFullscreenMode(false);

        // Analytics is built only when a GAID is known; setPlayer below runs either way.
        if (ManualDI.providePresetsRepository(this).getUserGaid()!=null){
            TechAnalytics.build(context, presetsRepository.getUserGaid(), UserAgent.getDeviceId(context), UserAgent.getDeviceId(context), presetsRepository.getIsoRegion(),
                    ApiClient.getDefaultUserAgent(context), UserAgent.getXLHDAgent(context), presetsRepository.getUserMinutes(),
                    Utils.isRunOnTV(context), false, !muteRepository.isMuted(), true,
                    true, presetsRepository.getReplaceMonitoringPackageName(), Utils.isTablet(this), presetsRepository.getMediaHillsCounterUrl());
        }

        TechAnalytics.setPlayer(player.getExoPlayer());

        player.addListener(new Player.Listener() {

            @Override
            public void onTracksChanged(Tracks tracks) {
                if (tracks.getGroups() != lastSeenTrackGroupArray){
                    lastSeenTrackGroupArray = tracks.getGroups();
                }
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // On the first ready state after setup, either resumes the paused watch session
                // (error rebuild) or starts a new one, then sends the start statistics and
                // audience event.
                if (playbackState == Player.STATE_READY && !flagGoodStart){
                    if (justUnpause)
                        WatchingTimeDataWrapper.INSTANCE.unpauseWatching();
                    else
                        sendWatchTimeFirst();

                    flagGoodStart = true;

                    sendStartWatching();
                    TechAnalytics.onStartAudience();
                }
            }

            @Override
            public void onTimelineChanged(@NonNull Timeline timeline, int reason) {
                try {
                    // startTimeUs is in microseconds, so dividing by 1,000,000 gives seconds. A
                    // non-HLS or null manifest throws and falls back to 0.
                    frame_timestamp = ((HlsManifest) Objects.requireNonNull(player.getExoPlayer().getCurrentManifest())).mediaPlaylist.startTimeUs / 1000000;
                } catch (Exception e) {
                    frame_timestamp = 0;
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(@NonNull PlaybackException error) {
                // With VPN blocking enabled and a VPN active, the whole overlay is torn down
                // instead of retried.
                if (shouldStopPlaybackForVpn()) {
                    destroyPlayer();
                    return;
                }

                // Any other error pauses watch time, saves the position, releases the player and
                // rebuilds with justUnpause=true, so playback resumes from the same spot.
                if (player != null) {
                    WatchingTimeDataWrapper.INSTANCE.pauseWatching();
                    playing_position = player.getExoPlayer().getCurrentPosition();
                    player.release();
                    initializationPlayer(getApplicationContext(), true);
                }
            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }
        });

        mPlayerView.setPlayer(player.getExoPlayer());
        // Resumes from the saved position, which is 0 for a fresh start.
        player.getExoPlayer().seekTo(playing_position);
        // Runs right after the player is attached; if the track selector has no mapped track info
        // yet, it returns without changing the selection.
        setLowQuality();
        mPlayerView.setShowBuffering(PlayerView.SHOW_BUFFERING_ALWAYS);
        mPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);

        hideControl();

        // Reports the milliseconds this method took since it started.
        TechAnalytics.setInitBeforeStreamOrAdRequestMsec(System.currentTimeMillis() - jj);
    }

    /**
     * When battery saver is on, shows a warning toast 1.5 s later.
     */
    private void checkPowerSaveMode() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager.isPowerSaveMode()) {
            new Handler().postDelayed(() -> {
                if (getApplicationContext() != null) {
                    Toast.makeText(getApplicationContext(), R.string.pip_power_save_mode, Toast.LENGTH_LONG).show();
                }
            }, 1500);
        }
    }

    /**
     * Posts a hide after 5 s. Earlier posts are not cancelled, so a hide queued by an earlier
     * touch can come sooner.
     */
    private void hideControl() {
        new Handler().postDelayed(() -> {
            playerControls.setVisibility(View.GONE);
        }, 5000);
    }

    /**
     * Sends the start-watching statistic, cutting the time zone at ':' as in sendWatchTimeFirst.
     * Any exception is printed and ignored.
     */
    private void sendStartWatching() {
        try {
            String customTimeZoneSecondPart = ManualDI.providePresetsRepository(this).getUserTimeZone();
            int zoneTime = currentChannel.getStreamTimeZone();
            ApplicationStatisticsReporter.sendStartWatching(
                    false,
                    null,
                    currentChannel.getId(),
                    currentChannel.getRuName(),
                    PlayerType.ExoPlayer,
                    isCdnVideo(),
                    false,
                    currentChannel.isForeign(),
                    customTimeZoneSecondPart.split(":")[0],
                    zoneTime,
                    UserAgent.getVersionName(),
                    TechAnalytics.isMediaScopeActivate(),
                    isArchive,
                    false,
                    false,
                    true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves the position, then detaches the views from the player box. Detaching frees mPlayerView
     * to be added to the next layout, since a view can have only one parent. Nulling the player
     * makes repeat calls do nothing.
     */
    private void releasePlayer() {
        if (player != null) {
            playing_position = player.getExoPlayer().getCurrentPosition();
            playerLayoutView.removeAllViews();
            player.release();
            player = null;
        }
    }

    /**
     * True only when the VPN dialog setting is on and a VPN is currently active.
     */
    private boolean shouldStopPlaybackForVpn() {
        return presetsRepository.isBlockingVpnDialogEnabled() && Utils.isVpnActive(this);
    }


    /**
     * Shared teardown for close, full screen, VPN errors and onDestroy. The observer is
     * unregistered in its own try, so a failure there, as when no observer was registered, doesn't
     * skip the release. A repeat call finds no player and fails at removeView, inside the catch.
     */
    public void destroyPlayer() {
        try {
            getApplicationContext().getContentResolver().unregisterContentObserver(soundObserver);
        } catch (Exception e){
            e.printStackTrace();
        }

        try {
            releasePlayer();

            windowManager.removeView(playerWindowService);

            stopWatchTimes();

            stopSelf();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        // Analytics stops before the teardown.
        TechAnalytics.onStop();
        destroyPlayer();
        super.onDestroy();
    }

    /**
     * A null intent, as on a restart by the system, stops the service at once. Otherwise any
     * running overlay is fully removed and its position reset, so the new channel starts from 0.
     * Extras are then read, the player is built, followed by the layout and then the sound
     * observer.
     */
    @Override
    public int onStartCommand(Intent _intent, int flag, int startId) {
        TechAnalytics.onStart();

        if (_intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }

        if (player != null) {
            if (soundObserver != null)
                getApplicationContext().getContentResolver().unregisterContentObserver(soundObserver);
            releasePlayer();
            windowManager.removeView(playerWindowService);
            playing_position = 0;
        }

        Bundle intent = _intent.getExtras();
        // Throws when the intent carries no extras; a missing channel yields null.
        currentChannel = (ChannelData) Objects.requireNonNull(intent).getSerializable(CHANNEL_DATA);
        width = intent.getInt(WIDTH_DATA);
        height = intent.getInt(HEIGHT_DATA);
        isArchive = intent.getBoolean(IS_ARCHIVE_DATA);
        try {
            ApplicationStatisticsReporter.sendWindowInWindow(currentChannel);
        } catch (Exception e) {
            e.printStackTrace();
        }
        initializationPlayer(getApplicationContext(), false);
        createLayout();
        initializationSound(getApplicationContext());
        return super.onStartCommand(_intent, flag, startId);
    }

    /**
     * Enables the video renderer and applies videoOverride, or clears its overrides when
     * videoOverride is null. A NullPointerException, such as one from missing mapped track info,
     * is printed and no parameters are set.
     */
    private void setVideoQuality() {
        try{
            DefaultTrackSelector.Parameters.Builder parametersBuilder;
            TrackGroupArray trackGroups;
            parametersBuilder = player.getExoPlayerTrackSelector().buildUponParameters();
            trackGroups = player.getExoPlayerTrackSelector().getCurrentMappedTrackInfo().getTrackGroups(rendererVideoIndex);
            parametersBuilder.setRendererDisabled(rendererVideoIndex, false);

            if (videoOverride != null) {
                parametersBuilder.setSelectionOverride(rendererVideoIndex, trackGroups, videoOverride);
            } else {
                parametersBuilder.clearSelectionOverrides(rendererVideoIndex);
            }
            player.getExoPlayerTrackSelector().setParameters(parametersBuilder);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gathers every track of every non-empty video renderer, then picks one to force. With fewer
     * than two names it leaves the selection alone. Otherwise, for example with 3 tracks, the
     * indices are [0,1,2], index stays 1, and the override uses trackIndices.get(0) = 0 with the
     * last seen groupIndex.
     */
    private void setLowQuality() {
        if (player == null)
            return;
        MappingTrackSelector.MappedTrackInfo mappedTrackInfo;
        CharSequence title;
        mappedTrackInfo = player.getExoPlayerTrackSelector().getCurrentMappedTrackInfo();
        if (mappedTrackInfo == null)
            return;

        List<Integer> trackIndices = new ArrayList<>();
        List<String> trackNames = new ArrayList<>();

        trackNameProvider = new DefaultTrackNameProvider(getResources());

        for (int rendererIndex = 0; rendererIndex < mappedTrackInfo.getRendererCount(); rendererIndex++) {
            TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
            if (trackGroups.length == 0 || player.getExoPlayer().getRendererType(rendererIndex) != C.TRACK_TYPE_VIDEO) {
                continue;
            }

            // With several video renderers, the last one visited wins.
            rendererVideoIndex = rendererIndex;
            videoOverride = player.getExoPlayerTrackSelector().getParameters().getSelectionOverride(rendererIndex, trackGroups);

            for (int groupIndex = 0; groupIndex < trackGroups.length; groupIndex++) {
                TrackGroup trackGroup = trackGroups.get(groupIndex);

                for (int trackIndex = 0; trackIndex < trackGroup.length; trackIndex++) {
                    // The field keeps the index of the last group that has tracks, and the
                    // override below uses it.
                    this.groupIndex = groupIndex;
                    trackIndices.add(trackIndex);
                    title = trackNameProvider.getTrackName(trackGroup.getFormat(trackIndex));
                    trackNames.add(String.valueOf(title));
                }
            }
        }

        if (trackNames.size() <= 1)
            return;

        // One slot larger than the track count, so with 3 tracks there are 4 slots.
        String[] tracks = new String[trackIndices.size() + 1];

        // tracks holds no values, so parsing fails and the defaults are kept
        float minValue = 1f, maxValue = 2f;
        try {
            minValue = Float.parseFloat(tracks[1]);
            maxValue = Float.parseFloat(tracks[tracks.length - 1]);
        } catch (Exception ignored) {

        }

        // index is 1-based: index 0 means no choice, and the override reads trackIndices.get(index
        // - 1).
        int index = 1;
        if (maxValue < minValue) {
            index = 0;
            try {
                index = trackNames.size();
            } catch (NullPointerException ignored) {}
        }

        // Non-short-circuit & on two booleans; both sides are evaluated, and the method goes on
        // only when index is between 1 and the number of tracks.
        if (!(index != 0 & index <= trackIndices.size()))
            return;

        videoOverride = null;

        videoOverride =  new DefaultTrackSelector.SelectionOverride(groupIndex, trackIndices.get(index - 1));

        setVideoQuality();
    }

    private void resumeApplication() {
        Intent myIntent = new Intent(getApplicationContext(), MainActivity.class);
        // REORDER_TO_FRONT brings an existing MainActivity forward instead of stacking a new one.
        // NEW_TASK is needed because the start comes from a service context.
        myIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        getApplicationContext().startActivity(myIntent);
    }

    /**
     * Watches system settings, including descendant URIs, and re-evaluates the muted state on each
     * change. Nothing is registered when the repository is in muted mode, so destroyPlayer's
     * unregister then fails in its catch.
     */
    private void initializationSound(Context context) {
        if (context != null && !muteRepository.isMuted()) {
            soundObserver = new SoundObserver(context, new Handler());
            context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, soundObserver);
            soundObserver.setiSoundChange(() -> {
                validateMutedMode(context);
            });
        }
    }

    /**
     * Reports muted when the player volume is 0, or when it is 1 and the music stream volume is 0,
     * since && binds tighter than ||.
     */
    private void validateMutedMode(Context context) {
        if (player != null && player.getExoPlayer() != null)
            TechAnalytics.setMutedMode(player.getExoPlayer().getVolume() == 0f || player.getExoPlayer().getVolume() == 1f && getCurrentSound(context) == 0);
    }

    /**
     * Returns the music stream volume, or 0 on failure, which validateMutedMode treats as silent.
     */
    private int getCurrentSound(Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Always returns false; both reports pass this value.
     */
    @Deprecated
    private boolean isCdnVideo() {
        return false;
    }

}
