/*
 * Binds a grid cell's label TextView and background LinearLayout into
 * GridFunctionsAdapter.ViewHolder, and releases both on unbind. llBackground is looked up as a
 * LinearLayout, so the cell layout must use that type for this id.
 */
package com.fenlarix.ldys.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlarix.ldys.R;

public class GridFunctionsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private GridFunctionsAdapter.ViewHolder target;

  public GridFunctionsAdapter$ViewHolder_ViewBinding(GridFunctionsAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
    target.llBackground =
        Utils.findRequiredViewAsType(source, R.id.llBackground, "field 'llBackground'", LinearLayout.class);
  }

  @Override public void unbind() {
    GridFunctionsAdapter.ViewHolder target = this.target;
    // The target is nulled on the first unbind, so any later call ends here with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvText = null;
    target.llBackground = null;
  }
}
