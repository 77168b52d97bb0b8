/*
 * Lists the card-reader devices bound to the logged-in user and lets the user unbind one or start
 * binding a new one. initData wires the list, the adapter and the controller. Each onResume clears
 * listData and asks the controller for devices, and deviceManagerCallback appends the results and
 * refreshes the adapter. An item click or an empty result opens one shared confirm dialog. The
 * isUnbind flag, set just before the dialog is shown, decides whether its right button unbinds the
 * clicked device or opens PosBindActivity.
 */
package com.fenlarix.ldys.activity;

import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenlarix.ldys.R;
import com.fenlarix.ldys.adapter.DeviceInfoAdapter;
import com.fenlarix.ldys.base.BaseActivity;
import com.fenlarix.ldys.controller.IDeviceManagerController;
import com.fenlarix.ldys.controller.impl.DeviceManagerController;
import com.fenlarix.ldys.global.XApplication;
import com.fenlarix.ldys.listener.OnItemClickLitener;
import com.fenlarix.ldys.model.DeviceModel;
import com.fenlarix.ldys.model.LoginModel;
import com.fenlarix.ldys.utils.DialogUtils;
import com.fenlarix.ldys.utils.NavigationController;
import com.fenlarix.ldys.utils.ToastUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

public class DeviceManagerActivity extends BaseActivity{
    @BindView(R.id.imageBack)
    ImageView imageBack;
    @BindView(R.id.textTitle)
    TextView textTitle;
    @BindView(R.id.mRecyclerview)
    XRecyclerView mRecyclerview;
    @BindView(R.id.text_empty)
    TextView textEmpty;

    /**
     * Backing list shared with mAdapter. It is only cleared before a reload and only appended to
     * by onGetInfoSuccess, so a reload without a clear would show each device twice.
     */
    private ArrayList<DeviceModel.ListBean> listData;
    private DeviceInfoAdapter mAdapter;

    /**
     * The dialog's right button reads this flag when it is pressed, not when the dialog is built,
     * so it must be set before showDialog is called.
     */
    private boolean isUnbind = false;//true：解绑，false：绑定
    /**
     * Adapter position of the last clicked row, used directly as an index into listData when
     * unbinding; it stays -1 until a row is clicked.
     */
    private int currIndex = -1;//当前点击位置
    private IDeviceManagerController iDeviceManagerController;
    private LoginModel loginModel;

    @Override
    protected int initContentView() {
        return R.layout.activity_my_device;
    }

    @Override
    protected void initData() {
        textTitle.setText("刷卡器管理");
        iDeviceManagerController = new DeviceManagerController(this, deviceManagerCallback);
        // loginModel comes from the application-wide store; when it is null, onResume loads
        // nothing and unbinding is skipped.
        loginModel = (LoginModel) XApplication.getInstance().get("loginModel");
        //Recyclerview
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerview.setLayoutManager(layoutManager);
        mRecyclerview.setRefreshProgressStyle(22);//设置刷新样式
        mRecyclerview.setLoadingMoreProgressStyle(17);//设置加载更多样式
        mRecyclerview.setEmptyView(textEmpty);//设置emptyView
        // Pull-to-refresh is off, so the onRefresh handler below, which reloads by calling
        // onResume, only runs if this is turned on.
        mRecyclerview.setPullRefreshEnabled(false);
        mRecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                onResume();
                mRecyclerview.refreshComplete();
            }

