/*
 * Hosts one Yandex instream video ad in a full-screen activity and returns a numeric result code
 * to the caller once the ad ends, fails or is left. The ad must be placed in the static instreamAd
 * field before launch, and newInstance packs the launch options that onCreate reads back. init
 * binds the ad to YandexInstreamAdPlayer through an InstreamAdBinder. It also adds a layout
 * listener that reworks the SDK's own mute, skip and call-to-action views after each layout.
 * Player callbacks send show and quartile statistics, and every exit path goes through closeAd,
 * which sets the result, finishes and releases the player and binder.
 */
package alnera.ru.ctv.Advert;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.google.android.exoplayer2.ui.PlayerView;
import com.yandex.metrica.YandexMetrica;
import com.yandex.mobile.ads.instream.InstreamAd;
import com.yandex.mobile.ads.instream.InstreamAdBinder;
import com.yandex.mobile.ads.instream.InstreamAdListener;
import com.yandex.mobile.ads.instream.player.ad.InstreamAdView;
import com.yandex.mobile.ads.instream.player.content.VideoPlayer;
import com.yandex.mobile.ads.instream.player.content.VideoPlayerListener;
import com.yandex.mobile.ads.instream.view.InstreamMuteView;

import alnera.ru.ctv.Advert.AdvertLogics.YandexInstreamAdPlayer;
import alnera.ru.ctv.R;
import alnera.ru.ctv.Statitics.AdvertasingStatisticsReporter;
import alnera.ru.domain.models.playlist.ChannelData;

public class InstreamActivity extends AppCompatActivity implements VideoPlayer {

    /**
     * Shared by static reference: it must be set before this activity starts, or init finishes at
     * once with result 0.
     */
    public static InstreamAd instreamAd;

    private PlayerView playerView;
    private InstreamAdView instreamAdView;
    private VideoPlayerListener videoPlayerListener;
    private InstreamAdBinder instreamAdBinder;
    private YandexInstreamAdPlayer instreamAdPlayer;

    private InstreamMuteView instreamMuteView;
    private InstreamMuteView customMuteView;
    private AppCompatImageView instreamSkip;
    private ProgressBar progressBar;
    private Button fakeInstreamClick;
    private View instreamClick;
    private Button removeAds;

    private boolean tv_mode = false;
    private boolean soundEnabled = false;

    /**
     * Builds the launch intent; channelAdsData must not be null because its name and id are read
     * here. The extra keys must match the ones onCreate reads.
     */
    public static Intent newInstance(Context context,
                                     boolean isTvMode,
                                     boolean isPostRoll,
                                     String block_name,
                                     ChannelData channelAdsData,
                                     boolean showButton) {

        var intentInstreamActivity = new Intent(context, InstreamActivity.class);
        intentInstreamActivity.putExtra("is_tv_mode", isTvMode);
        intentInstreamActivity.putExtra("is_postroll", isPostRoll);
        intentInstreamActivity.putExtra("BLOCK_NAME", block_name);
        intentInstreamActivity.putExtra("CHANNEL_ADS_NAME", channelAdsData.getRuName());
        intentInstreamActivity.putExtra("CHANNEL_ADS_ID", channelAdsData.getId());
        intentInstreamActivity.putExtra("SHOW_BUTTON", showButton);
        return intentInstreamActivity;
    }

    private String blockName;
    private String channelAdsName;
    private String channelAdsId;

    private boolean isPostRoll;

