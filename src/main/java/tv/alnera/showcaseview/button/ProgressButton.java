/*
 * Draws a ring whose arc fills clockwise from the top while the view is held down, and tells a
 * listener when the fill completes or when the press ends early. ACTION_DOWN starts a
 * ValueAnimator that drives currentPercent from 0 to 100 over 1800 ms and redraws on each frame;
 * ACTION_UP or ACTION_CANCEL stops it and resets the value to zero. onDraw recomputes the drawing
 * bounds from the current width, then draws a full background circle and the progress arc using
 * the two Paint fields. The stroke width is copied into those paints when they are created.
 */
package tv.alnera.showcaseview.button;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

@SuppressLint("ClickableViewAccessibility")
public class ProgressButton extends View {

    private ProgressButtonListener progressButtonListener;
    /**
     * End value of the animation, and the threshold for completion in both the update listener and
     * stopAnimation.
     */
    private final float totalPercent = 100f;
    private ValueAnimator valueAnimator;
    /**
     * Read by onDraw: 0 draws no arc, 100 draws a full circle.
     */
    private float currentPercent = 0f;
    private Paint fillPaint;
    private Paint parentPaint;
    private final RectF ovalSpace = new RectF();
    private int widthStroke = 8;
    private int color = Color.WHITE;

    public ProgressButton(Context context) {
        super(context);
        createPaints();
    }

    public ProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        createPaints();
    }

    public ProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        createPaints();
    }

    public void setColor(int color) {
        this.color = color;
        fillPaint = createBasePaint(color);
    }

    public void setWidthStroke(int widthStroke) {
        this.widthStroke = widthStroke;
        // Both paints are rebuilt because each Paint copies the stroke width when it is created;
        // setSpace also reads widthStroke on every draw to inset the ring.
        createPaints();
    }

    private void createPaints() {
        parentPaint = createBasePaint(Color.TRANSPARENT);

        fillPaint = createBasePaint(color);
        // A round cap gives the growing arc rounded ends.
        fillPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    private Paint createBasePaint(int color) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(widthStroke);
        paint.setColor(color);

        return paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Bounds are recomputed on every draw so they follow the view's current width.
        setSpace();
        if (canvas != null) {
            drawBackgroundArc(canvas);
            drawInnerArc(canvas);
        }
    }

    private void drawBackgroundArc(Canvas canvas) {
        canvas.drawArc(ovalSpace, 0f, 360f, false, parentPaint);
    }

    private void drawInnerArc(Canvas canvas) {
        float currentPercentageToFill = getCurrentPercentageToFill();

        // A start angle of 270 degrees is the top of the circle in canvas angles, and a positive
        // sweep runs clockwise.
        canvas.drawArc(ovalSpace, 270f, currentPercentageToFill, false, fillPaint);
    }

    private float getCurrentPercentageToFill() {
        // Maps 0..100 onto a sweep of 0..360 degrees; for example, 25 gives 90.
        return 360 * (currentPercent / 100f);
    }

    private void setSpace() {
        // Only the width is used, so the ring is centred at (w/2, w/2). For example, a width of
        // 100 with stroke 8 gives centre 50, radius 42 and bounds 8..92.
        float viewCenterPoint = getWidth() / 2f;
        // The int cast truncates: a width of 101 gives centre 50.5, radius 42 and bounds
        // 8.5..92.5.
        int radius = (int) viewCenterPoint - widthStroke;

        float left = viewCenterPoint - radius;
        float top = viewCenterPoint - radius;
        float right = viewCenterPoint + radius;
        float bottom = viewCenterPoint + radius;

        ovalSpace.set(left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            startAnimation();
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            stopAnimation();
        }
        // Consuming every event keeps the later UP and CANCEL events of the gesture coming to this
        // view.
        return true;
    }

    private void startAnimation() {
        // "percentage" is only a key, used to read the value back in the update listener.
        PropertyValuesHolder animatedValue = PropertyValuesHolder.ofFloat("percentage", 0f, totalPercent);

        // Each press creates a new animator and replaces the one held in the field.
        valueAnimator = new ValueAnimator();
        valueAnimator.setValues(animatedValue);
        valueAnimator.setDuration(1800);
        valueAnimator.addUpdateListener(animator -> {
            currentPercent = (float) animator.getAnimatedValue("percentage");
            invalidate();

            // Fires once the animated value reaches totalPercent at the end of the run.
            if (currentPercent >= totalPercent) {
                complete();
            }
        });

        valueAnimator.start();
    }

    private void stopAnimation() {
        // Skips the stop entirely when no press has started an animator yet.
        if (valueAnimator != null) {
            // A release before the fill reaches 100 reports a cancel; after a completed fill, only
            // the reset below happens.
            if (currentPercent < totalPercent) {
                cancel();
            }
            // Cancelling stops further updates, so no later frame overwrites the reset to zero.
            valueAnimator.cancel();
            currentPercent = 0f;
            invalidate();
        }
    }

    public void setProgressButtonListener(ProgressButtonListener progressButtonListener) {
        this.progressButtonListener = progressButtonListener;
    }

    private void complete() {
        if (progressButtonListener != null) {
            progressButtonListener.onProgressComplete();
        }
    }

    private void cancel() {
        // The threshold is checked again here, so a call at 100 reports nothing.
        if (progressButtonListener != null && currentPercent < totalPercent) {
            progressButtonListener.onProgressCancel();
        }
    }

    /**
     * onProgressComplete is called after a full fill, and onProgressCancel when the press is
     * released early.
     */
    public interface ProgressButtonListener {
        void onProgressComplete();

        void onProgressCancel();
    }
}
