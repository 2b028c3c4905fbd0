/*
 * Draws a ring in three layers: the full track circle, the progress arc over it with the same
 * stroke, and the centre text last. The setters only store their value and ask for a redraw.
 */
package fr.synonia.nrj.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import fr.synonia.nrj.R;

/**
 * A round track whose arc fills clockwise from the top with the progress (0 to 100000), with a
 * text in its centre.
 */
public class SeekArc extends View {

    /**
     * A progress of MAX is a full circle. For example, 25000 gives a quarter, that is 90°.
     */
    private static final int MAX = 100000;

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private int progress;
    private String centerText = "";

    public SeekArc(Context context, AttributeSet attrs) {
        super(context, attrs);
        float width = getResources().getDimension(R.dimen.seek_arc_width);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(width);
        trackPaint.setColor(ContextCompat.getColor(context, R.color.seek_arc_track));
        // The arc copies the track's stroke style and width, and only its colour differs.
        arcPaint.set(trackPaint);
        arcPaint.setColor(ContextCompat.getColor(context, R.color.seek_arc_progress));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(getResources().getDimension(R.dimen.seek_arc_text_size));
        textPaint.setColor(ContextCompat.getColor(context, R.color.seek_arc_text));
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setCenterText(String centerText) {
        this.centerText = centerText;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the path, so half its width is taken off each side. For
        // example, a 200 px view with a 20 px stroke gives a radius of 90.
        float radius = (Math.min(getWidth(), getHeight()) - trackPaint.getStrokeWidth()) / 2;
        float x = getWidth() / 2f, y = getHeight() / 2f;
        arcBounds.set(x - radius, y - radius, x + radius, y + radius);
        canvas.drawOval(arcBounds, trackPaint);
        // -90 starts the sweep at the top. A progress of 50000 sweeps 360 × 50000 / 100000 = 180°.
        canvas.drawArc(arcBounds, -90, 360f * progress / MAX, false, arcPaint);
        // The ascent is negative and the descent positive, so shifting by minus half their sum
        // centres the text vertically on y.
        canvas.drawText(centerText, x, y - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
    }
}
