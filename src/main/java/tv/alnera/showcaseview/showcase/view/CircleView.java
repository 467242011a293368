/*
 * Paints the whole view in the background colour, then erases a circle from it with a CLEAR
 * transfer mode so whatever lies beneath shows through. Each setter stores its value and calls
 * invalidate, so the next onDraw uses it.
 */
package tv.alnera.showcaseview.showcase.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import android.view.View;

/**
 * The show case overlay: fills itself with the background colour and cuts a transparent circle
 * out of it around the target, ringed by a stroke of the given width and colour.
 */
public class CircleView extends View {

    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int backgroundColor = Color.TRANSPARENT;
    private int circleX, circleY;
    private int size;
    private float strokeSize;

    public CircleView(Context context) {
        super(context);
        // CLEAR only leaves transparent pixels on a software layer; on a hardware-drawn canvas the
        // erased circle would come out black instead of showing the screen beneath.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * No invalidate here, so a new colour shows only at the next redraw, such as one started by
     * setCircleXY.
     */
    public void setStrokeColor(int strokeColor) {
        strokePaint.setColor(strokeColor);
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundColor = color;
        invalidate();
    }

    public void setCircleXY(int x, int y) {
        circleX = x;
        circleY = y;
        invalidate();
    }

    public void setSizeCircle(int size, float strokeSize) {
        this.size = size;
        this.strokeSize = strokeSize;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(backgroundColor);
        // circleX and circleY are the top-left corner of the circle's square, not its centre. For
        // example, size 100 at (20, 30) gives radius 50 and centre (70, 80).
        float radius = size / 2f;
        float cx = circleX + radius, cy = circleY + radius;
        // A filled disc of radius plus stroke goes down first and the inner circle is then
        // cleared, leaving a ring. Radius 50 with stroke 4 leaves a 4 px ring.
        if (strokeSize > 0) canvas.drawCircle(cx, cy, radius + strokeSize, strokePaint);
        canvas.drawCircle(cx, cy, radius, clearPaint);
    }
}
