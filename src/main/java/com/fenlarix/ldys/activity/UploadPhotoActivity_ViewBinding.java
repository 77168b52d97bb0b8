/*
 * Connects UploadPhotoActivity's annotated fields and its onClick handler to the inflated layout.
 * The constructor looks up each view by id in source, casts it to the field's type and stores it
 * on target. Eight of the views also get a click listener that forwards to target.onClick, and
 * those views are kept in fields so unbind can remove the listeners. unbind undoes all of this
 * once, clearing every bound field and every listener; a second call throws.
 */
package com.fenlarix.ldys.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.react.R;
import com.fenlarix.ldys.widget.imageview.ZoomImageView;

public class UploadPhotoActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; null afterwards marks the binding as released.
   */
  private UploadPhotoActivity target;

  /**
   * Each of these eight fields keeps one view that got a click listener, so unbind can detach it
   * later.
   */
  private View view2131689860;

  private View view2131689752;

  private View view2131689899;

  private View view2131689901;

  private View view2131689904;

  private View view2131689906;

  private View view2131689758;

  private View view2131689908;

  /**
   * Every lookup is a required one, so a layout that lacks any of these ids fails here, with the
   * quoted field description in the error, instead of leaving a null field.
   */
  public UploadPhotoActivity_ViewBinding(final UploadPhotoActivity target, View source) {
    this.target = target;

    View view;
    // Lookup and cast are separate here because the listener is set on the untyped view; views
    // without a listener use findRequiredViewAsType, which does both in one call.
    view = Utils.findRequiredView(source, R.id.image_back, "field 'imageBack' and method 'onClick'");
    target.imageBack = Utils.castView(view, R.id.image_back, "field 'imageBack'", ImageView.class);
    view2131689860 = view;
    // DebouncingOnClickListener drops a repeated tap that arrives before it re-enables clicks, so
    // a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so onClick can switch on its id; all eight listeners
        // forward the same way.
        target.onClick(p0);
      }
    });
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.positiveImage = Utils.findRequiredViewAsType(source, R.id.positive_image, "field 'positiveImage'", ImageView.class);
    target.positiveImageBg = Utils.findRequiredViewAsType(source, R.id.positive_image_bg, "field 'positiveImageBg'", LinearLayout.class);
    target.zPic = Utils.findRequiredViewAsType(source, R.id.z_pic, "field 'zPic'", ImageView.class);
    // The same lookup, cast, store and listener steps repeat for each clickable view below.
    view = Utils.findRequiredView(source, R.id.positive_image_xx, "field 'positiveImageXx' and method 'onClick'");
    target.positiveImageXx = Utils.castView(view, R.id.positive_image_xx, "field 'positiveImageXx'", ImageView.class);
    view2131689752 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.positiveImageFl = Utils.findRequiredViewAsType(source, R.id.positive_image_fl, "field 'positiveImageFl'", FrameLayout.class);
    target.conImage = Utils.findRequiredViewAsType(source, R.id.con_image, "field 'conImage'", ImageView.class);
    target.positiveImageBg2 = Utils.findRequiredViewAsType(source, R.id.positive_image_bg2, "field 'positiveImageBg2'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.f_pic, "field 'fPic' and method 'onClick'");
    target.fPic = Utils.castView(view, R.id.f_pic, "field 'fPic'", ImageView.class);
    view2131689899 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.con_image_xx, "field 'conImageXx' and method 'onClick'");
    target.conImageXx = Utils.castView(view, R.id.con_image_xx, "field 'conImageXx'", ImageView.class);
    view2131689901 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.conImageFl = Utils.findRequiredViewAsType(source, R.id.con_image_fl, "field 'conImageFl'", FrameLayout.class);
    target.holdImage = Utils.findRequiredViewAsType(source, R.id.hold_image, "field 'holdImage'", ImageView.class);
    target.positiveImageBg3 = Utils.findRequiredViewAsType(source, R.id.positive_image_bg3, "field 'positiveImageBg3'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.s_pic, "field 'sPic' and method 'onClick'");
    target.sPic = Utils.castView(view, R.id.s_pic, "field 'sPic'", ImageView.class);
    view2131689904 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.hold_image_xx, "field 'holdImageXx' and method 'onClick'");
    target.holdImageXx = Utils.castView(view, R.id.hold_image_xx, "field 'holdImageXx'", ImageView.class);
    view2131689906 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.holdImageFl = Utils.findRequiredViewAsType(source, R.id.hold_image_fl, "field 'holdImageFl'", FrameLayout.class);
    target.tipinfoTv = Utils.findRequiredViewAsType(source, R.id.tipinfo_tv, "field 'tipinfoTv'", TextView.class);
    // comit_btn is a TextView, so castView checks against TextView rather than ImageView.
    view = Utils.findRequiredView(source, R.id.comit_btn, "field 'comitBtn' and method 'onClick'");
    target.comitBtn = Utils.castView(view, R.id.comit_btn, "field 'comitBtn'", TextView.class);
    view2131689758 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.zoomView = Utils.findRequiredViewAsType(source, R.id.zoomView, "field 'zoomView'", ZoomImageView.class);
    view = Utils.findRequiredView(source, R.id.failure, "field 'failure' and method 'onClick'");
    target.failure = Utils.castView(view, R.id.failure, "field 'failure'", ImageView.class);
    view2131689908 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Each lookup writes only its own field, so ll being bound last changes nothing.
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copying target to a local and nulling the field first makes any later call throw, so fields
    // and listeners are released once.
    UploadPhotoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageBack = null;
    target.textTitle = null;
    target.positiveImage = null;
    target.positiveImageBg = null;
    target.zPic = null;
    target.positiveImageXx = null;
    target.positiveImageFl = null;
    target.conImage = null;
    target.positiveImageBg2 = null;
    target.fPic = null;
    target.conImageXx = null;
    target.conImageFl = null;
    target.holdImage = null;
    target.positiveImageBg3 = null;
    target.sPic = null;
    target.holdImageXx = null;
    target.holdImageFl = null;
    target.tipinfoTv = null;
    target.comitBtn = null;
    target.scrollView = null;
    target.zoomView = null;
    target.failure = null;
    target.ll = null;

    // Removing the listeners drops the anonymous classes that captured target, so the views no
    // longer hold the activity.
    view2131689860.setOnClickListener(null);
    view2131689860 = null;
    view2131689752.setOnClickListener(null);
    view2131689752 = null;
    view2131689901.setOnClickListener(null);
    view2131689901 = null;
    view2131689906.setOnClickListener(null);
    view2131689906 = null;
    view2131689758.setOnClickListener(null);
    view2131689758 = null;
    view2131689908.setOnClickListener(null);
    view2131689908 = null;
    view2131689899.setOnClickListener(null);
    view2131689899 = null;
    view2131689904.setOnClickListener(null);
    view2131689904 = null;
  }
}
