package alnera.ru.ctv.VideoPlayer.Fragments;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.common.collect.ImmutableList;
import com.dorsaren.sdk.TeleportDataSource;
import java.util.List;

import javax.inject.Inject;

import alnera.ru.common.data.api.ApiClient;
import alnera.ru.common.domain.utils.StringExtensionsKt;
import alnera.ru.ctv.Advert.Midrolls.ParseManifest;
import alnera.ru.ctv.Advert.Vpaid.VpaidManager;
import alnera.ru.ctv.Cast.Cast;
import alnera.ru.ctv.NetworkChangeReceiver;
import alnera.ru.ctv.Others.Utils;
import alnera.ru.ctv.R;
import alnera.ru.ctv.Statitics.ConnectStatisticReporter;
import alnera.ru.ctv.VideoPlayer.Players.Strategy.PlayerType;
import alnera.ru.ctv.VideoPlayer.Players.Subtitles.SubtitlesManager;
import alnera.ru.ctv.VideoPlayer.Utils.CropUtil;
import alnera.ru.ctv.VideoPlayer.VideoWebView;
import alnera.ru.ctv.ui.ads.AdsManager;
import alnera.ru.ctv.ui.fragments.viewmodels.VideoViewModel;
import alnera.ru.ctv.ui.player.AutoPauseManager;
import alnera.ru.ctv.ui.player.controls.PlayerControls;
import alnera.ru.ctv.ui.player.controls.PlayerControlsListener;
import alnera.ru.ctv.ui.player.core.AbstractPlayer;
import alnera.ru.ctv.ui.player.core.LimexPlayer;
import alnera.ru.domain.PresetsRepository;
import alnera.ru.domain.models.config.TeleportData;
import alnera.ru.domain.models.playlist.ChannelData;
import alnera.ru.domain.utils.LogD;
import tv.alnera.vitrinaevents.TechAnalytics;

/**
 * Hosts either a web-based player or the LimexPlayer for the current channel, and switches between
 * them in initPlayer. The flag fields below drive ads, TVIS, archive progress and watching-time
 * analytics.
 */
