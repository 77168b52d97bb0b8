/*
 * Shows a date-grouped transaction list in a RecyclerView, mixing three kinds of row. A header
 * shows a date and a total (content type 0), a transaction row shows status, time and amount (type
 * 1), and a single load-more footer follows the last entry. Each ListBean's getContentType decides
 * whether it is a header or a transaction, so headers and transactions sit together in one flat
 * list in display order. getItemCount adds a footer slot when the list is not empty,
 * getItemViewType maps that slot to type 2, and onCreateViewHolder and onBindViewHolder switch on
 * the same three values. Clicks on transaction rows go to the item listener with the row's
 * position, and clicks on the footer call the load-more listener.
 */
package com.fenlarix.ldys.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenlarix.ldys.R;
import com.fenlarix.ldys.listener.OnItemClickLitener;
import com.fenlarix.ldys.listener.OnLoadMoreListener;
import com.fenlarix.ldys.model.TradeList;

import java.util.List;

public class TransListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<TradeList.ListBean> transList;
    private Context mContext;
    /**
     * A scratch reference that each header or transaction bind reassigns. It carries only the
     * entry being bound during one onBindViewHolder call.
     */
    private TradeList.ListBean listBean;
    private LayoutInflater mInflater;
    private OnItemClickLitener onItemClickLitener;
    private OnLoadMoreListener onLoadMoreListener;

    public TransListAdapter(Context context, List<TradeList.ListBean> posList) {
        mContext = context;
        transList = posList;
        mInflater = LayoutInflater.from(context);
    }

    public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
        this.onItemClickLitener = onItemClickLitener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        // Any type other than 0, 1 or 2 matches no case and leaves viewHolder null, so every
        // ListBean content type must be 0 or 1.
        switch (viewType) {
            case 0:
                view = mInflater.inflate(R.layout.item_transittile, viewGroup, false);
                viewHolder = new TitleViewHolder(view);
                break;
            case 1:
                view = mInflater.inflate(R.layout.item_trans_info, viewGroup, false);
                viewHolder = new ContentItemViewHolder(view);
                break;
            case 2:
                view = mInflater.inflate(R.layout.item_transload_more, viewGroup, false);
                viewHolder = new MoreViewHolder(view);
                break;
        }
        return viewHolder;
    }

    @Override public int getItemViewType(int position) {
        // With 5 entries, getItemCount is 6, so position 5 (equal to the size) is the footer and
        // positions 0 to 4 use each entry's own content type. The size check stops an empty list
        // from producing a footer.
        if (transList.size() > 0 && (position == transList.size())) {
            return 2; //最后一项 加载更多脚布局
        } else {
            return transList.get(position).getContentType(); //表头 0 或 子项 1
        }
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The type is recomputed from the position with getItemViewType, the same source that
        // chose the holder in onCreateViewHolder, so each cast below matches the holder created
        // for that position.
        switch (getItemViewType(position)) {
            case 0:
                listBean = transList.get(position);
                if (listBean != null) {
                    ((TitleViewHolder) viewHolder).tranTv.setText(listBean.getTransDate());
                    ((TitleViewHolder) viewHolder).allMonneyTv.setText(
                        listBean.getTotalAmount() + "元");
                }
                break;
            case 1:
                listBean = transList.get(position);
                if (transList != null) {
                    ((ContentItemViewHolder) viewHolder).tvTransStatus.setText(
                        listBean.getStatus());
                    ((ContentItemViewHolder) viewHolder).tvTransTime.setText(
                        listBean.getTransTime());
                    ((ContentItemViewHolder) viewHolder).tvTransAmount.setText(
                        listBean.getAmount() + "元");
                    //单条子项布局点击事件
                    ((ContentItemViewHolder) viewHolder).itemView.setOnClickListener(
                        new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                if (onItemClickLitener != null) {
                                    // The listener is looked up at click time, so one set after
                                    // binding still works. The position passed is the one captured
                                    // when this row was bound.
                                    onItemClickLitener.onItemClick(v, position);
                                }
                            }
                        });
                }
                break;
            case 2:
                ((MoreViewHolder) viewHolder).itemView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            if (onLoadMoreListener != null) {
                                // The footer click only raises the request; this adapter neither
                                // changes transList nor notifies itself here.
                                onLoadMoreListener.onLoadMoreData();
                            }
                        }
                    });
                break;
        }
    }

    @Override public int getItemCount() {
        // An empty list reports 0 items and so shows no lone footer. A non-empty list gets one
        // extra slot, so 3 entries give 4 items.
        if (transList.size() > 0) {
            return transList.size() + 1; //脚布局
        } else {
            return transList.size();
        }
    }


    /**
     * 底部加载更多ViewHolder
     */
    class MoreViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvLoadmore) TextView tvLoadmore;

        public MoreViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 交易流水ViewHolder
     */
    class ContentItemViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tvTransTime) TextView tvTransTime;
        @BindView(R.id.tvTransStatus) TextView tvTransStatus;
        @BindView(R.id.tvTransAmount) TextView tvTransAmount;

        public ContentItemViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * 头布局Viewholder  日期分组
     */
    class TitleViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tranTv) TextView tranTv;
        @BindView(R.id.allMonneyTv) TextView allMonneyTv;

        public TitleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
