/*
 * Plays a myTarget instream preroll inside a fragment and lays three buttons and a countdown over
 * it, driven by touch or by D-pad keys passed in by the host. The view must exist before
 * setInstreamAd, which puts the SDK player view into the video container and attaches the ad
 * listener. initializePlaying then starts the preroll. When a banner starts, two Handler-posted
 * runnables tick once a second: one counts down until skipping is allowed, the other counts down
 * the remaining time and reports quartiles. Lifecycle callbacks pause and resume the ad and these
 * ticks, and outcomes are reported through MyTargetPlayingInterface.
 */
package alnera.ru.ctv.Advert.AdvertFragments;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.my.target.common.models.IAdLoadingError;
import com.my.target.instreamads.InstreamAd;
import com.my.target.instreamads.InstreamAdPlayer;

import alnera.ru.ctv.R;

import alnera.ru.domain.utils.LogD;

public class MyTargetFragment extends Fragment {

    private RelativeLayout videoContainer;
    private RelativeLayout rootContainer;
    private Button skipButton;
    private Button buttonRemoveAds;
    private Button buttonMoreText;
    private InstreamAd instreamAd = null;
    private TextView leftTimeText;
    private InstreamAdPlayer instreamAdPlayer = null;
    /**
     * Gate checked by the skip click handler and clickAds. Only skipRunnable sets it, when it runs
     * with skipAllowDelay at zero; dropFocusable clears it.
     */
    private boolean isSkipEnable;
    private Handler skipHandler;
    private Handler leftHandler;
    /**
     * Seconds left before skipping is allowed. It starts at zero, so isStopEnabled reports true
     * before any banner has started.
     */
    private float skipAllowDelay = 0;
    /**
     * Ticks once a second while skipAllowDelay is positive. With a delay of 3 the ticks leave 2, 1
     * and 0. The tick that reaches 0 still reposts, but the zero check below also switches the
     * label and enables skipping in that same tick. The extra tick repeats that and stops posting.
     */
    private Runnable skipRunnable = new Runnable() {
        @Override
        public void run() {
            if (skipAllowDelay > 0) {
                skipAllowDelay = Math.max(0, skipAllowDelay - 1);
                skipButton.setText("Пропустить через " + (int)skipAllowDelay + " сек.");
                if (skipHandler != null) {
                    skipHandler.postDelayed(this, 1000);
                }
            }
            if(skipAllowDelay == 0) {
                skipButton.setText("Пропустить рекламу");
                isSkipEnable = true;
            }
        }
    };
    /**
     * Seconds of banner time still shown in leftTimeText, seeded from the banner duration in
     * onBannerStart.
     */
    private float leftTimeDelay = 0;
    /**
     * Each flag lets its quartile callback fire at most once per banner; onBannerStart clears all
     * four.
     */
    private boolean firstQuartile = false;
    private boolean midQuartile = false;
    private boolean thirdQuartile = false;
    private boolean endQuartile = false;
    /**
     * isTimerRun makes the first tick copy the banner length into totalTime, so later ticks can
     * compute the elapsed fraction.
     */
    private boolean isTimerRun = false;
    private float totalTime = 0;
    private float timerTime = 0;
    private Runnable leftRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isTimerRun) {
                isTimerRun = true;
                totalTime = leftTimeDelay;
            }
            try {
                // The fraction is taken before the decrement. For an 8-second banner the ticks see
                // 0, 0.125, 0.25 (first quartile on the third tick), then 0.5 on the fifth and
                // 0.75 on the seventh. The eighth tick brings the count to 0 and reports the end.
                timerTime = (float) 1 - (leftTimeDelay / totalTime);
                if (leftTimeDelay > 0) {
                    leftTimeDelay = Math.max(0, leftTimeDelay - 1);
                    leftTimeText.setText("Осталось " + (int) leftTimeDelay + " сек.");
                    if (leftHandler != null) {
                        leftHandler.postDelayed(this, 1000);
                    }
                    // The end is reported on the tick that decrements the count to zero, apart
                    // from the timerTime ranges below.
                    if (!endQuartile && leftTimeDelay == 0){
                        endQuartile = true;
                        if (myTargetPlayingInterface != null) {
                            myTargetPlayingInterface.endQuartile();
                        }
                    }
                }
                // The else-if chain reports at most one quartile per tick, and a quartile fires
                // only if some tick lands in its range. With a 3-second banner timerTime takes 0,
                // 0.33 and 0.67, so first and mid fire but third does not.
                if (!firstQuartile && timerTime >= 0.25 && timerTime < 0.5) {
                    firstQuartile = true;
                    if (myTargetPlayingInterface != null) {
                        myTargetPlayingInterface.firstQuartile();
                    }
                } else if (!midQuartile && timerTime >= 0.5 && timerTime < 0.75) {
                    midQuartile = true;
                    if (myTargetPlayingInterface != null) {
                        myTargetPlayingInterface.midQuartile();
                    }
                } else if (!thirdQuartile && timerTime >= 0.75 && timerTime < 0.99) {
                    thirdQuartile = true;
                    if (myTargetPlayingInterface != null) {
                        myTargetPlayingInterface.thirdQuartile();
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Creates the fragment with no arguments; the ad and the listener are supplied afterwards
     * through setters.
     */
    public static MyTargetFragment createMyTargetFragment() {
        return new MyTargetFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_my_target, container, false);
        rootContainer = view.findViewById(R.id.root_container);
        videoContainer = view.findViewById(R.id.video_container);
        buttonRemoveAds = view.findViewById(R.id.purchase_button);
        buttonRemoveAds.setOnClickListener(v -> removeAds());
        skipButton = view.findViewById(R.id.skip_button);
        // Taps on skip are ignored until the skip countdown has finished.
        skipButton.setOnClickListener(v -> {
            if (isSkipEnable) {
                skipAds();
            }
        });
        buttonMoreText = view.findViewById(R.id.learn_more_button);
        // Learn more starts with focus, but buttonFocusable stays null until setFocusable() runs,
        // so clickAds does nothing before then.
        buttonMoreText.requestFocus();
        buttonMoreText.setOnClickListener(v -> clickMyTarget());
        // Registering a listener makes the root clickable, so taps on empty overlay space are
        // consumed here.
        rootContainer.setOnClickListener(view1 -> {

        });
        leftTimeText = view.findViewById(R.id.time_left_text_view);
        return view;
    }

    /**
     * Must follow onCreateView: setListener attaches the player view and the ad listener only when
     * videoContainer already exists.
     */
    public void setInstreamAd(InstreamAd instreamAd) {
        this.instreamAd = instreamAd;
        instreamAd.useDefaultPlayer();
        setListener();
    }

    //Skip. Notify the listener and skip the current banner
    private void skipAds() {
        if (myTargetPlayingInterface != null) {
            myTargetPlayingInterface.onPlayerSkipped();
        }
        if (instreamAd != null) {
            instreamAd.skipBanner();
        }
    }

    //Remove ads. Ask the listener to open the remove ads dialog
    private void removeAds() {
        if (myTargetPlayingInterface != null) {
            myTargetPlayingInterface.openAdsRemoveDialog();
        }
    }

    //Go to myTarget banner link.
    private void clickMyTarget() {
        if (myTargetPlayingInterface != null) {
            myTargetPlayingInterface.onCompleteUrl();
        }
        if (instreamAd != null) {
            instreamAd.handleClick();
        }
    }

    /**
     * Moves focus to skip and restyles the buttons. It also clears isSkipEnable, which only a
     * later skipRunnable tick at zero sets again.
     */
    public void dropFocusable() {
        skipButton.requestFocus();
        skipButton.setEnabled(true);
        isSkipEnable = false;
        buttonFocusable = ButtonFocusable.BUTTON_SKIP;
        setFocusable();
    }

    //Set focus for advert button
    public void setFocusable(int keyForAdvert) {
        // Left and right both toggle between skip and learn more. Up jumps to remove ads from
        // either of them, and down returns from remove ads to skip. Other keys only restyle.
        if (keyForAdvert == KeyEvent.KEYCODE_DPAD_LEFT || keyForAdvert == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (buttonFocusable == ButtonFocusable.BUTTON_SKIP) {
                buttonMoreText.requestFocus();
            } else if (buttonFocusable == ButtonFocusable.BUTTON_MORE_INFORMATION) {
                skipButton.requestFocus();
            }
        } else if (keyForAdvert == KeyEvent.KEYCODE_DPAD_UP && buttonFocusable != ButtonFocusable.BUTTON_REMOVE_ADS) {
            buttonRemoveAds.requestFocus();
        } else if(keyForAdvert == KeyEvent.KEYCODE_DPAD_DOWN && buttonFocusable == ButtonFocusable.BUTTON_REMOVE_ADS){
            skipButton.requestFocus();
        }
        // buttonFocusable is reread from whichever view actually holds focus, not from the key
        // that was pressed.
        setFocusable();
    }

    /**
     * Gives the focused button a red shadow of radius 5 and the lighter background, resets the
     * other two, and records it in buttonFocusable. If none of the three is focused, nothing
     * changes.
     */
    public void setFocusable() {
        if (buttonMoreText.isFocused()) {
            buttonMoreText.setShadowLayer(5, 0, 0, Color.RED);
            skipButton.setShadowLayer(0, 0, 0, Color.RED);
            buttonRemoveAds.setShadowLayer(0, 0, 0,Color.RED);
            buttonMoreText.setBackgroundResource(R.drawable.bg_color_gray_stoke_alpha);
            skipButton.setBackgroundResource(R.drawable.bg_color_gray_black_stroke_alpha);
            buttonRemoveAds.setBackgroundResource(R.drawable.bg_color_gray_black_stroke_alpha);
            buttonFocusable = ButtonFocusable.BUTTON_MORE_INFORMATION;
        } else if (skipButton.isFocused()) {
            buttonMoreText.setShadowLayer(0, 0, 0, Color.RED);
            skipButton.setShadowLayer(5, 0, 0, Color.RED);
            buttonRemoveAds.setShadowLayer(0, 0, 0,Color.RED);
            buttonMoreText.setBackgroundResource(R.drawable.bg_color_gray_black_stroke_alpha);
            skipButton.setBackgroundResource(R.drawable.bg_color_gray_stoke_alpha);
            buttonRemoveAds.setBackgroundResource(R.drawable.bg_color_gray_black_stroke_alpha);
            buttonFocusable = ButtonFocusable.BUTTON_SKIP;
        } else if(buttonRemoveAds.isFocused()) {
            buttonMoreText.setShadowLayer(0, 0, 0, Color.RED);
            skipButton.setShadowLayer(0, 0, 0, Color.RED);
            buttonRemoveAds.setShadowLayer(5, 0, 0,Color.RED);
            buttonMoreText.setBackgroundResource(R.drawable.bg_color_gray_black_stroke_alpha);
            skipButton.setBackgroundResource(R.drawable.bg_color_gray_black_stroke_alpha);
            buttonRemoveAds.setBackgroundResource(R.drawable.bg_color_gray_stoke_alpha);
            buttonFocusable = ButtonFocusable.BUTTON_REMOVE_ADS;
        }
    }

    /**
     * Acts on the recorded focus when the host forwards a select press. Skip still respects
     * isSkipEnable, and a null buttonFocusable does nothing.
     */
    public void clickAds() {
        if (buttonFocusable == ButtonFocusable.BUTTON_MORE_INFORMATION) {
            clickMyTarget();
        } else if (buttonFocusable == ButtonFocusable.BUTTON_SKIP && isSkipEnable) {
            skipAds();
        } else if (buttonFocusable == ButtonFocusable.BUTTON_REMOVE_ADS) {
            removeAds();
        }
    }

    private enum ButtonFocusable {
        BUTTON_REMOVE_ADS,
        BUTTON_MORE_INFORMATION,
        BUTTON_SKIP
    }

    private ButtonFocusable buttonFocusable;

    /**
     * Replaces anything in the container with the default player's view, then routes SDK events to
     * the overlay and to the host interface.
     */
    private void setListener() {
        instreamAdPlayer = instreamAd.getPlayer();
        if (videoContainer != null) {
            videoContainer.removeAllViews();
            videoContainer.addView(instreamAdPlayer.getView());
            instreamAd.setListener(new InstreamAd.InstreamAdListener() {
                @Override
                public void onLoad(InstreamAd instreamAd) {
                }

                @Override
                public void onNoAd(IAdLoadingError iAdLoadingError, InstreamAd instreamAd) {
                }

                @Override
                public void onError(String s, InstreamAd instreamAd) {
                    // Playback errors go to the host as onVideoError; onNoAd is not forwarded.
                    if (myTargetPlayingInterface != null) {
                        myTargetPlayingInterface.onVideoError();
                    }
                }

                @Override
                public void onBannerStart(InstreamAd instreamAd, InstreamAd.InstreamAdBanner instreamAdBanner) {
                    // Learn more is shown and raised above the player view for each banner.
                    buttonMoreText.setVisibility(View.VISIBLE);
                    buttonMoreText.bringToFront();
                    // Countdown and quartile state are reset and restarted only for banners with a
                    // positive duration.
                    if (instreamAdBanner.duration > 0) {
                        leftTimeDelay = instreamAdBanner.duration;
                        isTimerRun = false;
                        endQuartile = false;
                        thirdQuartile = false;
                        midQuartile = false;
                        firstQuartile = false;
                        // A new Handler is made per banner; any tick still queued on the earlier
                        // one is removed first.
                        if (leftHandler != null) {
                            // Dropping a pending tick first keeps two ticks from running together
                            // on the same shared counters.
                            leftHandler.removeCallbacks(leftRunnable);
                        }
                        leftHandler = new Handler();
                        leftTimeText.setText("Осталось " + (int) instreamAdBanner.duration + " сек.");
                        leftHandler.postDelayed(leftRunnable, 1000);
                    }
                    if (instreamAdBanner.allowClose) {
                        // A delay of 1 or less falls back to 5 seconds. For example, 1 gives 5 and
                        // 7 gives 7.
                        if (instreamAdBanner.allowCloseDelay > 1) {
                            skipAllowDelay = instreamAdBanner.allowCloseDelay;
                        } else {
                            skipAllowDelay = 5;
                        }
                        skipButton.setVisibility(View.VISIBLE);
                        skipButton.setText("Пропустить через " + (int) skipAllowDelay + " сек.");
                        // Each closable banner gets a fresh skipHandler, which the lifecycle
                        // methods and onComplete later use to cancel ticks.
                        skipHandler = new Handler();
                        skipHandler.postDelayed(skipRunnable, 1000);
                    }
                    leftTimeText.bringToFront();
                    if (myTargetPlayingInterface != null) {
                        myTargetPlayingInterface.onPlayerStarted();
                    }
                }

                @Override
                public void onBannerComplete(InstreamAd instreamAd, InstreamAd.InstreamAdBanner instreamAdBanner) {
                }

                @Override
                public void onBannerShouldClose() {
                    LogD.e("logos", "Новый метод callback onBannerShouldClose");
                }

                @Override
                public void onVideoMotionBannerStart(InstreamAd instreamAd, InstreamAd.InstreamAdVideoMotionBanner instreamAdVideoMotionBanner) {
                }

                @Override
                public void onVideoMotionBannerShouldClose(InstreamAd instreamAd, InstreamAd.InstreamAdVideoMotionBanner instreamAdVideoMotionBanner) {
                    LogD.e("logos","Новый метод callback onVideoMotionBannerShouldClose");
                }

                @Override
                public void onVideoMotionBannerComplete(InstreamAd instreamAd, InstreamAd.InstreamAdVideoMotionBanner instreamAdVideoMotionBanner) {
                   LogD.e("logos","Новый метод callback onVideoMotionBannerComplete");
                }

                @Override
                public void onBannerPause(InstreamAd instreamAd, InstreamAd.InstreamAdBanner instreamAdBanner) {
                }

                @Override
                public void onBannerResume(InstreamAd instreamAd, InstreamAd.InstreamAdBanner instreamAdBanner) {
                }

                @Override
                public void onBannerTimeLeftChange(float time, float duration, InstreamAd instreamAd) {
                }

                @Override
                public void onComplete(String s, InstreamAd instreamAd) {
                    // When the ad finishes, both countdowns are cancelled before the host is told
                    // playback completed.
                    if (skipHandler != null) {
                        skipHandler.removeCallbacks(skipRunnable);
                    }
                    if (leftHandler != null) {
                        leftHandler.removeCallbacks(leftRunnable);
                    }
                    if (myTargetPlayingInterface != null) {
                        myTargetPlayingInterface.onPlayerComplited();
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (instreamAd != null) {
            instreamAd.pause();
        }
        removeRunnable();
    }

    @Override
    public void onStop() {
        // Repeats the onPause work; pausing and removing callbacks a second time has no further
        // effect on the counters.
        super.onStop();
        if (instreamAd != null) {
            instreamAd.pause();
        }
        removeRunnable();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (instreamAd != null) {
            instreamAd.resume();
        }
        // Reposts only if a banner has created the handler. After stopVideo clears the handlers,
        // nothing restarts here.
        if (skipHandler != null) {
            skipHandler.postDelayed(skipRunnable, 1000);
        }
        if (leftHandler != null) {
            leftHandler.postDelayed(leftRunnable, 1000);
        }
    }

    /**
     * Cancels queued ticks on both handlers without clearing them, so the countdowns can be
     * resumed.
     */
    private void removeRunnable() {
        if (skipHandler != null) {
            skipHandler.removeCallbacks(skipRunnable);
        }
        if (leftHandler != null) {
            leftHandler.removeCallbacks(leftRunnable);
        }
    }

    /**
     * True once the skip countdown reaches zero, and also before any closable banner because the
     * delay starts at zero.
     */
    public boolean isStopEnabled() {
        return skipAllowDelay <= 0;
    }

    /**
     * Stops and destroys the player and cancels ticks. It then drops both handlers so a later
     * onResume posts nothing.
     */
    public void stopVideo() {
        if (instreamAdPlayer != null) {
            instreamAdPlayer.stopAdVideo();
            instreamAdPlayer.destroy();
        }
        removeRunnable();
        skipHandler = null;
        leftHandler = null;
    }

    /**
     * Requires setInstreamAd first, since instreamAd is null until then.
     */
    public void initializePlaying() {
        instreamAd.startPreroll();
    }

    /**
     * Host listener. Every call to it is null-checked, so events raised before it is set are
     * dropped.
     */
    private MyTargetPlayingInterface myTargetPlayingInterface;

    public void setMyTargetPlayingInterface(final MyTargetPlayingInterface myTargetPlayingInterface) {
        this.myTargetPlayingInterface = myTargetPlayingInterface;
    }

    /**
     * Host callbacks. onCompleteUrl fires on a learn-more press before the SDK handles the click,
     * and onPlayerSkipped fires before the banner is skipped.
     */
    public interface MyTargetPlayingInterface {
        void openAdsRemoveDialog();

        void onPlayerComplited();

        void onPlayerStarted();

        void onPlayerSkipped();

        void onCompleteUrl();

        void onVideoError();

        void firstQuartile();

        void midQuartile();

        void thirdQuartile();

        void endQuartile();
    }
}
