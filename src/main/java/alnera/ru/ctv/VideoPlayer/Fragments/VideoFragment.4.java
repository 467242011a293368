package alnera.ru.ctv.VideoPlayer.Fragments;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.google.android.exoplayer2.ui.PlayerControlView;

import java.util.ArrayList;
import java.util.List;
import alnera.ru.common.domain.models.epg.EpgData;
import alnera.ru.common.domain.utils.DataState;
import alnera.ru.ctv.NetworkChangeReceiver;
import alnera.ru.ctv.Others.UserAgent;
import alnera.ru.ctv.R;
import alnera.ru.ctv.Services.SoundObserver;
import alnera.ru.ctv.Statitics.OpenChannelPlace;
import alnera.ru.ctv.Statitics.PlayerReporter;
import alnera.ru.ctv.ui.adapters.CarouselCallback;
import alnera.ru.ctv.ui.ads.AdsManager;
import alnera.ru.ctv.ui.fragments.EpgFragment;
import alnera.ru.ctv.ui.fragments.viewmodels.VideoViewModel;
import alnera.ru.ctv.ui.player.AutoPauseManager;
import alnera.ru.ctv.ui.player.controls.PlayerControls;
import alnera.ru.ctv.ui.player.controls.PlayerControlsListener;
import alnera.ru.domain.models.playlist.ChannelData;
import alnera.ru.domain.models.playlist.ChannelDataKt;
import alnera.ru.domain.utils.LogD;

import tv.alnera.limemetrica.base.ShowEpgState;
import tv.alnera.vitrinaevents.TechAnalytics;
import tv.alnera.vitrinaevents.utils.AnalyticsEventsEnum;

