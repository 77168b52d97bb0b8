/*
 * The right compound drawable switches between the clear icon and null on each focus or text
 * change. A touch release inside the right padding strip empties the text while the icon shows.
 * The left, top and bottom drawables are passed through unchanged.
 */
package com.fenlarix.ldys.widget.edittext;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.fenlarix.ldys.R;

/**
 * EditText with a clear icon on the right, shown while it has focus and text; tapping the icon
 * empties the field.
 */
public class CancelEditText extends EditText {
    private Drawable clearDrawable;

    public CancelEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearDrawable = getResources().getDrawable(R.drawable.ldys_hub_clear);
        // setCompoundDrawables uses the drawable's existing bounds, so they must be set first or
        // the icon has empty bounds.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        updateClearIcon();
    }

    private void updateClearIcon() {
        // onTextChanged can run during the superclass constructor, before clearDrawable is
        // assigned; the null check covers that call.
        if (clearDrawable == null) return;
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], isFocused() && length() > 0 ? clearDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            setText("");
        }
        // The event still goes to super, so focus and cursor handling continue after the text is
        // cleared.
        return super.onTouchEvent(event);
    }
}
