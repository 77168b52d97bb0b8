/*
 * Binds FaceIdUserInfoActivity's view fields. The constructor looks up each ID in source and
 * assigns it to the target, failing if a required view is missing or of the wrong type. unbind
 * nulls the same six fields and clears target, so calling it a second time throws
 * IllegalStateException.
 */
package com.fenlarix.ldys.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenlarix.ldys.R;

public class FaceIdUserInfoActivity_ViewBinding implements Unbinder {
    private FaceIdUserInfoActivity target;

    public FaceIdUserInfoActivity_ViewBinding(FaceIdUserInfoActivity target, View source) {
        this.target = target;

        target.imageBack = Utils.findRequiredViewAsType(source, R.id.imageBack, "field 'imageBack'", ImageView.class);
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
        target.legal_person_ID2 = Utils.findRequiredViewAsType(source, R.id.legal_person_ID2, "field 'legal_person_ID2'", EditText.class);
        target.legal_person_name2 = Utils.findRequiredViewAsType(source, R.id.legal_person_name2, "field 'legal_person_name2'", EditText.class);
        target.next_btn2 = Utils.findRequiredViewAsType(source, R.id.next_btn2, "field 'next_btn2'", TextView.class);
        target.user_info_input_ll = Utils.findRequiredViewAsType(source, R.id.user_info_input_ll, "field 'user_info_input_ll'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        FaceIdUserInfoActivity target = this.target;
        // Local copy is taken first so target can be cleared before the fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageBack = null;
        target.textTitle = null;
        target.legal_person_ID2 = null;
        target.legal_person_name2 = null;
        target.next_btn2 = null;
        target.user_info_input_ll = null;
    }
}
