package com.fenlarix.ldys.widget.gridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

public class NoRollingGrid extends GridView{
	
	public NoRollingGrid(Context context) {
		super(context);
	}
	
	public NoRollingGrid(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public NoRollingGrid(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	// Only down and up reach the grid; all other events, including moves, are ignored so it never scrolls
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Unmasked getAction() sends secondary-pointer down and up events to the default branch
		// too.
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				return super.onTouchEvent(ev);
			case MotionEvent.ACTION_UP:
				return super.onTouchEvent(ev);
			// Returning false leaves these events unconsumed by the grid.
			default: return false;
		}
	}
}
