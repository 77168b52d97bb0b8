/*
 * RecyclerView adapter over a string list owned by the caller, shown with the platform's one-line
 * list item. The count and the text are read from that list on every call, so changes show once
 * the adapter is notified.
 */
package com.fenlarix.ldys.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenlarix.ldys.listener.OnItemClickLitener;

import java.util.List;

/**
 * One row per bank branch name. A tap reports the row's position in the list given here.
 */
public class BankListAdapter extends RecyclerView.Adapter<BankListAdapter.ViewHolder> {
    private Context context;
    private List<String> datas;
    private OnItemClickLitener onItemClickLitener;

    public BankListAdapter(Context context, List<String> datas) {
        this.context = context;
        this.datas = datas;
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.onItemClickLitener = onItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against parent without being attached, because RecyclerView attaches
        // it itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.name.setText(datas.get(position));
        // Each bind creates a new listener that captures the bound position. The click listener
        // field is read at click time, so it can be set after rows are bound, and with none set a
        // tap does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickLitener != null) onItemClickLitener.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(android.R.id.text1);
        }
    }
}
