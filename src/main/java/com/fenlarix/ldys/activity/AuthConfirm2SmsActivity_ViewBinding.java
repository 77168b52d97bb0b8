/*
 * Binds the nine views of AuthConfirm2SmsActivity by id when constructed and clears them in
 * unbind(). Utils.findRequiredViewAsType looks each id up in source and casts it, failing if the
 * view is missing or of the wrong type; the quoted names serve only those failure messages.
 */
package com.fenlarix.ldys.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlarix.ldys.R;

public class AuthConfirm2SmsActivity_ViewBinding implements Unbinder {
	private AuthConfirm2SmsActivity target;

	public AuthConfirm2SmsActivity_ViewBinding(AuthConfirm2SmsActivity target, View source) {
		this.target = target;

		target.imageBack = Utils.findRequiredViewAsType(source, R.id.xxImageBack, "field 'imageBack'", ImageView.class);
		target.textTitle = Utils.findRequiredViewAsType(source, R.id.xxTextTitle, "field 'textTitle'", TextView.class);
		target.userInput = Utils.findRequiredViewAsType(source, R.id.userInput, "field 'userInput'", EditText.class);
		target.textNum1 = Utils.findRequiredViewAsType(source, R.id.textNum1, "field 'textNum1'", TextView.class);
		target.textNum2 = Utils.findRequiredViewAsType(source, R.id.textNum2, "field 'textNum2'", TextView.class);
		target.textNum3 = Utils.findRequiredViewAsType(source, R.id.textNum3, "field 'textNum3'", TextView.class);
		target.textNum4 = Utils.findRequiredViewAsType(source, R.id.textNum4, "field 'textNum4'", TextView.class);
		target.reSendSms = Utils.findRequiredViewAsType(source, R.id.reSendSms, "field 'reSendSms'", TextView.class);
		// The field is named commitBtn but is bound to the id submitInfo, the same id name the
		// holder-details layout uses for its button.
		target.commitBtn = Utils.findRequiredViewAsType(source, R.id.submitInfo, "field 'commitBtn'", TextView.class);
	}

	@Override
	public void unbind() {
		AuthConfirm2SmsActivity target = this.target;
		// A second unbind() throws, since target is nulled on the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.imageBack = null;
		target.textTitle = null;
		target.userInput = null;
		target.textNum1 = null;
		target.textNum2 = null;
		target.textNum3 = null;
		target.textNum4 = null;
		target.reSendSms = null;
		target.commitBtn = null;
	}
}
