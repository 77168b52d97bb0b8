/*
 * Binds a transaction row's status, time and amount TextViews into
 * TransListAdapter.ContentItemViewHolder, and clears them on unbind. ContentItemViewHolder is
 * built from item_trans_info views and calls ButterKnife.bind in its constructor, so that layout
 * must hold all three ids or construction throws.
 */
package com.fenlarix.ldys.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlarix.ldys.R;

public class TransListAdapter$ContentItemViewHolder_ViewBinding implements Unbinder {
  private TransListAdapter.ContentItemViewHolder target;

  public TransListAdapter$ContentItemViewHolder_ViewBinding(
      TransListAdapter.ContentItemViewHolder target, View source) {
    this.target = target;

    target.tvTransStatus =
        Utils.findRequiredViewAsType(source, R.id.tvTransStatus, "field 'tvTransStatus'",
            TextView.class);
    target.tvTransTime =
        Utils.findRequiredViewAsType(source, R.id.tvTransTime, "field 'tvTransTime'",
            TextView.class);
    target.tvTransAmount =
        Utils.findRequiredViewAsType(source, R.id.tvTransAmount, "field 'tvTransAmount'",
            TextView.class);
  }

  @Override public void unbind() {
    TransListAdapter.ContentItemViewHolder target = this.target;
    // The target is nulled right after this check, so a repeated unbind stops here with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTransStatus = null;
    target.tvTransTime = null;
    target.tvTransAmount = null;
  }
}
