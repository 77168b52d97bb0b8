/*
 * Binds the trade detail screen: each annotated view is found in the source view by ID, checked
 * against its widget type and stored in the activity field. The back image, the address text and
 * the signature text also get click listeners that forward to the activity's onClick. The binder
 * keeps those three clickable views so that unbind can null all thirty-six activity fields and
 * then detach the listeners. Binding happens once, at construction, and unbind may run only once.
 */
package com.fenlarix.ldys.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlarix.ldys.R;

public class TradeDetialActivity_ViewBinding implements Unbinder {
  private TradeDetialActivity target;

  /**
   * Raw references to the three clickable views, kept only so that unbind can remove their
   * listeners.
   */
  private View imageBackView;
  private View addressTvView;
  private View signatureTvView;

  /**
   * target is final so the listeners can capture it, and each listener keeps the activity
   * reachable until unbind detaches it.
   */
  public TradeDetialActivity_ViewBinding(final TradeDetialActivity target, View source) {
    this.target = target;

    View view;
    // Clickable views are fetched untyped first and then cast, because the same view object
    // receives the listener; a missing ID or a wrong type throws, with the quoted description in
    // the message.
    view = Utils.findRequiredView(source, R.id.image_back, "field 'imageBack' and method 'onClick'");
    target.imageBack = Utils.castView(view, R.id.image_back, "field 'imageBack'", ImageView.class);
    imageBackView = view;
    // The debouncing listener drops clicks that follow each other too quickly and passes the rest
    // to onClick, which switches on the view ID.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here the display-only views are found and type-checked in one step; each lookup is
    // independent, so their order does not matter.
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.tranDetailLablePosnum = Utils.findRequiredViewAsType(source, R.id.tran_detail_lable_posnum, "field 'tranDetailLablePosnum'", TextView.class);
    target.tranDetailPosnum = Utils.findRequiredViewAsType(source, R.id.tran_detail_posnum, "field 'tranDetailPosnum'", TextView.class);
    // tableRow1 is a LinearLayout while the other table rows are RelativeLayouts; the layout must
    // use these same view types or binding fails at this point.
    target.tableRow1 = Utils.findRequiredViewAsType(source, R.id.table_row_1, "field 'tableRow1'", LinearLayout.class);
    target.tranDetailLableMoney = Utils.findRequiredViewAsType(source, R.id.tran_detail_lable_money, "field 'tranDetailLableMoney'", TextView.class);
    target.tranDetailMoney = Utils.findRequiredViewAsType(source, R.id.tran_detail_money, "field 'tranDetailMoney'", TextView.class);
    // This row's ID is tableRow3 in camel case, unlike the table_row_N IDs of the other rows.
    target.tableRow3 = Utils.findRequiredViewAsType(source, R.id.tableRow3, "field 'tableRow3'", RelativeLayout.class);
    target.trantypeLable = Utils.findRequiredViewAsType(source, R.id.tranType_lable, "field 'trantypeLable'", TextView.class);
    target.trantypeTv = Utils.findRequiredViewAsType(source, R.id.tranType_tv_tv, "field 'trantypeTv'", TextView.class);
    target.tranDetailLableFee = Utils.findRequiredViewAsType(source, R.id.tran_detail_lable_fee, "field 'tranDetailLableFee'", TextView.class);
    target.tranDetailFee = Utils.findRequiredViewAsType(source, R.id.tran_detail_fee, "field 'tranDetailFee'", TextView.class);
    target.tableRow6 = Utils.findRequiredViewAsType(source, R.id.table_row_6, "field 'tableRow6'", RelativeLayout.class);
    target.tranDetailLableCardno = Utils.findRequiredViewAsType(source, R.id.tran_detail_lable_cardno, "field 'tranDetailLableCardno'", TextView.class);
    target.tranDetailCardno = Utils.findRequiredViewAsType(source, R.id.tran_detail_cardno, "field 'tranDetailCardno'", TextView.class);
    target.tableRow7 = Utils.findRequiredViewAsType(source, R.id.table_row_7, "field 'tableRow7'", RelativeLayout.class);
    target.tranDetailLableCardtype = Utils.findRequiredViewAsType(source, R.id.tran_detail_lable_cardtype, "field 'tranDetailLableCardtype'", TextView.class);
    target.tranDetailCardtype = Utils.findRequiredViewAsType(source, R.id.tran_detail_cardtype, "field 'tranDetailCardtype'", TextView.class);
    target.tableRow8 = Utils.findRequiredViewAsType(source, R.id.table_row_8, "field 'tableRow8'", RelativeLayout.class);
    target.tranDetailLableCardbank = Utils.findRequiredViewAsType(source, R.id.tran_detail_lable_cardbank, "field 'tranDetailLableCardbank'", TextView.class);
    target.tranDetailCardbank = Utils.findRequiredViewAsType(source, R.id.tran_detail_cardbank, "field 'tranDetailCardbank'", TextView.class);
    target.tableRow9 = Utils.findRequiredViewAsType(source, R.id.table_row_9, "field 'tableRow9'", RelativeLayout.class);
    target.tranDetailLableTime = Utils.findRequiredViewAsType(source, R.id.tran_detail_lable_time, "field 'tranDetailLableTime'", TextView.class);
    target.tranDetailTime = Utils.findRequiredViewAsType(source, R.id.tran_detail_time, "field 'tranDetailTime'", TextView.class);
    target.tableRow11 = Utils.findRequiredViewAsType(source, R.id.table_row_11, "field 'tableRow11'", RelativeLayout.class);
    target.tranDetailLableType = Utils.findRequiredViewAsType(source, R.id.tran_detail_lable_type, "field 'tranDetailLableType'", TextView.class);
    target.tranDetailType = Utils.findRequiredViewAsType(source, R.id.tran_detail_type, "field 'tranDetailType'", TextView.class);
    target.tableRow12 = Utils.findRequiredViewAsType(source, R.id.table_row_12, "field 'tableRow12'", RelativeLayout.class);
    target.tranDetailLableSeno = Utils.findRequiredViewAsType(source, R.id.tran_detail_lable_seno, "field 'tranDetailLableSeno'", TextView.class);
    target.tranDetailSeno = Utils.findRequiredViewAsType(source, R.id.tran_detail_seno, "field 'tranDetailSeno'", TextView.class);
    target.tableRow13 = Utils.findRequiredViewAsType(source, R.id.table_row_13, "field 'tableRow13'", RelativeLayout.class);
    target.addInfo = Utils.findRequiredViewAsType(source, R.id.addInfo, "field 'addInfo'", TextView.class);
    // addressTv and signature_tv are both stored as fields and clicked, so they take the split
    // lookup with a listener.
    view = Utils.findRequiredView(source, R.id.addressTv, "field 'addressTv' and method 'onClick'");
    target.addressTv = Utils.castView(view, R.id.addressTv, "field 'addressTv'", TextView.class);
    addressTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.signature_tv, "field 'signature_tv' and method 'onClick'");
    target.signature_tv = Utils.castView(view, R.id.signature_tv, "field 'signature_tv'", TextView.class);
    signatureTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // signat_tv takes no clicks, but the activity hides it together with signature_tv when a trade
    // fails.
    target.signat_tv = Utils.findRequiredViewAsType(source, R.id.signat_tv, "field 'signat_tv'", TextView.class);
    // The result label's ID begins with a capital letter, TranDetail_lable_result, and the lookup
    // needs that exact form.
    target.tranDetailLableResult = Utils.findRequiredViewAsType(source, R.id.TranDetail_lable_result, "field 'tranDetailLableResult'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is read into a local so the binder's own reference can be cleared before the
    // activity fields are.
    TradeDetialActivity target = this.target;
    // Calling unbind again finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is nulled, so the activity no longer holds the views once
    // unbound.
    target.imageBack = null;
    target.textTitle = null;
    target.tranDetailLablePosnum = null;
    target.tranDetailPosnum = null;
    target.tableRow1 = null;
    target.tranDetailLableMoney = null;
    target.tranDetailMoney = null;
    target.tableRow3 = null;
    target.trantypeLable = null;
    target.trantypeTv = null;
    target.tranDetailLableFee = null;
    target.tranDetailFee = null;
    target.tableRow6 = null;
    target.tranDetailLableCardno = null;
    target.tranDetailCardno = null;
    target.tableRow7 = null;
    target.tranDetailLableCardtype = null;
    target.tranDetailCardtype = null;
    target.tableRow8 = null;
    target.tranDetailLableCardbank = null;
    target.tranDetailCardbank = null;
    target.tableRow9 = null;
    target.tranDetailLableTime = null;
    target.tranDetailTime = null;
    target.tableRow11 = null;
    target.tranDetailLableType = null;
    target.tranDetailType = null;
    target.tableRow12 = null;
    target.tranDetailLableSeno = null;
    target.tranDetailSeno = null;
    target.tableRow13 = null;
    target.addInfo = null;
    target.addressTv = null;
    target.signature_tv = null;
    target.signat_tv = null;
    target.tranDetailLableResult = null;

    // Detaching the listeners frees the anonymous objects that capture the activity. Each saved
    // view is used without a null check, so this relies on the constructor having completed.
    imageBackView.setOnClickListener(null);
    imageBackView = null;
    addressTvView.setOnClickListener(null);
    addressTvView = null;
    signatureTvView.setOnClickListener(null);
    signatureTvView = null;
  }
}
