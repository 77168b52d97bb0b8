/*
 * Shows devices in a RecyclerView, with one item_device_info row for each entry of the public
 * datas list. Each row shows the entry's name and serial number. ButterKnife looks up each row's
 * views once, in the ViewHolder constructor. Every bind then sets the texts and attaches a click
 * listener that passes the row's position to an optional OnItemClickLitener. The adapter keeps the
 * caller's list by reference, so a caller that changes it must notify the adapter itself.
 */
package com.fenlarix.ldys.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlarix.ldys.R;
import com.fenlarix.ldys.listener.OnItemClickLitener;
import com.fenlarix.ldys.model.DeviceModel;

import java.util.ArrayList;

public class DeviceInfoAdapter extends RecyclerView.Adapter<DeviceInfoAdapter.ViewHolder> {

  @BindView(R.id.tvDevicename) TextView tvDevicename;
  @BindView(R.id.serialNumber) TextView serialNumber;

  /**
   * Must be non-null, because getItemCount and onBindViewHolder read it directly.
   */
  public ArrayList<DeviceModel.ListBean> datas = null;
  private OnItemClickLitener onItemClickLitener;
  private String queryStatus = "all";

  public DeviceInfoAdapter(ArrayList<DeviceModel.ListBean> datas) {
    this.datas = datas;
  }

  public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
    this.onItemClickLitener = onItemClickLitener;
  }

  @Override public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
    View view = LayoutInflater.from(viewGroup.getContext())
        .inflate(R.layout.item_device_info, viewGroup, false);
    return new ViewHolder(view);
  }

  @Override public void onBindViewHolder(ViewHolder viewHolder, int position) {
    DeviceModel.ListBean deviceModel = datas.get(position);
    // A null entry still gets a row and a click listener, but its text views keep whatever a
    // recycled holder showed before.
    if (deviceModel != null) {
      viewHolder.tvDevicename.setText(deviceModel.getName());
      viewHolder.serialNumber.setText(deviceModel.getPosSn());
    }
    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // The listener is read when the click happens, so one set after binding still receives
        // clicks. The position passed is the one captured when this row was bound.
        if (onItemClickLitener != null) onItemClickLitener.onItemClick(v, position);
      }
    });
  }

  @Override public int getItemCount() {
    return datas.size();
  }

  public static class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tvDevicename) TextView tvDevicename;
    @BindView(R.id.serialNumber) TextView serialNumber;

    public ViewHolder(View view) {
      super(view);
      ButterKnife.bind(this, view);
    }
  }
}