            @Override
            public void onLoadMore() {

            }
        });
        // The adapter holds this same list instance, so the later clear and add calls followed by
        // notifyDataSetChanged update what is shown.
        listData = new ArrayList<>();
        mAdapter = new DeviceInfoAdapter(listData);
        mRecyclerview.setAdapter(mAdapter);

        // Clicking any row asks to unbind that device; the position and the mode are stored first
        // for the dialog's right button.
        mAdapter.setOnItemClickLitener(new OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                currIndex = position;
                isUnbind = true;
                showDialog("您确定解除该设备？", "取消操作", "解除绑定");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (loginModel != null) {
            listData.clear();
            iDeviceManagerController.getDeviceInfo(loginModel);
        }
    }

    @Override
    protected void initListener() {

    }

    /**
     * Bound to imageBack by the view binding class; it makes the same queryShanYinPre call as the
     * back key, then closes the screen.
     */
    @OnClick
    public void onClick() {
        queryShanYinPre();
        finish();
    }

    /**
     * Builds a two-button dialog from a shared layout. The left button dismisses the dialog and
     * closes this screen in both modes; the right button acts on isUnbind.
     */
    private void showDialog(String msg, String lefttext, String righttext) {
        final Dialog dialog_clear = DialogUtils.getDialog(this, R.layout.activity_addfund_notice);
        TextView message = dialog_clear.findViewById(R.id.message);
        message.setText(msg);
        TextView btn_one = dialog_clear.findViewById(R.id.btn_one);
        btn_one.setText(lefttext);
        TextView btn_two = dialog_clear.findViewById(R.id.btn_two);
        btn_two.setText(righttext);
        btn_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_clear.dismiss();
                finish();
            }
        });
        btn_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_clear.dismiss();
                if (isUnbind) { //解绑
                    // currIndex was set by the row click that opened this dialog, so the
                    // controller is sent that row's getPosSn value.
                    DeviceModel.ListBean bean = listData.get(currIndex);
                    if (bean != null) {
                        if (loginModel != null) {
                            iDeviceManagerController.unBindDevice(loginModel, bean.getPosSn());
                        }
                    }
                } else {
                    // Bind mode passes a "bind" entry to PosBindActivity and then closes this
                    // screen.
                    HashMap<String, Object> objectMap = new HashMap<>();
                    objectMap.put("bind", "bind");
                    NavigationController.getInstance().jumpTo(PosBindActivity.class, objectMap);
                    finish();
                }
            }
        });
    }

    IDeviceManagerController.DeviceManagerCallback deviceManagerCallback = new IDeviceManagerController.DeviceManagerCallback() {
        @Override
        public void onGetInfoSuccess(DeviceModel deviceModel) {
            // Only a non-null, non-empty list is appended; a null model or an empty list clears
            // listData instead. The adapter is refreshed in both cases.
            if (deviceModel != null && deviceModel.getList().size() > 0) {
                mRecyclerview.refreshComplete();
                for (DeviceModel.ListBean bean : deviceModel.getList()) {
                    listData.add(bean);
                }
            } else {//清除listData
                listData.clear();
            }
            mAdapter.notifyDataSetChanged();
            // No devices after loading: switch to bind mode and prompt the user to bind one.
            if (listData.size() == 0) {
                //添加设备
                isUnbind = false;
                showDialog("您没有绑定的设备,是否绑定?", "取消", "绑定");
            }
        }

        @Override
        public void onGetInfoFail(String responseInfo) {
            // listData stays as the caller cleared it, so the list shows empty and the bind prompt
            // does not appear on failure.
            mRecyclerview.refreshComplete();
            ToastUtils.showShortToast(mContext, responseInfo);
        }

        @Override
        public void unBindDeviceSuccess() {
            ToastUtils.showShortToast(mContext,"解绑成功");
            // Clear the serial on the shared login model and the list, which onGetInfoSuccess only
            // appends to, then reload. If the reload comes back empty, the bind prompt appears.
            loginModel.setPosSn("");//刷卡器序列号清空
            listData.clear();
            iDeviceManagerController.getDeviceInfo(loginModel);
        }

        @Override
        public void unBindDeviceFail(String errMsg) {
            // On failure the list and loginModel are left as they were.
            ToastUtils.showShortToast(mContext, errMsg);
        }
    };

    /**
     * The back key makes the same queryShanYinPre call as the back image, then hands off to the
     * default key handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            queryShanYinPre();
        }
        return super.onKeyDown(keyCode, event);
    }
}
