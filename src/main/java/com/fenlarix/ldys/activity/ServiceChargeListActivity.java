/*
 * Shows the service-charge return records for the logged-in user in a vertical XRecyclerView.
 * initData wires the controller, the layout and an adapter over listData. Each onResume empties
 * listData and asks ServiceChargeController for the list; the reply arrives in
 * serviceChargeCallBack, which fills listData and refreshes the adapter, or shows a toast on
 * failure. The login model comes from XApplication under the key loginModel, and without it no
 * request is made. Leaving by the back image or the back key calls queryShanYinPre first.
 */
package com.fenlarix.ldys.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenlarix.ldys.R;
import com.fenlarix.ldys.adapter.ServiceChargeAdapter;
import com.fenlarix.ldys.base.BaseActivity;
import com.fenlarix.ldys.controller.IServiceChargeController;
import com.fenlarix.ldys.controller.impl.ServiceChargeController;
import com.fenlarix.ldys.global.XApplication;
import com.fenlarix.ldys.model.LoginModel;
import com.fenlarix.ldys.model.ServiceChargeModel;
import com.fenlarix.ldys.utils.ToastUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class ServiceChargeListActivity extends BaseActivity {

    @BindView(R.id.image_back)
    ImageView imageBack;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.recycler_view)
    XRecyclerView mRecyclerview;
    @BindView(R.id.text_empty)
    TextView textEmpty;
    private IServiceChargeController serviceChargeController;
    private LoginModel loginModel;
    private int currIndex = -1;
    private ServiceChargeAdapter mAdapter;
    private ArrayList<ServiceChargeModel> listData;
    /**
     * Handles the controller's reply. A non-empty list is appended to listData, which onResume has
     * just cleared, so each load shows one copy. Null or an empty list clears listData, which lets
     * textEmpty take the list's place.
     */
    IServiceChargeController.ServiceChargeCallBack serviceChargeCallBack = new IServiceChargeController.ServiceChargeCallBack() {
        @Override
        public void onChargeBackSuccess(List<ServiceChargeModel> data) {
            if (data != null && data.size() > 0)

            {
                mRecyclerview.refreshComplete();
                listData.addAll(data);
            } else {
                listData.clear();
            }
            mAdapter.notifyDataSetChanged();
        }

        @Override
        public void onFail(String msg) {
            // Stops any refresh indicator before showing the error, so the list is not left
            // looking busy.
            mRecyclerview.refreshComplete();
            ToastUtils.showShortToast(mContext, msg);
        }
    };

    @Override
    protected int initContentView() {
        return R.layout.layout_service_charge;
    }

    @Override
    protected void initData() {
        textTitle.setText("服务费返还记录");
        serviceChargeController = new ServiceChargeController(this, serviceChargeCallBack);
        loginModel = (LoginModel) XApplication.getInstance().get("loginModel");
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerview.setLayoutManager(layoutManager);
        mRecyclerview.setRefreshProgressStyle(22);
        mRecyclerview.setLoadingMoreProgressStyle(17);
        mRecyclerview.setPullRefreshEnabled(false);
        // textEmpty is shown in place of the list while listData has no items.
        mRecyclerview.setEmptyView(textEmpty);
        mRecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh is disabled above, but if it fires it reloads through the same
                // clear-and-fetch path as onResume.
                onResume();
                mRecyclerview.refreshComplete();
            }

            @Override
            public void onLoadMore() {

            }
        });
        listData = new ArrayList<>();
        // The adapter keeps this same list object, so the callback and onResume change what it
        // shows by mutating listData and calling notifyDataSetChanged. Assigning a new list to
        // listData would detach it from the adapter.
        mAdapter = new ServiceChargeAdapter(listData);
        mRecyclerview.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (loginModel != null) {
            // The callback appends rather than replaces, so clearing before the request stops
            // items from a previous visit from being shown twice.
            listData.clear();
            mAdapter.notifyDataSetChanged();
            serviceChargeController.getChargeBackList(loginModel);
        }
    }

    @Override
    protected void initListener() {
    }

    @OnClick({R.id.image_back})
    public void onClick() {
        // queryShanYinPre runs before finish, the same call the back key makes in onKeyDown, so
        // both ways out behave alike.
        queryShanYinPre();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                queryShanYinPre();
                break;
        }
        // Returning the superclass result keeps the default key handling, so back still proceeds
        // as usual after queryShanYinPre.
        return super.onKeyDown(keyCode, event);
    }
}
