/*
 * Shows one Yandex instream video ad inside a fragment, restyles the SDK's ad controls, and
 * reports what happened to a host listener. The host builds it with newInstance, sets the
 * listener, the ad and any hide flags, and calls showAd once onCreateView has run, because showAd
 * uses the inflated player and ad views. showAd creates a YandexInstreamAdPlayer and binds the ad
 * through an InstreamAdBinder, with this fragment acting as the content VideoPlayer. It also adds
 * a layout listener on the window that finds the SDK's controls and hides or restyles them on each
 * layout pass. Player callbacks and binder events all end in closeAd(int), which reports one
 * outcome, drops the listener and tears down the player and binder.
 */
package alnera.ru.ctv.Advert.AdvertFragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.ui.PlayerView;
import com.yandex.mobile.ads.instream.InstreamAd;
import com.yandex.mobile.ads.instream.InstreamAdBinder;
import com.yandex.mobile.ads.instream.InstreamAdListener;
import com.yandex.mobile.ads.instream.player.ad.InstreamAdView;
import com.yandex.mobile.ads.instream.player.content.VideoPlayer;
import com.yandex.mobile.ads.instream.player.content.VideoPlayerListener;

import alnera.ru.ctv.Advert.AdvertLogics.YandexInstreamAdPlayer;
import alnera.ru.ctv.Others.Utils;
import alnera.ru.ctv.R;

public class YandexInstreamFragment extends Fragment implements VideoPlayer {

    /**
     * Bundle key for the midroll flag, written by newInstance and read back in onCreateView.
     */
    private final static String IS_MIDROLL_INSTANCE = "is_midroll_instance";

    /**
     * Set to null by closeAd, so after the first close no later event reaches the host.
     */
    private YandexInstreamListener yandexInstreamListener;
    private YandexInstreamAdPlayer instreamAdPlayer;
    private VideoPlayerListener videoPlayerListener;
    private InstreamAdBinder instreamAdBinder;
    private AdPlayerGetDurationInterface adPlayerGetDurationInterface;

    private PlayerView playerView;
    private InstreamAdView instreamAdView;
    private InstreamAd instreamAd;
    private ProgressBar progressBar;
    private Button fakeInstreamClick;
    private Button removeAds;

    /**
     * These views belong to the SDK's ad layout and are looked up again on every window layout
     * pass, so each may be null until the SDK has inflated it.
     */
    private View instreamSkip;
    private View instreamClick;
    private View instreamClickNew;
    private View instreamMuteView;

    private boolean tv_mode = false;
    private boolean isMidrollInstance;
    /**
     * Set by the player's onAdCompleted and read when the binder reports completion, to tell a
     * full play (code 40) from a skip (code 50).
     */
    private boolean adCompleted = false;
    /**
     * Guard that lets the layout listener click the SDK mute control only once on phones, although
     * the listener runs on every layout pass.
     */
    private boolean soundEnabled = false;
    /**
     * Makes sure onAdStarted reaches the host only once, even if the player reports a start more
     * than once.
     */
    private boolean isShowAdsSended = false;

    private boolean showMute = true;
    private boolean showClick = true;
    private boolean showSkip = true;
    private boolean showProgress = true;
    private boolean showTitle = true;
    private boolean isHide = false;
    /**
     * Set once focus has been given to the skip control, so neither the start callback nor later
     * layout passes move focus to it again.
     */
    private boolean isFocusRequested = false;

