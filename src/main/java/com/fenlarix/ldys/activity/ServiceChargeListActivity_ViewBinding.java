/*
 * Binds ServiceChargeListActivity's views to its fields by ID and routes clicks on the back image
 * to its no-argument onClick. unbind clears those fields and the listener again. The constructor
 * needs the layout to be in place already, because each lookup requires the view to exist in
 * source.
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
import com.jcodecraeer.xrecyclerview.XRecyclerView;

public class ServiceChargeListActivity_ViewBinding implements Unbinder {
    private ServiceChargeListActivity target;
    private View imageBackView;

    @UiThread
    public ServiceChargeListActivity_ViewBinding(final ServiceChargeListActivity target, View source) {
        this.target = target;

        View view;
        // If the view is missing, the lookup fails with an error naming the field and method in
        // the quoted text. The view is kept so that unbind can remove its listener.
        view = Utils.findRequiredView(source, R.id.image_back, "field 'imageBack' and method 'onClick'");
        target.imageBack = Utils.castView(view, R.id.image_back, "field 'imageBack'", ImageView.class);
        imageBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
        target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerview'", XRecyclerView.class);
        target.textEmpty = Utils.findRequiredViewAsType(source, R.id.text_empty, "field 'textEmpty'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ServiceChargeListActivity target = this.target;
        // A second unbind call fails here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageBack = null;
        target.textTitle = null;
        target.mRecyclerview = null;
        target.textEmpty = null;

        imageBackView.setOnClickListener(null);
        imageBackView = null;
    }
}
