package alnera.ru.ctv.VideoPlayer.Fragments;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.fragment.app.FragmentResultListener;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.functions.Function0;
import alnera.ru.ctv.Advert.AndroidAdsManager;
import alnera.ru.ctv.Constants.CommonStrings;
import alnera.ru.ctv.Dialogs.qualityDialog.QualityDialogFragment;
import alnera.ru.ctv.NetworkChangeReceiver;
import alnera.ru.ctv.Others.UserAgent;
import alnera.ru.ctv.Others.ViewExtKt;
import alnera.ru.ctv.Services.SoundObserver;
import alnera.ru.ctv.Statitics.PlayerReporter;
import alnera.ru.ctv.VideoPlayer.Interfaces.PlayerListener;
import alnera.ru.ctv.VideoPlayer.Players.Subtitles.SubtitlesManager;
import alnera.ru.ctv.VideoPlayer.VideoWebView;
import alnera.ru.ctv.hbbTeletarget.HbbTeletarget;
import alnera.ru.ctv.ui.ads.AdsManager;
import alnera.ru.ctv.ui.fragments.player.PlayerUiState;
import alnera.ru.ctv.ui.fragments.viewmodels.VideoViewModel;
import alnera.ru.ctv.ui.player.AutoPauseManager;
import alnera.ru.ctv.ui.player.controls.PlayerControls;
import alnera.ru.ctv.ui.player.controls.PlayerControlsListener;
import alnera.ru.ctv.ui.player.core.AbstractPlayer;
import alnera.ru.domain.PresetsRepository;
import alnera.ru.domain.models.playlist.ChannelData;
import alnera.ru.domain.utils.LogD;
import tv.alnera.vitrinaevents.TechAnalytics;
import tv.alnera.vitrinaevents.utils.AnalyticsEventsEnum;

public class VideoFragment extends Hilt_VideoFragment implements PlayerControlView.VisibilityListener, NetworkChangeReceiver.NetworkChangeReceiverInterface, PlayerControlsListener {

    protected PresetsRepository presetsRepository;

    private AndroidAdsManager androidAdsManager;

    private boolean shouldAutoPlay;
    private AbstractPlayer player;
    private RelativeLayout relativeLayoutFragmentEpg;

    private VideoWebView webView;
    private FrameLayout webPlayerLayout;
    private PlayerView mPlayerView;
    private ImageView imageView_soundMute;
    private FrameLayout controlsContainer;
    private PlayerControlView playerControlView;

    protected VideoViewModel viewModel;
    protected boolean is_sound_mode = false;

    private List<ChannelData> channelList = new ArrayList<>();
    private LiveData<List<ChannelData>> channelsLiveData;

    private Context context;
    private ChannelData currentChannel;
    private int basicQualityPosition = 0;
    private DefaultTrackSelector.SelectionOverride videoOverride;
    private String resolution_quality = CommonStrings.autoVideoQuality;
    private String urlArchive = null;
    private int rendererVideoIndex = 0;
    private int groupIndex = 0;
    private boolean on_changed = false;

    private boolean tv_mode = false;

    private AdsManager adsManager = null;
    private boolean isCastPlaying = false;
    private boolean is_back_button_press = false;
    private int TYPE_INTERNET = 1;
    private SoundObserver soundObserver;
    private SoundObserver muteObserver;
    private boolean areSoundObserversReleased = false;
    private ContentResolver soundContentResolver;
    private final Handler soundInitHandler = new Handler(Looper.getMainLooper());

