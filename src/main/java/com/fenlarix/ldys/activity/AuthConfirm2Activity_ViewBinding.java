/*
 * Binds the eight views of AuthConfirm2Activity by id when constructed, and unbind() clears them
 * again. Utils.findRequiredViewAsType looks each id up in source and casts it, failing if the view
 * is absent or of another type; the quoted field names appear only in such failure messages.
 */
package com.fenlarix.ldys.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlarix.ldys.R;

public class AuthConfirm2Activity_ViewBinding implements Unbinder {
	private AuthConfirm2Activity target;

	public AuthConfirm2Activity_ViewBinding(AuthConfirm2Activity target, View source) {
		this.target = target;

		target.imageBack = Utils.findRequiredViewAsType(source, R.id.xxImageBack, "field 'imageBack'", ImageView.class);
		target.textTitle = Utils.findRequiredViewAsType(source, R.id.xxTextTitle, "field 'textTitle'", TextView.class);
		target.cardNum = Utils.findRequiredViewAsType(source, R.id.cardNum, "field 'cardNum'", EditText.class);
		target.userCardName = Utils.findRequiredViewAsType(source, R.id.userCardName, "field 'userCardName'", EditText.class);
		target.cardIdentityNum = Utils.findRequiredViewAsType(source, R.id.cardIdentityNum, "field 'cardIdentityNum'", EditText.class);
		target.cardPhoneNum = Utils.findRequiredViewAsType(source, R.id.cardPhoneNum, "field 'cardPhoneNum'", EditText.class);
		target.submitInfo = Utils.findRequiredViewAsType(source, R.id.submitInfo, "field 'submitInfo'", TextView.class);
		target.support_list_tv = Utils.findRequiredViewAsType(source, R.id.support_list_tv, "field 'support_list_tv'", TextView.class);
	}

	@Override
	public void unbind() {
		AuthConfirm2Activity target = this.target;
		// A second unbind() throws, since target is cleared on the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Nulling each field drops the activity's references to its views.
		target.imageBack = null;
		target.textTitle = null;
		target.cardNum = null;
		target.userCardName = null;
		target.cardIdentityNum = null;
		target.cardPhoneNum = null;
		target.submitInfo = null;
		target.support_list_tv = null;
	}
}
