/*
 * Control overlay for on-demand video: play and pause buttons, a draggable seek bar with buffered
 * progress, elapsed and total time texts, a quality button and optional next and previous buttons.
 * Each control forwards its tap to the inherited actionsListener. The state methods (empty,
 * loading, seek, play, pause) each choose which of the spinner, play button, pause button and seek
 * panel are visible, on top of the base class changes. While the user drags the seek bar, a
 * tracking flag keeps incoming time and buffer updates from moving the thumb until release, when
 * the new position is sent through onSeek.
 */
package ru.welsavia.channelone.tv1player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import ru.welsavia.channelone.tv1player.R;
import ru.welsavia.channelone.tv1player.util.TimeUtils;

public class VodVideoControlsView extends BaseVideoControlsView {

    /**
     * The seek panel, seek bar, next button and previous button may be absent from the layout, so
     * their uses check for null.
     */
    private View mSeekBarPanel;
    private SeekBar mSeekBar;
    private TextView mTimeText;
    private TextView mDurationText;

    private ProgressBar mProgressBar;

    private ImageButton mPlayButton;
    private ImageButton mPauseButton;

    private ImageButton mQualityButton;

    private ImageButton mNextButton;
    private ImageButton mPreviousButton;

    /**
     * True only between onStartTrackingTouch and onStopTrackingTouch.
     */
    private boolean mSeekBarTracking = false;

    public VodVideoControlsView(Context context) {
        super(context);
    }

    public VodVideoControlsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VodVideoControlsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VodVideoControlsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void hide() {
        // Uses INVISIBLE rather than GONE, so the hidden controls keep their layout space.
        super.hide();

        if (mSeekBarPanel != null) {
            mSeekBarPanel.setVisibility(INVISIBLE);
        }

        mProgressBar.setVisibility(INVISIBLE);

        mPlayButton.setVisibility(INVISIBLE);
        mPauseButton.setVisibility(INVISIBLE);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        mProgressBar.setVisibility(GONE);
    }

    @Override
    public void hideNextButton() {
        super.hideNextButton();
        if (mNextButton != null) {
            mNextButton.setVisibility(GONE);
        }
    }

    @Override
    public void hidePreviousButton() {
        super.hidePreviousButton();
        if (mPreviousButton != null) {
            mPreviousButton.setVisibility(GONE);
        }
    }