    private boolean adCompleted = false;
    private boolean adClicked = false;
    private boolean isFocusRequested = false;
    private boolean showButton = false;
    private boolean isShowAdsSended = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_yandex_instream);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        playerView = findViewById(R.id.player_view_instream);
        instreamAdView = findViewById(R.id.instream_ad_view);
        progressBar = findViewById(R.id.progress_bar);

        // Extras are read before init so the layout listener and the player callbacks see the
        // right mode, block and channel values.
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            tv_mode = extras.getBoolean("is_tv_mode", false);
            isPostRoll = extras.getBoolean("is_postroll");
            blockName = extras.getString("BLOCK_NAME", "");
            channelAdsName = extras.getString("CHANNEL_ADS_NAME", "");
            channelAdsId = extras.getString("CHANNEL_ADS_ID", "");
            showButton = extras.getBoolean("SHOW_BUTTON", false);
        }

        fakeInstreamClick = findViewById(R.id.fake_click_button);
        // Forwards a tap to the SDK's hidden call-to-action view, found later by the layout
        // listener; a tap before that view is found does nothing. adClicked makes onResume close
        // the ad with 80 when the user comes back.
        fakeInstreamClick.setOnClickListener(view -> {
            if (instreamClick != null) {
                adClicked = true;
                instreamClick.callOnClick();
            }
        });
        removeAds = findViewById(R.id.btn_ads_off);
        removeAds.setVisibility(View.GONE);

        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        YandexMetrica.resumeSession(this);
        // The player is paused in onStop and resumed here only if the ad had started, so a stop
        // before playback begins leaves nothing to resume.
        if (instreamAdPlayer != null && instreamAdPlayer.isAdStarted()) {
            instreamAdPlayer.onResume();
        }
        // Returning from the advertiser's page after a click closes the ad
        if (adClicked) {
            closeAd(80);
        }
    }

    @Override
    protected void onPause() {
        YandexMetrica.pauseSession(this);
        super.onPause();
    }

    @Override
    protected void onStop() {

        super.onStop();
        if (instreamAdPlayer != null && instreamAdPlayer.isAdStarted()) {
            instreamAdPlayer.onPause();
        }
    }

    @Override
    public void onBackPressed() {
        closeAd(60);
    }



    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    /**
     * Toggles sound by clicking the SDK mute view, so the SDK stays the source of truth, then
     * mirrors the new state in the focusable copy's icon. Both views must exist; before the first
     * layout finds them this does nothing.
     */
    private void updateSoundButton() {
        if (customMuteView != null && instreamMuteView != null) {
            instreamMuteView.callOnClick();
            soundEnabled = !soundEnabled;
            Drawable drawable = getResources().getDrawable(soundEnabled ? R.drawable.yandex_video_ads_selector_volume_on : R.drawable.yandex_video_ads_selector_volume_off);
            customMuteView.setBackground(drawable);
        }
    }

    public void init() {
        if (instreamAd == null) {
            closeAd(0);
            return;
        }

        if (tv_mode){
            View decorView = getWindow().getDecorView();
            // Runs after every layout of the window because the SDK adds its controls
            // asynchronously; lookups repeat each time, while the work that must happen once is
            // guarded by customMuteView and isFocusRequested.
            decorView.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                // On TV the SDK mute button is replaced by a focusable copy
                instreamMuteView = decorView.findViewById(R.id.instream_mute);
                if (instreamMuteView != null && customMuteView == null) {
                    if (customMuteView == null) {
                        customMuteView = new InstreamMuteView(this);
                        // The copy takes the SDK view's layout params and parent so it sits in the
                        // same place. The SDK view is then hidden, which leaves only the copy
                        // reachable by remote focus.
                        customMuteView.setLayoutParams(instreamMuteView.getLayoutParams());
                        customMuteView.setFocusable(true);
                        ((ViewGroup) instreamMuteView.getParent()).addView(customMuteView);
                        customMuteView.setOnClickListener(view1 -> updateSoundButton());
                    }
                    // Starts with soundEnabled false, so this first toggle clicks the SDK mute
                    // view and flips the flag to true. Later layouts skip this block because the
                    // custom copy then exists.
                    updateSoundButton();
                    instreamMuteView.setVisibility(View.GONE);
                }

                AppCompatImageView callToAction = decorView.findViewById(R.id.instream_call_to_action);
                // The call-to-action is hidden but kept, so clicks reach it only through
                // fakeInstreamClick.
                if (callToAction != null) {
                    callToAction.setVisibility(View.GONE);
                    instreamClick = callToAction;
                }

                instreamSkip = decorView.findViewById(R.id.instream_skip);
                    if (instreamSkip != null) {
                        instreamSkip.setFocusable(true);
                        Drawable drawable = getResources().getDrawable(R.drawable.yandex_video_ads_selector_skip);
                        instreamSkip.setBackground(drawable);
                    }

                // Focus goes first to a visible skip button, otherwise to the mute copy. It is
                // posted so the request runs after the current layout pass, and the flag stops
                // later layouts from taking focus back.
                if (!isFocusRequested) {
                    if (instreamSkip != null && instreamSkip.getVisibility() == View.VISIBLE) {
                        instreamSkip.post(() -> instreamSkip.requestFocus());
                        isFocusRequested = true;
                    } else if (customMuteView != null && customMuteView.getVisibility() == View.VISIBLE) {
                        customMuteView.post(() -> customMuteView.requestFocus());
                        isFocusRequested = true;
                    }
                }
            });
        }else {
            View decorView = getWindow().getDecorView();
            decorView.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
                AppCompatImageView callToAction = decorView.findViewById(R.id.instream_call_to_action);
                if (callToAction != null) {
                    callToAction.setVisibility(View.GONE);
                    instreamClick = callToAction;
                }
                instreamMuteView = decorView.findViewById(R.id.instream_mute);
                // The ad starts muted on phones, so the first layout that finds the mute view
                // clicks it once to turn sound on; soundEnabled keeps later layouts from muting it
                // again.
                if (instreamMuteView != null && !soundEnabled) {
                    soundEnabled = true;
                    instreamMuteView.callOnClick();
                }
            });
        }

        instreamAdPlayer = new YandexInstreamAdPlayer(playerView, 10000, this);
        instreamAdPlayer.setAdPlayerCallback(adPlayerCallback);
        instreamAdBinder = new InstreamAdBinder(this, instreamAd, instreamAdPlayer, this);
        // The listener only decides how the ad ended. If it completes after playback started, the
        // code is 40 when the player reported its own completion and 50 otherwise. If playback
        // never started it is 100, and any error gives 0.
        instreamAdBinder.setInstreamAdListener(new InstreamAdListener() {
            @Override
            public void onInstreamAdPrepared() {
            }

            @Override
            public void onInstreamAdCompleted() {
                if (instreamAdPlayer.isAdStarted()) {
                    closeAd(adCompleted ? 40 : 50);
                } else {
                    closeAd(100);
                }
            }

            @Override
            public void onError(String s) {
               closeAd(0);
            }
        });
        // Binding to the ad view is what starts the SDK flow, so it comes after the player, its
        // callback and the listener are all in place.
        instreamAdBinder.bind(instreamAdView);
    }

    /**
     * Ends the activity with the given code: 0 no ad or error, 40 or 50 completed, 60 back, 70
     * loading timeout, 80 return after a click, 100 completed without starting. The player and
     * binder are released after finish, and each is null-checked because init may exit before
     * creating them.
     */
    private void  closeAd(final int code) {
        switch (code) {
            case 40 -> setResult(40);
            case 100 -> {
                setResult(100);
                if (instreamAdPlayer != null) {
                    setResult(code);
                } else {
                    setResult(0);
                }
            }
            case 50, 60, 80 -> {
                if (instreamAdPlayer != null) {
                    setResult(code);
                } else {
                    setResult(0);
                }
            }
        }

        setResult(code);
        finish();

        if (instreamAdPlayer != null) {
            instreamAdPlayer.onDestroy();
        }

        if (instreamAdBinder != null) {
            instreamAdBinder.unbind();
        }

    }

    /**
     * Receives playback events from YandexInstreamAdPlayer. adCompleted, set here, is read by
     * onInstreamAdCompleted to choose between 40 and 50.
     */
    private final YandexInstreamAdPlayer.AdPlayerCallback adPlayerCallback = new YandexInstreamAdPlayer.AdPlayerCallback() {
        @Override
        public void onAdCompleted() {
            adCompleted = true;
        }

        @Override
        public void onLoadingTooLong() {
            closeAd(70);
        }

        @Override
        public void onAdStarted() {
            // The show statistic is sent at most once per activity even if the start event
            // repeats. A post-roll is reported as PostRoll and anything else as PreRoll.
            if (!isShowAdsSended){
                isShowAdsSended = true;
                final AdvertasingStatisticsReporter.AdvertShowType type = isPostRoll ?
                        AdvertasingStatisticsReporter.AdvertShowType.PostRoll :
                        AdvertasingStatisticsReporter.AdvertShowType.PreRoll;
                AdvertasingStatisticsReporter.sendShowAds(tv_mode, type, AdvertasingStatisticsReporter.AdvertBlockType.Video, blockName, channelAdsName, channelAdsId);
            }
            if (showButton && !tv_mode) {
                // The remove-ads button appears 5000 ms after the start, only on phones and only
                // when the launcher asked for it.
                new Handler(Looper.getMainLooper()).postDelayed(() -> removeAds.setVisibility(View.VISIBLE), 5000);
            }
        }

        @Override
        public void onAdPrepared() {
            // Once the ad is ready the spinner goes away and the tap target appears, so taps
            // cannot reach a call-to-action that is not there yet.
            fakeInstreamClick.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
        }

        @Override
        public void onAdFirstQuatile() {
            AdvertasingStatisticsReporter.sendFirstQuartile(tv_mode, blockName);
        }

        @Override
        public void onAdMidQuartile() {
            AdvertasingStatisticsReporter.sendMidQuartile(tv_mode, blockName);
        }

        @Override
        public void onAdThirdQuatile() {
            AdvertasingStatisticsReporter.sendThirdQuartile(tv_mode, blockName);
        }
    };


    /**
     * This activity is also the content VideoPlayer the binder drives, but it plays no content of
     * its own. Preparing reports ready at once so the ad flow is never held up.
     */
    @Override
    public void prepareVideo() {
        if (videoPlayerListener != null) {
            videoPlayerListener.onVideoPrepared();
        }
    }

    @Override
    public void resumeVideo() {
        // With no content to return to, resuming content reports it as finished straight away.
        if (videoPlayerListener != null) {
            videoPlayerListener.onVideoCompleted();
        }
    }

    @Override
    public void pauseVideo() {}

    @Override
    public void setVideoPlayerListener(final VideoPlayerListener videoPlayerListener) {
        this.videoPlayerListener = videoPlayerListener;
    }

    @Override
    public long getVideoDuration() {
        return 0;
    }

    @Override
    public long getVideoPosition() {
        return 0;
    }

    @Override
    public float getVolume() {
        return 0;
    }
}
