/*
 * A switch turns face login on or off, and the saved "faceid_opened" preference is the state the
 * switch is always put back to. On start the screen asks the server for the current state (request
 * 629017) and stores it. Switching on sends the user to FaceIdUserInfoActivity, while switching
 * off asks for confirmation and then sends a disable request (629001). The success and failure
 * handlers for these two requests end in userinfoSetting, which resets the switch and the info row
 * from the preference. The switch listener ignores changes that already match the preference, so
 * userinfoSetting's own setChecked opens no dialog.
 */
package com.fenlarix.ldys.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;

import com.fenlarix.ldys.R;
import com.fenlarix.ldys.base.BaseActivity;
import com.fenlarix.ldys.utils.LogUtils;
import com.fenlarix.ldys.utils.SPManager;
import com.fenlarix.ldys.utils.ToastUtils;
import com.dallanex.upay.net.HttpManager;
import com.dallanex.upay.net.NetListener;
import com.dallanex.upay.net.UmpHttpController;
import com.dallanex.upay.util.HttpDataRecUtil;
import com.dallanex.upay.util.HttpDataReqUtil;
import com.dallanex.upay.zhangcai.UmpApplication;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

public class FaceIdActivity extends BaseActivity {


    /**
     * Created at the end of initData; requestFaceidState and the disable button both use it, so
     * neither can run before then.
     */
    private UmpHttpController httpController;
    /**
     * The location fields are read once in initData and sent with both requests.
     */
    private String formatLocation = "";
    private String gpsLocation = "";
    /**
     * Taken from the Intent extras, then forwarded both in the requests and to
     * FaceIdUserInfoActivity.
     */
    private String sessionID = "";
    private String mobileId = "";

    @BindView(R.id.imageBack)
    ImageView imageBack;
    @BindView(R.id.textTitle)
    TextView textTitle;
    @BindView(R.id.face_id_switch)
    Switch faceIdSwitch;
    @BindView(R.id.user_info_ll)
    LinearLayout user_info_ll;

