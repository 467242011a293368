package alnera.ru.ctv.VideoPlayer.Fragments;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.gms.cast.framework.CastContext;

import java.util.ArrayList;
import java.util.List;

import dagger.hilt.android.AndroidEntryPoint;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import alnera.ru.common.domain.utils.DataState;
import alnera.ru.ctv.Advert.AndroidAdsManager;
import alnera.ru.ctv.Cast.Cast;
import alnera.ru.ctv.NetworkChangeReceiver;
import alnera.ru.ctv.Others.UserAgent;
import alnera.ru.ctv.Others.Utils;
import alnera.ru.ctv.Others.WebViewDialog;
import alnera.ru.ctv.R;
import alnera.ru.ctv.Services.PlayerWindowService;
import alnera.ru.ctv.Statitics.OpenChannelPlace;
import alnera.ru.ctv.Statitics.PlayerReporter;
import alnera.ru.ctv.VideoPlayer.Interfaces.PlayerListener;
import alnera.ru.ctv.VideoPlayer.Players.Strategy.PlayerType;
import alnera.ru.ctv.VideoPlayer.Players.Subtitles.SubtitlesManager;
import alnera.ru.ctv.VideoPlayer.Utils.CropUtil;
import alnera.ru.ctv.ui.ads.AdsManager;
import alnera.ru.ctv.ui.fragments.EpgFragment;
import alnera.ru.ctv.ui.fragments.epg.EpgChannelsFragment;
import alnera.ru.ctv.ui.fragments.player.PlayerUiState;
import alnera.ru.ctv.ui.fragments.viewmodels.VideoViewModel;
import alnera.ru.ctv.ui.player.AutoPauseManager;
import alnera.ru.ctv.ui.player.controls.PlayerControls;
import alnera.ru.ctv.ui.player.controls.PlayerControlsListener;
import alnera.ru.ctv.ui.player.core.AbstractPlayer;
import alnera.ru.ctv.ui.utils.PictureInPictureParamsFactory;
import alnera.ru.domain.models.playlist.ChannelData;
import alnera.ru.domain.utils.LogD;
import tv.alnera.vitrinaevents.TechAnalytics;
import tv.alnera.vitrinaevents.utils.AnalyticsEventsEnum;

