/*
 * Shows a paged, day-grouped list of orders for the logged-in user, filtered by a status picked
 * from three tabs and by an order type picked from a panel under the title. Every refresh (resume,
 * pull-down, tab or type change) goes through onRefreshData and asks for page 1 of today. Every
 * load-more goes through onLoadMoreData and walks back either one page or one day. Both send the
 * same controller request, and transListCallback merges each answer into transList, putting a day
 * header row (content type 0) above that day's order rows (content type 1). The fields isRefresh,
 * currentPage, transDate, lastDate and lastPageFull carry the paging state from each request to
 * the callback that handles its answer.
 */
package com.fenlarix.ldys.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenlarix.ldys.R;
import com.fenlarix.ldys.adapter.TransListAdapter;
import com.fenlarix.ldys.base.BaseActivity;
import com.fenlarix.ldys.controller.ITransListController;
import com.fenlarix.ldys.controller.impl.TransListController;
import com.fenlarix.ldys.global.XApplication;
import com.fenlarix.ldys.listener.OnItemClickLitener;
import com.fenlarix.ldys.listener.OnLoadMoreListener;
import com.fenlarix.ldys.model.LoginModel;
import com.fenlarix.ldys.model.TradeList;
import com.fenlarix.ldys.utils.DateUtils;
import com.fenlarix.ldys.utils.NavigationController;
import com.fenlarix.ldys.utils.ToastUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 统计信息
 */
public class TransStatisticsActivity extends BaseActivity  implements OnItemClickLitener, OnLoadMoreListener {

