package alnera.ru.ctv.VideoPlayer.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.ArrayList;
import java.util.List;

import dagger.hilt.android.AndroidEntryPoint;
import alnera.ru.common.domain.models.epg.EpgData;
import alnera.ru.common.domain.models.epg.PairEpgData;
import alnera.ru.common.domain.models.epg.TimeLeftData;
import alnera.ru.common.domain.utils.DataState;
import alnera.ru.ctv.Advert.Midrolls.AdCategory;
import alnera.ru.ctv.NetworkChangeReceiver;
import alnera.ru.ctv.R;
import alnera.ru.ctv.Statitics.OpenChannelPlace;
import alnera.ru.ctv.VideoPlayer.Players.Strategy.PlayerType;
import alnera.ru.ctv.VideoPlayer.Players.Subtitles.SubtitlesManager;
import alnera.ru.ctv.VideoPlayer.Utils.EpgUtil;
import alnera.ru.ctv.ui.fragments.viewmodels.VideoViewModel;
import alnera.ru.ctv.ui.player.AutoPauseManager;
import alnera.ru.ctv.ui.player.controls.PlayerControls;
import alnera.ru.ctv.ui.player.controls.PlayerControlsListener;
import alnera.ru.ctv.ui.player.core.AbstractPlayer;
import alnera.ru.domain.PresetsRepository;
import alnera.ru.domain.models.playlist.ChannelData;
import alnera.ru.domain.models.playlist.ChannelDataKt;
import alnera.ru.domain.utils.LogD;
import tv.alnera.vitrinaevents.TechAnalytics;
import tv.alnera.vitrinaevents.utils.AnalyticsEventsEnum;

@AndroidEntryPoint
public class VideoFragment extends Hilt_VideoFragment implements PlayerControlView.VisibilityListener, NetworkChangeReceiver.NetworkChangeReceiverInterface, PlayerControlsListener {
    private RelativeLayout relativeMidrollTouch;
    private FrameLayout controlsContainer;
    private FrameLayout hbbView;
    private RelativeLayout relativeLayoutFragmentEpg;
    private AbstractPlayer player;
    private PlayerControls playerControls;
    protected PlayerType playerType;
    protected PresetsRepository presetsRepository;
    protected VideoViewModel viewModel;
    private Context context;
    private PlayerView mPlayerView;
    private ProgressBar progress_bar;
    private FrameLayout framePlayer;
    protected boolean is_sound_mode = false;
    private List<ChannelData> channelList = new ArrayList<>();
    private ChannelData currentChannel;
    private int currentPosition;
    public MutableLiveData<ChannelData> selectedChannel = new MutableLiveData<>();
    private String urlArchive = null;
    private EpgData archiveEpg = null;
    private RelativeLayout midrollContainer;
    private String user_time_zone = "3";
    private FrameLayout webPlayerLayout;
    private boolean tv_mode = false;
    private NetworkChangeReceiver networkChangeReceiver;
    private SubtitlesManager subtitlesManager;

    private LinearLayout layoutSoundPanel, layoutBrightnessPanel;
    private TextView textSound, textBrightness;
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
    private boolean isCastPlaying = false;
    private LiveData<DataState<EpgData>> nextArchiveEpgLiveData;
    private androidx.lifecycle.Observer<DataState<EpgData>> nextArchiveEpgObserver;
    private boolean flagGoodStart = false;
    private AutoPauseManager autoPauseManager;
    private final Handler networkCheckHandler = new Handler(Looper.getMainLooper());
    private boolean is_playing_ads = false;
    private int basicScreenPosition = 0;

    private final Handler volumeHandler = new Handler(Looper.getMainLooper());
    private final Handler volumeAutoPauseHandler = new Handler(Looper.getMainLooper());
    private FrameLayout teletargetView;
    private AdCategory adCategory;

    private void setCurrentChannel(ChannelData channelData, OpenChannelPlace openChannelPlace) {
        // A channel counts as changed when its Russian name differs; switching between entries
        // with the same name skips the observers, the selected-channel post and the move event.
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
        // True for every channel except the one at index 0, and also when the channel is not in
        // the list, since indexOf then returns -1.
        boolean isProtect = channelList.indexOf(channelData) != 0;
        viewModel.saveSelectedChannelInfo(isProtect);
        currentPosition = ChannelDataKt.findPosition(channelList, channelData.getId(), channelData.getCategory());
    }

