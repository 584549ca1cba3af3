// Stand-in for the update-app library's NumberProgressBar: a plain horizontal bar.
package com.vector.update_app.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class NumberProgressBar extends View {
    private final Paint reachedPaint = new Paint();
    private final Paint unreachedPaint = new Paint();
    private int progress;
    private int max = 100;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        reachedPaint.setColor(0xFFFFAC5D);
        unreachedPaint.setColor(0xFFCCCCCC);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float reached = max > 0 ? getWidth() * Math.min(progress, max) / (float) max : 0;
        // No percentage text is drawn, unlike the library's bar, which prints the progress between
        // the reached and unreached parts.
        canvas.drawRect(0, 0, reached, getHeight(), reachedPaint);
        canvas.drawRect(reached, 0, getWidth(), getHeight(), unreachedPaint);
    }
}
