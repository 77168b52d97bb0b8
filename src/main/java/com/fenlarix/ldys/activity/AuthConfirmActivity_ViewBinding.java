/*
 * Binds each view of AuthConfirmActivity by id into its package-visible fields, and clears them
 * again on unbind. The constructor looks up every required view in the given root and casts it to
 * the field's type. unbind() works once: it drops the stored activity first, so a second call
 * fails instead of running again.
 */
package com.fenlarix.ldys.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlarix.ldys.R;

public class AuthConfirmActivity_ViewBinding implements Unbinder {
  private AuthConfirmActivity target;

  public AuthConfirmActivity_ViewBinding(AuthConfirmActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing from source or the view has another type;
    // the field description goes into that error message.
    target.imageBack = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'imageBack'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.cardNum = Utils.findRequiredViewAsType(source, R.id.card_num, "field 'cardNum'", EditText.class);
    target.userCardName = Utils.findRequiredViewAsType(source, R.id.user_card_name, "field 'userCardName'", EditText.class);
    target.cardIdentityNum = Utils.findRequiredViewAsType(source, R.id.card_identity_num, "field 'cardIdentityNum'", EditText.class);
    target.cardPhoneNum = Utils.findRequiredViewAsType(source, R.id.card_phone_num, "field 'cardPhoneNum'", EditText.class);
    target.authCode = Utils.findRequiredViewAsType(source, R.id.auth_code, "field 'authCode'", EditText.class);
    target.gotAuthCode = Utils.findRequiredViewAsType(source, R.id.got_auth_code, "field 'gotAuthCode'", TextView.class);
    target.submitInfo = Utils.findRequiredViewAsType(source, R.id.submit_info, "field 'submitInfo'", TextView.class);
    target.support_list_tv = Utils.findRequiredViewAsType(source, R.id.support_list_tv, "field 'support_list_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    AuthConfirmActivity target = this.target;
    // The stored target is null after the first unbind, so this is how a repeat call is caught.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBack = null;
    target.textTitle = null;
    target.cardNum = null;
    target.userCardName = null;
    target.cardIdentityNum = null;
    target.cardPhoneNum = null;
    target.authCode = null;
    target.gotAuthCode = null;
    target.submitInfo = null;
    target.support_list_tv = null;
  }
}
