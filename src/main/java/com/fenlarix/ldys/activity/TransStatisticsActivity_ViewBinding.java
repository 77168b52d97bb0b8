/*
 * Connects the annotated fields of TransStatisticsActivity to the views in its layout and sends
 * clicks on eight of those views to its onClick. The constructor looks up each view by id under
 * source, casts it to the field's type and stores it on target. Each clickable view is also kept
 * in a field of this class, so that unbind can later remove its listener. unbind then nulls the
 * activity's view fields and these kept references, and it can succeed only once per binding.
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
import com.jcodecraeer.xrecyclerview.XRecyclerView;

/**
 * A non-null target means the bindings are still live. unbind clears it first.
 */
public class TransStatisticsActivity_ViewBinding implements Unbinder {
    private TransStatisticsActivity target;

    /**
     * These are the eight clickable views, kept only so unbind can remove their listeners. The
     * views bound without a click handler are not kept here.
     */
    private View view2131689860;
    private View view2131689861;
    private View view2131689877;
    private View view2131689879;
    private View view2131689881;
    private View view2131689889;
    private View view2131689890;
    private View view2131689891;

    /**
     * Every lookup is required. If an id is missing from source, the lookup fails with a message
     * that names the field, and a view of the wrong class fails at the cast. The click-bound
     * fields are found and cast in two steps because the same view is also needed for the listener
     * and the kept reference.
     */
    public TransStatisticsActivity_ViewBinding(final TransStatisticsActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.image_back, "field 'imageBack' and method 'onClick'");
        target.imageBack = Utils.castView(view, R.id.image_back, "field 'imageBack'", ImageView.class);
        view2131689860 = view;
        // DebouncingOnClickListener ignores a click that comes right after another, so a fast
        // double tap reaches onClick only once. All eight listeners pass the tapped view on, and
        // onClick tells them apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.text_title, "field 'textTitle' and method 'onClick'");
        target.textTitle = Utils.castView(view, R.id.text_title, "field 'textTitle'", TextView.class);
        view2131689861 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.chenggong, "field 'chenggong' and method 'onClick'");
        target.chenggong = Utils.castView(view, R.id.chenggong, "field 'chenggong'", TextView.class);
        view2131689877 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Views without a click handler use the single find-and-cast call and are stored only on
        // target.
        target.chenggongLine = Utils.findRequiredViewAsType(source, R.id.chenggong_line, "field 'chenggongLine'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.shibai, "field 'shibai' and method 'onClick'");
        target.shibai = Utils.castView(view, R.id.shibai, "field 'shibai'", TextView.class);
        view2131689879 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.shibaiLine = Utils.findRequiredViewAsType(source, R.id.shibai_line, "field 'shibaiLine'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.shenhe, "field 'shenhe' and method 'onClick'");
        target.shenhe = Utils.castView(view, R.id.shenhe, "field 'shenhe'", TextView.class);
        view2131689881 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.shenheLine = Utils.findRequiredViewAsType(source, R.id.shenhe_line, "field 'shenheLine'", ImageView.class);
        target.diaodan = Utils.findRequiredViewAsType(source, R.id.diaodan, "field 'diaodan'", TextView.class);
        target.diaodanLine = Utils.findRequiredViewAsType(source, R.id.diaodan_line, "field 'diaodanLine'", ImageView.class);
        target.diaodanLl = Utils.findRequiredViewAsType(source, R.id.diaodan_ll, "field 'diaodanLl'", LinearLayout.class);
        target.layoutOrderStatus = Utils.findRequiredViewAsType(source, R.id.layout_order_status, "field 'layoutOrderStatus'", LinearLayout.class);
        target.shenheNum = Utils.findRequiredViewAsType(source, R.id.shenhe_num, "field 'shenheNum'", TextView.class);
        target.nullDataLayout = Utils.findRequiredViewAsType(source, R.id.null_data_layout, "field 'nullDataLayout'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tran_order_type_pos, "field 'tranOrderTypePos' and method 'onClick'");
        target.tranOrderTypePos = Utils.castView(view, R.id.tran_order_type_pos, "field 'tranOrderTypePos'", TextView.class);
        view2131689889 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tran_order_type_wx, "field 'tranOrderTypeWx' and method 'onClick'");
        target.tranOrderTypeWx = Utils.castView(view, R.id.tran_order_type_wx, "field 'tranOrderTypeWx'", TextView.class);
        view2131689890 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tran_order_type_union, "field 'tranOrderTypeUnion' and method 'onClick'");
        target.tranOrderTypeUnion = Utils.castView(view, R.id.tran_order_type_union, "field 'tranOrderTypeUnion'", TextView.class);
        view2131689891 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.trantypeLayout = Utils.findRequiredViewAsType(source, R.id.trantype_layout, "field 'trantypeLayout'", LinearLayout.class);
        target.mRecyclerview = Utils.findRequiredViewAsType(source, R.id.mRecyclerview, "field 'mRecyclerview'", XRecyclerView.class);
    }

    /**
     * Once target is cleared, a second call throws IllegalStateException instead of nulling the
     * fields again or touching the released views.
     */
    @Override
    public void unbind() {
        TransStatisticsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls all nineteen bound fields, so after this the activity no longer refers to its
        // views. Any activity code that runs later finds these fields null.
        target.imageBack = null;
        target.textTitle = null;
        target.chenggong = null;
        target.chenggongLine = null;
        target.shibai = null;
        target.shibaiLine = null;
        target.shenhe = null;
        target.shenheLine = null;
        target.diaodan = null;
        target.diaodanLine = null;
        target.diaodanLl = null;
        target.layoutOrderStatus = null;
        target.shenheNum = null;
        target.nullDataLayout = null;
        target.tranOrderTypePos = null;
        target.tranOrderTypeWx = null;
        target.tranOrderTypeUnion = null;
        target.trantypeLayout = null;
        target.mRecyclerview = null;

        // Each listener holds target, so removing it keeps the views from keeping the activity
        // reachable. The kept view is then dropped as well.
        view2131689860.setOnClickListener(null);
        view2131689860 = null;
        view2131689861.setOnClickListener(null);
        view2131689861 = null;
        view2131689877.setOnClickListener(null);
        view2131689877 = null;
        view2131689879.setOnClickListener(null);
        view2131689879 = null;
        view2131689881.setOnClickListener(null);
        view2131689881 = null;
        view2131689889.setOnClickListener(null);
        view2131689889 = null;
        view2131689890.setOnClickListener(null);
        view2131689890 = null;
        view2131689891.setOnClickListener(null);
        view2131689891 = null;
    }
}
