/*
 * Finds the load-more footer's text view, stores it in TransListAdapter.MoreViewHolder, and clears
 * it on unbind. The target field also serves as a flag, so unbind succeeds once and throws
 * IllegalStateException after that.
 */
package com.fenlarix.ldys.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlarix.ldys.R;

public class TransListAdapter$MoreViewHolder_ViewBinding implements Unbinder {
  private TransListAdapter.MoreViewHolder target;

  public TransListAdapter$MoreViewHolder_ViewBinding(TransListAdapter.MoreViewHolder target,
      View source) {
    this.target = target;

    target.tvLoadmore =
        Utils.findRequiredViewAsType(source, R.id.tvLoadmore, "field 'tvLoadmore'", TextView.class);
  }

  @Override public void unbind() {
    TransListAdapter.MoreViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLoadmore = null;
  }
}
