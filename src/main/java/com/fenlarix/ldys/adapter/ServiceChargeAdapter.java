/*
 * Lists service-charge records in a RecyclerView, with one item_service_charge row per
 * ServiceChargeModel. On bind, each row shows the record's creation time in year-month-day form,
 * its charge type, and its current return amount followed by 元. The constructor keeps the caller's
 * list as it is, and that list must not be null, because getItemCount reads its size.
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
import com.fenlarix.ldys.model.ServiceChargeModel;
import com.fenlarix.ldys.utils.DateUtils;

import java.util.ArrayList;

public class ServiceChargeAdapter extends RecyclerView.Adapter<ServiceChargeAdapter.ViewHolder> {
    @BindView(R.id.tvCreateTime) TextView tvCreateTime;
    @BindView(R.id.tvChargeType) TextView tvChargeType;
    @BindView(R.id.tvReturnAmount) TextView tvReturnAmount;
    private ArrayList<ServiceChargeModel> datas = null;

    public ServiceChargeAdapter(ArrayList<ServiceChargeModel> datas) {
        this.datas = datas;
    }

    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_service_charge, parent, false);
        return new ViewHolder(view);
    }

    @Override public void onBindViewHolder(ViewHolder holder, int position) {
        ServiceChargeModel serviceChargeModel = datas.get(position);
        // A null record leaves the recycled row's previous texts on screen.
        if (serviceChargeModel != null) {
            holder.tvCreateTime.setText(
                formatTime(serviceChargeModel.getCreateTime()));
            holder.tvChargeType.setText(serviceChargeModel.getServiceChargeType());
            // String concatenation appends the unit, so an amount of 12.5 is shown as 12.5元.
            holder.tvReturnAmount.setText(serviceChargeModel.getCurrentReturnAmount() + "元");
        }
    }

    @Override public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvCreateTime) TextView tvCreateTime;
        @BindView(R.id.tvChargeType) TextView tvChargeType;
        @BindView(R.id.tvReturnAmount) TextView tvReturnAmount;
        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Parses the raw time with DateUtils.pattern_day, then prints it as a four-digit year, a
     * two-digit month and a two-digit day, followed by 年, 月 and 日 respectively. What happens on
     * input that cannot be parsed depends on DateUtils.
     */
    private String formatTime(String time) {
        return DateUtils.Date2String(
            DateUtils.String2Date(time, DateUtils.pattern_day), "yyyy年MM月dd日");
    }
}
