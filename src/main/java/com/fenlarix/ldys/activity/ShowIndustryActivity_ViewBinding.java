/*
 * Looks up the list, back-arrow image and title text in the given source view by resource ID,
 * checks each against its widget type, and writes it into the matching activity field; unbind
 * clears those same fields again.
 */
package com.fenlarix.ldys.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlarix.ldys.R;

public class ShowIndustryActivity_ViewBinding implements Unbinder {
  private ShowIndustryActivity target;

  public ShowIndustryActivity_ViewBinding(ShowIndustryActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    target.image_back = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'image_back'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    ShowIndustryActivity target = this.target;
    // Unbinding works once: target is nulled on the next line, so a second call lands here and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.image_back = null;
    target.title = null;
  }
}
