package com.fenlarix.ldys.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.SimpleAdapter;

import com.fenlarix.ldys.activity.PaymentActivity;

import java.util.List;
import java.util.Map;

/**
 * SimpleAdapter for the amount keypad: each cell is sized from the screen height measured by
 * PaymentActivity, so the four rows fill about a third of the screen.
 */
public class MySimpleAdapter extends SimpleAdapter {

    public MySimpleAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        if (PaymentActivity.SCREEN_HEIGHT > 0) {
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PaymentActivity.SCREEN_HEIGHT / 12));
        }
        return view;
    }
}
