/*
 * Binds the date-group header's two TextViews into TransListAdapter.TitleViewHolder: the date
 * label and the group total. unbind sets them to null. Both views are required, so a missing id in
 * the header layout makes construction throw, and a repeated unbind throws because the target is
 * already cleared.
 */
package com.fenlarix.ldys.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlarix.ldys.R;

public class TransListAdapter$TitleViewHolder_ViewBinding implements Unbinder {
  private TransListAdapter.TitleViewHolder target;

  public TransListAdapter$TitleViewHolder_ViewBinding(TransListAdapter.TitleViewHolder target,
      View source) {
    this.target = target;

    target.tranTv =
        Utils.findRequiredViewAsType(source, R.id.tranTv, "field 'tranTv'", TextView.class);
    target.allMonneyTv =
        Utils.findRequiredViewAsType(source, R.id.allMonneyTv, "field 'allMonneyTv'", TextView.class);
  }

  @Override public void unbind() {
    TransListAdapter.TitleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tranTv = null;
    target.allMonneyTv = null;
  }
}