    @BindView(R.id.image_back)
    ImageView imageBack;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.chenggong)
    TextView chenggong;
    @BindView(R.id.chenggong_line)
    ImageView chenggongLine;
    @BindView(R.id.shibai)
    TextView shibai;
    @BindView(R.id.shibai_line)
    ImageView shibaiLine;
    @BindView(R.id.shenhe)
    TextView shenhe;
    @BindView(R.id.shenhe_line)
    ImageView shenheLine;
    @BindView(R.id.diaodan)
    TextView diaodan;
    @BindView(R.id.diaodan_line)
    ImageView diaodanLine;
    @BindView(R.id.diaodan_ll)
    LinearLayout diaodanLl;
    @BindView(R.id.layout_order_status)
    LinearLayout layoutOrderStatus;
    @BindView(R.id.mRecyclerview)
    XRecyclerView mRecyclerview;
    @BindView(R.id.shenhe_num)
    TextView shenheNum;
    @BindView(R.id.null_data_layout)
    LinearLayout nullDataLayout;
    @BindView(R.id.tran_order_type_pos)
    TextView tranOrderTypePos;
    @BindView(R.id.tran_order_type_wx)
    TextView tranOrderTypeWx;
    @BindView(R.id.tran_order_type_union)
    TextView tranOrderTypeUnion;
    @BindView(R.id.trantype_layout)
    LinearLayout trantypeLayout;

    /**
     * Sends every list request and reports back through transListCallback. It is created in
     * initData, so no click or load may run before that.
     */
    private ITransListController iTransListController;
    /**
     * Rows shown by the adapter: day headers and orders mixed in the order they arrived. The list
     * is handed to the adapter once, and each change here is followed by notifyDataSetChanged.
     */
    private List<TradeList.ListBean> transList;
    private TransListAdapter mAdapter;
    /**
     * Page number within transDate. It goes back to 1 on refresh and whenever load-more moves to a
     * new day, and rises by one only after a full page.
     */
    private int currentPage = 1;
    /**
     * Page size for every request, and also the bar for lastPageFull: an answer with at least this
     * many orders counts as full.
     */
    private int pageSize = 20;
    private LoginModel loginModel;
    /**
     * Day sent with the request now in flight.
     */
    private String transDate = "";
    /**
     * Day of the latest answer that had orders, or of a day that load-more found empty. The next
     * load-more works out its day from this value.
     */
    private String lastDate = "";
    private String queryType = "SUCCESS";   // wx  Pos  Union
    /**
     * Sent with every request and written onto each order received, so rows keep the status they
     * were loaded under.
     */
    private String queryStatus = "SUCCESS";
    private HashMap<String, Object> objectMap;
    /**
     * Set by onRefreshData to true and by onLoadMoreData to false just before each request. The
     * callback reads it to pick the spinner to stop and to decide whether to clear old rows.
     */
    private boolean isRefresh = true;
    // True when the last page received was full, so its day may have more orders.
    private boolean lastPageFull;

    @Override
    protected int initContentView() {
        return R.layout.activity_transstatistics;
    }

    /**
     * Runs setup only: it reads the stored login, wires the controller and the list, and sets the
     * starting day. The first request is sent by onResume, not here.
     */
    @Override
    protected void initData() {
        textTitle.setText("闪银订单");

        // Null when no login was stored, in which case onResume requests nothing.
        loginModel = (LoginModel) XApplication.getInstance().get("loginModel");

        iTransListController = new TransListController(this, transListCallback);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerview.setLayoutManager(layoutManager);
        mRecyclerview.setRefreshProgressStyle(22);
        mRecyclerview.setLoadingMoreProgressStyle(17);
        // Pull-down and scroll-to-end reach the same two methods that the buttons use, so all
        // loads share one paging state.
        mRecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                onRefreshData();
            }

            @Override
            public void onLoadMore() {
                onLoadMoreData();
            }
        });
        mRecyclerview.setEmptyView(nullDataLayout);
        transList = new ArrayList<>();
        mAdapter = new TransListAdapter(mContext, transList);
        mRecyclerview.setAdapter(mAdapter);
        mAdapter.setOnItemClickLitener(this);
        // The adapter can also trigger onLoadMoreData through this activity's OnLoadMoreListener.
        mAdapter.setOnLoadMoreListener(this);

        // Loading starts from today; each later page is the same day's next page or one day
        // further back (see onLoadMoreData).
        transDate = DateUtils.Date2String(new Date(), DateUtils.pattern_day);
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void onResume() {
        // Each return to the screen drops all rows and reloads page 1 of today for the current
        // status, unless no login was found.
        super.onResume();
        if (loginModel != null) {
            transList.clear();
            mAdapter.notifyDataSetChanged();
            onRefreshData();
        }

    }

    /**
     * The three status tabs differ only in queryStatus and in which tab is marked: its text set to
     * 0xFFF6616D and its underline shown, while the other two get 0xFF555555 and hidden
     * underlines. The three type choices reset to the first tab, rename the third tab and the
     * title, hide the type panel and reload.
     */
    @OnClick({R.id.image_back, R.id.shenhe, R.id.chenggong, R.id.shibai, R.id.text_title, R.id.tran_order_type_pos, R.id.tran_order_type_wx, R.id.tran_order_type_union})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                finish();
                break;
            // The title works as a toggle that shows or hides the type panel.
            case R.id.text_title:
                if (View.GONE == trantypeLayout.getVisibility()) {
                    trantypeLayout.setVisibility(View.VISIBLE);
                } else {
                    trantypeLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.shenhe:
                // Switching status resets both dates to today, so paging restarts from the current
                // day's first page (onRefreshData).
                queryStatus = "AUDIT";
                transDate = DateUtils.Date2String(new Date(), DateUtils.pattern_day);
                lastDate = DateUtils.Date2String(new Date(), DateUtils.pattern_day);
                chenggong.setTextColor(0xFF555555);
                shibai.setTextColor(0xFF555555);
                shenhe.setTextColor(0xFFF6616D);
                chenggongLine.setVisibility(View.INVISIBLE);
                shibaiLine.setVisibility(View.INVISIBLE);
                shenheLine.setVisibility(View.VISIBLE);

                transList.clear();
                mAdapter.notifyDataSetChanged();
                onRefreshData();
                break;

            case R.id.chenggong:
                queryStatus = "SUCCESS";
                transDate = DateUtils.Date2String(new Date(), DateUtils.pattern_day);
                lastDate = DateUtils.Date2String(new Date(), DateUtils.pattern_day);
                chenggong.setTextColor(0xFFF6616D);
                shibai.setTextColor(0xFF555555);
                shenhe.setTextColor(0xFF555555);
                chenggongLine.setVisibility(View.VISIBLE);
                shibaiLine.setVisibility(View.INVISIBLE);
                shenheLine.setVisibility(View.INVISIBLE);

                transList.clear();
                mAdapter.notifyDataSetChanged();
                onRefreshData();
                break;

            case R.id.shibai:
                queryStatus = "FAILED";
                transDate = DateUtils.Date2String(new Date(), DateUtils.pattern_day);
                lastDate = DateUtils.Date2String(new Date(), DateUtils.pattern_day);
                chenggong.setTextColor(0xFF555555);
                shibai.setTextColor(0xFFF6616D);
                shenhe.setTextColor(0xFF555555);
                chenggongLine.setVisibility(View.INVISIBLE);
                shibaiLine.setVisibility(View.VISIBLE);
                shenheLine.setVisibility(View.INVISIBLE);

                transList.clear();
                mAdapter.notifyDataSetChanged();
                onRefreshData();
                break;
            // This choice shows the status row again. After onRefreshData, the getAuditData call
            // reuses the page and day that onRefreshData just set, which are page 1 and today.
            case R.id.tran_order_type_pos:
                layoutOrderStatus.setVisibility(View.VISIBLE);
                queryType = "Pos";
                queryStatus = "SUCCESS";
                shenhe.setText("审核中订单");
                textTitle.setText("闪银订单");
                trantypeLayout.setVisibility(View.GONE);
                transList.clear();
                mAdapter.notifyDataSetChanged();

                chenggong.setTextColor(0xFFF6616D);
                shibai.setTextColor(0xFF555555);
                shenhe.setTextColor(0xFF555555);
                chenggongLine.setVisibility(View.VISIBLE);
                shibaiLine.setVisibility(View.INVISIBLE);
                shenheLine.setVisibility(View.INVISIBLE);

                onRefreshData();
                iTransListController.getAuditData(loginModel, transDate, queryStatus, currentPage, pageSize);
                break;
            case R.id.tran_order_type_wx:
                // The wx and Union choices hide the status row and the count badge, and query the
                // first status only.
                layoutOrderStatus.setVisibility(View.GONE);
                queryStatus = "SUCCESS";
                queryType = "wx";
                shenhe.setText("未支付");
                textTitle.setText("微信订单");
                transList.clear();
                mAdapter.notifyDataSetChanged();
                trantypeLayout.setVisibility(View.GONE);
                chenggong.setTextColor(0xFFF6616D);
                shibai.setTextColor(0xFF555555);
                shenhe.setTextColor(0xFF555555);
                chenggongLine.setVisibility(View.VISIBLE);
                shibaiLine.setVisibility(View.INVISIBLE);
                shenheLine.setVisibility(View.INVISIBLE);
                shenheNum.setVisibility(View.GONE);

                onRefreshData();
                break;

            case R.id.tran_order_type_union:
                layoutOrderStatus.setVisibility(View.GONE);
                queryStatus = "SUCCESS";
                queryType = "Union";
                shenhe.setText("未支付");
                textTitle.setText("银联订单");
                transList.clear();
                mAdapter.notifyDataSetChanged();
                trantypeLayout.setVisibility(View.GONE);
                chenggong.setTextColor(0xFFF6616D);
                shibai.setTextColor(0xFF555555);
                shenhe.setTextColor(0xFF555555);
                chenggongLine.setVisibility(View.VISIBLE);
                shibaiLine.setVisibility(View.INVISIBLE);
                shenheLine.setVisibility(View.INVISIBLE);
                shenheNum.setVisibility(View.GONE);

                onRefreshData();
                break;

        }

    }

    /**
     * Handles the answers to refresh and load-more requests alike. It relies on isRefresh as set
     * by whichever request went out last.
     */
    ITransListController.TransListCallback transListCallback = new ITransListController.TransListCallback() {
        @Override
        public void onGetTransListSuccess(TradeList tradeList) {
            // isRefresh means a pull-to-refresh or a fresh load is pending; otherwise a load-more is
            // pending. The matching spinner must be stopped on success and on failure.
            if (isRefresh) {
                mRecyclerview.refreshComplete();
            } else {
                mRecyclerview.loadMoreComplete();
            }

            // A null or empty answer changes no rows. Old rows are cleared only when a refresh
            // answer brings orders, so a pull-down that returns nothing keeps what was shown.
            if (tradeList != null && tradeList.getList().size() > 0) {
                if (isRefresh) {
                    transList.clear();
                }
                // Remembered so the next load-more can request this day's next page or the day
                // before this one.
                lastDate = tradeList.getTransDate();
                // With pageSize 20, an answer of 20 orders sets this to true and the next
                // load-more asks for page currentPage+1 of the same day. An answer of 7 orders
                // sets it to false and the next load-more asks for page 1 of the previous day.
                lastPageFull = tradeList.getList().size() >= pageSize;
                Logger.d("lastDate=" + lastDate);

                // The badge shows the count carried by this answer when it is above zero and is
                // hidden at zero.
                if (tradeList.getAuditCount() > 0) {
                    shenheNum.setVisibility(View.VISIBLE);
                    shenheNum.setText(tradeList.getAuditCount() + "");
                } else {
                    shenheNum.setVisibility(View.GONE);
                }

                // A header is added only when no listed row has both a status type and this
                // answer's date. Later pages of a day that is already listed therefore add orders
                // under the header that is already there.
                boolean isIn = false;
                for (TradeList.ListBean listBean : transList) {
                    if (!TextUtils.isEmpty(listBean.getStatusType()) && !TextUtils.isEmpty(listBean.getTransDate())) {
                        if (tradeList.getTransDate().equals(listBean.getTransDate())) {
                            isIn = true;
                            break;
                        }
                    }
                }
                if (!isIn) {
                    // Header row: the answer's date with that day's total amount and count.
                    // Content type 0 marks it apart from the order rows, which are set to 1 below.
                    TradeList.ListBean totalListBean = new TradeList.ListBean();
                    totalListBean.setTransDate(tradeList.getTransDate());
                    totalListBean.setTotalAmount(tradeList.getTotalAmount());
                    totalListBean.setTotalCount(tradeList.getTotalCount());
                    totalListBean.setContentType(0);
                    transList.add(totalListBean);
                }

                for (TradeList.ListBean listBean : tradeList.getList()) {
                    listBean.setContentType(1);
                    listBean.setQueryStatus(queryStatus);
                    transList.add(listBean);
                }

                mAdapter.notifyDataSetChanged();
            } else if (!isRefresh) {
                // A load-more that reached a day without orders moves past it, so the next
                // load-more requests the day before.
                lastDate = transDate;
                lastPageFull = false;
            }

            // Runs after success and after failure alike: the empty view is set again whenever no
            // rows remain.
            if (transList.size() == 0) {
                mRecyclerview.setEmptyView(nullDataLayout);
            }


        }

        // On failure the matching spinner stops and the message is shown. Rows, lastDate and
        // lastPageFull stay as they were.
        @Override
        public void onGetTransListFail(String errorMsg) {
            if (isRefresh) {
                mRecyclerview.refreshComplete();
            } else {
                mRecyclerview.loadMoreComplete();
            }
            ToastUtils.showShortToast(mContext, errorMsg);

            if (transList.size() == 0) {
                mRecyclerview.setEmptyView(nullDataLayout);
            }
        }
    };


    /**
     * The position is checked against transList. Rows with an empty order id, and positions
     * outside the list, do nothing. Any other row opens the detail screen with its id under the
     * key orderId.
     */
    @Override
    public void onItemClick(View view, int position) {
        if (position >= 0 && position < transList.size()) {
            if (!TextUtils.isEmpty(transList.get(position).getOrderId())) {
                String orderId = transList.get(position).getOrderId();
                objectMap = new HashMap<>();
                objectMap.put("orderId", orderId);
                NavigationController.getInstance().jumpTo(TradeDetialActivity.class, objectMap);
            }
        }

    }

    /**
     * Always asks for page 1 of today with the current status. The callback then replaces the rows
     * only if the answer has orders.
     */
    private void onRefreshData() {
        isRefresh = true;
        currentPage = 1;
        transDate = DateUtils.Date2String(new Date(), DateUtils.pattern_day);
        iTransListController.getTransList(loginModel, transDate, queryStatus, currentPage, pageSize);
    }

    /**
     * Builds the next request from the previous answer: the next page of the same day when that
     * page was full, otherwise page 1 of the day before lastDate. If lastDate does not parse, the
     * request falls back to today.
     */
    @Override
    public void onLoadMoreData() {
        isRefresh = false;
        // After a full page, the next page of the same day; otherwise the first page of a new day.
        currentPage = lastPageFull ? currentPage + 1 : 1;
        Date ldt = DateUtils.String2Date(lastDate, DateUtils.pattern_day); //date 是传进来的lastTransDate
        if (ldt == null) {
            transDate = lastDate = DateUtils.Date2String(new Date(), DateUtils.pattern_day);
        } else if (lastPageFull) {
            transDate = lastDate;
        } else {
            // Subtracts 86,400,000 ms, which is one day, from the parsed lastDate.
            ldt.setTime(ldt.getTime() - 86400000);
            transDate = DateUtils.Date2String(ldt, DateUtils.pattern_day);
        }
        iTransListController.getTransList(loginModel, transDate, queryStatus, currentPage, pageSize);
    }
}