// Video player screen: touch gestures for volume and brightness, channel switching,
// the sleep timer, sound and brightness control, and the EPG fragment.
public class VideoFragment extends Hilt_VideoFragment implements PlayerControlView.VisibilityListener,
        NetworkChangeReceiver.NetworkChangeReceiverInterface, PlayerControlsListener {

    private Context context;
    private ChannelData currentChannel;
    protected boolean is_sound_mode = false;
    private List<ChannelData> channelList = new ArrayList<>();
    private int basicQualityPosition = 0;
    private int currentPosition;
    private String hlsVideoUri = "";
    private String urlArchive = null;
    private EpgData archiveEpg = null;
    private boolean flag_available_control = false;
    private boolean flag_switch_control = false;
    private float mem_y = 0;
    private float diff_y = 0;
    private float mem_x = 0;
    private float sound_diff = 0;
    private int height;
    private int width;
    private boolean soundFlag = true;
    private boolean brightnessFlag = true;
    private EpgFragment fragmentEpg;
    private FrameLayout hbbView;
    private boolean on_changed = false;
    private boolean tv_mode = false;
    private ChannelData currentLazyChannel;
    private boolean isSwitchingToLive = false;
    private AdsManager adsManager = null;
    private boolean isCastPlaying = false;
    private long time_control_change_channel = 0;
    private int TYPE_INTERNET = 1;
    private ContentResolver soundContentResolver;
    private SoundObserver soundObserver;
    private SoundObserver muteObserver;
    private int current_sound;
    private boolean areSoundObserversReleased = false;
    private final Handler soundInitHandler = new Handler(Looper.getMainLooper());
    private Toast toastPlayerMessage;
    private int brightnees_save = -1;
    private Handler handlerTimer;
    private Runnable timerRunnable;
    private TextView textSound, textBrightness;
    private PlayerControls playerControls;
    private LinearLayout layoutSoundPanel, layoutBrightnessPanel, controllerTopPanel;
    private boolean flagGoodStart = false;
    private PlayerControlView playerControlView;
    private boolean first_attempt_webview = false;
    private AutoPauseManager autoPauseManager;
    private ViewGroup onlySoundLayout;
    protected VideoViewModel viewModel;
    private boolean is_playing_ads = false;
    private boolean is_touch = true;
    private View rootView;

    private void motionEvent(MotionEvent event) {
        if(is_touch) {
            timerFunctionUpdate();
            // A tap toggles the controls, except while an ad plays. It also records the start
            // point and which control the swipe will drive.
            if (event.getAction() == MotionEvent.ACTION_DOWN && playerControlView != null) { // Нажали
                mem_y = event.getY();
                int width_position = playerControlView.getWidth() / 10;
                int height_position = playerControlView.getHeight() / 10;
                int height_position_down = height_position * 9;
                width = rootView.getWidth();
                height = rootView.getHeight();
                // One volume or brightness step is taken for every 1/50 of the root view height
                // swiped. On a 1000 px tall view that is 20 px per step.
                sound_diff = height / 50.0f;
                mem_x = event.getX();
                // Swipes only count inside the middle 80% of the player on each axis: a tenth-wide
                // margin on every side is excluded. On a 1000 px wide view, x must fall strictly
                // between 100 and 900.
                flag_available_control = (mem_x > width_position & mem_x < width_position * 9) & (mem_y > height_position & mem_y < height_position_down);
                if (flag_available_control) { // Определяем какая регулятор доступен
                    // The right half of the root view adjusts sound and the left half adjusts
                    // brightness. The width here is the root view's, while the margins above come
                    // from the control view's size.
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
                    // A positive value means the finger moved up, which raises the level. A
                    // negative value lowers it.
                    float get = mem_y - diff_y;
                    if (get > 0) {
                        if (get > sound_diff) {
                            // Resetting the anchor to the current y makes each further stretch of
                            // sound_diff fire one more step. Without it, a single long drag would
                            // step on every move event.
                            mem_y = diff_y;
                            // Steps apply only while the top control panel is showing, so a swipe
                            // with the controls hidden changes nothing.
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
                if (flag_available_control) {
                    // The panel hides 5 seconds after release, and only if it is still visible
                    // then. The swipe report is sent at the same moment, so the report fires once
                    // per hide.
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
                // The anchor still equals the last move y, meaning no step was taken since the
                // last move. In that case controls shown during an ad are hidden again at once.
                if ((mem_y - diff_y) == 0) {
                    hideControlsDuringMidroll();
                }
            }
        }
    }

    /**
     * During an ad, controls that a gesture made visible are hidden again.
     */
    private void hideControlsDuringMidroll(){
        if(is_playing_ads){
            playerControlView.hide();
        }
    }

    /**
     * Does nothing when there is no ads manager. Otherwise the pre-roll is tied to the new channel
     * before playback setup.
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
     * Switches to channelList[currentPosition], so the caller must set currentPosition first. An
     * empty list is ignored.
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
            // The next/prev buttons are refreshed after 500 ms rather than immediately.
            new Handler().postDelayed(this::setUpVisibleNextPrevControls, 500);
        }
    }

    /**
     * When the channel is not in the list (-1) or is already current, nothing switches. With
     * forceUpdate the channel is only kept as currentLazyChannel. Playback is stopped first for
     * every source except the popular-channel row, even when no switch follows.
     */
    public void updateChannel(ChannelData channel, OpenChannelPlace openChannelPlace, boolean forceUpdate){
        int track = ChannelDataKt.findPosition(channelList, channel.getId(), channel.getCategory());
        if(!(openChannelPlace instanceof OpenChannelPlace.ChannelPopular)) {
            setUpVideo(false);
        }
        // currentPosition is assigned after setCurrentChannel here, unlike
        // changeChannelFromTvRemote. Steps in between see the old position.
        if ((currentPosition != track) && track != -1) {
            TechAnalytics.sendEvents(AnalyticsEventsEnum.CONTENT_END, null);
            switchToLiveFromArchive();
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
            // With forceUpdate the switch happens without the pre-roll and ad hookup.
            if(!forceUpdate) {
                sentEventsChangeChannelPosition();
            }
        }else if(forceUpdate){
            currentLazyChannel = channel;
        }
    }

     private CarouselCallback getCarouselCallback(){
        return channel -> {
            // Carousel taps less than 300 ms after the previous accepted one are dropped. This
            // stops double switches from fast repeated taps.
            if(Math.abs(time_control_change_channel - System.currentTimeMillis()) > 300) {
                time_control_change_channel = System.currentTimeMillis();
                int track = -1;
                ChannelData foundedChannel = ChannelDataKt.findChannelById(channelList, channel.getId(), channel.getCategory());
                if (foundedChannel != null) {
                    track = ChannelDataKt.findPosition(channelList, foundedChannel.getId(), channel.getCategory());
                }
                // A switch happens only when the channel exists in the list and differs from the
                // current one by id or by category. The same id in another category counts as a
                // different channel.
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

    public void changeChannelFromTvRemote(int track){
        // Only an upper bound is checked. The track must not be negative, because a negative index
        // throws in List.get.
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

    private void timerSetUp(){
        if(context != null) {
            timerRemove();
            if (viewModel.getTimeFlag()) {
                // The timer setting is in minutes. 30 gives 30 * 60 * 1000 = 1,800,000 ms. Every
                // touch re-posts it, so it counts idle time.
                int timerTime = viewModel.getTimerTime() * 60 * 1000;
                handlerTimer.postDelayed(timerRunnable, timerTime);
            }
        }
    }

    public void timerRemove(){
        try {
            handlerTimer.removeCallbacks(timerRunnable);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * When the sleep timer fires, sound-only mode is left and then the hosting activity is
     * finished.
     */
    private void timerFunctionOff(){
        if(is_sound_mode){
            changeOnSound(false);
        }
        svAppSleepTimer();
    }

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
     * A VPN check in picture-in-picture takes priority. When it interrupts playback, quality is
     * not re-evaluated.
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

    private void loadColibrationUserVideoParameters(){
        try {
            if (context != null) {
                setOnBasicColibrate(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void updateHlsUriAndPlay() {
        if (context != null) {
            // Requires both a current channel and a player, otherwise this returns without doing
            // anything.
            if (currentChannel == null || getExoPlayer() == null) return;
            hlsVideoUri = getHlsVideo(context, getExoPlayer(), currentChannel);
            // While casting, the URI is refreshed but local playback does not resume.
            if(!isCastPlaying) {
                resumePlaying(false);
            }
        }
    }

    /**
     * Resets per-channel state (good-start flag, watch-time runnable, quality index, EPG fragment)
     * before the new URI is built and played. The view model then gets the new channel.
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

    public void fragmentEpgLayer(){
        // The EPG opens only when its data has loaded. Otherwise a toast replaces any earlier one,
        // so messages do not stack.
        if(viewModel != null && viewModel.getEpgLiveData().getValue() instanceof DataState.Data) {
            if (playerControlView != null && !is_playing_ads) {
                playerControlView.hide();
            }
            fragmentEpg = EpgFragment.newInstance(currentChannel, archiveEpg);
            fragmentEpg.setFragmentEpgInterface(this::hideFragmentEpg);
            visibleEpgFragment();
            // The commit can throw IllegalStateException after state is saved. That case is logged
            // and the EPG simply does not show.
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

    public void hideFragmentEpg(String url, EpgData epgArchiveData, List<Integer> list, ShowEpgState state){
        PlayerReporter.reportShowedEpgEvent(currentChannel, list, state);
        // Choosing the programme that is airing now means going back to live instead of opening an
        // archive.
        boolean is_epg_current = epgArchiveData != null && epgArchiveData.isCurrent();

        // Archive playback needs a URL and no running ad. Sound-only mode is turned off first
        // because the archive is played as video.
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

            // Controls are rebuilt before initPlayer so that they bind to the archive player.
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

    private void postDelayedInitializationSound(){
        // Only the latest request survives: earlier pending initialisations are cancelled. The
        // observer is registered 2 s after muting, so the mute itself does not immediately trigger
        // it.
        soundInitHandler.removeCallbacksAndMessages(null);
        soundInitHandler.postDelayed(() -> initializationSound(getContext()), 2000);
    }

    private void initializationSound(Context context){
        // Skipped once the observers have been released, so that a delayed post cannot re-register
        // after teardown.
        if(context != null && !areSoundObserversReleased) {
            soundContentResolver = context.getApplicationContext().getContentResolver();
            soundObserver = new SoundObserver(context, new Handler());
            // The observer watches all of Settings.System, including descendants, and reacts to
            // any volume change.
            soundContentResolver.registerContentObserver(Settings.System.CONTENT_URI, true, soundObserver);
            soundObserver.setiSoundChange(this::invisibleUnMuteButton);
        }
    }

    private void initializationMuteObserver(Context context){
        if(context != null && !areSoundObserversReleased) {
            soundContentResolver = context.getApplicationContext().getContentResolver();
            muteObserver = new SoundObserver(context, new Handler());
            soundContentResolver.registerContentObserver(Settings.System.CONTENT_URI, true, muteObserver);
            muteObserver.setiSoundChange(() -> {
                updateValvoroMuted();
            });
        }
    }

    private void setOnMuteVideo(Context context, boolean is_need_mute_video){
        if(is_need_mute_video){
            // The volume before muting is kept in current_sound before the stream is set to 0.
            current_sound = getCurrentSound(context);
            setCurrentSound(context, 0);
            if (playerControls != null) {
                playerControls.setLastChannelMuted(true);
            }
        }
        postDelayedInitializationSound();
        updateValvoroMuted();
    }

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

    private void invisibleUnMuteButton(){
        Context context = getContext();
        if (playerControls != null && context != null) {
            // Any volume above zero, for example from the hardware keys, clears the muted state on
            // the controls.
            if (getCurrentSound(context) > 0) {
                playerControls.setLastChannelMuted(false);
            }
        }
    }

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
            // This is a predicted value, stepped by one locally, rather than re-read after the
            // adjustment. With a max of 15 and current 7 raised, it shows 8 * 100 / 15 = 53%. It
            // is clamped to 0..100 because the prediction can overshoot the stream limits.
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

    public int getCurrentSound(Context context){
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        }catch (Exception e){
            e.printStackTrace();
            // Failures read as volume 0. For getMaxSound, 0 makes the percentage division above
            // give infinity or NaN before it is clamped.
            return 0;
        }
    }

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

    private void setBrightness(boolean flag) {
        try {
            if(!isCastPlaying) {
                int delta = 5;
                if (!flag) {
                    delta = -delta;
                }

                try {
                    // The system brightness is read only once. After that the window's own 0..100
                    // value moves in steps of 5 and is not written back to system settings.
                    if (brightnees_save == -1) {
                        brightnees_save = Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
                    }
                    brightnees_save += delta;
                    if (brightnees_save < 0) {
                        brightnees_save = 0;
                    } else if (brightnees_save > 100) {
                        brightnees_save = 100;
                    }
                    // screenBrightness takes 0..1, so a saved value of 45 is applied as 0.45.
                    float result = (float) brightnees_save / 100;
                    // getActivity() may be null after detach. The resulting exception is caught
                    // below and the step is dropped.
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

    private void setBrightness(int end_value){
        if(playerControls != null) {
            playerControls.setLastChannelMuted(false);
        }
        textBrightness.setText(end_value + "%");
        if(layoutBrightnessPanel.getVisibility() != View.VISIBLE){
            layoutBrightnessPanel.setVisibility(View.VISIBLE);
        }
    }

    private void firstAttemptWebViewLogic() {
        removeRunnableWatchTimePause();
        LogD.d("lhd_watching_time", "firstAttemptWebViewLogic");

        // Sends the first watch-time event and the start of watching for the current channel, then
        // clears the first-attempt flag so this runs once per attempt.
        sendWatchTimeFirst();
        sendStartWatching(currentChannel);
        first_attempt_webview = false;
    }
}