    @Override
    protected void initialize() {
        // Ends with showEmptyState, so the view starts with no play, pause, spinner or seek panel
        // showing.
        super.initialize();

        mSeekBarPanel = findViewById(R.id.seek_bar_panel);

        mQualityButton = findViewById(R.id.qualityButton);
        
        mNextButton = findViewById(R.id.nextButton);
        mPreviousButton = findViewById(R.id.prevButton);

        mSeekBar = findViewById(R.id.seek_bar);
        mTimeText = findViewById(R.id.time_text);
        mDurationText = findViewById(R.id.duration_text);

        mProgressBar = findViewById(R.id.progress_bar);

        mPlayButton = findViewById(R.id.play_button);
        mPauseButton = findViewById(R.id.pause_button);

        // actionsListener is inherited and used without a null check, so it must be set before any
        // tap.
        mPauseButton.setOnClickListener(v -> {
            actionsListener.onPauseClick();
        });

        mPlayButton.setOnClickListener(v -> {
            actionsListener.onPlayClick();
        });

        if (mSeekBar != null) {
            mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Both texts update on every progress change, whether from setTimeInfo or a
                    // user drag, so during a drag the time text follows the thumb.
                    mDurationText.setText(TimeUtils.getFormattedTime(seekBar.getMax()));
                    mTimeText.setText(TimeUtils.getFormattedTime(progress));
                    // A user drag clears the buffered indicator. The first setBufferInfo call
                    // after release draws it again.
                    if (fromUser) {
                        mSeekBar.setSecondaryProgress(0);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    mSeekBarTracking = true;
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The seek is sent only on release, using the thumb's final progress in the
                    // same units as setTimeInfo's position. The flag is cleared afterwards so that
                    // later updates move the thumb again.
                    actionsListener.onSeek(seekBar.getProgress());
                    mSeekBarTracking = false;
                }
            });
        }

        // Unlike next and previous, the quality button is required in the layout.
        mQualityButton.setOnClickListener(v -> actionsListener.onQualityClick());
        
        if (mNextButton != null) {
            mNextButton.setOnClickListener(v -> actionsListener.onNextClick());
        }

        if (mPreviousButton != null) {
            mPreviousButton.setOnClickListener(v -> actionsListener.onPreviousClick());
        }

        showEmptyState();
    }

    @Override
    public void setBufferInfo(int percent) {
        super.setBufferInfo(percent);
        if (!mSeekBarTracking) {
            if (mSeekBar != null) {
                // Example: percent 40 with max 600 gives 240. Dividing by 100f avoids integer
                // division, which would make any value below 100 come out as 0.
                mSeekBar.setSecondaryProgress((int) ((percent / 100f) * mSeekBar.getMax()));
            }
        }
    }

    @Override
    public void setTimeInfo(int duration, int position) {
        super.setTimeInfo(duration, position);
        // Updates are skipped during a drag so the thumb stays under the finger. The max is set
        // before the progress so progress is not clamped to an older max.
        if (!mSeekBarTracking) {
            if (mSeekBar != null) {
                mSeekBar.setMax(duration);
                mSeekBar.setProgress(position);
            }
        }
    }

    @Override
    public void showAdvertLabel(int advertIndex, int advertCount) {
    }

    @Override
    public void showEmptyState() {
        super.showEmptyState();

        // Only the previous button is hidden here; the next button keeps its current visibility.
        if (mPreviousButton != null) {
            mPreviousButton.setVisibility(GONE);
        }

        mProgressBar.setVisibility(GONE);

        mPlayButton.setVisibility(GONE);
        mPauseButton.setVisibility(GONE);

        if (mSeekBarPanel != null) {
            mSeekBarPanel.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void showLoading() {
        super.showLoading();

        mProgressBar.setVisibility(VISIBLE);

        mPlayButton.setVisibility(GONE);
        mPauseButton.setVisibility(GONE);

        if (mSeekBarPanel != null) {
            mSeekBarPanel.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void showNextButton() {
        super.showNextButton();
        if (mNextButton != null) {
            mNextButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public void showPauseState() {
        super.showPauseState();

        mProgressBar.setVisibility(GONE);

        // A paused view offers the play button to resume. It also re-enables the seek bar that
        // showSeekState disabled.
        mPlayButton.setVisibility(VISIBLE);
        mPauseButton.setVisibility(GONE);

        if (mSeekBarPanel != null) {
            mSeekBarPanel.setVisibility(VISIBLE);
        }
        if (mSeekBar != null) {
            mSeekBar.setEnabled(true);
        }
    }

    @Override
    public void showPlayState() {
        super.showPlayState();

        mProgressBar.setVisibility(GONE);

        mPlayButton.setVisibility(GONE);
        mPauseButton.setVisibility(VISIBLE);

        if (mSeekBarPanel != null) {
            mSeekBarPanel.setVisibility(VISIBLE);
        }
        if (mSeekBar != null) {
            mSeekBar.setEnabled(true);
        }
    }

    @Override
    public void showPreviousButton() {
        super.showPreviousButton();
        if (mPreviousButton != null) {
            mPreviousButton.setVisibility(VISIBLE);
        }
    }

    @Override
    public void showSeekState() {
        super.showSeekState();

        // While a seek runs, the spinner shows, neither play nor pause is offered, and the seek
        // bar is disabled so a second drag cannot start. The seek panel's visibility is left
        // unchanged.
        mProgressBar.setVisibility(VISIBLE);

        mPlayButton.setVisibility(GONE);
        mPauseButton.setVisibility(GONE);

        if (mSeekBar != null) {
            mSeekBar.setEnabled(false);
        }
    }
}
