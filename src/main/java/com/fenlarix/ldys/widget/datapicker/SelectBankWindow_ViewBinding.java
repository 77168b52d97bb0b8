/*
 * ButterKnife binding for SelectBankWindow. The constructor fills the three fields from source,
 * and unbind nulls them along with target.
 */
package com.fenlarix.ldys.widget.datapicker;

import android.view.View;
import android.widget.TextView;

import com.fenlarix.ldys.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SelectBankWindow_ViewBinding implements Unbinder {
    private SelectBankWindow target;

    public SelectBankWindow_ViewBinding(SelectBankWindow target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is missing or has another type.
        target.bankpicker = Utils.findRequiredViewAsType(source, R.id.bankpicker, "field 'bankpicker'", BankPicker.class);
        target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", TextView.class);
        target.bankFinish = Utils.findRequiredViewAsType(source, R.id.bank_finish, "field 'bankFinish'", TextView.class);
    }

    @Override
    public void unbind() {
        SelectBankWindow target = this.target;
        // Calling unbind a second time throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bankpicker = null;
        target.btnCancel = null;
        target.bankFinish = null;
    }
}
