/*
 * Binds BankListActivity's annotated view fields to the views in its layout and routes taps on the
 * back image and the query text to its onClick; unbind reverses all of this.
 */
package com.fenlarix.ldys.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlarix.ldys.R;
import com.fenlarix.ldys.widget.edittext.CancelEditText;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class BankListActivity_ViewBinding implements Unbinder {
  private BankListActivity target;

  /**
   * The clickable views are kept so unbind can detach their listeners; the other bound fields are
   * simply cleared.
   */
  private View view2131689860;

  private View view2131689718;

  @UiThread
  public BankListActivity_ViewBinding(final BankListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field when the layout lacks the id, so a
    // renamed id fails as soon as the screen opens.
    view = Utils.findRequiredView(source, R.id.image_back, "field 'imageBack' and method 'onClick'");
    target.imageBack = Utils.castView(view, R.id.image_back, "field 'imageBack'", ImageView.class);
    view2131689860 = view;
    // The debouncing listener drops further taps until the current click has been handled on the
    // main thread, so a quick double tap gives a single onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.searchEdit = Utils.findRequiredViewAsType(source, R.id.search_edit, "field 'searchEdit'", CancelEditText.class);
    view = Utils.findRequiredView(source, R.id.query_tv, "field 'queryTv' and method 'onClick'");
    target.queryTv = Utils.castView(view, R.id.query_tv, "field 'queryTv'", TextView.class);
    view2131689718 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.mRecyclerview, "field 'mRecyclerview'", XRecyclerView.class);
    target.textEmpty = Utils.findRequiredViewAsType(source, R.id.text_empty, "field 'textEmpty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BankListActivity target = this.target;
    // A second call to unbind throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBack = null;
    target.textTitle = null;
    target.searchEdit = null;
    target.queryTv = null;
    target.mRecyclerview = null;
    target.textEmpty = null;

    // Removing the listeners releases their hold on the activity through the captured target.
    view2131689860.setOnClickListener(null);
    view2131689860 = null;
    view2131689718.setOnClickListener(null);
    view2131689718 = null;
  }
}
