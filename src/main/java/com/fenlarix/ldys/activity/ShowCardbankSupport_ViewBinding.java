/*
 * Binds ShowCardbankSupport's six views to its fields by ID, and each lookup requires the view to
 * be present in source. unbind sets the fields back to null. No click listeners are set here; the
 * activity attaches its own in initListener.
 */
package com.fenlarix.ldys.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlarix.ldys.R;

public class ShowCardbankSupport_ViewBinding implements Unbinder {
  private ShowCardbankSupport target;

  @UiThread
  public ShowCardbankSupport_ViewBinding(ShowCardbankSupport target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the ID is missing or the view has a
    // different type.
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.image_back = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'image_back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'title'", TextView.class);
    target.debit_card_tv = Utils.findRequiredViewAsType(source, R.id.debit_card_tv, "field 'debit_card_tv'", TextView.class);
    target.creditcard_tv = Utils.findRequiredViewAsType(source, R.id.creditcard_tv, "field 'creditcard_tv'", TextView.class);
    target.support_cardbank_ll = Utils.findRequiredViewAsType(source, R.id.support_cardbank_ll, "field 'support_cardbank_ll'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ShowCardbankSupport target = this.target;
    // Calling unbind twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.image_back = null;
    target.title = null;
    target.debit_card_tv = null;
    target.creditcard_tv = null;
    target.support_cardbank_ll = null;
  }
}
