/*
 * A full-screen, transparent popup that holds a BankPicker between a cancel button and a finish
 * button. The constructor inflates dialog_wheel_bank and binds the fields with ButterKnife. Cancel
 * dismisses the popup, finish runs the caller's click listener, and the picker reports settled
 * scrolls to the caller's selecting listener. A touch released above pop_wheel_layout also
 * dismisses it.
 */
package com.fenlarix.ldys.widget.datapicker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fenlarix.ldys.R;

import butterknife.BindView;
import butterknife.ButterKnife;

public class SelectBankWindow extends PopupWindow {

	@BindView(R.id.btn_cancel)
	TextView btnCancel;
	@BindView(R.id.bank_finish)
	TextView bankFinish;
	@BindView(R.id.bankpicker)
	public BankPicker bankpicker;
	private View mMenuView;

	@SuppressWarnings("deprecation")
	public SelectBankWindow(Activity context, View.OnClickListener selectListener , BankPicker.OnSelectingListener selectingListener) {

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.dialog_wheel_bank, null);
		setContentView(mMenuView);
		// The fields below are null until this bind, so it must run before any listener is
		// attached.
		ButterKnife.bind(this, mMenuView);

		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		bankFinish.setOnClickListener(selectListener);
		bankpicker.setOnSelectingListener(selectingListener);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimBottom);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Dismiss when the user taps above the wheel panel
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// The release point and the panel top are both in mMenuView's coordinates.
				// Returning true consumes every touch on the root view.
				int top = mMenuView.findViewById(R.id.pop_wheel_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < top) {
						dismiss();
					}
				}
				return true;
			}
		});
	}

}
