package alnera.ru.ctv.VideoPlayer.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.lifecycle.Lifecycle;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.ui.SubtitleView;
import java.util.HashMap;

import kotlin.Unit;
import alnera.ru.ctv.Advert.AndroidAdsManager;
import alnera.ru.ctv.NetworkChangeReceiver;
import alnera.ru.ctv.Others.UserAgent;
import alnera.ru.ctv.Others.Utils;
import alnera.ru.ctv.Others.ViewExtKt;
import alnera.ru.ctv.R;
import alnera.ru.ctv.Services.PlayerWindowService;
import alnera.ru.ctv.Statitics.AdvertasingStatisticsReporter;
import alnera.ru.ctv.Statitics.PlayerReporter;
import alnera.ru.ctv.VideoPlayer.CropWebView;
import alnera.ru.ctv.VideoPlayer.Interfaces.PlayerListener;
import alnera.ru.ctv.VideoPlayer.Players.Strategy.PlayerType;
import alnera.ru.ctv.VideoPlayer.Utils.UrlStreamParams;
import alnera.ru.ctv.VideoPlayer.VideoWebView;
import alnera.ru.ctv.hbbTeletarget.HbbTeletarget;
import alnera.ru.ctv.ui.ext.ExtKt;
import alnera.ru.ctv.ui.fragments.player.PlayerUiState;
import alnera.ru.ctv.ui.fragments.viewmodels.VideoViewModel;
import alnera.ru.ctv.ui.player.controls.PlayerControls;
import alnera.ru.ctv.ui.player.controls.PlayerControlsListener;
import alnera.ru.ctv.ui.player.core.AbstractPlayer;
import alnera.ru.domain.PresetsRepository;
import alnera.ru.domain.models.playlist.ChannelData;
import alnera.ru.domain.utils.LogD;
import ru.alnera.ads.models.adsdata.TeletargetData;
import tv.alnera.vitrinaevents.TechAnalytics;

