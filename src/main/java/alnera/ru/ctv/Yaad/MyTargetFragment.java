/*
 * Shows a myTarget instream preroll in its own layout, with a delayed skip button, a time-left
 * countdown, a "learn more" button and a focus toggle between those two buttons. onCreateView must
 * run before setInstreamAd, because setListener places the player view in videoContainer;
 * initializePlaying then starts the preroll. onBannerStart seeds two per-second countdowns run by
 * Handlers. onPause and onStop remove their pending ticks, onResume posts them again, and
 * onComplete and stopVideo cancel them. Playback, click, skip and error events are forwarded to
 * MyTargetPlayingInterface.
 */
package alnera.ru.ctv.Yaad;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.my.target.instreamads.InstreamAd;
import com.my.target.instreamads.InstreamAdPlayer;

import alnera.ru.ctv.R;

public class MyTargetFragment extends Fragment {

    private InstreamAd instreamAd = null;
    private InstreamAdPlayer instreamAdPlayer = null;
    private RelativeLayout videoContainer;
    private Button buttonOffAds;
    private RelativeLayout rootContainer;
    /**
     * False means "learn more" is highlighted by the next setFocusable call. True means "learn
     * more" holds the highlight and the next call moves it to skip.
     */
    private boolean flagFocusable = false;

    private Handler skipHandler;
    private Handler leftHandler;
    private Button skipButton;
    private TextView leftTimeText;
    private float skipAllowDelay = 0;
    /**
     * Ticks once a second while the delay is positive, clamping at 0 so fractional delays still
     * end exactly at 0. With 2.5 the ticks go 1.5, 0.5, then max(0, -0.5) = 0, which enables skip.
     * One more tick then finds 0 and stops reposting.
     */
    private Runnable skipRunnable = new Runnable() {
        @Override
        public void run() {
            if (skipAllowDelay > 0) {
                // Without the clamp, a fractional delay would skip past 0 and never reach the
                // equality check below.
                skipAllowDelay = Math.max(0, skipAllowDelay - 1);
                skipButton.setText("Пропустить через "+(int)skipAllowDelay +" сек.");
                // A null handler, set by stopVideo, ends the chain.
                if (skipHandler != null) {
                    skipHandler.postDelayed(skipRunnable,1000);
                }
            }
            if (skipAllowDelay == 0) {
                skipButton.setText("Пропустить рекламу");
                skipButton.setEnabled(true);
            }
        }
    };

    private float leftTimeDelay = 0;
    /**
     * Counts down without clamping. A duration of 2.5 shows 1, 0, then "0" again for -0.5, since
     * the int cast truncates toward zero, and then stops because the value is no longer positive.
     */
    private Runnable leftRunnable = new Runnable() {
        @Override
        public void run() {
            if (leftTimeDelay > 0) {
                leftTimeDelay--;
                leftTimeText.setText("Осталось "+(int)leftTimeDelay +" сек.");
                if (leftHandler != null) {
                    leftHandler.postDelayed(leftRunnable,1000);
                }
            }
        }
    };

    private Button learnMoreText;

    private MyTargetPlayingInterface myTargetPlayingInterface;

    public static MyTargetFragment createMyTargetFragment() {
        return new MyTargetFragment();
    }

    /**
     * Needs onCreateView to have run, since setListener uses videoContainer. The SDK's built-in
     * player is selected before its view is fetched in setListener.
     */
    public void setInstreamAd(InstreamAd instreamAd) {
            this.instreamAd = instreamAd;
            instreamAd.useDefaultPlayer();
            setListener();
    }

    /**
     * The callback is notified before the SDK skips the banner.
     */
    private void skipAds() {
        if (myTargetPlayingInterface != null) {
            myTargetPlayingInterface.onPlayerSkipped();
        }
        if (instreamAd != null) instreamAd.skipBanner();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_instream, container, false);

