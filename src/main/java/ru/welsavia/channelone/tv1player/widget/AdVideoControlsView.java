/*
 * Control overlay for ad playback. It wires the ad layout's skip and close buttons, click-through
 * link and frame, mute toggle, read-only seek bar and countdown texts to an AdvertActions
 * listener, and it exposes show and hide methods that switch those parts on or off. Taps reach the
 * listener only after one is set; until then they are ignored. Time updates show the time
 * remaining in the ad and in the skip countdown, not the elapsed time. In TV mode, a key press
 * first moves focus to the first visible of the click-through, skip and close buttons, then falls
 * through to the base handling.
 */
package ru.welsavia.channelone.tv1player.widget;

import android.content.Context;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import ru.welsavia.channelone.tv1player.R;
import ru.welsavia.channelone.tv1player.player.AdVideoPanel;
import ru.welsavia.channelone.tv1player.util.TimeUtils;

public class AdVideoControlsView extends BaseVideoControlsView implements AdVideoPanel {

    private ProgressBar mProgressBar;
    private SeekBar mSeekBar;
    private TextView mTimeText;
    private TextView mSkipTimer;
    private Button mSkipButton;
    private ImageButton mCloseButton;
    private View mAdFrame;
    private CheckBox volumeButton;
    private TextView mClickThroughButton;

    /**
     * Set through setAdvertActionsListener. While it is null, every click and mute toggle is
     * dropped.
     */
    private AdVideoPanel.AdvertActions advertActionsListener;

    public AdVideoControlsView(Context context) {
        super(context);
    }

    public AdVideoControlsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdVideoControlsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AdVideoControlsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Runs the base setup first, then looks up the ad views. Only the click-through button is
     * null-checked, so the layout must contain ad_frame, close_button, skip_button, seek_bar and
     * mute_button.
     */
    @Override
    protected void initialize() {
        super.initialize();

        mAdFrame = findViewById(R.id.ad_frame);
        // A frame click reports click-through with false and the text link reports true, which
        // lets the listener tell the two sources apart.
        mAdFrame.setOnClickListener(view -> {
            if (advertActionsListener != null) {
                advertActionsListener.onClickThrough(false);
            }
        });

        mCloseButton = findViewById(R.id.close_button);
        // Close and skip both report onSkipClick, so the listener handles them the same way.
        mCloseButton.setOnClickListener(view -> {
            if (advertActionsListener != null) {
                advertActionsListener.onSkipClick();
            }
        });

        mSkipButton = findViewById(R.id.skip_button);
        mSkipButton.setOnClickListener(view -> {
            if (advertActionsListener != null) {
                advertActionsListener.onSkipClick();
            }
        });

        mClickThroughButton = findViewById(R.id.click_through_button);
        // The click-through button is optional in the layout, and every use of it checks for null.
        if (mClickThroughButton != null) {
            SpannableString content = new SpannableString(getContext().getString(R.string.video_click_through_button));
            // Underlines the whole label, from index 0 to its length.
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            mClickThroughButton.setText(content);
            mClickThroughButton.setOnClickListener(view -> {
                if (advertActionsListener != null) {
                    advertActionsListener.onClickThrough(true);
                }
            });
        }

        mSeekBar = findViewById(R.id.seek_bar);
        mSeekBar.setPadding(0, 0, 0, 0);
        // The ad progress bar is display-only: swallow all touches
        mSeekBar.setOnTouchListener((v, event) -> true);

        mTimeText = findViewById(R.id.time_text);
        mProgressBar = findViewById(R.id.progress_bar);
        mSkipTimer = findViewById(R.id.skip_time_text);
        volumeButton = findViewById(R.id.mute_button);
        // Fires on every checked change, including setChecked calls made from code, not only on
        // taps.
        volumeButton.setOnCheckedChangeListener((button, isChecked) -> {
            if (advertActionsListener != null) {
                advertActionsListener.onVolumeClick(isChecked);
            }
        });
    }

    @Override
    public void hideAdvertLinkButton() {
        if (mClickThroughButton != null) {
            mClickThroughButton.setVisibility(GONE);
        }
        if (mAdFrame != null) {
            mAdFrame.setVisibility(GONE);
        }
    }

    @Override
    public void hideAdvertLinkFrame() {
        if (mAdFrame != null) {
            mAdFrame.setVisibility(GONE);
        }
    }

    @Override
    public void hideCloseButton() {
        mCloseButton.setVisibility(GONE);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        mProgressBar.setVisibility(GONE);
    }

    @Override public void hideSkipButton() {
        mSkipButton.setVisibility(GONE);
    }

    @Override public void hideSkipText() {
        mSkipTimer.setVisibility(GONE);
    }

    @Override public void hideVolumeButton() {
        volumeButton.setVisibility(GONE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // isTvPlayer comes from the base class. Outside TV mode, key presses never move focus
        // here.
        if (isTvPlayer) {
            if (mClickThroughButton != null && mClickThroughButton.getVisibility() == VISIBLE) {
                mClickThroughButton.requestFocus();
            } else if (mSkipButton.getVisibility() == VISIBLE) {
                mSkipButton.requestFocus();
            } else if (mCloseButton.getVisibility() == VISIBLE) {
                mCloseButton.requestFocus();
            }
        }
        // The event is always passed on to the base class, so the focus change does not consume
        // the key.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setAdvertActionsListener(AdvertActions listener) {
        advertActionsListener = listener;
    }

    /**
     * The countdown shows duration minus position inside the video_skip_label format. For example,
     * duration 30 and position 12 format 18 through TimeUtils.
     */
    @Override
    public void setSkipTimeInfo(int duration, int position) {
        super.setSkipTimeInfo(duration, position);
        mSkipTimer.setText(String.format(
                getContext().getString(R.string.video_skip_label),
                TimeUtils.getFormattedTime(duration - position))
        );
    }

    @Override
    public void setTimeInfo(int duration, int position) {
        super.setTimeInfo(duration, position);
        mTimeText.setText(TimeUtils.getFormattedTime(duration - position));
        // The max is set before the progress so that progress is not clamped against an older,
        // smaller max. For example, max 30 and position 12 put the thumb at 40 %.
        mSeekBar.setMax(duration);
        mSeekBar.setProgress(position);
    }

    @Override
    public void showAdvertLinkButton(String url, boolean isBrowser) {
    }

    @Override
    public void showAdvertLabel(int advertIndex, int advertCount) {
    }

    @Override
    public void showAdvertLinkFrame() {
    }

    @Override
    public void showCloseButton() {
        mCloseButton.setVisibility(VISIBLE);
    }

    /**
     * Hides the seek bar and all ad controls. showPlayState brings back only the seek bar; the
     * buttons and skip text each need their own show call.
     */
    @Override
    public void showEmptyState() {
        super.showEmptyState();
        mSeekBar.setVisibility(GONE);
        hideSkipButton();
        hideSkipText();
        hideVolumeButton();
        hideCloseButton();
        hideAdvertLinkButton();
    }

    @Override
    public void showLoading() {
        super.showLoading();
        mProgressBar.setVisibility(VISIBLE);
    }

    @Override
    public void showMuteState(boolean mute) {
    }

    @Override
    public void showPlayState() {
        super.showPlayState();
        mSeekBar.setVisibility(VISIBLE);
    }

    @Override
    public void showSkipButton() {
        mSkipButton.setVisibility(VISIBLE);
    }

    @Override
    public void showSkipText() {
        mSkipTimer.setVisibility(VISIBLE);
    }

    @Override
    public void showVolumeButton() {
        volumeButton.setVisibility(VISIBLE);
    }

}