public class VideoFragment extends Hilt_VideoFragment implements
        PlayerControlView.VisibilityListener,
        NetworkChangeReceiver.NetworkChangeReceiverInterface,
        PlayerControlsListener {

    protected PresetsRepository presetsRepository;

    private AndroidAdsManager androidAdsManager;
    private FrameLayout teletargetView;
    private HbbTeletarget hbbTeletarget;
    private FrameLayout hbbView;
    protected PlayerType playerType;
    private Context context;
    protected VideoViewModel viewModel;
    private VideoWebView webView;

    protected boolean is_sound_mode = false;

    private PlayerView mPlayerView;
    private PlayerControlView playerControlView;
    private FrameLayout framePlayer;

    private View rootView;

    private ChannelData currentChannel;
    private UrlStreamParams urlStreamParams;
    private SubtitleView subtitleView;

    private AbstractPlayer player;

    private ImageView imageView_soundMute;

    private String urlArchive = null;

    private boolean isPermissionDrawOverlayRequested = false;
    private boolean tv_mode = false;


    private PlayerListener playerListener;
    private RelativeLayout relativeMidrollTouch;
    private PlayerControls playerControls;

    private boolean isMidrollPlaying = false;
    private boolean is_back_button_press = false;


    private void updatePlayerSize() {
        if (playerListener != null) {
            // The compact layout is used only in split-player mode while the UI state is the mini
            // player. Every other case goes full screen.
            if(viewModel.isSplitPlayer() && viewModel.getUiState().getValue() == PlayerUiState.MiniPlayer.INSTANCE) {
                removeEpgFragment();
                playerListener.exitFullScreen();
                requireActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_USER);

                ViewGroup.LayoutParams params = rootView.getLayoutParams();
                float w = ExtKt.getPortraitWidth(requireContext());
                // In portrait the player height is set to 16:9 of the portrait width; for example,
                // a width of 1080 gives a height of 607. In landscape the player fills the parent.
                int one = requireContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? (int) (9 * w / 16) : ViewGroup.LayoutParams.MATCH_PARENT;

                params.height = one;
                recreatePlayerControls();

                // Phones zoom the video to fill the 16:9 box. Tablets keep their own resize mode,
                // and a WebView player is left alone.
                if ((playerType != PlayerType.WebView || webView == null) && mPlayerView != null && !Utils.isTablet(context)) {
                    mPlayerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);

                    FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                    mPlayerView.setLayoutParams(params2);
                }

                rootView.setLayoutParams(params);


                if(this.relativeMidrollTouch != null) {
                    FrameLayout.LayoutParams relativeTouchParams = (FrameLayout.LayoutParams) this.relativeMidrollTouch.getLayoutParams();
                    // In the compact layout, the midroll touch area covers the left 60 percent of
                    // the width at full player height.
                    relativeTouchParams.width = (int) (w * 0.6f);
                    relativeTouchParams.height = params.height;
                    relativeTouchParams.gravity = Gravity.START;
                    this.relativeMidrollTouch.setLayoutParams(relativeTouchParams);
                }

                if (this.subtitleView != null) {
                    FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) subtitleView.getLayoutParams();

                    params2.bottomMargin = 0;
                    subtitleView.setLayoutParams(params2);
                }

            } else {
                setFullScreenPlayer();
            }

        }

        updateWidthAngHeight();
        updateValvoroFullScreen();

        setHbbLayoutParams();
    }

    private void setFullScreenPlayer() {
        if (playerListener != null) {
            playerListener.enterFullScreen();

            // Split mode in picture-in-picture keeps the user's orientation. Otherwise full screen
            // forces landscape.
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
                // In full screen, the touch area covers 90 percent of the long side and 60 percent
                // of the short side, centred.
                relativeTouchParams.width = (int) (ExtKt.getDisplayMaxSize(requireContext()) * 0.9f);
                relativeTouchParams.height = (int) (ExtKt.getDisplayMinSize(requireContext()) * 0.6f);
                relativeTouchParams.gravity = Gravity.CENTER;
                this.relativeMidrollTouch.setLayoutParams(relativeTouchParams);
            }

            // Reapplies the saved crop mode without reporting it, because it is not a user action.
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

    private void onOrientationChanged(int newOrientation) {

        final boolean isPortrait = newOrientation == Configuration.ORIENTATION_PORTRAIT;

        WatchingTimeDataWrapper.INSTANCE.updateIsPortrait(isPortrait);

        Activity activity = getActivity();
        // In picture-in-picture the window's configuration changes are ignored, so the compact
        // layout is not reapplied to the tiny window. The portrait flag is still recorded first.
        if (activity == null || activity.isInPictureInPictureMode()) {
            return;
        }

        viewModel.onOrientationChanged(newOrientation);

        updatePlayerSize();
        // Posted so the margins are set again after the new layout pass has run.
        rootView.post(this::setHbbLayoutParams);
    }

    private void updateWidthAngHeight() {
        if(playerControlView != null) {
            rootView.post(() -> {
                // The posted block may run after the fragment was detached.
                if(!isAdded()) return;

                width = rootView.getWidth();
                height = rootView.getHeight();
            });
        }
    }

    private int width;
    private int height;

    private int basicScreenPosition = 0;

    /**
     * Each tap advances the crop mode and, unlike the call from full-screen setup, reports the
     * change to analytics.
     */
    private void changeScreen() {
        basicScreenPosition++;
        setOnBasicColibrate(true);
    }

    private void setOnBasicColibrate(boolean is_need_send_appmetrica_event) {
        // The crop mode alternates on the parity of a counter that only grows. Even values zoom to
        // fill, odd values fit by height, and the parity is what gets persisted.
        switch (basicScreenPosition % 2) {
            case 0:
                setVideoOnZoom();

                if (is_need_send_appmetrica_event) PlayerReporter.reportCropMode(PlayerReporter.Crops.onFull, tv_mode, UserAgent.getVersionName());

                if (playerControls != null)
                    playerControls.updateCropIcon(true);

                if (this.subtitleView != null) {
                    FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) subtitleView.getLayoutParams();

                    params2.bottomMargin = Utils.dpToPx(requireContext(), 64);
                    subtitleView.setLayoutParams(params2);
                }

                break;
            case 1:
                setVideoOnDefault();

                if (is_need_send_appmetrica_event) PlayerReporter.reportCropMode(PlayerReporter.Crops.onHeight, tv_mode, UserAgent.getVersionName());

                if (playerControls != null)
                    playerControls.updateCropIcon(false);

                if (this.subtitleView != null) {
                    FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) subtitleView.getLayoutParams();

                    params2.bottomMargin = 0;
                    subtitleView.setLayoutParams(params2);
                }


                break;
        }
        presetsRepository.saveScreenPosition(basicScreenPosition % 2);
    }

    private void setVideoOnDefault() {
        // Crop changes take effect only in full screen or on tablets. On phones in the compact
        // layout, zoom is fixed by updatePlayerSize.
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

    private boolean needMutePlayer = false;

    private float sub_height;
    private float sub_width;

    private void calculateLayoutParamsUnFullMode() {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        requireActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The small window is 16:9. In portrait it is half the screen width, so 1080 px gives 540
        // x 303. In landscape it is a third of the screen height, so 1080 px gives 360 x 640.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1010) {
            // Request code 1010 is the overlay-permission round trip. The picture-in-picture
            // window starts only if the user actually granted drawing over other apps, sized from
            // sub_width and sub_height computed earlier.
            if (context != null && Settings.canDrawOverlays(context)) runPictureInPicture(currentChannel, (int) sub_width, (int) sub_height);
        }
    }

    private void destroyPictureInPicturePlayer() {
        // The first call after an overlay-permission request is swallowed and only clears the
        // flag. Leaving the app for the settings screen must not stop the floating player service
        // that the permission is meant to enable.
        if(isPermissionDrawOverlayRequested) {
            isPermissionDrawOverlayRequested = false;
            return;
        }

        if(context != null)context.stopService(new Intent((Activity) context, PlayerWindowService.class));
    }

    public long getCurrentFts() {
        long fts = 0;
        try {
            HlsManifest manifest = (HlsManifest) player.getExoPlayer().getCurrentManifest();
            HlsMediaPlaylist mediaPlaylist = manifest.mediaPlaylist;
            LogD.d("ctv_tvis", "fts is real from player");
            // The stream's position in epoch milliseconds: the media playlist's start time in
            // microseconds divided by 1000, plus the playback position in milliseconds. For
            // example, 1_700_000_000_000_000 us gives 1_700_000_000_000 ms, plus 30_000 ms played,
            // for 1_700_000_000_030_000 ms.
            fts =mediaPlaylist.startTimeUs /1000 + player.getExoPlayer().getCurrentPosition();
        } catch (NullPointerException e) {
            LogD.d("ctv_tvis", "fts is system time");
            fts = viewModel.getCurrentTime();
        }
        return fts;
    }

    private void startSendEvents(Boolean isNeedSendPlayer) {
        ViewExtKt.getBitrateList(this, viewModel, list -> {
            // The bitrate list arrives asynchronously. By then the channel may be cleared, the
            // user may have pressed back, or the fragment may be detached, so nothing is reported.
            if (currentChannel == null || is_back_button_press || context == null) return Unit.INSTANCE;
            ExoPlayer exoPlayer = null;
            // The ExoPlayer instance is passed only when the caller asks for it; otherwise events
            // are sent with a null player.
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

    private final Handler volumeHandler = new Handler(Looper.getMainLooper());
    private final Handler volumeAutoPauseHandler = new Handler(Looper.getMainLooper());

    private void updateValvoroMuted() {
        // Clearing both handlers first means only the last call within the 50 ms window reports a
        // muted state. Rapid successive calls collapse into one report.
        volumeHandler.removeCallbacksAndMessages(null);
        volumeAutoPauseHandler.removeCallbacksAndMessages(null);

        volumeHandler.postDelayed(() -> {
            boolean isMutedState = false;
            // Muted wins if any source says so, in this order: the forced-mute flag or a visible
            // mute icon, then a system volume of zero, then a player volume of zero.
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

    public void showTeletarget(ChannelData channelData) {
        if (teletargetView == null || viewModel.isMuted() || androidAdsManager == null) {
            return;
        }

        androidAdsManager.getTeletarget(channelData, this, teletargetData -> {
            // The callback can arrive after the user switched channels or the view was torn down.
            // The id comparison drops a teletarget fetched for a previous channel.
            if (teletargetData != null
                    && teletargetView != null
                    && currentChannel != null
                    && currentChannel.getId().equals(channelData.getId())
            ) {
                loadTeletarget(teletargetData);
            }
        });
    }

    private void loadTeletarget(TeletargetData teletargetData) {
        String url = teletargetData.getUrl();
        String blockName = teletargetData.getBlockName();
        String blockId = teletargetData.getBlockId();
        // Only one teletarget view is created and attached. Later loads reuse it until
        // removeHbbTeletarget destroys it and resets it to null.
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

    public void removeHbbTeletarget() {
        if (teletargetView != null) {
            teletargetView.removeAllViews();
        }

        // The teletarget is destroyed and dropped only while framePlayer exists. Otherwise the
        // reference survives even though its container was emptied above.
        if (hbbTeletarget != null && framePlayer != null) {
            hbbTeletarget.destroy();
            hbbTeletarget = null;
        }
    }

    public void onTvisLoaded() {
        // A loaded TVIS banner replaces any teletarget, so the teletarget is removed here.
        setHbbLayoutParams();
        removeHbbTeletarget();
    }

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

    private void hideAdTextView() {
        // Posted to the main looper because the TVIS callbacks may arrive on another thread, and
        // views may only be touched on the UI thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            TextView view = rootView.findViewById(R.id.adTextView);
            if(view == null) return;
            view.setVisibility(View.GONE);
            view.setText("");
        });
    }

    private void setHbbLayoutParams() {
        // Margins are applied only while the fragment is at least started. Before that, or after
        // stopping, requireContext could fail or the layout would be discarded.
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

    private boolean isTvisEnabled() {
        return currentChannel!= null && viewModel.getTvisChannels().contains(currentChannel.getId())
                && currentChannel.isValvoro()
                && !viewModel.isMuted()
                && urlArchive == null;
    }

    protected boolean isCDNFlag() {
        return viewModel.isCDNFlag();
    }

    protected PlayerType getPlayerTypeForStatistic(ChannelData channel) {
        try {
            // Any exception while classifying the channel falls back to ExoPlayer for statistics.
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

    protected String getHlsVideo(Context context, ExoPlayer currentPlayer, ChannelData channelData) {

        if (urlStreamParams != null) {
            urlStreamParams.setVideoSize(currentPlayer);
        }

        if (context != null) {
            // Choosing a stream goes in this order: the sound-only stream in sound mode, then the
            // CDN stream if the flag is set and a URL exists, then the common stream with its
            // parameters substituted using the GAID, or an empty string when there is none.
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
            // Without a context, the common stream URL is returned unmodified.
            return channelData.getStream().getCommon();
        }
    }
}