    private void tryShowLastChannelOpenToast(OpenChannelPlace openChannelPlace) {
        if (openChannelPlace instanceof OpenChannelPlace.LastChannel && !viewModel.getShowInToast()) {
            viewModel.setShowInToast();
            Toast.makeText(requireContext(), getString(R.string.last_channel_open_name), Toast.LENGTH_LONG).show();
        }
    }

    private void sendWatchTimeFirst() {
        if (currentChannel == null) {
            LogD.d("lhd_watching_time", "skip sendWatchTimeFirst: currentChannel is null");
            return;
        }

        String streamTimeZone = String.valueOf(currentChannel.getStreamTimeZone());
        // The getActivity check guards requireActivity, which throws when the fragment is
        // detached.
        boolean isPictureInPicture = getActivity() != null && requireActivity().isInPictureInPictureMode();
        boolean isPortrait = requireContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;

        WatchingTimeDataWrapper.INSTANCE.onStartWatching(currentChannel.getId(), currentChannel.getRuName(), playerType,
                isPictureInPicture, isCastPlaying, is_sound_mode, user_time_zone, streamTimeZone, getQuality(), isPortrait,
                urlArchive == null, isMiniPlayer(), presetsRepository.isHasSubscription(), false,
                currentChannel.isForeign(), isCDNFlag(), tv_mode);
    }

    private void removeRunnableWatchTimePause() {
        WatchingTimeDataWrapper.INSTANCE.stopWatching();
    }