    private boolean flagGoodStart = false;
    private String lastQuality = null;
    private boolean isPlayAllow = false;
    private boolean is_playing_ads = false;
    private Long midrollResumeProgramTimeMs = null;
    private boolean is_touch = true;
    private boolean pipLaunched = false;
    private HbbTeletarget hbbTeletarget;
    private PlayerControls playerControls;
    private SubtitlesManager subtitlesManager;
    private PlayerListener playerListener;
    private AutoPauseManager autoPauseManager;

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
        // Both result listeners are registered in a later main-thread message rather than inline.
        // They are tied to the view lifecycle owner, so they are dropped when the fragment's view
        // is destroyed. Registering again under the same key replaces the earlier listener.
        new Handler(Looper.getMainLooper()).post(() -> {
            requireActivity().getSupportFragmentManager().setFragmentResultListener("quality_dialog_dismiss_key", getViewLifecycleOwner(), (requestKey, bundle) -> {
                if (isAdded()) {
                    showControlViewFocusingOnQuality();
                }
            });
        });
        new Handler(Looper.getMainLooper()).post(() -> {
            requireActivity().getSupportFragmentManager().setFragmentResultListener(
                    "quality_request_key",
                    getViewLifecycleOwner(),
                    new FragmentResultListener() {
                        @Override
                        public void onFragmentResult(String requestKey, Bundle bundle) {
                            // A null position means the dialog closed on a locked entry instead of
                            // a track choice, so the premium offer is shown instead.
                            Integer clickPosition = (Integer) bundle.getSerializable("quality_click_position");

                            if (clickPosition != null) {
                                try {
                                    basicQualityPosition = clickPosition;

                                    if (finalManual) {
                                        // Only manual choices are saved per channel. Automatic
                                        // quality selection must not overwrite a stored
                                        // preference.
                                        presetsRepository.saveQualityForChannelId(currentChannel.getId(), basicQualityPosition);
                                    }

                                    // Reset first so that position 0 ("auto") leaves no override
                                    // from an earlier pick.
                                    videoOverride = null;

                                    int q_index;
                                    if (clickPosition != 0) {
                                        // Position 0 in the dialog list is the auto entry, so
                                        // trackListIndex is shifted by one. Dialog position 3 maps
                                        // to trackListIndex.get(2).
                                        q_index = trackListIndex.get(clickPosition - 1);
                                        videoOverride = new DefaultTrackSelector.SelectionOverride(
                                                groupIndex,
                                                q_index
                                        );
                                    } else {
                                        q_index = -1;
                                    }

                                    // This runs after videoOverride is set, because
                                    // setVideoQuality reads the field to choose between a fixed
                                    // track and adaptive mode.
                                    setVideoQuality(q_index);

                                    PlayerReporter.reportQualityVideo(data_spinner[basicQualityPosition], tv_mode, UserAgent.getVersionName());
                                    on_changed = true;

                                    Looper currentLooper = Looper.getMainLooper();
                                    // Refocusing is posted so it runs after the dialog's result
                                    // handling is done. isAdded() is checked again because the
                                    // fragment may have been detached by then.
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

        // commitAllowingStateLoss lets the dialog open even after the activity has saved its
        // state. If that happens, the dialog is not restored.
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

    private void setVideoQuality(int position_video_quality) {
        LogD.d("ctv_auto_pause", "***** setVideoQuality " + position_video_quality +" *****");
        try {
            // Both trackSelector lookups can throw NullPointerException before tracks are mapped.
            // That exception is caught below, and the quality stays unchanged.
            DefaultTrackSelector.Parameters.Builder parametersBuilder = player.getExoPlayerTrackSelector().buildUponParameters();
            TrackGroupArray rendererTrackGroups = player.getExoPlayerTrackSelector().getCurrentMappedTrackInfo().getTrackGroups(rendererVideoIndex);

            // The video renderer is enabled again whenever quality is applied, so any earlier
            // disabling of it does not last.
            parametersBuilder.setRendererDisabled(rendererVideoIndex, false);

            if (videoOverride != null) {
                // A fixed track ignores the adaptive height cap. Otherwise a chosen 1080 track
                // could be filtered out by a 720 cap.
                parametersBuilder.setMaxVideoSize(Integer.MAX_VALUE, Integer.MAX_VALUE);
                parametersBuilder.setSelectionOverride(rendererVideoIndex, rendererTrackGroups, videoOverride);
            } else {
                parametersBuilder.clearSelectionOverrides(rendererVideoIndex);

                // TYPE_INTERNET == 2 picks the cap for the other connection type. A returned 0
                // means no cap is applied.
                int maxQuality = viewModel.getMaxQuality(TYPE_INTERNET == 2);

                if(maxQuality != 0) {
                    parametersBuilder.setMaxVideoSize(Integer.MAX_VALUE, maxQuality);
                }
            }

            player.getExoPlayerTrackSelector().setParameters(parametersBuilder);

            if (position_video_quality > -1) {
                // position_video_quality is a format index inside the renderer's track group. Its
                // height is shown as the label, for example "720".
                setResolutionQuality(String.valueOf(rendererTrackGroups.get(rendererVideoIndex).getFormat(position_video_quality).height));

                LogD.d("RESOLUTION_QUALITY", "resolution is: " + resolution_quality);
            } else {
                // Any negative position means adaptive mode, and the label falls back to the auto
                // string.
                resolution_quality = CommonStrings.autoVideoQuality;
                setResolutionQuality(resolution_quality);

                LogD.d("RESOLUTION_QUALITY", "resolution is: " + resolution_quality);
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    private Function0<String> getQuality() {
        return () -> {
            // When detached, or when the view is gone, the last computed value is returned so that
            // callers never touch the player.
            if (!isAdded() || getView() == null)
                return lastQuality;

            if (is_sound_mode) {
                lastQuality = "звук";
            }

            // In auto mode the label follows the height the player is currently decoding. If no
            // format is known yet, the previous value is kept.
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

    @Override
    public void onVisibilityChange(int visibility) {
        // When a midroll ends and the controls hide, the layout is restored and the method stops,
        // so no focus or show logic below runs.
        if (is_playing_ads && visibility == View.GONE && adsManager != null && playerControls != null) {
            resetChangesAfterMidrolls();
            adsManager.resetBackgroundsDuringMidrolls();
            return;
        }

        // During unmuted ads the controls are kept hidden.
        if (is_playing_ads && playerControls != null && !playerControls.isMuted()) {
            playerControlView.hide();
            return;
        }

        if (visibility == View.GONE && controlsContainer != null) {
            // Focus goes back to the container only if the Tvis overlay is not expanded, so the
            // overlay keeps its focus.
            if (androidAdsManager == null || !androidAdsManager.isTvisExpanded()) {
                controlsContainer.requestFocus();
            }
        }

        // The controls stay visible in sound mode, while casting, or while the mute icon is shown,
        // even when a hide was requested.
        if (visibility == View.VISIBLE || is_sound_mode | isCastPlaying | (imageView_soundMute != null && imageView_soundMute.getVisibility() == View.VISIBLE)) {
            showControlView();
        }
    }

    public void resetChangesAfterMidrolls() {
        removeEpgFragment();

        if (playerControls != null) {
            playerControls.showBottomPanelButtonsLayout();
        }
    }

    public void setBlock(boolean value) {
        blocked = value;
    }

    boolean blocked = false;

    public void releasePlayer() {
        if (player != null) {
            // Playback is stopped before release. The field is then nulled, so a second call, or a
            // later resumePlaying, starts from a clean state.
            player.trySetPlayWhenReady(false, true, false);
            player.release();
            player = null;
        }

        if (webView != null) {
            // The listener is detached before destroy so no callbacks reach this fragment from a
            // web view being torn down.
            webView.setVideoWebViewListener(null);
            webView.destroy();
            webView = null;
            webPlayerLayout.removeAllViews();
        }
    }

    public void setOnPlayAllow(boolean isPlayAllow) {
        this.isPlayAllow = isPlayAllow;
    }

    @Override
    public void onStart() {
        super.onStart();
        destroyPictureInPicturePlayer();
        // On SDK 24 and above playback starts here in onStart, which keeps video running in
        // multi-window. On 23 and below it starts from onResume through resumedPlaying.
        if (isPlayAllow && Util.SDK_INT > 23 && !isCastPlaying & !is_sound_mode & !is_playing_ads) {
            if (autoPauseManager != null) {
                autoPauseManager.onPauseClicked(false);
            }
            resumePlaying(false);
        }
    }

    private void setAdPlaying(boolean new_value) {
        if (!isAdded()) {
            return;
        }

        if (!new_value) {
            // When ads end, the view model restores the state that was saved before the ad.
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
            // The resume is deferred until RESUMED. is_playing_ads is checked again because
            // another ad may have started in the meantime.
            ViewExtKt.runWhenResumed(this, () -> {
                if (is_playing_ads) return;

                if (player == null) {
                    resumePlaying(false);
                } else {
                    // The stored program position is applied only on the change from ads to
                    // content, and it is used once.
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

    @Override
    public void onResume() {
        super.onResume();
        startCastDiscovery();
        LogD.d("VideoDebug", "config orientation: " + getResources().getConfiguration().orientation);

        if (currentChannel != null && channelsLiveData != null) {
            // Subscription happens only when nothing observes yet, so returning to the screen does
            // not add duplicate observers.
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

        // Any nonzero system volume clears the remembered muted state for the channel.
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

        // Before the sound-mode handling below, this restarts or rebuilds the player according to
        // SDK level and flags.
        resumedPlaying(false);

        if (is_sound_mode) {
            TechAnalytics.setIsOnlySound(true);
            if (player != null) {
                player.trySetPlayWhenReady(shouldAutoPlay, false, false);
            }
        }
        updatePlayerSize();
    }

    public void resumedPlaying(boolean ignore_sdk) {
        if (currentChannel == null) {
            return;
        }

        flagGoodStart = false;
        if (!isCastPlaying & !is_playing_ads && isPlayAllow) {
            if (player != null) {
                player.trySetPlayWhenReady(shouldAutoPlay, false, false);
            }

            // A full rebuild happens on SDK 23 and below, when forced, or when no player exists
            // yet.
            if (Util.SDK_INT <= 23 || ignore_sdk || (player == null)) {
                pausePlaying();
                resumePlaying(false);
            }
        }
    }

    private void resumePlaying(boolean needAnalyticsResume) {
        // Release always comes before init, so there is at most one player and one web view at any
        // time.
        releasePlayer();
        initPlayer(needAnalyticsResume);
    }

    public void setTouch(boolean new_value) {
        is_touch = new_value;
    }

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

        // Playback keeps going in sound mode, in multi-window, and in picture-in-picture.
        // Otherwise it pauses.
        if (!is_sound_mode && isNotDoubleScreen() && player != null && getActivity() != null && !getActivity().isInPictureInPictureMode()) {
            player.trySetPlayWhenReady(false, false, false);
        }

        disposeTvis();
    }

    public void pausePlaying() {
        if (player != null) {
            player.trySetPlayWhenReady(false, true, false);
        }

        if (mPlayerView != null) {
            mPlayerView.setVisibility(View.GONE);
        }
    }

    public void allowedToStartStream(String channelId) {
        final Activity activity = getActivity();
        // Permission for an old channel id is ignored once another channel is current. With no
        // current channel, any id is accepted.
        if (activity == null || ((currentChannel != null) && !channelId.equals(currentChannel.getId()))) {
            return;
        }

        setUpVideo(true);

        activity.runOnUiThread(() -> {
            // The fragment may have lost its view or left RESUMED by the time this runs, so the
            // state is checked again on the UI thread.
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

        // A stop caused by entering picture-in-picture is not the end of content, so CONTENT_END
        // is not sent. The flag is used once.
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

        // The player is always released in onStop, and onStart or onResume rebuilds it.
        releasePlayer();
    }

    private boolean isNotDoubleScreen() {
        // A null context counts as a single window. A non-null context must be an Activity, or the
        // cast throws.
        return (context == null || !((Activity) context).isInMultiWindowMode());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopProgressUpdates();
        stopRemainingTimeUpdates();
        unregisterSoundObservers();
        removeHbbTeletarget();
        TechAnalytics.dispose();
    }

    private void unregisterSoundObservers() {
        // The flag is set and pending posts are cleared first, so delayed observer setup cannot
        // register after teardown.
        areSoundObserversReleased = true;
        soundInitHandler.removeCallbacksAndMessages(null);

        ContentResolver contentResolver = soundContentResolver;
        // If observers were never registered with a stored resolver, the application resolver is
        // used to try to unregister them.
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

        // The observer is released even if unregistering failed, so its own resources are always
        // freed.
        observer.release();
    }
}
