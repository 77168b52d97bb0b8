/*
 * Binds PayResultsActivity's twenty view fields to views found under a given root view. Taps on
 * the back button, the confirm button and the signature link all go to the activity's onClick,
 * which tells them apart by view id. The constructor finds and casts each view, and it keeps the
 * three clickable views in its own fields. unbind can then clear every activity field and remove
 * those listeners. unbind may be called only once per binding.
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

public class PayResultsActivity_ViewBinding implements Unbinder {
    private PayResultsActivity target;

    /**
     * Keeps the back-button view so its listener can be removed after the activity's field is
     * cleared; the next two fields do the same for the confirm button and the signature link.
     */
    private View view2131689860;

    private View view2131689778;

    private View view2131689802;

    public PayResultsActivity_ViewBinding(final PayResultsActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the layout lacks this id, and the message names the field and
        // the method, so a missing view fails at bind time.
        view = Utils.findRequiredView(source, R.id.imageBack, "field 'imageBack' and method 'onClick'");
        target.imageBack = Utils.castView(view, R.id.imageBack, "field 'imageBack'", ImageView.class);
        view2131689860 = view;
        // The debouncing listener drops a tap that arrives before the previous one has been
        // handled, so a double tap cannot run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
        // This field is declared as a plain View, so it is looked up without a type cast.
        target.titleSeparatorLine = Utils.findRequiredView(source, R.id.titleSeparatorLine, "field 'titleSeparatorLine'");
        target.tvResult = Utils.findRequiredViewAsType(source, R.id.tvResult, "field 'tvResult'", TextView.class);
        target.tranDetailPosnum = Utils.findRequiredViewAsType(source, R.id.tranDetailPosnum, "field 'tranDetailPosnum'", TextView.class);
        target.tableRow1 = Utils.findRequiredViewAsType(source, R.id.tableRow1, "field 'tableRow1'", LinearLayout.class);
        target.merDetailRow11LableName = Utils.findRequiredViewAsType(source, R.id.merDetailRow11LableName, "field 'merDetailRow11LableName'", TextView.class);
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tvMoney, "field 'tvMoney'", TextView.class);
        target.merDetailRow11 = Utils.findRequiredViewAsType(source, R.id.merDetailRow11, "field 'merDetailRow11'", RelativeLayout.class);
        target.jszh = Utils.findRequiredViewAsType(source, R.id.jszh, "field 'jszh'", TextView.class);
        target.tvAccount = Utils.findRequiredViewAsType(source, R.id.tvAccount, "field 'tvAccount'", TextView.class);
        target.jytm = Utils.findRequiredViewAsType(source, R.id.jytm, "field 'jytm'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'tvTime'", TextView.class);
        target.sbyy = Utils.findRequiredViewAsType(source, R.id.sbyy, "field 'sbyy'", TextView.class);
        target.tvReason = Utils.findRequiredViewAsType(source, R.id.tvReason, "field 'tvReason'", TextView.class);
        target.faultReason = Utils.findRequiredViewAsType(source, R.id.fault_reason, "field 'faultReason'", RelativeLayout.class);
        target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
        // Confirm uses the same forwarding as the back button. The activity's switch decides what
        // each tap does.
        view = Utils.findRequiredView(source, R.id.tvConfirm, "field 'tvConfirm' and method 'onClick'");
        target.tvConfirm = Utils.castView(view, R.id.tvConfirm, "field 'tvConfirm'", TextView.class);
        view2131689778 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The signature link is bound whether or not it is visible. The activity shows its row
        // only when an order id is present.
        view = Utils.findRequiredView(source, R.id.tv_signature, "field 'tv_signature' and method 'onClick'");
        target.tv_signature = Utils.castView(view, R.id.tv_signature, "field 'tv_signature'", TextView.class);
        view2131689802 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.signature_rl = Utils.findRequiredViewAsType(source, R.id.signature_rl, "field 'signature_rl'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        PayResultsActivity target = this.target;
        // A second unbind is rejected. The local copy lets this.target be cleared before the
        // fields are nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageBack = null;
        target.textTitle = null;
        target.titleSeparatorLine = null;
        target.tvResult = null;
        target.tranDetailPosnum = null;
        target.tableRow1 = null;
        target.merDetailRow11LableName = null;
        target.tvMoney = null;
        target.merDetailRow11 = null;
        target.jszh = null;
        target.tvAccount = null;
        target.jytm = null;
        target.tvTime = null;
        target.sbyy = null;
        target.tvReason = null;
        target.faultReason = null;
        target.img = null;
        target.tvConfirm = null;
        target.tv_signature = null;
        target.signature_rl = null;

        // Listeners are removed through the saved views, because the activity's fields were nulled
        // just above.
        view2131689860.setOnClickListener(null);
        view2131689860 = null;
        view2131689778.setOnClickListener(null);
        view2131689778 = null;
        view2131689802.setOnClickListener(null);
        view2131689802 = null;
    }
}
