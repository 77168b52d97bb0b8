/*
 * A single-wheel bank chooser built as a LinearLayout. The constructors collect bank names from
 * the SettleBankList held by the application object. onFinishInflate feeds those names to the
 * wheel. When a scroll ends on a non-empty item, a message goes through handler, which calls the
 * listener's selected(true). Call getBank_string before getBank_code_string, because the code
 * lookup matches against the name that getBank_string saved.
 */
package com.fenlarix.ldys.widget.datapicker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.fenlarix.ldys.R;
import com.fenlarix.ldys.global.XApplication;
import com.fenlarix.ldys.model.SettleBankList;

import java.util.ArrayList;

public class BankPicker extends LinearLayout {
	private Context context;
	private ScrollerNumberPicker bankPicker;
	private String bank_string;
	private String bank_code_string;
	private ArrayList<String> bank_list = new ArrayList<String>();

	private int temBankIndex = -1;
	private OnSelectingListener onSelectingListener;
	private SettleBankList settleBankList;
	private SettleBankList.ListBean bankObj = null;

	public BankPicker(Context context) {
		super(context);
		this.context = context;
		getBankInfo();
	}

	public BankPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		getBankInfo();
	}

	/**
	 * If no SettleBankList is stored, bank_list stays empty and the wheel shows nothing. bankObj
	 * serves only as a scratch variable here.
	 */
	private void getBankInfo() {

		settleBankList = XApplication.getInstance().get("SettleBankList");
		if (settleBankList != null)
		for (int i = 0; i < settleBankList.getList().size(); i++) {
			bankObj = settleBankList.getList().get(i);
			bank_list.add(bankObj.getName());
		}

	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The wheel exists only after this inflate, so it is given bank_list here rather than in
		// the constructor.
		LayoutInflater.from(getContext()).inflate(R.layout.dialog_bankpicker, this);
		bankPicker = findViewById(R.id.bank_wheel);
		bankPicker.setData(bank_list);
		bankPicker.setDefault(0);
		bankPicker.setOnSelectListener(new ScrollerNumberPicker.OnSelectListener() {
			@Override
			public void endSelect(int id, String text) {
				System.out.println("id-->" + id + "text----->" + text);
				// An empty item is ignored. Otherwise the index is recorded and message 1 is
				// posted, so the listener runs later on the handler's thread.
				if (TextUtils.isEmpty(text)) {
					return;
				} else {
					temBankIndex = id;
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				}
			}

			@Override
			public void selecting(int id, String text) {

			}
		});
	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1:
					if (onSelectingListener != null)
						onSelectingListener.selected(true);
					break;
			}

		}
	};

	public void setOnSelectingListener(OnSelectingListener onSelectingListener) {
		this.onSelectingListener = onSelectingListener;
	}

	/**
	 * Scans every bank and keeps the code of the last entry whose name equals bank_string. If the
	 * code is still empty, it falls back to the first bank's code. Because bank_code_string is not
	 * cleared between calls, a name with no match returns the code from an earlier call. It needs
	 * a loaded bank list and a non-null bank_string.
	 */
	public String getBank_code_string() {
		for (int i = 0; i < settleBankList.getList().size(); i++) {
			bankObj = settleBankList.getList().get(i);
			if (bank_string.equals(bankObj.getName()))
			bank_code_string = bankObj.getCode();
		}
		if (TextUtils.isEmpty(bank_code_string)) {
			bankObj = settleBankList.getList().get(0);
			bank_code_string = bankObj.getCode();
		}
		return bank_code_string;
	}

	/**
	 * Reads the wheel's current text and stores it for getBank_code_string.
	 */
	public String getBank_string() {
		bank_string = bankPicker.getSelectedText();
		return bank_string;
	}

	/**
	 * Notified after a scroll ends on a non-empty bank. This class only ever passes true.
	 */
	public interface OnSelectingListener {

		public void selected(boolean selected);
	}
}
