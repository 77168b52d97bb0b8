/*
 * EditText whose setSelection, selectAll and extendSelection overrides only log and never call
 * super, so calling these methods on this view leaves the selection unchanged.
 */
package com.dallanex.upay.customview.bottomdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.dallanex.upay.util.UmpLog;

/**
 * 六位数字输入框
 * 
 */
public class UmpSixNumberEditText extends EditText {

	public UmpSixNumberEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setSelection(int start, int stop) {
		UmpLog.i("setSelection");
	}

	@Override
	public void setSelection(int index) {
		UmpLog.i("setSelection");
	}

	@Override
	public void selectAll() {
		UmpLog.i("selectAll");
	}

	@Override
	public void extendSelection(int index) {
		UmpLog.i("extendSelection");
	}

}
