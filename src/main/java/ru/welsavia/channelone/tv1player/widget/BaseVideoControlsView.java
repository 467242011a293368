/*
 * Provides the behaviour shared by the player's control overlays. It stores an Actions listener
 * and a toolbar listener, each defaulting to a do-nothing object so callers need no null checks.
 * On touch devices each gesture is classed as a click or a drag against the system touch slop; in
 * TV mode, key events report interaction instead. The show*State methods and hide keep an
 * isVisible flag in step with the toolbar, and most panel hooks are left empty for subclasses.
 */
package ru.welsavia.channelone.tv1player.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import ru.welsavia.channelone.tv1player.entities.Subtitle;
import ru.welsavia.channelone.tv1player.player.VideoPanel;
import ru.welsavia.channelone.tv1player.util.Loggi;

class BaseVideoControlsView extends RelativeLayout implements VideoPanel {

    /**
     * Null-object listener whose callbacks all do nothing. It stands in for a null or released
     * listener, so dispatch code can call actionsListener directly.
     */
    protected static final Actions emptyActionsListener = new Actions() {
        @Override
        public void onPauseClick() {
        }

        @Override
        public void onPlayClick() {
        }

        @Override
        public void onNextClick() {
        }

        @Override
        public void onPrevClick() {
        }

        @Override
        public void onQualityClick() {
        }

        @Override
        public void onSubtitlesClick() {
        }

        @Override
        public void onClickOnPlayerPanel() {
        }

        @Override
        public void onStartInteractionWithPanel() {

        }

        @Override
        public void onStopInteractionWithPanel(boolean click) {
        }

        @Override
        public void onContinueInteractionWithPanel() {
        }

        @Override
        public void onRestartStreamClick() {

        }

        @Override
        public void onSendFeedback(String feedback) {

        }

        @Override
        public void onVolumeStateChanged(boolean isOn) {

        }

        @Override
        public void onVolumeClick() {

        }

        @Override
        public void onFullScreenClick() {

        }

        @Override
        public void onScheduleButtonClick() {

        }

    };


    /**
     * Plays the same do-nothing role for the toolbar whenever setToolbarControl receives null.
     */
    protected static final ValvoroPlayerToolbarListener emptyVitirnaToolbarListener = new ValvoroPlayerToolbarListener() {
        @Override
        public void release() {
        }

        @Override
        public void show() {
        }

        @Override
        public void hide() {
        }

        @Override
        public void hideVolumeControl(boolean hide) {
        }

        @Override
        public void setEpgTimeInfo(String startTime, String endTime, int timeLineDuration, int leftTime) {
        }

        @Override
        public void setTitle(String title) {
        }
    };

    protected Actions actionsListener = emptyActionsListener;
    protected ValvoroPlayerToolbarListener valvoroPlayerToolbarListener = emptyVitirnaToolbarListener;
    /**
     * Tracks whether the toolbar was last shown or hidden through this panel, not the view's own
     * visibility. show() and gone() leave it unchanged.
     */
    private boolean isVisible = false;

    public BaseVideoControlsView(Context context) {
        super(context);
    }

    public BaseVideoControlsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseVideoControlsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseVideoControlsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Chooses key-driven (TV) or touch-driven interaction. It must be set before inflation
     * finishes to affect the focus and click flags that initialize applies.
     */
    protected boolean isTvPlayer = false;

    @Override
    public void disable() {
        setEnabled(false);
    }

