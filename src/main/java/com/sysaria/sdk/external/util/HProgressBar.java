/*
 * Draws a progress bar by hand: setProgress stores the values and asks for a redraw, onMeasure
 * picks a small default height, and onDraw paints the full track and then the filled share over
 * it.
 */
package com.sysaria.sdk.external.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal progress bar: a grey track with the done part filled from the left.
 */
public class HProgressBar extends View {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private long progress;

    private long max;

    public HProgressBar(Context context) {
        this(context, null);
    }

    public HProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        trackPaint.setColor(Color.parseColor("#DDDDDD"));
        progressPaint.setColor(Color.parseColor("#2F80ED"));
    }

    public void setProgress(long progress, long max) {
        this.progress = progress;
        this.max = max;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Eight density-independent pixels rounded to whole pixels, e.g. density 3 gives 24.5, cut
        // to 24.
        int defaultHeight = (int) (8 * getResources().getDisplayMetrics().density + 0.5f);
        // Width follows the parent's spec; an exact or smaller height spec can override the
        // default through resolveSize.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(defaultHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, height, trackPaint);
        // With max zero or below only the track shows, which also avoids dividing by zero.
        if (max > 0) {
            // Capped at full, e.g. 150 of 100 fills the bar, while 30 of 120 fills a quarter.
            float done = Math.min(1f, (float) progress / max);
            canvas.drawRect(0, 0, width * done, height, progressPaint);
        }
    }
}
