package alnera.ru.ctv.VideoPlayer.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.ArrayList;
import java.util.List;
import alnera.ru.common.domain.models.epg.EpgData;
import alnera.ru.common.domain.models.epg.PairEpgData;
import alnera.ru.common.domain.utils.DataState;
import alnera.ru.ctv.Advert.AndroidAdsManager;
import alnera.ru.ctv.Advert.Midrolls.AdCategory;
import alnera.ru.ctv.Advert.Midrolls.ParseManifest;
import alnera.ru.ctv.Constants.CommonStrings;
import alnera.ru.ctv.NetworkChangeReceiver;
import alnera.ru.ctv.Others.UserAgent;
import alnera.ru.ctv.Others.Utils;
import alnera.ru.ctv.R;
import alnera.ru.ctv.Statitics.ApplicationStatisticsReporter;
import alnera.ru.ctv.Statitics.Common.CommonEnums;
import alnera.ru.ctv.Statitics.PlayerReporter;
import alnera.ru.ctv.VideoPlayer.Players.Strategy.PlayerType;
import alnera.ru.ctv.VideoPlayer.Players.Subtitles.SubtitlesManager;
import alnera.ru.ctv.ui.fragments.EpgFragment;
import alnera.ru.ctv.ui.fragments.viewmodels.VideoViewModel;
import alnera.ru.ctv.ui.player.AutoPauseManager;
import alnera.ru.ctv.ui.player.controls.PlayerControls;
import alnera.ru.ctv.ui.player.controls.PlayerControlsListener;
import alnera.ru.ctv.ui.player.core.AbstractPlayer;
import alnera.ru.domain.PresetsRepository;
import alnera.ru.domain.VideoQuality;
import alnera.ru.domain.models.playlist.ChannelData;
import alnera.ru.domain.utils.LogD;
import tv.alnera.vitrinaevents.TechAnalytics;
import tv.alnera.vitrinaevents.utils.AnalyticsEventsEnum;

public class VideoFragment extends Hilt_VideoFragment implements PlayerControlView.VisibilityListener, NetworkChangeReceiver.NetworkChangeReceiverInterface, PlayerControlsListener {
    private RelativeLayout relativeLayoutFragmentEpg;
    private EpgFragment fragmentEpg;
    protected PresetsRepository presetsRepository;
    protected PlayerType playerType;

    private ProgressBar progress_bar;
    private LinearLayout bottomPanelLinearLayout;
    private PlayerView mPlayerView;
    private ViewGroup onlySoundLayout;
    private PlayerControls playerControls;
    private FrameLayout controlsContainer;
    private PlayerControlView playerControlView;
    private AutoPauseManager autoPauseManager;
    private AndroidAdsManager androidAdsManager;
    protected VideoViewModel viewModel;
    private SubtitlesManager subtitlesManager;
    private AbstractPlayer player;
    private ChannelData currentChannel;

    private DefaultTrackSelector.SelectionOverride videoOverride;
    protected boolean is_sound_mode = false;
    private Context context;

    private String hlsVideoUri = "";
    private String resolution_quality = CommonStrings.autoVideoQuality;
    private String user_time_zone = "3";
    private int TYPE_INTERNET = 1;
    private boolean on_changed = false;
    private boolean tv_mode = false;
    private boolean enable_checking_networking = true;
    private final Handler networkCheckHandler = new Handler(Looper.getMainLooper());
    private boolean is_playing_ads = false;

    private boolean shouldAutoPlay;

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

    public ExoPlayer getExoPlayer() {
        // Any failure reaching the player, including a null player, gives null rather than an
        // exception.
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

    private int basicQualityPosition = 0;

    private String urlArchive = null;
    private EpgData archiveEpg = null;
    private int rendererVideoIndex = 0;
    private int groupIndex = 0;

    private boolean flagGoodStart = false;
    private boolean isCastPlaying = false;

    private boolean isCorrectHlsVideoUri() {
        return hlsVideoUri != null && hlsVideoUri.length() > 0;
    }

    private ParseManifest parseManifest;
    private AdCategory adCategory;

    public void setAdCategory(AdCategory adCategory) {
        this.adCategory = adCategory;
    }

    public void setParseManifest(ParseManifest parseManifest) {
        this.parseManifest = parseManifest;
    }

    private void sendStartWatching(ChannelData channelData) {
        if (context == null) return;
        if (channelData == null) return;

        DataState<PairEpgData> pair = viewModel.getEpgLiveData().getValue();
        EpgData epg = null;
        // While an archive URL is set, the archive programme is reported; otherwise the current
        // programme is taken from the EPG live data, and it stays null if that data isn't loaded.
        if (urlArchive != null) {
            epg = archiveEpg;
        } else if (pair instanceof DataState.Data) {
            epg = ((PairEpgData) ((DataState.Data<?>) pair).getItem()).getCurrentEpg();
        }

        // getActivity is checked first because requireActivity throws when the fragment is
        // detached.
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

    private void checkNetworking(PlaybackException error) {
        if (!enable_checking_networking) {
            return;
        }
        // Debounces errors: only the last error within two seconds triggers the check and the
        // resume below.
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
            // Playback resumes only if the player still wants to play, so a paused user is not
            // restarted by an error.
            if (player != null && player.getPlayWhenReady()) {
                resumePlaying(true);
                LogD.d("OurTeleport", "errorPlaying, error(Maybe Teleport): " + error);
            }
        }, 2000);
    }

