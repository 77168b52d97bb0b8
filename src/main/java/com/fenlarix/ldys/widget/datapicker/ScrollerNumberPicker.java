/*
 * The wheel keeps a selected index and a pixel offset for the drag in progress. Drawing places
 * items around the selected one at itemHeight steps, shifted by offset and faded with distance
 * from the centre. A move past half a row changes the selection and fires selecting; release
 * zeroes the offset and fires endSelect. setData resets to the first item, and setDefault picks an
 * item without calling the listener.
 */
package com.fenlarix.ldys.widget.datapicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * A wheel of text items. Dragging moves the items; on release the wheel snaps to the nearest one
 * and reports it through OnSelectListener.endSelect.
 */
public class ScrollerNumberPicker extends View {
	/**
	 * Number of rows requested when the height isn't fixed; onDraw draws one extra row above and
	 * below so items can slide in.
	 */
	private static final int SHOW_COUNT = 5;
	private ArrayList<String> dataList = new ArrayList<String>();
	private int selected = 0;
	private float offset = 0;
	private float lastY;
	private int itemHeight;
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint linePaint = new Paint();
	private OnSelectListener onSelectListener;

	public ScrollerNumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		// Rows are 40dp high and text is 18dp.
		itemHeight = (int) (40 * density);
		textPaint.setTextSize(18 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		linePaint.setColor(Color.LTGRAY);
		linePaint.setStrokeWidth(density);
	}

	public void setData(ArrayList<String> list) {
		dataList = list != null ? list : new ArrayList<String>();
		selected = 0;
		offset = 0;
		invalidate();
	}

	public void setDefault(int index) {
		if (index >= 0 && index < dataList.size()) {
			selected = index;
			offset = 0;
			invalidate();
		}
	}

	public String getSelectedText() {
		// An empty list gives "" while selected stays 0.
		return selected < dataList.size() ? dataList.get(selected) : "";
	}

	public int getSelected() {
		return selected;
	}

	public int getListSize() {
		return dataList.size();
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.onSelectListener = onSelectListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Without an exact height the wheel asks for five rows: at 40dp on a density-2 screen,
		// that is 5 × 80 = 400 pixels.
		int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.getSize(heightMeasureSpec) : itemHeight * SHOW_COUNT;
		setMeasuredDimension(getMeasuredWidth(), height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float centerY = getHeight() / 2f;
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
		// Half of descent plus ascent is the shift that centres the text vertically on y.
		float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;
		// With SHOW_COUNT 5, integer division gives 2, so i runs from -3 to 3.
		for (int i = -SHOW_COUNT / 2 - 1; i <= SHOW_COUNT / 2 + 1; i++) {
			int index = selected + i;
			if (index < 0 || index >= dataList.size()) continue;
			float y = centerY + i * itemHeight + offset;
			// Alpha falls linearly to 0 at three rows from the centre. A row one item away with
			// offset 0 gets distance 1/3 and alpha 170.
			float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * (SHOW_COUNT / 2 + 1)));
			textPaint.setColor(Color.argb((int) (255 * (1 - distance)), 0x33, 0x33, 0x33));
			canvas.drawText(dataList.get(index), getWidth() / 2f, y - textOffset, textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				// Offset accumulates finger movement; dragging down makes it positive and brings
				// earlier items toward the centre.
				offset += event.getY() - lastY;
				lastY = event.getY();
				int before = selected;
				// Each half row crossed moves the selection one item and takes a full row off the
				// offset. With itemHeight 80 and offset 100, selected drops by one and offset
				// becomes 20.
				while (offset > itemHeight / 2f && selected > 0) {
					selected--;
					offset -= itemHeight;
				}
				while (offset < -itemHeight / 2f && selected < dataList.size() - 1) {
					selected++;
					offset += itemHeight;
				}
				// At either end of the list the offset is clamped to half a row, so the wheel
				// can't be pulled past the first or last item.
				offset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, offset));
				if (before != selected && onSelectListener != null) {
					onSelectListener.selecting(selected, getSelectedText());
				}
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// The snap is immediate, with no animation, and endSelect fires on every release
				// even when the selection didn't change.
				offset = 0;
				invalidate();
				if (onSelectListener != null) {
					onSelectListener.endSelect(selected, getSelectedText());
				}
				break;
		}
		// Every event is consumed, DOWN included, so the whole gesture stays with this view.
		return true;
	}

	public interface OnSelectListener {
		void endSelect(int id, String text);

		void selecting(int id, String text);
	}
}
