/*
 * Connects the trade screen's views to the activity: each ID is looked up in the source view, cast
 * to its widget type and stored in an activity field. Seven of these views also get a click
 * listener that forwards to the activity's single onClick. The binder keeps its own references to
 * those seven clickable views, so that unbind, after nulling every activity field, can remove
 * their listeners. Construction binds, and unbind undoes that work and may be called only once.
 */
package com.fenlarix.ldys.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlarix.ldys.R;

public class TradeActivity_ViewBinding implements Unbinder {
  private TradeActivity target;

  /**
   * These seven fields hold the raw clickable views only so that unbind can detach their
   * listeners; nothing else reads them.
   */
  private View imageCloseView;
  private View tvSearchDeviceView;
  private View chooseOtherView;
  private View connectCloseTvView;
  private View deviceConnectCancelView;
  private View deviceConnectReconnectView;
  private View closeBtnView;

  /**
   * target is final so the anonymous listeners can capture it, which means each listener keeps the
   * activity reachable until unbind removes it.
   */
  public TradeActivity_ViewBinding(final TradeActivity target, View source) {
    this.target = target;

    View view;
    // Lookup and cast are split for clickable views because the untyped view object is also needed
    // for the listener; a missing ID or a wrong type makes these helpers throw, and the quoted
    // description names the field in the message.
    view = Utils.findRequiredView(source, R.id.image_close, "field 'imageClose' and method 'onClick'");
    target.imageClose = Utils.castView(view, R.id.image_close, "field 'imageClose'", ImageView.class);
    imageCloseView = view;
    // The debouncing listener drops further clicks that arrive in quick succession and hands the
    // rest to doClick; onClick must tell the seven sources apart by view ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Display-only views are looked up and type-checked in one call, since they need no listener.
    target.iconDevice = Utils.findRequiredViewAsType(source, R.id.icon_device, "field 'iconDevice'", TextView.class);
    target.deviceTypename = Utils.findRequiredViewAsType(source, R.id.device_typename, "field 'deviceTypename'", TextView.class);
    target.deviceBindLabel = Utils.findRequiredViewAsType(source, R.id.device_bind_label, "field 'deviceBindLabel'", TextView.class);
    target.deviceBindValue = Utils.findRequiredViewAsType(source, R.id.device_bind_value, "field 'deviceBindValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_search_device, "field 'tvSearchDevice' and method 'onClick'");
    target.tvSearchDevice = Utils.castView(view, R.id.tv_search_device, "field 'tvSearchDevice'", TextView.class);
    tvSearchDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.deviceAudioInfo = Utils.findRequiredViewAsType(source, R.id.device_audio_info, "field 'deviceAudioInfo'", TextView.class);
    target.deviceAudioValue = Utils.findRequiredViewAsType(source, R.id.device_audio_value, "field 'deviceAudioValue'", TextView.class);
    view = Utils.findRequiredView(source, R.id.choose_other, "field 'chooseOther' and method 'onClick'");
    target.chooseOther = Utils.castView(view, R.id.choose_other, "field 'chooseOther'", TextView.class);
    chooseOtherView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutDeviceDefault = Utils.findRequiredViewAsType(source, R.id.layout_device_default, "field 'layoutDeviceDefault'", LinearLayout.class);
    // dialogPosOperation is a FrameLayout, while activityTrade and layoutDeviceConnect are
    // RelativeLayouts; a layout that changes any of these view types fails the type check at bind
    // time.
    target.dialogPosOperation = Utils.findRequiredViewAsType(source, R.id.dialog_pos_operation, "field 'dialogPosOperation'", FrameLayout.class);
    target.activityTrade = Utils.findRequiredViewAsType(source, R.id.activity_trade, "field 'activityTrade'", RelativeLayout.class);
    target.layoutDeviceConnect = Utils.findRequiredViewAsType(source, R.id.layout_device_connect, "field 'layoutDeviceConnect'", RelativeLayout.class);
    target.deviceConnectMsgTitle = Utils.findRequiredViewAsType(source, R.id.device_connect_msg_title, "field 'deviceConnectMsgTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.connect_close_tv, "field 'connectCloseTv' and method 'onClick'");
    target.connectCloseTv = Utils.castView(view, R.id.connect_close_tv, "field 'connectCloseTv'", TextView.class);
    connectCloseTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.deviceConnectMsgContent = Utils.findRequiredViewAsType(source, R.id.device_connect_msg_content, "field 'deviceConnectMsgContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.device_connect_cancel, "field 'deviceConnectCancel' and method 'onClick'");
    target.deviceConnectCancel = Utils.castView(view, R.id.device_connect_cancel, "field 'deviceConnectCancel'", TextView.class);
    deviceConnectCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.device_connect_reconnect, "field 'deviceConnectReconnect' and method 'onClick'");
    target.deviceConnectReconnect = Utils.castView(view, R.id.device_connect_reconnect, "field 'deviceConnectReconnect'", TextView.class);
    deviceConnectReconnectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutDeviceReconnectSearch = Utils.findRequiredViewAsType(source, R.id.layout_device_reconnect_search, "field 'layoutDeviceReconnectSearch'", LinearLayout.class);
    // The field name showcardSn differs from its ID, device_pay_data_SN; it is the ID that must
    // exist in the layout.
    target.showcardSn = Utils.findRequiredViewAsType(source, R.id.device_pay_data_SN, "field 'showcardSn'", TextView.class);
    view = Utils.findRequiredView(source, R.id.device_pay_data_close, "field 'closeBtn' and method 'onClick'");
    // closeBtn is the only Button among the bound views; the other clickable views are TextViews,
    // apart from imageClose, which is an ImageView.
    target.closeBtn = Utils.castView(view, R.id.device_pay_data_close, "field 'closeBtn'", Button.class);
    closeBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutDeviceShowCard = Utils.findRequiredViewAsType(source, R.id.layout_device_show_card, "field 'layoutDeviceShowCard'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local first, so the binder's reference can be nulled before the
    // activity's fields are cleared.
    TradeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageClose = null;
    target.iconDevice = null;
    target.deviceTypename = null;
    target.deviceBindLabel = null;
    target.deviceBindValue = null;
    target.tvSearchDevice = null;
    target.deviceAudioInfo = null;
    target.deviceAudioValue = null;
    target.chooseOther = null;
    target.layoutDeviceDefault = null;
    target.dialogPosOperation = null;
    target.activityTrade = null;
    target.layoutDeviceConnect = null;
    target.deviceConnectMsgTitle = null;
    target.connectCloseTv = null;
    target.deviceConnectMsgContent = null;
    target.deviceConnectCancel = null;
    target.deviceConnectReconnect = null;
    target.layoutDeviceReconnectSearch = null;
    target.showcardSn = null;
    target.closeBtn = null;
    target.layoutDeviceShowCard = null;

    // Removing the listeners drops the anonymous objects that hold the activity, and then the
    // saved views are forgotten too. Each saved view is dereferenced without a null check, so this
    // assumes the constructor completed.
    imageCloseView.setOnClickListener(null);
    imageCloseView = null;
    tvSearchDeviceView.setOnClickListener(null);
    tvSearchDeviceView = null;
    chooseOtherView.setOnClickListener(null);
    chooseOtherView = null;
    connectCloseTvView.setOnClickListener(null);
    connectCloseTvView = null;
    deviceConnectCancelView.setOnClickListener(null);
    deviceConnectCancelView = null;
    deviceConnectReconnectView.setOnClickListener(null);
    deviceConnectReconnectView = null;
    closeBtnView.setOnClickListener(null);
    closeBtnView = null;
  }
}