    public void setEnableCheckingNetworking(boolean enable) {
        this.enable_checking_networking = enable;
    }

    private boolean isNetworkConnected() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Any active network counts as connected; whether it can actually reach the internet is
        // not checked.
        return connectivityManager.getActiveNetworkInfo() != null;
    }

    private boolean shouldInterruptPlaybackInPictureInPictureForVpn() {
        Activity activity = getActivity();
        return activity != null
                && activity.isInPictureInPictureMode()
                && context != null
                && presetsRepository != null
                && presetsRepository.isBlockingVpnDialogEnabled()
                && Utils.isVpnActive(context);
    }

    private void interruptPlaybackInPictureInPictureForVpn() {
        // Playback is paused before the player is released.
        pausePlaying();
        releasePlayer();
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public void stopPlaybackForVpnBlockingScreen() {
        // A failure removing the watch-time runnable is logged and does not stop the shutdown that
        // follows.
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

    private void changeOnSound(boolean needResume) {
        // The current content is ended in analytics before switching modes, and the new sound-only
        // flag is set as the opposite of the mode being left.
        TechAnalytics.sendEvents(AnalyticsEventsEnum.CONTENT_END, null);
        TechAnalytics.setIsOnlySound(!is_sound_mode);

        // TVIS is disposed only when the player is not muted.
        if (!viewModel.isMuted()) {
            disposeTvis();
        }

        if (playerControls != null) {
            playerControls.setLastChannelMuted(false);
            playerControls.getPlayerControlView().setShowTimeoutMs(5000);
        }
        if (!is_sound_mode) {
            // Sound-only mode plays the channel's separate sound stream and stops the auto-pause
            // manager.
            hlsVideoUri = currentChannel.getStream().getSound();
            is_sound_mode = true;
            onlySoundLayout.setVisibility(View.VISIBLE);
            removeHbbTeletarget();
            if (autoPauseManager != null) {
                autoPauseManager.setOnlySound(true);
                autoPauseManager.stop();
            }
            // The sound-mode answer is reported only when the switch is a resuming one.
            if (needResume)
                PlayerReporter.reportSoundMode(CommonEnums.Answer.Positive, tv_mode, UserAgent.getVersionName());
        } else {
            // Going back to video clears flagGoodStart and picks the video stream again.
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
        // While casting, the local player is not resumed; only the mode and stream URI change.
        if (!isCastPlaying) {
            resumePlaying(false);
        }
    }

    public boolean isControlViewVisible() {
        return playerControlView != null && playerControlView.isVisible();
    }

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

    private void showControlView(Runnable requestFocusAction) {
        // The controls are never shown over ads.
        if (playerControlView == null || is_playing_ads) {
            return;
        }

        playerControlView.show();
        requestControlsFocusAfterLayout(requestFocusAction);
    }

    private void requestControlsFocusAfterLayout(Runnable requestFocusAction) {
        // The focus request is wrapped so that it is skipped while TVIS is expanded, both now and
        // when it runs later after layout.
        Runnable guardedRequestFocusAction = () -> {
            // While TVIS is expanded it owns the focus, so the controls don't take it.
            if (androidAdsManager != null && androidAdsManager.isTvisExpanded()) {
                return;
            }
            requestFocusAction.run();
        };

        // Focus can be requested only after the view is laid out; until then the request waits for
        // the next global layout.
        if (playerControlView.isLaidOut()) {
            guardedRequestFocusAction.run();
            return;
        }

        playerControlView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A dead observer cannot have the listener removed, so the request is dropped.
                if (!playerControlView.getViewTreeObserver().isAlive()) {
                    return;
                }

                // The listener is removed before running the action so that it fires only once.
                playerControlView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                guardedRequestFocusAction.run();
            }
        });
    }

    public void restoreAtvControlsFocus() {
        // The controls container takes focus only in TV mode.
        if (controlsContainer != null && tv_mode) {
            controlsContainer.requestFocus();
        }
    }

    public void hideControlView() {
        if (bottomPanelLinearLayout != null) {
            // The focused control is cleared before hiding so that focus does not stay on an
            // invisible view.
            View focusedView = bottomPanelLinearLayout.getFocusedChild();
            if (focusedView != null) {
                focusedView.clearFocus();
            }
        }
        if (playerControlView != null) {
            playerControlView.hide();
        }
    }

    public void setVideoCrop() {
        if (fragmentEpg != null) {
            // With an EPG fragment present, the crop is updated only while the EPG panel is
            // hidden.
            if (relativeLayoutFragmentEpg.getVisibility() != View.VISIBLE) {
                timerFunctionUpdate();
                changeScreen();
            }
        } else {
            timerFunctionUpdate();
            changeScreen();
        }
    }

    private void setResolutionQuality(String quality) {
        resolution_quality = quality;
        presetsRepository.setLastPlayerQuality(quality);
    }

    private void qualityControl(boolean isNeedRemove, boolean isAutoPause) {
        // Unless the call comes from auto-pause, nothing changes while auto bitrate drop is
        // enabled, so the two mechanisms don't fight over the track.
        if (!isAutoPause) {
            if (autoPauseManager != null && autoPauseManager.getAutoDropBitrateEnabled()) {
                return;
            }
        }

        // The stored quality is reset to auto before the tracks are read, so an early return with
        // no mapped track info still leaves auto saved.
        setResolutionQuality(CommonStrings.autoVideoQuality);
        boolean isFocused = playerControls != null && playerControls.isQualityFocused();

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
                            // trackListIndex stores indices within a group, not across groups, and
                            // this field keeps only the group seen last.
                            this.groupIndex = groupIndex;
                            trackListIndex.add(trackIndex);
                            trackListHeight.add(String.valueOf(trackGroup.getFormat(trackIndex).height));
                        }
                    }
                }
            }
        }

        // The quality control is shown only when there are at least two heights to choose between;
        // a single track leaves it hidden.
        if (trackListHeight.size() > 1) {
            if (playerControls != null) {
                playerControls.setQualityVisibility(View.VISIBLE);

                if (!isNeedRemove && isFocused) {
                    playerControls.requestFocusOnQuality();
                }
            }

            // Position 0 is always the AUTO entry, so both arrays are one longer than the track
            // list. Heights 240, 480, 720 give " AUTO", "240p", "480p", "720p" for display and
            // "0", "240", "480", "720" for the manual list.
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

            // These defaults only matter if parsing fails; with 1 and 2 the maximum stays above
            // the minimum, so HIGH still picks the last entry.
            float minHeight = 1;
            float maxHeight = 2;

            try {
                // Compares the first and last listed heights to learn whether the tracks run in
                // ascending or descending order.
                minHeight = Float.parseFloat(data_spinner_for_manual[1]);
                maxHeight = Float.parseFloat(data_spinner_for_manual[data_spinner_for_manual.length - 1]);
            } catch (Exception e) {
                minHeight = 1;
            }


            // Without a context the low quality is chosen and the saved per-channel quality is used
            boolean isSave = true;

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
                    // When TYPE_INTERNET is 2 and the mobile priority preset is on, AUTO overrides
                    // the saved HIGH or LOW choice.
                    boolean isMobile = TYPE_INTERNET == 2 & presetsRepository.getMobilePriority();
                    if (isMobile) {
                        isAuto = true;
                        isHigh = false;
                        isLow = false;
                    }
                }

                // The saved or default position is worked out only while on_changed is false;
                // otherwise basicQualityPosition keeps its current value.
                if (!on_changed) {
                    if (isSave) {
                        basicQualityPosition = presetsRepository.getQualityForChannelId(currentChannel.getId());
                    }

                    // Falls back to the global quality preference when memorising is off, when
                    // nothing is stored for this channel (-1), or when the stored position is past
                    // the current list, for example a position of 5 saved for a stream that now
                    // offers only three heights.
                    if (!isSave | basicQualityPosition == -1 | basicQualityPosition >= data_spinner.length) {
                        if (isAuto) {
                            basicQualityPosition = 0;
                        } else if (isHigh) {
                            // Picks the tallest entry whatever the order of the tracks. With
                            // heights 240, 480, 720 the maximum is above the minimum, so HIGH
                            // picks position 3; if the stream lists them as 720, 480, 240, HIGH
                            // picks position 1.
                            if (maxHeight > minHeight)
                                basicQualityPosition = trackListHeight.size();
                            else basicQualityPosition = 1;
                        } else if (isLow) {
                            // The same test reversed for LOW: with ascending heights LOW picks
                            // position 1, and with descending heights it picks the last position.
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
            // A non-zero position maps to track index position - 1 in trackListIndex, because
            // entry 0 is AUTO. Position 0, or one past the list, clears the override and passes -1
            // to mean automatic selection.
            if (basicQualityPosition != 0 & basicQualityPosition <= trackListIndex.size()) {
                // groupIndex holds the index of the last video group that had tracks, so the
                // override always targets that group.
                override = new DefaultTrackSelector.SelectionOverride(groupIndex, trackListIndex.get(basicQualityPosition - 1));
                videoOverride = override;
                setVideoQuality(trackListIndex.get(basicQualityPosition - 1));
            } else {
                videoOverride = null;
                setVideoQuality(-1);
            }
            // Resets an out-of-range position to AUTO so that the spinner never receives an index
            // beyond its data.
            if (basicQualityPosition >= (trackListIndex.size() + 1))
                basicQualityPosition = 0;


            if (isNeedRemove)
                setVideoQualityFunction(data_spinner, trackListIndex, isSave);

        } else {
            qualityViewIsGone();
        }
        checkSubtitlesAvailable(mappedTrackInfo);
    }

    private void checkSubtitlesAvailable(MappingTrackSelector.MappedTrackInfo mappedTrackInfo) {
        if (subtitlesManager != null) {
            subtitlesManager.checkAvailability(mappedTrackInfo);
        }
    }
}