    @Override
    public void onDestroyView() {
        // The next-segment observer is bound to the view lifecycle, so it is dropped here together
        // with its references to stop a late callback from reaching a destroyed view.
        if (nextArchiveEpgLiveData != null && nextArchiveEpgObserver != null) {
            nextArchiveEpgLiveData.removeObserver(nextArchiveEpgObserver);
            nextArchiveEpgLiveData = null;
            nextArchiveEpgObserver = null;
        }

        // The listener is cleared even when no context is present to unregister from, so the
        // receiver can no longer call back into this fragment.
        if (networkChangeReceiver != null) {
            if (context != null) {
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

        // All delayed work on the main looper is cancelled so no runnable touches views after they
        // are gone.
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

    private void setUpControls(View view) {
        hbbView = view.findViewById(R.id.hbb_frame_layout);
        // Kept above its siblings in the layout so it is drawn over the player.
        hbbView.bringToFront();
        webPlayerLayout = view.findViewById(R.id.webPlayer);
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
        setupWindowPolicy();
        if (tv_mode) {
            controlsContainer.setOnClickListener(v -> showControlView());

            // In right-to-left layouts the horizontal D-pad directions are swapped
            int nextKeyEvent = viewModel.isRtl() ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
            int prevKeyEvent = viewModel.isRtl() ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT;

            controlsContainer.setOnKeyListener((v, keyCode, event) -> {
                if (playerControls == null) {
                    return false;
                }

                // The D-pad switches channels or opens the controls only while the controls are
                // hidden; when they are shown, the keys go to the controls.
                if (event.getAction() == KeyEvent.ACTION_DOWN
                        && playerControls.getPlayerControlView().getVisibility() != View.VISIBLE) {
                    if (keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                            || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                        showControlView();
                        return true;
                    }
                    // Channel switching is blocked while an ad is playing.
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
        // The built-in controller is off because a separate PlayerControls view provides the
        // controls.
        mPlayerView.setUseController(false);

        basicScreenPosition = presetsRepository.loadScreenPosition();

        framePlayer = view.findViewById(R.id.frame_player);
        teletargetView = view.findViewById(R.id.teletarget_frame_layout);

        // Returning true consumes every touch so gestures are handled only by motionEvent.
        framePlayer.setOnTouchListener((v, motionEvent) -> {
            motionEvent(motionEvent);
            return true;
        });

        initializationMidrollsView(view);

        setupEpgObservers();
    }

    private void initializationMidrollsView(View view) {
        relativeMidrollTouch = view.findViewById(R.id.relative_midroll_touch);
        relativeMidrollTouch.setOnTouchListener((v, motionEvent) -> {
            motionEvent(motionEvent);
            return true;
        });
        midrollContainer = view.findViewById(R.id.midrollAdsContainer);
    }

    private void startProgressUpdates() {
        // Progress polling only applies to archive playback, and the flag keeps a second call from
        // starting a parallel loop.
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

                        // Percent of the archive segment played, e.g. 45000 ms of 90000 ms gives
                        // 50; duration is checked positive above so the division never hits zero.
                        // Reaching 100 is what triggers the move to the next segment.
                        int progressPercent = (int) ((currentPosition * 100) / duration);

                        // Only pushes to the controls when the position or percent moved, so a
                        // paused player does not redraw every 100 ms tick.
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

                // Reschedules itself only while archive playback is on; clearing urlArchive or
                // calling stopProgressUpdates ends the loop on its next run.
                if (isProgressUpdateActive && urlArchive != null) {
                    progressUpdateHandler.postDelayed(this, 100);
                }
            }
        };

        progressUpdateHandler.post(progressUpdateRunnable);
    }

    private void stopProgressUpdates() {
        isProgressUpdateActive = false;

        if (progressUpdateHandler != null) {
            progressUpdateHandler.removeCallbacks(progressUpdateRunnable);
            progressUpdateHandler = null;
        }

        // Resetting to -1 makes the first tick after a restart always differ from the stored
        // values, so the controls are refreshed at once.
        lastProgressPosition = -1;
        lastProgressPercent = -1;
    }

    private void switchToLiveFromArchive() {
        // The flag blocks re-entry while the switch is underway, since the progress loop or the
        // next-segment observer can both call this.
        if (urlArchive == null || isSwitchingToLive) return;

        isSwitchingToLive = true;

        // Cleared before the player is rebuilt so initPlayer and the EPG observer treat the stream
        // as live.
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
        recreatePlayerControls();
        initPlayer(false);

        if (autoPauseManager != null) {
            autoPauseManager.restart();
        }

        // isSwitchingToLive stays set for 2000 ms so repeated end-of-archive triggers during the
        // player rebuild are ignored; after that the live countdown starts if the current
        // programme has time-left data.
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
     * Looks up the programme that starts right after the current archive one and plays it; any
     * failure, or no archive data, falls back to live.
     */
    private void trySwitchToNextArchiveSegment() {
        // Without a channel, archive programme or archive URL there is nothing to continue from,
        // so playback goes live.
        if (currentChannel == null || archiveEpg == null || urlArchive == null) {
            switchToLiveFromArchive();
            return;
        }

        // Drops an earlier pending lookup so only one next-segment observer is ever attached.
        if (nextArchiveEpgLiveData != null && nextArchiveEpgObserver != null) {
            nextArchiveEpgLiveData.removeObserver(nextArchiveEpgObserver);
            nextArchiveEpgLiveData = null;
            nextArchiveEpgObserver = null;
        }

        // One past the current programme's stop time, so the lookup returns the following
        // programme rather than the same one.
        nextArchiveEpgLiveData = viewModel.getNextArchiveEpgLiveData(currentChannel, archiveEpg.getTimeStop() + 1);

        nextArchiveEpgObserver = new androidx.lifecycle.Observer<DataState<EpgData>>() {
            @Override
            public void onChanged(DataState<EpgData> dataState) {
                // Detaches itself on the first value so a later emission cannot switch segments
                // twice.
                if (nextArchiveEpgLiveData != null && nextArchiveEpgObserver != null) {
                    nextArchiveEpgLiveData.removeObserver(nextArchiveEpgObserver);
                    nextArchiveEpgLiveData = null;
                    nextArchiveEpgObserver = null;
                }

                if (dataState instanceof DataState.Data) {
                    EpgData nextEpg = ((DataState.Data<EpgData>) dataState).getItem();

                    // A programme that is current is still airing and cannot be played from the
                    // archive, so it falls through to live.
                    if (nextEpg != null && !nextEpg.isCurrent() && currentChannel.getUrlArchive() != null) {
                        // Reference comparison: the same object as the segment just played would
                        // loop it, so it falls through to live.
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
                            // Returns so the fall-through switch to live below runs only when no
                            // next segment was taken.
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
     * Once a second, shows the time left in the live programme, counting down locally between EPG
     * updates. Runs only once at a time because of the flag.
     */
    private void startRemainingTimeUpdates() {
        if (isRemainingTimeUpdateActive) return;

        isRemainingTimeUpdateActive = true;
        remainingTimeHandler = new Handler(Looper.getMainLooper());

        remainingTimeRunnable = new Runnable() {
            @Override
            public void run() {
                // Remaining time is shown only for live playback; while archive is on, ticks keep
                // running but change nothing.
                if (playerControls != null && urlArchive == null) {
                    DataState<PairEpgData> epgState = viewModel.getEpgLiveData().getValue();
                    if (epgState instanceof DataState.Data) {
                        EpgData currentEpg = ((DataState.Data<PairEpgData>) epgState).getItem().getCurrentEpg();

                        if (currentEpg != null && currentEpg.getTimeLeftData() != null) {
                            TimeLeftData timeLeftData = currentEpg.getTimeLeftData();
                            // E.g. 1 h 25 min from the EPG gives 85 minutes.
                            int currentMinutes = timeLeftData.getHours() * 60 + timeLeftData.getMinutes();

                            // Restart the local countdown whenever the EPG minute value changes
                            if (currentMinutes != lastMinutes) {
                                lastMinutes = currentMinutes;
                                remainingTimeStartMs = System.currentTimeMillis();
                            }

                            long remainingTimeMs;
                            // remainingTimeStartMs is -1 until an EPG minute value is first seen,
                            // then holds the wall-clock time that value arrived. E.g. 85 minutes
                            // with 30 s elapsed gives 5100000 - 30000 = 5070000 ms. The value can
                            // go negative if the EPG is not refreshed.
                            if (remainingTimeStartMs > 0) {
                                long elapsedMs = System.currentTimeMillis() - remainingTimeStartMs;
                                remainingTimeMs = (lastMinutes * 60000L) - elapsedMs;
                            } else {
                                remainingTimeMs = lastMinutes * 60000L;
                            }

                            // Avoids redrawing the controls when the value is unchanged.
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

        // Setting lastMinutes to -1 forces the next run to take a fresh start time from whatever
        // the EPG reports.
        lastRemainingTimeMs = -1;
        remainingTimeStartMs = -1;
        lastMinutes = -1;
    }

    private void setChannel() {
        // Does nothing until a channel and controls exist and the activity is still alive.
        if (currentChannel == null || playerControls == null ||
                getActivity() == null || getActivity().isDestroyed()) {
            return;
        }

        playerControls.switchOnlySound(is_sound_mode);
        playerControls.setChannel(currentChannel);
        currentPosition = ChannelDataKt.findPosition(channelList, currentChannel.getId(), currentChannel.getCategory());

        playerControls.updateSelectedPosition(currentChannel);
    }

    private void setupEpgObservers() {
        // Bound to the view lifecycle, so it stops with the view. In archive mode the programme
        // text is not replaced, but the ad category and the countdown state still follow the live
        // EPG.
        viewModel.getEpgLiveData().observe(getViewLifecycleOwner(), epgState -> {
            if (playerControls != null && urlArchive == null) {
                playerControls.setProgram(epgState);
            }

            if (epgState instanceof DataState.Data) {
                DataState.Data<PairEpgData> data = (DataState.Data<PairEpgData>) epgState;
                EpgData currentEpg = data.getItem().getCurrentEpg();

                // A missing current programme sends a null ad code so the category is reset.
                if (adCategory != null) {
                    String adCode = currentEpg != null ? currentEpg.getAdCode() : null;
                    adCategory.onAdCategoryChange(adCode);
                }

                // The countdown runs only in live mode with time-left data; otherwise the display
                // is cleared to zero.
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

}