    /**
     * In TV mode, every key event passing through this view group, including those bound for child
     * buttons, tells the listener that interaction continues.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent ev) {

        if (isTvPlayer)
            actionsListener.onContinueInteractionWithPanel();

        return super.dispatchKeyEvent(ev);
    }

    /**
     * Touches are inspected before the children see them, so taps on child buttons still count as
     * panel interaction. This step never consumes the event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isTvPlayer)
            processTouchEvent(ev);

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void enable() {
        setEnabled(true);
    }

    @Override
    public void gone() {
        setVisibility(GONE);
    }

    @Override
    public void hide() {
        isVisible = false;
        if (valvoroPlayerToolbarListener != null)
            valvoroPlayerToolbarListener.hide();
    }

    /**
     * Only touch mode makes the panel focusable, focusable in touch mode and clickable; TV mode
     * leaves those flags as inflated. The scaled touch slop read here is the threshold that
     * processTouchEvent compares against.
     */
    protected void initialize() {
        if (!isTvPlayer) {
            setFocusable(true);
            setFocusableInTouchMode(true);
            setClickable(true);
        }

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean isVisible() {
        return isVisible;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initialize();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // In TV mode, each key press reports a start of interaction followed at once by a stop
        // with click=false.
        if (isTvPlayer) {
            if (event.getAction() == KeyEvent.ACTION_DOWN)
                actionsListener.onStartInteractionWithPanel();

            actionsListener.onStopInteractionWithPanel(false);
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * ACTION_DOWN records the raw start point and assumes a click; ACTION_UP or ACTION_CANCEL
     * reports whether it stayed one. With a slop of 24 px, a press at (100, 100) that moves to
     * (110, 130) travels max(10, 30) = 30, so the release reports click=false.
     */
    protected void processTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            isClick = true;
            downX = event.getRawX();
            downY = event.getRawY();
            actionsListener.onStartInteractionWithPanel();

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

            // Moving beyond the touch slop turns the gesture into a drag
            float maxDown = calculateMaxDistance(event);
            if (maxDown >= touchSlop)
                isClick = false;

        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            actionsListener.onStopInteractionWithPanel(isClick);
        }
    }

    private float downX;
    private float downY;
    private float touchSlop;
    private boolean isClick;

    /**
     * Takes the larger of the horizontal and vertical displacement rather than the straight-line
     * distance, so a diagonal move of 20 by 20 counts as 20.
     */
    private float calculateMaxDistance(MotionEvent event) {
        return Math.max(Math.abs(downX - event.getRawX()), Math.abs(downY - event.getRawY()));
    }


    /**
     * Hides the panel and resets the listener to the do-nothing object; the toolbar listener is
     * kept.
     */
    @Override
    public void release() {
        setVisibility(GONE);
        actionsListener = emptyActionsListener;
    }

    /**
     * A null listener restores the do-nothing object, so this setter never leaves the field null.
     */
    @Override
    public void setActionsListener(Actions listener) {
        if (listener != null)
            this.actionsListener = listener;
        else
            this.actionsListener = emptyActionsListener;
    }

    /**
     * Empty hook for subclasses, like the button, loading, subtitle and time-info hooks below.
     */
    @Override
    public void setBufferInfo(int bufferedPosition) {

    }

    @Override
    public void hasSubtitles(boolean hasSubs) {

    }

    /**
     * Each show*State method marks the panel visible and shows the toolbar. LiveStreamControlsView
     * calls these through super before arranging its own children.
     */
    @Override
    public void showEmptyState() {
        isVisible = true;
        if (valvoroPlayerToolbarListener != null)
            valvoroPlayerToolbarListener.show();
    }

    @Override
    public void hidePreviousButton() {

    }

    @Override
    public void showPreviousButton() {

    }

    @Override
    public void hideNextButton() {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showNextButton() {

    }

    @Override
    public void setSubtitle(Subtitle subtitle) {

    }

    @Override
    public void setTimeInfo(int duration, int currentPosition) {

    }

    @Override
    public void showPauseState() {
        isVisible = true;
        if (valvoroPlayerToolbarListener != null)
            valvoroPlayerToolbarListener.show();
    }

    @Override
    public void showPlayState() {

        Loggi.d("ddd", "showPlayState " + this.getClass().getSimpleName());

        isVisible = true;
        if (valvoroPlayerToolbarListener != null)
            valvoroPlayerToolbarListener.show();
    }

    @Override
    public void showSeekState() {
        isVisible = true;
        if (valvoroPlayerToolbarListener != null)
            valvoroPlayerToolbarListener.show();
    }

    @Override
    public void showStopState() {
        isVisible = true;
        if (valvoroPlayerToolbarListener != null)
            valvoroPlayerToolbarListener.show();
    }

    @Override
    public void isTvPlayer(boolean isTvPlayer) {
        this.isTvPlayer = isTvPlayer;
    }

    /**
     * Null resets to the do-nothing toolbar, so this setter does not leave the field null.
     */
    @Override
    public void setToolbarControl(ValvoroPlayerToolbarListener toolbarControl) {
        if (toolbarControl != null)
            this.valvoroPlayerToolbarListener = toolbarControl;
        else
            this.valvoroPlayerToolbarListener = emptyVitirnaToolbarListener;
    }

    /**
     * Changes only the view's visibility; unlike the show*State methods, it leaves isVisible and
     * the toolbar alone.
     */
    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void showMuteState(boolean isEnable) {

    }
}
