/*
 * Shows four management entries, each opened only when the logged-in account's auth status allows
 * it. initData reads the login model from the application object once. Each click first calls
 * isAccountAuthSucess; on false, verifyAccountStatus shows a toast or navigates to the step that
 * status calls for. No entry opens in that case.
 */
package com.fenlarix.ldys.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenlarix.ldys.R;
import com.fenlarix.ldys.base.BaseActivity;
import com.fenlarix.ldys.global.XApplication;
import com.fenlarix.ldys.model.LoginModel;
import com.fenlarix.ldys.utils.NavigationController;
import com.fenlarix.ldys.utils.ToastUtils;
import com.orhanobut.logger.Logger;

import java.util.HashMap;

public class MineActivity extends BaseActivity {
    @BindView(R.id.imageBack)
    ImageView imageBack;
    @BindView(R.id.textTitle)
    TextView textTitle;

    /**
     * Set in initData from the application's "loginModel" entry. It may be null, and both status
     * checks handle that.
     */
    LoginModel model;

    @Override
    protected int initContentView() {
        return R.layout.activity_my;
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData() {
        textTitle.setText("闪银管理");
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // A missing entry leaves model null. Every click then goes to the timeout toast in
        // verifyAccountStatus, and the screen closes.
        model = (LoginModel) XApplication.getInstance().get("loginModel");
    }

    /**
     * 检查账户是否认证通过
     * "TRUE", "认证通过"
     * "INIT", "未认证"
     * "WAIT_UPLOAD", "等待上传资料"
     * "WAIT_AUDIT", "资料审核中"
     * "AUDIT_REJECT", "审核被拒"
     * "WAIT_OPEN", "等待开通"
     * "WAIT_BIND", "等待绑定终端"
     */
    public boolean isAccountAuthSucess() {
        // Gives true only for status "TRUE", "WAIT_AUDIT" or "WAIT_OPEN". Any other value, a null
        // status or a null model gives false. For example, "WAIT_BIND" gives false, so a click is
        // routed to the binding screen instead.
        boolean isAuth = false;
        if (model != null) {
            if ("TRUE".equals(model.getInfoAuthStatus()) || "WAIT_AUDIT".equals(model.getInfoAuthStatus()) || "WAIT_OPEN".equals(model.getInfoAuthStatus())) {
                isAuth = true;
            } else {
                isAuth = false;
            }
        }
        return isAuth;
    }

    /**
     * Maps the current status to one action. Branches that navigate also finish this screen, while
     * the toast branches leave it open. A status matching none of the listed values does nothing.
     */
    private void verifyAccountStatus() {
        if (model == null) {
            //登录超时，重新登录
            ToastUtils.showShortToast(this, "登录超时,请重新进入联动掌财");
            finish();
        } else if ("INIT".equals(model.getInfoAuthStatus())) {
            //跳转认证界面
            NavigationController.getInstance().jumpTo(AuthenticationActivity.class, null);
            finish();
        } else if ("WAIT_UPLOAD".equals(model.getInfoAuthStatus())) {
            //上传照片
            NavigationController.getInstance().jumpTo(UploadPhotoActivity.class, null);
            finish();
        } else if ("WAIT_BIND".equals(model.getInfoAuthStatus())) {
            //绑定终端
            HashMap<String, Object> objectMap = new HashMap<>();
            objectMap.put("flag", "0");
            NavigationController.getInstance().jumpTo(PosBindActivity.class, objectMap);
            finish();
        } else if ("WAIT_AUDIT".equals(model.getInfoAuthStatus())) {
            ToastUtils.showShortToast(this, "申请成功啦，小妹正在审核中，请耐心等待哦！");
        } else if ("AUDIT_REJECT".equals(model.getInfoAuthStatus())) {
            ToastUtils.showShortToast(this, "认证被拒绝%>_<%，请重新认证!");
        } else if ("TRUE".equals(model.getInfoAuthStatus())) {
            Logger.d("账户已认证通过");
        }
    }

    @OnClick({R.id.btn_settleManage, R.id.btn_deviceInfo, R.id.btn_accountManage, R.id.btn_serviceCharge})
    public void onClick(View view) {
        // Example: with status "AUDIT_REJECT" the check fails and the rejection toast appears. The
        // screen stays open and no entry is opened.
        if (!isAccountAuthSucess()) {
            //账号未认证通过
            verifyAccountStatus();
        } else {
            //已通过认证
            switch (view.getId()) {
                case R.id.btn_settleManage:
                    //结算管理
                    NavigationController.getInstance().jumpTo(SettleManagerActivity.class, null);
                    break;
                case R.id.btn_deviceInfo:
                    //设备信息
                    NavigationController.getInstance().jumpTo(DeviceManagerActivity.class, null);
                    break;
                case R.id.btn_accountManage:
                    //账户信息
                    NavigationController.getInstance().jumpTo(AccountInfoActivity.class, null);
                    break;
                case R.id.btn_serviceCharge:
                    //服务费
                    NavigationController.getInstance().jumpTo(ServiceChargeListActivity.class, null);
                    break;
            }
        }
    }
}