public class VideoFragment extends Hilt_VideoFragment
        implements PlayerControlView.VisibilityListener,
        NetworkChangeReceiver.NetworkChangeReceiverInterface,
        PlayerControlsListener {
    private Context context;
    private VideoWebView webView;
    private ProgressBar progress_bar;
    private AutoPauseManager autoPauseManager;
    private AutoPauseManager.AutoPauseListener autoPauseListener;
    private int width;
    private int height;
    protected PlayerType playerType;

    protected boolean is_sound_mode = false;
    private boolean isInPlaybackError = false;
    private ChannelData currentChannel;
    private int currentPosition;
    private String hlsVideoUri = "";
    private TeleportData teleportData = new TeleportData();
    private ImmutableList<Tracks.Group> lastSeenTrackGroupArray;
    private ParseManifest parseManifest;

    private AbstractPlayer player;
    @Inject
    public ApiClient apiClient;
    protected PresetsRepository presetsRepository;
    private FrameLayout webPlayerLayout;

    private PlayerView mPlayerView;
    private SubtitlesManager subtitlesManager;
    private SubtitleView subtitleView;

    private RelativeLayout relativeMidrollTouch;
    private PlayerControlView playerControlView;
    private PlayerControls playerControls;

    private String urlArchive = null;
    private boolean tv_mode = false;
    private boolean isTvisShownInInitPlayer = false;
    private boolean isMidrollPlaying = false;
    private final CropUtil cropUtil = new CropUtil();
    private boolean shouldAutoPlay;

    protected VideoViewModel viewModel;

    private long lastProgressPosition = -1;
    private int lastProgressPercent = -1;

    private AdsManager adsManager = null;

    private boolean isCastPlaying = false;
    private boolean flagGoodStart = false;
    private boolean first_attempt_webview = false;
    private boolean is_playing_ads = false;
    private boolean needMutePlayer = false;

    /**
     * Does nothing unless both context and currentChannel are set. needAnalyticsUnpause chooses
     * what happens on the first good READY: true resumes paused watching time, false starts a new
     * watching session.
     */
    private void initPlayer(boolean needAnalyticsUnpause) {
        LogD.e("logos", "initPlayer()");

        if (context != null && currentChannel != null) {
            if (currentChannel.isUseWebViewPlayer()) {
                cropUtil.setWebViewPlayer(true);
                playerType = PlayerType.WebView;
                mPlayerView.setVisibility(View.GONE);
                webPlayerLayout.setVisibility(View.VISIBLE);

                if (playerControls != null) {
                    playerControls.setQualityVisibility(View.GONE);
                }

                try {
                    // Detaches the listener from the old web view before replacing it, so the old
                    // instance can no longer call firstAttemptWebViewLogic.
                    if (webView != null) webView.setVideoWebViewListener(null);
                    relativeMidrollTouch.setVisibility(View.GONE);
                    webView = new VideoWebView(context, null);
                    webView.setVideoWebViewListener(() -> {
                        // The first callback only sets first_attempt_webview.
                        // firstAttemptWebViewLogic runs only from the second callback on, and the
                        // flag is never reset here.
                        if (!first_attempt_webview) {
                            first_attempt_webview = true;
                        } else {
                            firstAttemptWebViewLogic();
                        }
                    });

                    webView.loadData(currentChannel.getExternalPlayerCode(), "text/html", "UTF-8");

                    // Returning false lets the web view still handle the touch itself. ACTION_DOWN
                    // only toggles the control bar, and the bar is never shown while ads are
                    // playing.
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

                // When playback is not resuming, the pending watch-time pause runnable is removed
                // before the player is rebuilt.
                if (!needAnalyticsUnpause) {
                    LogD.d("lhd_watching_time", "!needAnalyticsUnpause = true");
                    removeRunnableWatchTimePause();
                }

                // If the HLS URI fails this check, no ExoPlayer is set up at all. Only sound mode
                // still sends a first watch-time event.
                if (isCorrectHlsVideoUri()) {

                    mPlayerView.setVisibility(View.VISIBLE);
                    webPlayerLayout.setVisibility(View.GONE);
                    updateValvoroFullScreen();
                    webPlayerLayout.removeAllViews();
                    // Clearing this makes the first onTracksChanged after a rebuild always store
                    // the new groups.
                    lastSeenTrackGroupArray = null;
                    if (!viewModel.isMuted()) {
                        LogD.d("valvoroEvents", "player created: " + this.hashCode());
                    }
                    // LimexPlayer.getInstance is given the shared OkHttp client and tv_mode. The
                    // listeners added below attach to whatever player instance it returns.
                    player = LimexPlayer.getInstance(requireContext(), apiClient.getOkHttpClient(), tv_mode);
                    LogD.d("LimexPlayerInstance", "hash code is " + player.hashCode());
                    playerType = getPlayerTypeForStatistic(currentChannel);

                    // A non-null urlArchive means archive playback. That URL replaces the live
                    // stream, and the continue-play and seek controls are shown.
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
                    isTvisShownInInitPlayer = false;
                    mPlayerView.setVisibility(View.VISIBLE);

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
                    // beforeTime comes from currentTimeMillis, so it is never 0 in practice, and
                    // this line gives the time player.initPlayer took in ms. For example, a start
                    // at 1000 and an end at 1250 give 250.
                    beforeTime = (beforeTime != 0) ? System.currentTimeMillis() - beforeTime : 0;
                    TechAnalytics.setInitBeforeStreamOrAdRequestMsec(beforeTime);
                    TechAnalytics.setStartBufferingTimeMsec();

                    initializationMuteObserver(context);

                    subtitleView = mPlayerView.findViewById(R.id.exo_subtitles);
                    loadColibrationUserVideoParameters();

                    if (player.getExoPlayer() != null) {
                        // Volume 0 when needMutePlayer is set, otherwise full. The valvoro mute
                        // state is updated right after so it matches.
                        player.getExoPlayer().setVolume(needMutePlayer ? 0 : 1);
                        updateValvoroMuted();
                    }

                    isMidrollPlaying = false;
                    mPlayerView.setVisibility(View.VISIBLE);
                    // Playback starts on its own only if auto-play is wanted and no ad is playing.
                    player.trySetPlayWhenReady(shouldAutoPlay && !is_playing_ads, false, false);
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
                            Object manifest = mExoPlayer.getCurrentManifest();
                            long position = mExoPlayer.getCurrentPosition();
                            boolean playWhenReady = player.getPlayWhenReady();

                            // The manifest is parsed for midrolls only while an ad plays or
                            // playback is wanted. This keeps a paused player from scheduling
                            // midrolls.
                            if (parseManifest != null && manifest != null && (is_playing_ads || playWhenReady)) {
                                parseManifest.startParsingManifest(manifest, position);
                            }

                            if (!VideoFragment.this.is_playing_ads && playWhenReady && VideoFragment.this.adsManager != null) {
                                long timestamp;
                                if (manifest instanceof HlsManifest) {
                                    HlsManifest hlsManifest = (HlsManifest) manifest;
                                    // For HLS, the ad timestamp is the playlist start time
                                    // converted from microseconds to ms, plus the playback
                                    // position. For example, startTimeUs 5_000_000 and a position
                                    // of 300 ms give 5300. Other manifests fall back to wall-clock
                                    // time.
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
                            // This is a reference comparison, not a content comparison. Quality
                            // controls are refreshed on every track change either way.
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

                            // The crop is recalculated on every state change, including when
                            // getExoPlayer returns null.
                            cropUtil.setVideoSize(player.getExoPlayer(), Utils.getDisplayMetrics(context));

                            if (playbackState == Player.STATE_READY) {
                                if (urlArchive != null) {
                                    startProgressUpdates();
                                }
                            } else if (playbackState == Player.STATE_ENDED || playbackState == Player.STATE_IDLE) {
                                stopProgressUpdates();
                            }
                            // At the end of an archive segment, playback moves to the next
                            // segment. At the end of a live stream, playback restarts.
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

                                    if (playWhenReady && currentChannel != null) {

                                        // flagGoodStart makes this block run only on the first
                                        // READY with playWhenReady after a good start. It is set
                                        // true further down and is not reset in this method.
                                        if (!flagGoodStart) {
                                            // The do/while(false) is here only so that break can
                                            // leave the TVIS checks early once VPAID is supported.
                                            do {
                                                if (isTvisEnabled()) {
                                                    if (!is_sound_mode && !isTvisShownInInitPlayer) {
                                                        boolean isFederalChannel = Utils.isFederalChannel(currentChannel, urlArchive, viewModel.isMuted(), viewModel.getActiveStatus());
                                                        if (isFederalChannel && !viewModel.isHasSubscribed()) {
                                                            if (VpaidManager.isVpaidSupported(context)) {
                                                                // While TVIS is showing, the controls stay visible
                                                                // for 5000 ms before hiding.
                                                                if (playerControls != null)
                                                                    playerControls.getPlayerControlView().setShowTimeoutMs(5000);
                                                                // This repeats the outer subscription and
                                                                // federal-channel checks right before runTvis.
                                                                if (!viewModel.isHasSubscribed() && Utils.isFederalChannel(currentChannel, urlArchive, viewModel.isMuted(), viewModel.getActiveStatus()))
                                                                    runTvis();
                                                                break;
                                                            }
                                                        }
                                                    }
                                                }
                                            } while (false);

                                            if (!isCastPlaying) {
                                                if (getContext() != null) {
                                                    // When cast is not playing and auto bitrate drop is
                                                    // off, qualityControl can run here and again in the
                                                    // else branch below.
                                                    if (autoPauseManager == null || !autoPauseManager.getAutoDropBitrateEnabled()) {
                                                        qualityControl(false, false);
                                                    }
                                                }
                                            }

                                            // With auto bitrate drop enabled, the listener lowers
                                            // the bitrate instead of applying the normal quality
                                            // rules.
                                            if (autoPauseManager != null && autoPauseManager.getAutoDropBitrateEnabled()) {
                                                autoPauseListener.dropBitrate();
                                            } else {
                                                qualityControl(false, false);
                                            }
                                            if (adsManager != null) {
                                                String host = StringExtensionsKt.getHost(currentChannel.getStream().getCdn());
                                                // The CDN host is resolved to an IP asynchronously,
                                                // and adsManager gets both values inside the
                                                // callback. The lambda returns null because the
                                                // Kotlin callback's return value is not used here.
                                                StringExtensionsKt.getDomainIp(host, currentIp -> {
                                                    adsManager.onPlayerReady(host, currentIp);
                                                    return null;
                                                });
                                            }

                                            if (!tv_mode && !is_sound_mode) showTeletarget(currentChannel);

                                            if (presetsRepository != null)
                                                presetsRepository.setVideoIsGoodOrNot(true);
                                            flagGoodStart = true;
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
                            if (playbackState == Player.STATE_BUFFERING) {
                                // Buffering that is not caused by a midroll or a user seek hides
                                // the video and mutes it. The spinner appears only when no cast
                                // session is active.
                                if (!isMidrollPlaying && !player.isSeeking()) {
                                    mPlayerView.setVisibility(View.INVISIBLE);
                                    // Note that the mute here and the volume 1 on READY below
                                    // override the needMutePlayer volume set earlier.
                                    player.getExoPlayer().setVolume(0);
                                    if (progress_bar.getVisibility() == View.GONE && !isCastPlaying && !Cast.isSessionActive())
                                        progress_bar.setVisibility(View.VISIBLE);
                                }

                                if (presetsRepository != null) presetsRepository.setVideoIsGoodOrNot(false);
                            }
                            if (playbackState == Player.STATE_READY && playWhenReady) {
                                mPlayerView.setVisibility(View.VISIBLE);
                                player.getExoPlayer().setVolume(1);
                                progress_bar.setVisibility(View.GONE);
                            }
                            // The first READY after an error resumes watching time, which was
                            // paused in onPlayerError. The early return skips the sound-mode event
                            // for that transition.
                            if (playbackState == Player.STATE_READY && isInPlaybackError) {
                                isInPlaybackError = false;
                                LogD.d("lhd_watching_time", "isInPlaybackError");
                                WatchingTimeDataWrapper.INSTANCE.unpauseWatching();
                                return;
                            }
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
                        @Override
                        public void onPositionDiscontinuity(int reason) {
                            if (urlArchive != null && player != null && player.getExoPlayer() != null && playerControls != null) {
                                ExoPlayer exo = player.getExoPlayer();
                                if (exo.getDuration() > 0) {
                                    long pos = exo.getCurrentPosition();
                                    // The value is widened to long before multiplying, so large
                                    // positions do not overflow. For example, pos 30_000 with a
                                    // duration of 120_000 gives 25 percent. A duration of 0 or
                                    // less is skipped, which also avoids dividing by zero.
                                    int percent = (int) (100L * pos / exo.getDuration());
                                    playerControls.updateUploadProgress(percent);
                                    lastProgressPercent = percent;
                                    lastProgressPosition = pos;
                                }
                            }
                        }

                        @Override
                        public void onPlayerError(PlaybackException error) {
                            // Watching time is paused on any error and resumed only on the next
                            // READY, through isInPlaybackError.
                            WatchingTimeDataWrapper.INSTANCE.pauseWatching();
                            isInPlaybackError = true;

                            LogD.d("DrmDebug", "error: " + error.getMessage());
                            LogD.e("PlayerLoaderDebug", "onPlayerError errorCode=" + error.errorCode
                                    + " errorCodeName=" + error.getErrorCodeName()
                                    + " cause=" + (error.getCause() != null
                                            ? error.getCause().getClass().getSimpleName() + ": " + error.getCause().getMessage()
                                            : "null"));

                            // Reporting the connection statistics must not break error handling,
                            // so any exception here is only logged. That includes the case where
                            // currentChannel or its stream is null.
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

                            // Only HTTP status failures, from either the OkHttp or the Teleport
                            // data source, pass a response code to the view model. Other causes
                            // are not passed on.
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

                    player.getExoPlayer().addAnalyticsListener(new AnalyticsListener() {
                        @Override
                        public void onVideoInputFormatChanged(EventTime eventTime, Format format, @Nullable DecoderReuseEvaluation decoderReuseEvaluation) {
                            if (adsManager != null) {
                                // The format width is sent as a string. It can be Format.NO_VALUE
                                // when the width is unknown.
                                adsManager.setLastVideoFormat(String.valueOf(format.width), format.bitrate);
                            }
                        }
                    });

                    // The player is attached to both views only after all listeners are
                    // registered, so no early events are missed.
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
}
