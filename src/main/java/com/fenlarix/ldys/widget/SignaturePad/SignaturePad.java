/*
 * Touch events become line segments drawn directly onto an off-screen bitmap, and onDraw only
 * copies that bitmap to the screen. The bitmap is made in onSizeChanged, or lazily by ensureBitmap
 * before the first stroke or export, and a resize carries the old strokes over. lastX and lastY
 * carry the previous point from one event to the next, and empty is cleared by any stroke.
 */
package com.fenlarix.ldys.widget.SignaturePad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * Signature area: touch strokes are drawn in black into a transparent bitmap of the view's size.
 * It is empty until a stroke is drawn and again after clear().
 */
public class SignaturePad extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap bitmap;
    private Canvas canvas;
    private float lastX;
    private float lastY;
    private boolean empty = true;

    public SignaturePad(Context context) {
        super(context);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // The stroke is 3dp wide; on a screen with density 2 it is 6 pixels.
        paint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size, as before layout, keeps the current bitmap.
        if (w > 0 && h > 0) {
            Bitmap old = bitmap;
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            canvas = new Canvas(bitmap);
            if (old != null) {
                // Old strokes are copied at the top-left corner: shrinking crops them and growing
                // leaves transparent space.
                canvas.drawBitmap(old, 0, 0, null);
            }
        }
    }

    private void ensureBitmap() {
        if (bitmap == null) {
            // Before layout getWidth and getHeight are 0, so a 1x1 bitmap is made to keep canvas
            // non-null. The real size later replaces it through onSizeChanged, which copies its
            // contents.
            onSizeChanged(Math.max(getWidth(), 1), Math.max(getHeight(), 1), 0, 0);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (getParent() != null) {
                    // Stops a scrolling parent from taking over the gesture once a stroke starts.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                lastX = event.getX();
                lastY = event.getY();
                // Returning true on DOWN is what delivers the following MOVE and UP events to this
                // view.
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                ensureBitmap();
                // Batched historical points are drawn first, so a fast stroke passes through every
                // sampled position instead of jumping in one straight chord.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    strokeTo(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                strokeTo(event.getX(), event.getY());
                invalidate();
                return true;
            default:
                return false;
        }
    }

    private void strokeTo(float x, float y) {
        // A tap without movement gives the same point twice, and it is drawn as a dot, which the
        // round cap makes round.
        if (x == lastX && y == lastY) {
            canvas.drawPoint(x, y, paint);
        } else {
            canvas.drawLine(lastX, lastY, x, y, paint);
        }
        lastX = x;
        lastY = y;
        // Any stroke, even a single dot, makes the pad non-empty.
        empty = false;
    }

    @Override
    protected void onDraw(Canvas c) {
        if (bitmap != null) {
            c.drawBitmap(bitmap, 0, 0, null);
        }
    }

    public void clear() {
        if (bitmap != null) {
            // Erasing keeps the same bitmap at the same size.
            bitmap.eraseColor(Color.TRANSPARENT);
        }
        empty = true;
        invalidate();
    }

    public boolean isEmpty() {
        return empty;
    }

    /** A copy of the strokes on a transparent ground. */
    public Bitmap getTransparentSignatureBitmap() {
        ensureBitmap();
        // Returns a mutable copy, so later strokes or clear() leave the returned bitmap unchanged.
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }
}