        rootContainer = root.findViewById(R.id.root_container);
        videoContainer = root.findViewById(R.id.video_container);
        buttonOffAds = root.findViewById(R.id.btn_off_ads);
        buttonOffAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myTargetPlayingInterface != null) myTargetPlayingInterface.openAdsRemoveDialog();
            }
        });
        skipButton = root.findViewById(R.id.btn_skip);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipAds();
            }
        });

        learnMoreText = (Button) root.findViewById(R.id.learn_more);
        // Initial focus goes to "learn more" while flagFocusable is still false, so the first
        // setFocusable call re-applies the highlight to it.
        learnMoreText.requestFocus();

        learnMoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickMyTarget();
            }
        });

        // swallows clicks so they don't reach views below the ad
        rootContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        leftTimeText = root.findViewById(R.id.time_left);

        return root;
    }

    /**
     * Parks focus on the root, then resets the flag so setFocusable returns focus and highlight to
     * "learn more".
     */
    public void dropFocusable() {
        rootContainer.requestFocus();
        flagFocusable = false;
        setFocusable();
    }

    public void setFocusable() {
        if (!flagFocusable) {
            learnMoreText.requestFocus();
            // A shadow radius of 5 draws the red glow on the focused button; a radius of 0 removes
            // it from the other.
            learnMoreText.setShadowLayer(5,0,0,Color.RED);
            skipButton.setShadowLayer(0,0,0,Color.RED);
            learnMoreText.setBackgroundResource(R.drawable.background_channel_selected_longnight);
            skipButton.setBackgroundResource(R.drawable.background_channel_default_longnight);
            flagFocusable = !flagFocusable;
        } else {
            // While skip is disabled this branch does nothing, so "learn more" keeps focus and the
            // flag stays true.
            if (skipButton.isEnabled()) {
                skipButton.requestFocus();
                learnMoreText.setShadowLayer(0,0,0,Color.RED);
                skipButton.setShadowLayer(5,0,0,Color.RED);
                flagFocusable = !flagFocusable;
                learnMoreText.setBackgroundResource(R.drawable.background_channel_default_longnight);
                skipButton.setBackgroundResource(R.drawable.background_channel_selected_longnight);
            }
        }
    }

    public void clickAds() {
        // flagFocusable true means "learn more" holds focus, and while skipping is not yet enabled
        // "learn more" is the only target, so the ad click is handled. Otherwise it is treated as
        // a skip.
        if (flagFocusable || !skipButton.isEnabled()) clickMyTarget();
        else skipAds();
    }

    /**
     * The callback runs first, then the SDK handles the ad click.
     */
    private void clickMyTarget() {
        if (myTargetPlayingInterface != null) {
            myTargetPlayingInterface.onCompleteUrl();
        }
        if (instreamAd != null) instreamAd.handleClick();
    }

    private void setListener() {

        instreamAdPlayer = instreamAd.getPlayer();
        // Clears the container so only the current player's view is shown.
        videoContainer.removeAllViews();
        videoContainer.addView(instreamAdPlayer.getView());

        instreamAd.setListener(new InstreamAd.InstreamAdListener() {
            @Override
            public void onLoad(@NonNull InstreamAd instreamAd) {
            }

            @Override
            public void onNoAd(@NonNull String reason, @NonNull InstreamAd instreamAd) {
            }

            @Override
            public void onError(@NonNull String error, @NonNull InstreamAd instreamAd) {
                if (myTargetPlayingInterface != null) myTargetPlayingInterface.onVideoError();
            }

            @Override
            public void onBannerStart(@NonNull InstreamAd instreamAd, @NonNull InstreamAd.InstreamAdBanner instreamAdBanner) {
                learnMoreText.setVisibility(View.VISIBLE);
                learnMoreText.bringToFront();

                // A banner without a positive duration starts no countdown and leaves the
                // time-left text unchanged.
                if (instreamAdBanner.duration > 0) {
                    leftTimeDelay = instreamAdBanner.duration;
                    // Any tick still queued on the earlier banner's Handler is removed first.
                    if (leftHandler != null) leftHandler.removeCallbacks(leftRunnable);
                    leftHandler = new Handler();
                    leftTimeText.setText("Осталось "+(int)instreamAdBanner.duration +" сек.");
                    leftHandler.postDelayed(leftRunnable,1000);
                }

                if (instreamAdBanner.allowClose) {
                    // Delays of 1 or less, including 0, become 5 seconds: 0.5 gives 5 and 8 stays
                    // 8. Banners without allowClose leave the skip button untouched.
                    if (instreamAdBanner.allowCloseDelay > 1) {
                        skipAllowDelay = instreamAdBanner.allowCloseDelay;
                    } else {
                        skipAllowDelay = 5;
                    }
                    // Stays disabled until skipRunnable counts down to 0.
                    skipButton.setEnabled(false);
                    skipButton.setVisibility(View.VISIBLE);
                    skipButton.setText("Пропустить через "+(int)skipAllowDelay +" сек.");
                    skipHandler = new Handler();
                    skipHandler.postDelayed(skipRunnable,1000);
                }

                // Keeps the countdown text above the player view just added to the layout.
                leftTimeText.bringToFront();

                if (myTargetPlayingInterface != null) myTargetPlayingInterface.onPlayerStarted();
            }

            @Override
            public void onBannerComplete(@NonNull InstreamAd instreamAd, @NonNull InstreamAd.InstreamAdBanner instreamAdBanner) {

            }

            @Override
            public void onComplete(@NonNull String section, @NonNull InstreamAd instreamAd) {
                // Both countdowns stop when the preroll section ends, so no tick updates views
                // afterwards.
                if (skipHandler!=null) {
                    skipHandler.removeCallbacks(skipRunnable);
                }
                if (leftHandler!=null) {
                    leftHandler.removeCallbacks(leftRunnable);
                }

                if (myTargetPlayingInterface != null) myTargetPlayingInterface.onPlayerComplited();
            }

            @Override
            public void onBannerPause(@NonNull InstreamAd instreamAd, @NonNull InstreamAd.InstreamAdBanner instreamAdBanner) {

            }

            @Override
            public void onBannerResume(@NonNull InstreamAd instreamAd, @NonNull InstreamAd.InstreamAdBanner instreamAdBanner) {

            }

            @Override
            public void onBannerTimeLeftChange(float timeLeft, float duration, @NonNull InstreamAd instreamAd) {

            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        if (instreamAd != null) instreamAd.pause();
        // Pending ticks are removed so the countdowns freeze while the fragment is not visible.
        removeRunnable();
    }
    @Override
    public void onStop() {
        super.onStop();
        if (instreamAd != null) instreamAd.pause();
        removeRunnable();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (instreamAd != null) instreamAd.resume();
        // Re-posts whenever a handler exists, even after its countdown ended. An ended countdown's
        // tick only re-applies the enabled skip state or does nothing.
        if (skipHandler != null) skipHandler.postDelayed(skipRunnable,1000);
        if (leftHandler != null) leftHandler.postDelayed(leftRunnable,1000);
    }

    private void removeRunnable() {
        if (skipHandler != null) skipHandler.removeCallbacks(skipRunnable);
        if (leftHandler != null) leftHandler.removeCallbacks(leftRunnable);
    }

    /**
     * Nulling the handlers stops onResume from re-posting and stops the runnables from
     * rescheduling themselves.
     */
    public void stopVideo() {
        instreamAdPlayer.stopAdVideo();
        instreamAdPlayer.destroy();
        removeRunnable();
        skipHandler = null;
        leftHandler = null;
    }

    public void initializePlaying(int contentPosition) {
        // Starts the preroll section, whose banner events drive the countdowns and callbacks.
        instreamAd.startPreroll();
    }

    public void setMyTargetPlayingInterface(MyTargetPlayingInterface myTargetPlayingInterface) {
        this.myTargetPlayingInterface = myTargetPlayingInterface;
    }

    /**
     * Receives playback, click, skip and error events, plus requests to open the ad-removal
     * dialog.
     */
    public interface MyTargetPlayingInterface {
        void onPlayerStarted();
        void onPlayerComplited();
        void onVideoError();
        void onCompleteUrl();
        void openAdsRemoveDialog();
        void onPlayerSkipped();
    }
}
