/*
 * The setters store the colour and the dp width and call invalidate, so onDraw repaints with the
 * new values; until setIndicatorColor runs, the paint draws black.
 */
package com.dallanex.upay.rnview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

/**
 * 指示条：水平居中画一条indicatorWidth（dp）宽、与视图同高的indicatorColor色条。
 */
public class ReactIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int indicatorWidth;

    public ReactIndicatorView(Context context) {
        super(context);
    }

    public void setIndicatorColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    public void setIndicatorWidth(int width) {
        indicatorWidth = width;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Converts dp to px and caps the result at the view width: 40 dp at density 2 is 80 px,
        // which is cut to 60 px in a 60 px view.
        float width = Math.min(indicatorWidth * getResources().getDisplayMetrics().density, getWidth());
        float left = (getWidth() - width) / 2;
        canvas.drawRect(left, 0, left + width, getHeight(), paint);
    }
}
