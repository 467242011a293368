/*
 * Live-stream control panel with empty, loading, paused, playing and seeking layouts. Each layout
 * sets the visibility of the progress bar, the play and pause buttons and the seek panel after the
 * base class updates the toolbar. initialize looks up the child views once, wires four buttons to
 * the Actions listener, and starts in the empty layout. In TV mode the visible play or pause
 * button takes focus.
 */
package ru.welsavia.channelone.tv1player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import ru.welsavia.channelone.tv1player.R;
import ru.welsavia.channelone.tv1player.entities.Subtitle;
import ru.welsavia.channelone.tv1player.util.Loggi;

public class LiveStreamControlsView extends BaseVideoControlsView {

    private ImageButton playButton;
    private ImageButton pauseButton;
    private ImageButton qualityButton;
    private Button subtitlesButton;
    private ProgressBar progressBar;
    private View controlPanel;
    /**
     * When true, hide does nothing at all, leaving both the toolbar and the controls on screen.
     */
    private boolean notHideControls = false;
    /**
     * Read by showLoading and showSeekState to decide whether the spinner appears.
     */
    private boolean progressBarIsVisible = true;


    public LiveStreamControlsView(Context context) {
        super(context);
    }

    public LiveStreamControlsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveStreamControlsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public LiveStreamControlsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public void disable() {
        // Relies on initialize having found the child views. The quality and subtitles buttons are
        // not disabled here.
        super.disable();
        Loggi.d(LiveStreamControlsView.class.getSimpleName(), "disable");
        progressBar.setEnabled(false);
        playButton.setEnabled(false);
        pauseButton.setEnabled(false);
        controlPanel.setEnabled(false);
    }

    @Override
    public void enable() {
        super.enable();
        Loggi.d(LiveStreamControlsView.class.getSimpleName(), "enable");
        progressBar.setEnabled(true);
        playButton.setEnabled(true);
        pauseButton.setEnabled(true);
        controlPanel.setEnabled(true);
    }

    @Override
    public void hasSubtitles(boolean hasSubs) {
        // Uses GONE, so the subtitles button frees its layout space when a stream has no
        // subtitles.
        subtitlesButton.setVisibility(hasSubs ? VISIBLE : GONE);
    }

    @Override
    public void hide() {
        // INVISIBLE keeps the children's layout space, so showing them again does not shift the
        // layout. The quality and subtitles buttons stay as they are.
        if (!notHideControls) {
            super.hide();
            Loggi.d(LiveStreamControlsView.class.getSimpleName(), "hide");
            progressBar.setVisibility(INVISIBLE);
            playButton.setVisibility(INVISIBLE);
            pauseButton.setVisibility(INVISIBLE);
            controlPanel.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        progressBar.setVisibility(GONE);
    }


    @Override
    protected void initialize() {
        super.initialize();


        progressBar = findViewById(R.id.progress_bar);
        playButton = findViewById(R.id.play_button);
        pauseButton = findViewById(R.id.pause_button);
        controlPanel = findViewById(R.id.seek_bar_panel);
        qualityButton = findViewById(R.id.qualityButton);
        subtitlesButton = findViewById(R.id.subtitlesButton);

        // Each lambda reads the actionsListener field at click time, so a later setActionsListener
        // takes effect without rewiring.
        playButton.setOnClickListener(v -> actionsListener.onPlayClick());
        pauseButton.setOnClickListener(v -> actionsListener.onPauseClick());
        qualityButton.setOnClickListener(view -> actionsListener.onQualityClick());
        subtitlesButton.setOnClickListener(view -> actionsListener.onSubtitlesClick());

        // Inflation ends in the empty layout, which also marks the panel visible and shows the
        // toolbar through the base class.
        showEmptyState();

    }

    public void setProgressBarVisibility(boolean isVisible) {
        // Only stores the flag; nothing changes on screen until the next showLoading or
        // showSeekState.
        progressBarIsVisible = isVisible;
    }

    @Override
    public void setSubtitle(Subtitle subtitle) {
        super.setSubtitle(subtitle);
        // A null or invalid subtitle clears the label instead of keeping the previous one.
        if (subtitle != null && subtitle.isValid())
            subtitlesButton.setText(subtitle.getLabel());
        else
            subtitlesButton.setText("");
    }

    @Override
    public void showEmptyState() {
        super.showEmptyState();
        progressBar.setVisibility(GONE);
        playButton.setVisibility(GONE);
        pauseButton.setVisibility(GONE);
        controlPanel.setVisibility(GONE);
        subtitlesButton.setText("");
    }

    @Override
    public void showLoading() {
        super.showLoading();

        if (progressBarIsVisible)
            progressBar.setVisibility(VISIBLE);
        else
            progressBar.setVisibility(GONE);

        playButton.setVisibility(GONE);
        pauseButton.setVisibility(GONE);
        // The seek panel becomes INVISIBLE rather than GONE, so it keeps its space while loading.
        controlPanel.setVisibility(INVISIBLE);
    }

    @Override
    public void showPauseState() {
        super.showPauseState();
        progressBar.setVisibility(GONE);
        playButton.setVisibility(VISIBLE);
        pauseButton.setVisibility(GONE);
        controlPanel.setVisibility(VISIBLE);

        // On TV, focus moves to the play button, the only transport button left visible.
        if (isTvPlayer)
            playButton.requestFocus();

    }

    @Override
    public void showPlayState() {
        super.showPlayState();
        progressBar.setVisibility(GONE);
        playButton.setVisibility(GONE);
        pauseButton.setVisibility(VISIBLE);
        controlPanel.setVisibility(VISIBLE);

        if (isTvPlayer)
            pauseButton.requestFocus();
    }

    @Override
    public void showSeekState() {
        super.showSeekState();
        // Unlike showLoading, this leaves the seek panel's visibility as it was before seeking.
        if (progressBarIsVisible)
            progressBar.setVisibility(VISIBLE);
        else
            progressBar.setVisibility(GONE);

        playButton.setVisibility(GONE);
        pauseButton.setVisibility(GONE);
    }


}
