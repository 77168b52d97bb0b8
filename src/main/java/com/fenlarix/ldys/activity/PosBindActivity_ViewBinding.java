/*
 * Connects PosBindActivity to its layout. The constructor looks up each required view in source,
 * casts it and stores it in the activity's field, and gives six clickable views a listener that
 * forwards to target.onClick. unbind reverses this by nulling every field, detaching those six
 * listeners and dropping the activity, and it may run only once.
 */
package com.fenlarix.ldys.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlarix.ldys.R;

public class PosBindActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null here marks the bindings as already released.
   */
  private PosBindActivity target;

  /**
   * The clickable views are also kept here, not read back from target, because unbind nulls
   * target's fields before it detaches their listeners.
   */
  private View view2131689860;

  private View view2131689821;

  private View view2131689823;

  private View view2131689831;

  private View view2131689835;

  private View view2131689838;

  public PosBindActivity_ViewBinding(final PosBindActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with a message built from this description if the id is missing from
    // the layout, so the binding throws rather than leaving a null field.
    view = Utils.findRequiredView(source, R.id.image_back, "field 'imageBack' and method 'onClick'");
    // castView checks that the found view is an ImageView and fails with the field description if
    // it is not.
    target.imageBack = Utils.castView(view, R.id.image_back, "field 'imageBack'", ImageView.class);
    view2131689860 = view;
    // DebouncingOnClickListener drops a click that arrives right after another, so a double tap
    // reaches onClick once. Every clickable view routes to the same onClick, which switches on the
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without a click handler are looked up and cast in one step.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_bluetooth, "field 'tvBluetooth' and method 'onClick'");
    target.tvBluetooth = Utils.castView(view, R.id.tv_bluetooth, "field 'tvBluetooth'", TextView.class);
    view2131689821 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.bluetoothLine = Utils.findRequiredViewAsType(source, R.id.bluetooth_line, "field 'bluetoothLine'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_audio, "field 'tvAudio' and method 'onClick'");
    target.tvAudio = Utils.castView(view, R.id.tv_audio, "field 'tvAudio'", TextView.class);
    view2131689823 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.audioLine = Utils.findRequiredViewAsType(source, R.id.audio_line, "field 'audioLine'", ImageView.class);
    target.postype = Utils.findRequiredViewAsType(source, R.id.postype, "field 'postype'", TextView.class);
    target.posSnTv = Utils.findRequiredViewAsType(source, R.id.posSn_tv, "field 'posSnTv'", TextView.class);
    target.llBluetooth = Utils.findRequiredViewAsType(source, R.id.ll_bluetooth, "field 'llBluetooth'", LinearLayout.class);
    target.merDetailRow11LableName = Utils.findRequiredViewAsType(source, R.id.merDetail_row11_lable_name, "field 'merDetailRow11LableName'", TextView.class);
    target.posPrefix = Utils.findRequiredViewAsType(source, R.id.pos_prefix, "field 'posPrefix'", TextView.class);
    target.posSnEdittext = Utils.findRequiredViewAsType(source, R.id.pos_sn_edittext, "field 'posSnEdittext'", EditText.class);
    target.llAudio = Utils.findRequiredViewAsType(source, R.id.ll_audio, "field 'llAudio'", RelativeLayout.class);
    target.tipinfoTv = Utils.findRequiredViewAsType(source, R.id.tipinfo_tv, "field 'tipinfoTv'", TextView.class);
    // search_btn gets the same debounced forwarding; onClick reads its text to choose between
    // searching and binding.
    view = Utils.findRequiredView(source, R.id.search_btn, "field 'searchBtn' and method 'onClick'");
    target.searchBtn = Utils.castView(view, R.id.search_btn, "field 'searchBtn'", TextView.class);
    view2131689831 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.searchProgressbar = Utils.findRequiredViewAsType(source, R.id.search_progressbar, "field 'searchProgressbar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.close_btn, "field 'closeBtn' and method 'onClick'");
    target.closeBtn = Utils.castView(view, R.id.close_btn, "field 'closeBtn'", ImageView.class);
    view2131689835 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.searchList = Utils.findRequiredViewAsType(source, R.id.search_list, "field 'searchList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.show_bluesetting, "field 'showBluesetting' and method 'onClick'");
    target.showBluesetting = Utils.castView(view, R.id.show_bluesetting, "field 'showBluesetting'", TextView.class);
    view2131689838 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These last three views are the scan dialog parts that onClick and the list handler show,
    // hide and resize.
    target.reSearch_bind_ll = Utils.findRequiredViewAsType(source, R.id.reSearch_bind_ll, "field 'reSearch_bind_ll'", LinearLayout.class);
    target.searchListLayout = Utils.findRequiredViewAsType(source, R.id.search_list_layout, "field 'searchListLayout'", RelativeLayout.class);
    target.searchListLl = Utils.findRequiredViewAsType(source, R.id.search_list_ll, "field 'searchListLl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // target is copied to a local and the field is nulled before clearing, so a second call hits
    // the exception instead of clearing again.
    PosBindActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so it must not touch those views until it is
    // bound again.
    target.imageBack = null;
    target.textTitle = null;
    target.tvBluetooth = null;
    target.bluetoothLine = null;
    target.tvAudio = null;
    target.audioLine = null;
    target.postype = null;
    target.posSnTv = null;
    target.llBluetooth = null;
    target.merDetailRow11LableName = null;
    target.posPrefix = null;
    target.posSnEdittext = null;
    target.llAudio = null;
    target.tipinfoTv = null;
    target.searchBtn = null;
    target.searchProgressbar = null;
    target.closeBtn = null;
    target.searchList = null;
    target.showBluesetting = null;
    target.reSearch_bind_ll = null;
    target.searchListLayout = null;
    target.searchListLl = null;

    // Listeners are removed through the saved references, since target's fields are already null
    // here.
    view2131689860.setOnClickListener(null);
    view2131689860 = null;
    view2131689821.setOnClickListener(null);
    view2131689821 = null;
    view2131689823.setOnClickListener(null);
    view2131689823 = null;
    view2131689831.setOnClickListener(null);
    view2131689831 = null;
    view2131689835.setOnClickListener(null);
    view2131689835 = null;
    view2131689838.setOnClickListener(null);
    view2131689838 = null;
  }
}
