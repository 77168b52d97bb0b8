/*
 * Connects PaymentActivity's fields to views found by id in the given root view, and routes clicks
 * on the back image, the pay button and the industry button to the activity's onClick through
 * debouncing listeners. The constructor has to run after the layout is inflated. unbind then
 * reverses every step and may be called only once.
 */
package com.fenlarix.ldys.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenlarix.ldys.R;
import com.fenlarix.ldys.widget.gridview.NoRollingGrid;

public class PaymentActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind uses it as the guard against a second call.
     */
    private PaymentActivity target;

    /**
     * Kept so unbind can remove the listeners: the first holds chooseHangyeBtn, the second
     * btnPayOk, the third imageBack.
     */
    private View view2131689816;
    private View view2131689819;
    private View view2131689860;

    public PaymentActivity_ViewBinding(PaymentActivity target, View source) {
        this.target = target;

        View view;
        // The same local view is reused for each clickable lookup; the description string is what
        // the error names if the id is absent from source.
        view = Utils.findRequiredView(source, R.id.imageBack, "field 'imageBack' and method 'onClick'");
        target.imageBack = Utils.castView(view, R.id.imageBack, "field 'imageBack'", ImageView.class);
        view2131689860 = view;
        // The debouncing listener ignores clicks that follow one another before the main loop runs
        // again, and hands the rest to onClick, which branches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views with no click handler are only looked up and cast to the field's type.
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
        target.payResult = Utils.findRequiredViewAsType(source, R.id.payResult, "field 'payResult'", TextView.class);
        target.bankcardAccountName = Utils.findRequiredViewAsType(source, R.id.bankcardAccountName, "field 'bankcardAccountName'", TextView.class);
        target.CurrFee = Utils.findRequiredViewAsType(source, R.id.CurrFee, "field 'CurrFee'", TextView.class);
        target.feeTipInfo = Utils.findRequiredViewAsType(source, R.id.feeTipInfo, "field 'feeTipInfo'", TextView.class);
        // The pay button and the industry button are wired the same way as the back image.
        view = Utils.findRequiredView(source, R.id.btnPayOk, "field 'btnPayOk' and method 'onClick'");
        target.btnPayOk = Utils.castView(view, R.id.btnPayOk, "field 'btnPayOk'", TextView.class);
        view2131689819 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.gdMenu = Utils.findRequiredViewAsType(source, R.id.gdMenu, "field 'gdMenu'", NoRollingGrid.class);
        target.containLl = Utils.findRequiredViewAsType(source, R.id.containLl, "field 'containLl'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.chooseHangyeBtn, "field 'chooseHangyeBtn' and method 'onClick'");
        target.chooseHangyeBtn = Utils.castView(view, R.id.chooseHangyeBtn, "field 'chooseHangyeBtn'", TextView.class);
        view2131689816 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.hangte_tv = Utils.findRequiredViewAsType(source, R.id.hangte_tv, "field 'hangte_tv'", TextView.class);
        target.pay_ll = Utils.findRequiredViewAsType(source, R.id.pay_ll, "field 'pay_ll'", LinearLayout.class);
        target.service_pay_ll = Utils.findRequiredViewAsType(source, R.id.service_pay_ll, "field 'service_pay_ll'", LinearLayout.class);
        target.service_money_tv = Utils.findRequiredViewAsType(source, R.id.service_money_tv, "field 'service_money_tv'", TextView.class);
        target.service_tips_tv = Utils.findRequiredViewAsType(source, R.id.service_tips_tv, "field 'service_tips_tv'", TextView.class);
        target.service_pay_btn_tv = Utils.findRequiredViewAsType(source, R.id.service_pay_btn_tv, "field 'service_pay_btn_tv'", TextView.class);
        target.tv33 = Utils.findRequiredViewAsType(source, R.id.tv33, "field 'tv33'", TextView.class);
    }

    @Override
    public void unbind() {
        PaymentActivity target = this.target;
        // A second unbind fails here instead of touching the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping the field references lets the views be released with the layout.
        target.imageBack = null;
        target.textTitle = null;
        target.payResult = null;
        target.bankcardAccountName = null;
        target.CurrFee = null;
        target.feeTipInfo = null;
        target.btnPayOk = null;
        target.gdMenu = null;
        target.containLl = null;
        target.chooseHangyeBtn = null;
        target.hangte_tv = null;
        target.pay_ll = null;
        target.service_pay_ll = null;
        target.service_money_tv = null;
        target.service_tips_tv = null;
        target.service_pay_btn_tv = null;
        target.tv33 = null;

        // Removing the listeners breaks the link from each view back to the activity through the
        // anonymous classes.
        view2131689860.setOnClickListener(null);
        view2131689860 = null;
        view2131689819.setOnClickListener(null);
        view2131689819 = null;
        view2131689816.setOnClickListener(null);
        view2131689816 = null;
    }
}