@AndroidEntryPoint
public class VideoFragment extends Hilt_VideoFragment implements
        PlayerControlView.VisibilityListener,
        NetworkChangeReceiver.NetworkChangeReceiverInterface,
        PlayerControlsListener {

    private static final String TAG_CAST_DEBUG = "CastDebug";

    protected PlayerType playerType;

    private PlayerControls playerControls;
    private PlayerControlView playerControlView;
    private EpgFragment fragmentEpg;
    private SubtitlesManager subtitlesManager;

    private Context context;
    private AndroidAdsManager androidAdsManager;
    private AutoPauseManager autoPauseManager;
    private PlayerListener playerListener;
    private Toast toastPlayerMessage;

    private AbstractPlayer player;

    protected boolean is_sound_mode = false;
    private int currentPosition;
    private List<ChannelData> channelList = new ArrayList<>();

    private String urlArchive = null;
    private boolean isPermissionDrawOverlayRequested = false;
    private boolean tv_mode = false;
    private boolean shouldAutoPlay;
    private long time_control_change_channel = 0L;

    private float sub_width;
    private float sub_height;

    private ChannelData currentChannel;
    private final CropUtil cropUtil = new CropUtil();
    private AdsManager adsManager = null;
    private boolean isCastPlaying = false;
    private boolean flagGoodStart = false;
    private boolean pipLaunched = false;

    private ConnectivityManager castConnectivityManager;
    private ConnectivityManager.NetworkCallback castNetworkCallback;
    private MediaRouter castMediaRouter;
    private MediaRouteSelector castMediaRouteSelector;
    private Boolean castActiveScanOn = null;
    protected VideoViewModel viewModel;

    @Override
    public void onPauseClicked(Function1<? super Boolean, Unit> result) {
        // Toggles only when a player exists and autoplay is on; otherwise the result callback is
        // never invoked.
        if (this.player != null && this.shouldAutoPlay) {
            // The state is read before toggling, so the callback receives the new state, the
            // negation of this value.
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
                // The controls auto-hide after 5 s once playback resumes; while paused, -1 keeps
                // them on screen until the next toggle.
                playerControls.getPlayerControlView().setShowTimeoutMs(5000);
                flagGoodStart = false;
                TechAnalytics.sendEvents(AnalyticsEventsEnum.PAUSE_END, null);
            } else {
                if (adsManager != null) {
                    adsManager.pauseEnabled();
                }

                WatchingTimeDataWrapper.INSTANCE.pauseWatching();
                player.trySetPlayWhenReady(false, false, true);

                // Stops the tvis run while paused; the resume branch restarts it only when
                // androidAdsManager exists.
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

    @Override
    public void onNextClicked(){
        // Debounce: a second tap within 300 ms of the last switch is ignored, and nothing happens
        // with one channel or an empty list, so the wrap below never runs on an empty list.
        // Math.abs also lets a switch through if the stored time is ahead of the clock.
        if (Math.abs(time_control_change_channel - System.currentTimeMillis()) > 300 && channelList.size() > 1) {
            time_control_change_channel = System.currentTimeMillis();
            if (channelList != null ) {
                // Leaves archive playback before the index changes, so the new channel opens live.
                switchToLiveFromArchive();
                // Wraps past the last channel back to index 0. With 5 channels, index 4 becomes 0.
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

    @Override
    public void onPrevClicked() {
        // Same 300 ms debounce and single-channel guard as onNextClicked.
        if (Math.abs(time_control_change_channel - System.currentTimeMillis()) > 300 && channelList.size() > 1) {
            time_control_change_channel = System.currentTimeMillis();
            if (channelList != null ) {
                switchToLiveFromArchive();
                // Wraps below zero to the last channel. With 5 channels, index 0 becomes 4.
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

    @Override
    public void onFavouriteClicked() {
        timerFunctionUpdate();

        if (playerControls != null) {
            playerControls.showControlView();
        }
        if (currentChannel != null) {
            boolean currentFavoriteStatus = currentChannel.getFav();
            // The view model returns the stored favourite status, and the channel object is
            // updated from that return value.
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
        // Opens the EPG only once its data has loaded as DataState.Data; in any other state a
        // toast is shown instead.
        if (currentChannel != null && viewModel.getEpgLiveData().getValue() instanceof DataState.Data) {
            fragmentEpgLayer();
            timerFunctionUpdate();
        } else if (context != null) {
            // Cancels the previous toast so repeated taps do not queue several long toasts.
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
            // Subtitles are switched on exactly when the player is not muted.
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
            // A null value from getCropAvailable counts as unavailable.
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
     * Cast discovery is skipped when the fragment is detached or running on a TV device.
     */
    private void startCastDiscovery() {
        Context ctx = getContext();
        if (ctx == null || Utils.isRunOnTV(ctx)) {
            LogD.d(TAG_CAST_DEBUG, "startCastDiscovery skipped (ctx=" + (ctx != null) + ", castEnable=true)");
            return;
        }
        try {
            // The router and selector are created once and reused, so repeated calls only refresh
            // the scan state.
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

    private void refreshCastDiscovery() {
        if (castMediaRouter == null || castMediaRouteSelector == null) {
            return;
        }
        boolean localNetwork = Utils.isLocalCastNetwork(getContext());
        // Adds or removes the scan callback only when the local-network state changes. A null
        // castActiveScanOn means unknown, so the first call always applies.
        if (castActiveScanOn != null && castActiveScanOn == localNetwork) {
            return;
        }
        // Recorded before the router calls, so if addCallback or removeCallback throws, later
        // refreshes will not retry the same state.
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

    private void registerCastNetworkCallback(Context ctx) {
        // Registers the callback at most once; a non-null field means it is already registered.
        if (castNetworkCallback != null) {
            return;
        }
        castConnectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (castConnectivityManager == null) {
            return;
        }
        // Any change to the default network may switch between wifi and no wifi, so every event
        // re-evaluates active scanning.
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
            // Cleared so that a later start can try to register again.
            castNetworkCallback = null;
        }
    }

    /**
     * Network callbacks arrive off the main thread, so the router is touched only on the UI thread
     * and only while the fragment is still added.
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
        // Cleared even when unregistering fails, so the next start registers a fresh callback.
        castNetworkCallback = null;
    }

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
        // Resets to unknown so that the next refresh applies its scan state unconditionally.
        castActiveScanOn = null;
    }

    //MAIN PiP SUPPORT

    @Override
    public void startPictureInPicture() {
        // The system picture-in-picture mode is used only when the device has the feature;
        // otherwise the app falls back to its own floating window service.
        boolean isPipFeatureSupported = false;

        if (getActivity() != null) {
            isPipFeatureSupported =  getActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
        }

        if (isPipFeatureSupported) {
            PictureInPictureParams pipParam = PictureInPictureParamsFactory.create();
            // Called before entering picture-in-picture because it also closes the EPG panels,
            // dialogs and subtitles. It returns false when audio only, casting or playback has
            // stopped.
            if (entryThePictureInPictureMode()) {
                requireActivity().enterPictureInPictureMode(pipParam);
                viewModel.saveStateBeforePip();
                viewModel.expandFullScreenPlayer();
                setFullScreenPlayer();
                updateValvoroFullScreen();
                PlayerReporter.reportPip(tv_mode, UserAgent.getVersionName());
            }

        } else {
            // Layout parameters are computed first so that sub_width and sub_height hold the size
            // for the floating window.
            calculateLayoutParamsUnFullMode();
            try {
                // The floating window needs overlay permission. Without it, the system settings
                // screen opens with request code 1010, and the window is not started here.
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
     * Starts the floating player service with the channel, window size and archive flag, then
     * sends the app to the home screen.
     */
    private void runPictureInPicture(ChannelData channelData, int width, int height) {
        pipLaunched = true;

        // A non-null archive URL means archive content is playing.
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
            // Opens the home screen in a new task, so the activity goes to the background while
            // the service window keeps playing.
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(startMain);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //PiP SUPPORT

    private void removeEpgFragment() {
        // Removes the panel only when it is attached and visible. State loss is allowed because
        // this can run while the activity is going into picture-in-picture.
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
            // Removes every EpgChannelsFragment in the activity's manager, not just the first one.
            List<Fragment> fragments = requireActivity().getSupportFragmentManager().getFragments();

            for (Fragment f : fragments) {
                if (f instanceof EpgChannelsFragment) {
                    requireActivity().getSupportFragmentManager().beginTransaction().remove(f).commitAllowingStateLoss();
                }
            }
        }
    }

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

        // Video picture-in-picture is refused for audio-only mode, casting, or an ExoPlayer that
        // is absent or not playing.
        if (is_sound_mode
                || isCastPlaying
                || Cast.isSessionActive()
                || this.getExoPlayer() == null
                || !this.getExoPlayer().isPlaying()) {
            return false;
        }

        return true;
    }


    public interface VideoFragmentInterface {
        void openChannel(int index);
    }

    /**
     * When picture-in-picture is denied, the pip flag is cleared and playback is no longer paused.
     */
    public void onPipDenied() {
        if (autoPauseManager != null) {
            autoPauseManager.setIsPip(false);
            autoPauseManager.onPauseClicked(false);
        }
    }

    public void onPipEntry() {
        viewModel.saveStateBeforePip();
        viewModel.expandFullScreenPlayer();
        // A split player gets the user orientation setting, so the expanded picture-in-picture
        // view is not locked to one orientation.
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

    public void exitFromPictureInPictureMode() {
        // Restores the UI state saved by saveStateBeforePip when picture-in-picture was entered.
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

    private void updateValvoroFullScreen() {
        if (getActivity() != null) {
            boolean isFullScreen = viewModel.getUiState().getValue() == PlayerUiState.FullScreenPlayer.INSTANCE;
            boolean isInMultiWindowMode = getActivity().isInMultiWindowMode();
            boolean isInPIPMode = getActivity().isInPictureInPictureMode();

            // The && operators bind before ||, so TV mode always counts as full screen. Otherwise
            // the screen counts as full only when the state is FullScreenPlayer and it is not in
            // multi-window, sound-only or picture-in-picture mode.
            isFullScreen = tv_mode || isFullScreen && !isInMultiWindowMode && !is_sound_mode && !isInPIPMode;

            TechAnalytics.setFullscreenMode(isFullScreen);
        }
    }

    public boolean isFocusedOnNavPanel() {
        return true;
    }
}
