/*
 * ListView adapter over scan results: getItem returns the whole map and getItemId the position.
 * getView reuses convertView when given one, then fills the platform's two-line item from the
 * map's "posSn" entry.
 */
package com.fenlarix.ldys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenlarix.ldys.bluetoothdevice.BluetoothPOS;
import com.fenlarix.ldys.bluetoothdevice.Pos;

import java.util.List;
import java.util.Map;

/**
 * Lists the card readers found by a scan: each item holds its Pos under "posSn"; a row shows the
 * reader's name and Bluetooth address.
 */
public class BluetoothListViewAdapter extends BaseAdapter {
    private Context context;
    private List<Map<String, Object>> datas;

    public BluetoothListViewAdapter(Context context, List<Map<String, Object>> datas) {
        this.context = context;
        this.datas = datas;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        // The cast fails if "posSn" holds anything other than a Pos. A missing entry shows a blank
        // name, and a Pos that is not a BluetoothPOS shows a blank address.
        Pos pos = (Pos) datas.get(position).get("posSn");
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(pos == null ? "" : pos.getName());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(pos instanceof BluetoothPOS
                ? ((BluetoothPOS) pos).getBluetoothAddress() : "");
        return convertView;
    }
}