    /**
     * Handles both requests. It closes the wait dialog first, parses the XML reply into a map,
     * then branches on retCode and then on the request id.
     */
    NetListener netListener = new NetListener() {

        @Override
        public void onRequestSuccess(HttpManager.QueuedRequest request) {
            httpController.closeWaiteDialog();
            LogUtils.d("onRequest_Success" + request.toString());
            String result = (String) request.result;
            Map<String, String> dataMap = HttpDataRecUtil.xmlDataToMap(result);
            String retCode = dataMap.get("retCode");
            // The wait dialog is already closed. Any retCode other than "0000" leaves the
            // preference untouched and puts the switch back to it.
            if (!"0000".equals(retCode)) {
                userinfoSetting();
                return;
            }
            switch (request.requestId) {
                case 629001:
                    ToastUtils.showShortToast(FaceIdActivity.this, "已停用刷脸登录功能");
                    // The preference must hold false before userinfoSetting reads it; otherwise
                    // that call would flip the switch back on.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            faceIdSwitch.setChecked(false);
                            SPManager.getSharedPreferences().edit().putBoolean("faceid_opened", false).apply();
                            userinfoSetting();
                        }
                    });
                    break;
                // Any state other than "2", including a missing one, is stored as off.
                case 629017:
                    //state 为 2 表示已开通刷脸登陆
                    String state = dataMap.get("state");
                    SPManager.getSharedPreferences().edit().putBoolean("faceid_opened", ("2".equals(state))).apply();
                    userinfoSetting();
                    break;
            }
        }

        @Override
        public void onRequestFailure(HttpManager.QueuedRequest request) {
            // After a failed request the switch goes back to the saved preference.
            httpController.closeWaiteDialog();
            userinfoSetting();
            LogUtils.d("onRequest_Failure1 " + request.toString());
        }
    };


    @Override
    protected int initContentView() {
        return R.layout.activity_faceid;
    }

    @Override
    protected void initData() {
        textTitle.setText("刷脸登录");
        // getStringExtra returns null for a missing extra, which replaces the empty default.
        sessionID = getIntent().getStringExtra("sessionID");
        mobileId = getIntent().getStringExtra("mobileId");
        // Shows the last saved state until the server query answers.
        userinfoSetting();
        faceIdSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Equal values mean the change matches the saved state, as when userinfoSetting
                // sets the switch, so no dialog is shown.
                boolean faceid_opened = SPManager.getSharedPreferences().getBoolean("faceid_opened", false);
                if (isChecked == faceid_opened) {
                    return;
                }
                AlertDialog.Builder ab = new AlertDialog.Builder(FaceIdActivity.this);
                // Turning on only opens FaceIdUserInfoActivity and leaves the preference false
                // here; onRestart brings the switch back in line when the user returns.
                if (isChecked) {
                    ab.setMessage("开启刷脸登录需要获取您的身份信息");
                    ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(FaceIdActivity.this, FaceIdUserInfoActivity.class);
                            intent.putExtra("sessionID", sessionID);
                            intent.putExtra("mobileId", mobileId);
                            startActivity(intent);
                        }
                    });
                    ab.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancel in either dialog puts the switch back to the saved state.
                            dialog.cancel();
                            userinfoSetting();
                        }
                    });

                } else {
                    ab.setMessage("是否要关闭刷脸登录");
                    ab.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Confirming sends the disable request; the preference stays true
                            // until a "0000" reply for 629001 is handled.
                            String funCode = "405000";
                            ArrayList<BasicNameValuePair> reqPairs = HttpDataReqUtil.getReqPairs(funCode, new String[][]{
                                    {"gpsCoordinate", formatLocation},
                                    {"gpsLocation", gpsLocation},
                                    {"mobileId", mobileId},
                                    {"SessionID", sessionID},
                                    {"POSPfunCode", "USER_DISABLE_FACE_LOGIN"}
                            });
                            httpController.httpRequest(629001, reqPairs);
                        }
                    });
                    ab.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            userinfoSetting();
                        }
                    });
                }
                ab.show();

            }
        });
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        httpController = new UmpHttpController(this, netListener);
        // formatLocation is sent as gpsCoordinate; when the address is empty, a fixed place name
        // is sent instead.
        formatLocation = UmpApplication.getInstance().getFormatLocation();
        gpsLocation = UmpApplication.getInstance().locationAddress;
        if (TextUtils.isEmpty(gpsLocation))
            gpsLocation = "中国北京海淀区";
    }

    @Override
    protected void initListener() {
        // Queries the server state once, which relies on initData having already created
        // httpController.
        requestFaceidState();
    }

    private void requestFaceidState() {
        String funCode = "405000";
        // Both netListener handlers close this progress dialog.
        httpController.showProgress("正在查询是否开通刷脸登陆...", true);
        // Uses the same funCode as the disable request; POSPfunCode selects which operation is
        // performed.
        ArrayList<BasicNameValuePair> reqPairs = HttpDataReqUtil.getReqPairs(funCode, new String[][]{
                {"POSPfunCode", "USER_FACE_LOGIN_STATE"},
                {"gpsCoordinate", formatLocation},
                {"gpsLocation", gpsLocation},
                {"mobileId", mobileId},
                {"SessionID", sessionID}
        });
        httpController.httpRequest(629017, reqPairs);
    }


    /**
     * The one place that maps the preference onto the UI. It sets the switch, which the listener
     * then ignores, and shows the info row with a click handler only when face login is enabled.
     */
    private void userinfoSetting() {
        boolean faceid_opened = SPManager.getSharedPreferences().getBoolean("faceid_opened", false);
        faceIdSwitch.setChecked(faceid_opened);
        if (faceid_opened) {
            user_info_ll.setVisibility(View.VISIBLE);
            user_info_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(FaceIdActivity.this, FaceIdUserInfoActivity.class);
                    intent.putExtra("sessionID", sessionID);
                    intent.putExtra("mobileId", mobileId);
                    intent.putExtra("from", "info");
                    startActivity(intent);
                }
            });
        } else {
            user_info_ll.setVisibility(View.GONE);
        }

    }

    /**
     * Runs when the user comes back from FaceIdUserInfoActivity or another screen, so the switch
     * shows whatever the preference now holds.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        userinfoSetting();
    }

}