    /**
     * Receives events from YandexInstreamAdPlayer. Quartile events are passed straight on, a
     * too-long load closes with code 70, and prepare and start drive the visible controls.
     */
    private final YandexInstreamAdPlayer.AdPlayerCallback adPlayerCallback = new YandexInstreamAdPlayer.AdPlayerCallback() {
        @Override
        public void onAdPrepared() {
            progressBar.setVisibility(View.GONE);

            // The fake click button appears only if the whole interface is not hidden and CLICK
            // was not hidden, as read at the moment the ad is prepared.
            if (!isHide) {
                if (showClick) {
                    fakeInstreamClick.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onAdCompleted() {
            adCompleted = true;
        }

        @Override
        public void onAdStarted() {
            if (!isShowAdsSended) {
                if (!isFocusRequested) {
                    // On TV, for a non-midroll ad, skip gets focus if it is visible, otherwise the
                    // fake click button does. Only the skip branch sets isFocusRequested, so a
                    // later layout pass can still move focus to skip.
                    if (instreamSkip != null && instreamSkip.getVisibility() == View.VISIBLE && tv_mode && !isMidrollInstance) {
                        instreamSkip.requestFocus();
                        isFocusRequested = true;
                    } else if (fakeInstreamClick != null && fakeInstreamClick.getVisibility() == View.VISIBLE && tv_mode && !isMidrollInstance) {
                        fakeInstreamClick.requestFocus();
                    }
                }

                isShowAdsSended = true;

                if (yandexInstreamListener != null) yandexInstreamListener.onAdStarted();
            }
        }

        @Override
        public void onLoadingTooLong() {
            closeAd(70);
        }

        @Override
        public void onAdFirstQuatile() {
            if (yandexInstreamListener != null) {
                yandexInstreamListener.onAdFirstQuartile();
            }
        }

        @Override
        public void onAdMidQuartile() {
            if (yandexInstreamListener != null) {
                yandexInstreamListener.onAdMidQuartile();
            }
        }

        @Override
        public void onAdThirdQuatile() {
            if (yandexInstreamListener != null) {
                yandexInstreamListener.onAdThirdQuartile();
            }
        }

    };

    public YandexInstreamFragment() {
    }

    /**
     * The flag goes through arguments and is only read in onCreateView, so isMidrollInstance stays
     * false until the view is created.
     */
    public static YandexInstreamFragment newInstance(boolean isMidrollInstance) {
        YandexInstreamFragment fragment = new YandexInstreamFragment();
        Bundle args = new Bundle();
        args.putBoolean(IS_MIDROLL_INSTANCE, isMidrollInstance);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Read here so that tv_mode is known before onCreateView and showAd use it.
        tv_mode = Utils.isRunOnTV(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_yandex_instream, container, false);

        // Consumes every touch on the root view, so taps do not reach views under the fragment.
        view.setOnTouchListener((v, event) -> true);

        playerView = view.findViewById(R.id.player_view_instream);
        // Kept out of focus so D-pad focus lands on the skip or click controls instead.
        playerView.setFocusable(false);

        instreamAdView = view.findViewById(R.id.instream_ad_view);
        progressBar = view.findViewById(R.id.progress_bar);
        fakeInstreamClick = view.findViewById(R.id.fake_click_button);

        removeAds = view.findViewById(R.id.btn_ads_off);
        // Stays hidden until showButtonDisableAds reveals it after a delay.
        removeAds.setVisibility(View.GONE);
        removeAds.setOnClickListener(v -> {
            if (yandexInstreamListener != null) yandexInstreamListener.onDisableAdsClicked();
        });

        // Stands in for the SDK's call-to-action, which the layout listener hides. It first
        // reports a click with code 80, which also destroys the player and unbinds, and then fires
        // the SDK's own control: the older call-to-action view if it exists, otherwise the
        // call_to_action child of the newer container.
        fakeInstreamClick.setOnClickListener(v -> {
            if (instreamClick != null) {
                closeAd(80);
                instreamClick.callOnClick();
            } else if (instreamClickNew != null){
                closeAd(80);
                instreamClickNew.findViewById(R.id.call_to_action).callOnClick();
            }

        });

        if(getArguments() != null) isMidrollInstance = getArguments().getBoolean(IS_MIDROLL_INSTANCE, false);

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Pause and resume are passed to the player only after the ad has started, so a load in
        // progress is left alone.
        if (instreamAdPlayer != null && instreamAdPlayer.isAdStarted()) {
            instreamAdPlayer.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (instreamAdPlayer != null && instreamAdPlayer.isAdStarted()) {
            instreamAdPlayer.onPause();
        }
    }


    public void setYandexInstreamListener(YandexInstreamListener yandexInstreamListener) {
        this.yandexInstreamListener = yandexInstreamListener;
    }

    public void setInstreamAd(InstreamAd instreamAd) {
        this.instreamAd = instreamAd;
    }

    public void showAd(Context context) {
        Window window;

        // Takes the window from the given context when it is an Activity, otherwise from the host
        // activity.
        if (context instanceof Activity) {
            window = ((Activity) context).getWindow();
        } else {
            window = getActivity().getWindow();
        }

        View rootView = window.getDecorView();

        // Runs on every layout of the whole window, which catches SDK controls that are added
        // after binding. The isAdded check stops the work once the fragment is detached.
        rootView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            if (!isAdded()) return;

            // With the interface hidden, the whole container of the sponsored icon is removed,
            // using the favicon as a fallback when the sponsored image is absent.
            if (isHide) {
                ImageView iconImage = rootView.findViewById(R.id.sponsored_image);
                if (iconImage == null) {
                    iconImage = rootView.findViewById(R.id.favicon);
                }

                if (iconImage != null) {
                    View parentIcon = ((View) iconImage.getParent());
                    if (parentIcon != null) {
                        if (isHide) parentIcon.setVisibility(View.GONE);
                    }
                }
            }

            // On TV the mute control is always hidden. On a phone it is clicked once to toggle the
            // SDK's sound state, and it is hidden only when MUTE was hidden before that first
            // click.
            instreamMuteView = rootView.findViewById(R.id.instream_mute);
            if (instreamMuteView != null) {
                if (tv_mode) {
                    instreamMuteView.setVisibility(View.GONE);
                } else if (!soundEnabled) {
                    instreamMuteView.callOnClick();
                    soundEnabled = true;

                    if (!showMute) instreamMuteView.setVisibility(View.GONE);
                }

            }


            // If SKIP is hidden the control is removed. On TV it becomes focusable, gets a
            // selector background, and has its child views hidden.
            instreamSkip = rootView.findViewById(R.id.instream_skip);
            if (instreamSkip != null) {
                if (!showSkip) {
                    instreamSkip.setVisibility(View.GONE);
                } else if (tv_mode) {
                    instreamSkip.setFocusable(true);
                    instreamSkip.setBackground(getResources().getDrawable(R.drawable.yandex_video_ads_selector_skip));

                    for (int i = 0; i < ((ViewGroup) instreamSkip).getChildCount(); i++) {
                        ((ViewGroup) instreamSkip).getChildAt(i).setVisibility(View.GONE);
                    }
                }

                if (instreamSkip.getVisibility() == View.VISIBLE && !isFocusRequested && tv_mode) {
                    instreamSkip.requestFocus();
                    isFocusRequested = true;
                }
            }

            // The SDK's own call-to-action is always hidden, checking the older id before the
            // newer container, because the fake click button replaces it.
            instreamClick = rootView.findViewById(R.id.instream_call_to_action);
            instreamClickNew = rootView.findViewById(R.id.instream_cta_container);
            if (instreamClick != null) {
                instreamClick.setVisibility(View.GONE);
            } else if (instreamClickNew != null) {
                instreamClickNew.setVisibility(View.GONE);
            }

            if (!showTitle) {
                ImageView iconImage = rootView.findViewById(R.id.sponsored_image);
                if (iconImage == null) {
                    iconImage = rootView.findViewById(R.id.favicon);
                }

                if (iconImage != null) iconImage.setVisibility(View.GONE);
            }

            if (!showProgress) {
                ProgressBar progress = rootView.findViewById(R.id.instream_progress_display_view);
                if (progress != null) progress.setVisibility(View.GONE);
            }

            // The feedback control gets a focusable selector background so it can be used with a
            // remote.
            View buttonAbout = rootView.findViewById(R.id.feedback);
            if (buttonAbout != null){
                buttonAbout.setFocusable(true);
                buttonAbout.setBackground(ContextCompat.getDrawable(context, R.drawable.bg_selector_button_about));
            }

        });

        instreamAdPlayer = new YandexInstreamAdPlayer(playerView, 10000, getContext());
        instreamAdPlayer.setAdPlayerCallback(adPlayerCallback);
        // Passes the ad duration from the player on to the host, if the host has registered for
        // it.
        instreamAdPlayer.setAdPlayerGetDurationInterface(duration -> {
            if (adPlayerGetDurationInterface != null)
                adPlayerGetDurationInterface.getDurationOnYandexPlayer(duration);
        });

        // This fragment is passed as the content player, so the binder calls prepareVideo,
        // resumeVideo and the getters below.
        instreamAdBinder = new InstreamAdBinder(getContext(), instreamAd, instreamAdPlayer, this);
        instreamAdBinder.setInstreamAdListener(new InstreamAdListener() {

            @Override
            public void onInstreamAdPrepared() {

            }

            @Override
            public void onInstreamAdCompleted() {
                // A started ad ends as completed (40) or skipped (50), depending on whether the
                // player reported completion. If the ad never started, the end is reported as a
                // playing error (100).
                if (instreamAdPlayer.isAdStarted()) {
                    closeAd(adCompleted ? 40 : 50);
                } else {
                    closeAd(100);
                }
            }

            @Override
            public void onError(String s) {
                // Any binder error is reported as a loading error (code 0).
                closeAd(0);
            }
        });

        instreamAdBinder.bind(instreamAdView);
    }

    /**
     * Host-side close, reported as onAdClosed (code 60).
     */
    public void closeAd() {
        closeAd(60);
    }

    /**
     * Toggles the SDK mute control and the local flag together. It needs instreamMuteView to have
     * been found by a layout pass first.
     */
    private void updateSoundButton() {
        instreamMuteView.callOnClick();
        soundEnabled = !soundEnabled;
    }

    /**
     * With no content video here, preparation is confirmed straight away.
     */
    @Override
    public void prepareVideo() {
        if (videoPlayerListener != null) {
            videoPlayerListener.onVideoPrepared();
        }
    }

    /**
     * Nothing plays on resume: the listener is told at once that the content video has completed.
     */
    @Override
    public void resumeVideo() {
        if (videoPlayerListener != null) {
            videoPlayerListener.onVideoCompleted();
        }
    }

    @Override
    public void setVideoPlayerListener(VideoPlayerListener videoPlayerListener) {
        this.videoPlayerListener = videoPlayerListener;
    }

    /**
     * Maps a code to one listener method: 40 completed, 50 skipped, 60 closed, 100 playing error,
     * 80 clicked, 0 loading error, 70 timeout. Any other code reports nothing. Teardown runs on
     * every call, each step guarded against null.
     */
    private void closeAd(int closeCode) {
        if (yandexInstreamListener != null) {
            switch (closeCode) {
                case 40:
                    yandexInstreamListener.onAdCompleted();
                    break;
                case 50:
                    yandexInstreamListener.onAdSkipped();
                    break;
                case 60:
                    yandexInstreamListener.onAdClosed();
                    break;
                case 100:
                    yandexInstreamListener.onYandexPlayingError();
                    break;
                case 80:
                    yandexInstreamListener.onAdClicked();
                    break;
                case 0:
                    yandexInstreamListener.onAdLoadingError();
                    break;
                case 70:
                    yandexInstreamListener.onAdLoadingTimeout();
                    break;
            }
        }

        yandexInstreamListener = null;

        if (instreamAdPlayer != null) instreamAdPlayer.onDestroy();
        if (instreamAdBinder != null) instreamAdBinder.unbind();
    }

    /**
     * Hides the sponsored-icon block and the fake click button. It must be called before the ad is
     * prepared and before layout passes to take effect.
     */
    public void hideInterface() {
        isHide = true;
    }

    /**
     * Applies the single-button version to each entry of the array.
     */
    public void hideInterface(Buttons[] buttons) {
        for (Buttons button : buttons) {
            hideInterface(button);
        }
    }

    /**
     * Each case clears one show flag, and that flag is read later by the prepare callback or the
     * layout listener.
     */
    public void hideInterface(Buttons button) {
        switch (button) {
            case MUTE:
                showMute = false;
                break;
            case CLICK:
                showClick = false;
                break;
            case SKIP:
                showSkip = false;
                break;
            case PROGRESS:
                showProgress = false;
                break;
            case TITLE:
                showTitle = false;
                break;
        }
    }

    public void setAdPlayerGetDurationInterface(AdPlayerGetDurationInterface adPlayerGetDurationInterface) {
        this.adPlayerGetDurationInterface = adPlayerGetDurationInterface;
    }

    /**
     * Never shown on TV. On a phone it appears 5000 ms later on the main thread, provided the
     * fragment still has a context by then.
     */
    public void showButtonDisableAds() {
        if (tv_mode) {
            return;
        }

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            if (getContext() == null) return;
            removeAds.setVisibility(View.VISIBLE);
        }, 5000);
    }

    public void dispatchKeyEvent(int keyCode) {
    }

    /**
     * Each close reports at most one of the outcome methods, because closeAd clears the listener
     * after the first one.
     */
    public interface YandexInstreamListener {
        void onAdCompleted();

        void onAdSkipped();

        void onAdClosed();

        void onAdStarted();

        void onYandexPlayingError();

        void onAdClicked();

        void onAdLoadingError();

        void onAdLoadingTimeout();

        void onDisableAdsClicked();

        void onAdFirstQuartile();

        void onAdMidQuartile();

        void onAdThirdQuartile();
    }

    public interface AdPlayerGetDurationInterface {
        void getDurationOnYandexPlayer(long advertDuration);
    }

    public enum Buttons {
        MUTE,
        CLICK,
        SKIP,
        PROGRESS,
        TITLE,
        DISABLE
    }

    @Override
    public void pauseVideo() {

    }

    /**
     * The content player reports zero duration, volume and position, since it plays no content of
     * its own.
     */
    @Override
    public long getVideoDuration() {
        return 0;
    }

    @Override
    public float getVolume() {
        return 0;
    }

    @Override
    public long getVideoPosition() {
        return 0;
    }
}
