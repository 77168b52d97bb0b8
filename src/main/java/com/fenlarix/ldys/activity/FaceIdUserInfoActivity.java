/*
 * Runs face-liveness detection for two purposes: enabling face login for the current user, or
 * performing a face login, with a read-only "info" variant of the enable screen. In the enable
 * flow, initData first asks the server for the user's real-name data, which sets realNamed,
 * user_name and user_id. A click then collects or encrypts the identity and calls
 * startLiveAuthActivity. onActivityResult receives the best face image and passes it to
 * requestOpenfaceId, which reads that shared state. In face-login mode, initData goes straight to
 * detection, and onActivityResult broadcasts the outcome through sendSwipeResult instead of
 * calling the server.
 */
package com.fenlarix.ldys.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.jpush.reactnativejpush.Logger;

import com.fenlarix.ldys.base.BaseActivity;
import com.fenlarix.ldys.global.XApplication;
import com.fenlarix.ldys.model.LoginModel;
import com.fenlarix.ldys.utils.LogUtils;
import com.fenlarix.ldys.utils.SPManager;
import com.fenlarix.ldys.utils.ToastUtils;
import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;
import com.megvii.livenesslib.R;
import com.megvii.livenesslib.util.ConUtil;
import com.dallanex.upay.net.HttpManager;
import com.dallanex.upay.net.NetListener;
import com.dallanex.upay.net.UmpHttpController;
import com.dallanex.upay.safeNet.MyConstant;
import com.dallanex.upay.util.Base64;
import com.dallanex.upay.util.Encode;
import com.dallanex.upay.util.HttpDataRecUtil;
import com.dallanex.upay.util.HttpDataReqUtil;
import com.dallanex.upay.zhangcai.UmpApplication;

import java.util.ArrayList;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both server requests go through httpController, and their replies arrive in netListener, which
 * is routed by request ID.
 */
public class FaceIdUserInfoActivity extends BaseActivity {
    @BindView(com.fenlarix.ldys.R.id.textTitle)
    TextView textTitle;
    @BindView(com.fenlarix.ldys.R.id.legal_person_name2)
    EditText legal_person_name2;
    @BindView(com.fenlarix.ldys.R.id.legal_person_ID2)
    EditText legal_person_ID2;
    @BindView(com.fenlarix.ldys.R.id.next_btn2)
    TextView next_btn2;
    @BindView(com.fenlarix.ldys.R.id.user_info_input_ll)
    LinearLayout user_info_input_ll;
    @BindView(com.fenlarix.ldys.R.id.imageBack)
    ImageView imageBack;

    /**
     * Both location values are filled in initData before requestUserInfo runs, because every
     * request carries them.
     */
    private String formatLocation = "";
    private String gpsLocation = "";
    /**
     * Read from the launching intent; both are copied into every request.
     */
    private String sessionID = "";
    private String mobileId = "";

    LoginModel loginModel;
    private UmpHttpController httpController;

    /**
     * Selects the mode. "info" makes the form read-only, "login_swipe_face" starts face login at
     * once, and any other value, including null, runs the normal enable flow.
     */
    private String from = "";

    @Override
    protected int initContentView() {
        return com.fenlarix.ldys.R.layout.activity_user_info;
    }

    @Override
    protected void initData() {
        if (getIntent() != null) {
            sessionID = getIntent().getStringExtra("sessionID");
            mobileId = getIntent().getStringExtra("mobileId");
            from = getIntent().getStringExtra("from");
        }

        // "info" keeps the server lookup but removes the next button, so detection can't be
        // started from this screen.
        if ("info".equals(from)) {
            next_btn2.setVisibility(View.GONE);
            legal_person_ID2.setEnabled(false);
            legal_person_name2.setEnabled(false);
        } else if ("login_swipe_face".equals(from)) {
            user_info_input_ll.setVisibility(View.INVISIBLE);
            next_btn2.setVisibility(View.INVISIBLE);
            textTitle.setText("刷脸登录");
            // Face login needs no form or server lookup, so the method returns here and
            // httpController is never created in this mode.
            startLiveAuthActivity(FACE_SWIPE);
            return;
        }

        // Created only on the enable and info paths, where requestUserInfo and requestOpenfaceId
        // run.
        httpController = new UmpHttpController(this, netListener);
        textTitle.setText("用户信息");

        loginModel = (LoginModel) XApplication.getInstance().get("loginModel");
        next_btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String name = legal_person_name2.getText().toString().trim();
                String id_no = legal_person_ID2.getText().toString().trim();

                // If the server has not reported the user as real-named, the typed values are
                // encrypted. The stored key is Base64-decoded, hex-encoded and passed to
                // Encode.enCoder. The results are kept in user_id/user_name, where
                // requestOpenfaceId picks them up.
                if (!realNamed) {
                    //加密用户名和身份证
                    if (TextUtils.isEmpty(MyConstant.RSA)) {
                        ToastUtils.showShortToast(FaceIdUserInfoActivity.this, "系统数据错误，请重新登录");
                        return;
                    }
                    String pubkey = Encode.bytesToHexStr(Base64.decode(MyConstant.RSA));
                    id_no = Encode.enCoder(id_no, pubkey);
                    name = Encode.enCoder(name, pubkey);
                    user_id = id_no;
                    user_name = name;
                }

                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(id_no)) {
                    ToastUtils.showShortToast(FaceIdUserInfoActivity.this, "请填写完整信息");
                    return;
                }
                // A real-named user skips encryption; their identity is already on the server and
                // is not resent.
                startLiveAuthActivity(FACE_SOFT);
            }
        });

        formatLocation = UmpApplication.getInstance().getFormatLocation();
        gpsLocation = UmpApplication.getInstance().locationAddress;
        // A fixed address stands in when the application has no GPS address yet.
        if (TextUtils.isEmpty(gpsLocation)) {
            gpsLocation = "中国北京海淀区";
        }

        // Fills the form and sets realNamed before the user can usefully press next.
        requestUserInfo();
    }

    /**
     * Used as request codes for LiveAuthActivity; onActivityResult uses them to tell the enable
     * path from the face-login path.
     */
    private final static int FACE_SOFT = 0x901;
    private final static int FACE_SWIPE = 0x902;

    /**
     * The license fetch is a network call, so it runs on a worker thread. Its result is checked on
     * the UI thread via runOnUiThread, where the dialog is closed and the cached license must be
     * above zero. Face login adds the extra "times"="1". On license failure, face-login mode
     * finishes, since it has no form to fall back to.
     */
    private void startLiveAuthActivity(int type) {

        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage("正在联网授权...");
        dialog.setCancelable(false);
        final AlertDialog dialog1 = dialog.create();

        new Thread(new Runnable() {
            @Override
            public void run() {
                final Manager manager = new Manager(FaceIdUserInfoActivity.this);
                final LivenessLicenseManager licenseManager = new LivenessLicenseManager(FaceIdUserInfoActivity.this);
                manager.registerLicenseManager(licenseManager);
                manager.takeLicenseFromNetwork(ConUtil.getUUIDString(FaceIdUserInfoActivity.this));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog1.cancel();
                        if (licenseManager.checkCachedLicense() > 0) {
                            Intent it = new Intent(FaceIdUserInfoActivity.this, LiveAuthActivity.class);
                            switch (type) {
                                case FACE_SOFT:
                                    startActivityForResult(it, FACE_SOFT);
                                    break;
                                case FACE_SWIPE:
                                    it.putExtra("times", "1");
                                    startActivityForResult(it, FACE_SWIPE);
                                    break;
                            }
                        } else {
                            Toast.makeText(FaceIdUserInfoActivity.this, "联网授权失败！请检查网络或找服务商", Toast.LENGTH_SHORT).show();
                            if (type == FACE_SWIPE) {
                                finish();
                            }
                        }
                    }
                });
            }
        }).start();
        // Called after start() but safe to order this way: the worker posts its cancel to the UI
        // thread, which can't run it until this method returns.
        dialog1.show();
    }

    /**
     * Sent as POSPfunCode; both requests share funCode 405000, so this value tells the server
     * which operation is meant.
     */
    private static final String USER_GET_USER_INFO = "USER_GET_USER_INFO";
    private static final String USER_OPEN_FACE_LOGIN = "USER_OPEN_FACE_LOGIN";

    /**
     * Echoed back as queuedRequest.requestId and used in onRequestSuccess to route the reply.
     */
    private static final int REQUEST_ID_GET_USER_INFO = 2304;
    private static final int REQUEST_ID_OPEN_FACEID = 2307;

    /**
     * The reply sets realNamed and the identity fields; see onRequestSuccess.
     */
    private void requestUserInfo() {
        String funCode = "405000";
        httpController.showProgress("正在查询用户信息...", true);
        ArrayList<BasicNameValuePair> list = HttpDataReqUtil.getReqPairs(funCode, new String[][]{
                {"POSPfunCode", USER_GET_USER_INFO}, {"gpsCoordinate", formatLocation},
                {"gpsLocation", gpsLocation}, {"mobileId", mobileId}, {"SessionID", sessionID}});
        httpController.httpRequest(REQUEST_ID_GET_USER_INFO, list);
    }

    /**
     * Sends the best face frame Base64-encoded, together with the detection delta. The encrypted
     * identity and the key version are added only when the click handler encrypted them (not
     * real-named). This lets the server verify the face against that identity.
     */
    private void requestOpenfaceId(byte[] best, String delta) {
        String funCode = "405000";
        httpController.showProgress("正在开通刷脸登录...", true);
        ArrayList<BasicNameValuePair> list = HttpDataReqUtil.getReqPairs(funCode, new String[][]{{"gpsCoordinate", formatLocation}, {"gpsLocation", gpsLocation}, {
                "mobileId", mobileId}, {"SessionID", sessionID}, {"POSPfunCode", USER_OPEN_FACE_LOGIN}, {"image", Base64.encode(best)}, {"delta", delta}});
        if (!TextUtils.isEmpty(user_id) && !TextUtils.isEmpty(user_name) && !realNamed) {
            list.add(new BasicNameValuePair("USER_NAME", user_name));
            list.add(new BasicNameValuePair("keyVersion", MyConstant.RSA_version));
            list.add(new BasicNameValuePair("ID_NO", user_id));
        }

        httpController.httpRequest(REQUEST_ID_OPEN_FACEID, list);
    }

    /**
     * Shared by the click handler, requestOpenfaceId and the user-info reply. They hold plain
     * server values after the lookup, and encrypted values after a click by a non-real-named user.
     */
    private String user_id;
    private String user_name;
    /**
     * Becomes true only when the user-info reply has state "1". It controls both encryption and
     * whether identity fields are sent.
     */
    private boolean realNamed = false;

    NetListener netListener = new NetListener() {
        @Override
        public void onRequestFailure(HttpManager.QueuedRequest queuedRequest) {
            // The progress dialog is closed first on both paths, so a failed request never leaves
            // it showing.
            httpController.closeWaiteDialog();
            if (queuedRequest != null) {
                LogUtils.d("onRequest_Failure" + queuedRequest.toString());
                ToastUtils.showShortToast(FaceIdUserInfoActivity.this, queuedRequest.toString());
            }
        }

        @Override
        public void onRequestSuccess(HttpManager.QueuedRequest queuedRequest) {
            httpController.closeWaiteDialog();
            LogUtils.d("onRequest_Success" + queuedRequest.toString());
            String result = (String) queuedRequest.result;
            // The reply is XML converted to a map; retCode "0000" means success, and anything else
            // shows retMsg.
            Map<String, String> baseHttpBean = HttpDataRecUtil.xmlDataToMap(result);
            String retCode = baseHttpBean.get("retCode");
            if ("0000".equals(retCode)) {
                switch (queuedRequest.requestId) {
                    case REQUEST_ID_GET_USER_INFO:
                        // These are overwritten even when state is not "1", but they are only
                        // shown, and realNamed is only set, for a real-named user.
                        user_name = baseHttpBean.get("USER_NAME");
                        user_id = baseHttpBean.get("ID_NO");
                        String state = baseHttpBean.get("state");
                        if ("1".equals(state)) {
                            //已经实名
                            realNamed = true;
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // UI updates are posted to the main thread, since this
                                    // callback makes no claim about which thread it runs on.
                                    legal_person_ID2.setText(user_id);
                                    legal_person_name2.setText(user_name);
                                }
                            });
                        }
                        break;
                    case REQUEST_ID_OPEN_FACEID:
                        // Records that face login is enabled before the screen closes.
                        SPManager.getSharedPreferences().edit().putBoolean("faceid_opened", true).apply();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showShortToast(FaceIdUserInfoActivity.this, "开启刷脸登录成功");
                                FaceIdUserInfoActivity.this.finish();
                            }
                        });
                        break;
                }
            } else {
                //提示错误
                ToastUtils.showShortToast(FaceIdUserInfoActivity.this, "" + baseHttpBean.get("retMsg"));
            }
        }
    };

    @Override
    protected void initListener() {
        imageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FaceIdUserInfoActivity.this.finish();
            }
        });
    }

    /**
     * In face-login mode, any return to the foreground closes this screen, because it shows no
     * content of its own.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if ("login_swipe_face".equals(from)) {
            this.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed detection stops here; in face-login mode, no broadcast is sent for
        // it.
        if (resultCode != Activity.RESULT_OK) {
            Logger.d("faceid", "刷脸返回错误");
            ToastUtils.showShortToast(this, "刷脸返回错误");
            return;
        }

        // swipeFaceFollow marks the face-login path; remoteBundle collects what sendSwipeResult
        // will broadcast.
        Boolean swipeFaceFollow = false;
        Bundle remoteBundle = new Bundle();

        switch (requestCode) {
            case FACE_SOFT:
                break;
            case FACE_SWIPE:
                swipeFaceFollow = true;
                break;
            default:
                return;
        }

        // The detection activity returns "result" as a JSON string, plus "delta" and a
        // serializable map of images.
        Bundle bundle = data.getExtras();
        String[] deltas = bundle.getStringArray("info");
        String result = bundle.getString("result");
        try {
            JSONObject rsObj = new JSONObject(result);
            // Success means the JSON "result" text equals the library's verify_success string.
            boolean isSuccess = rsObj.getString("result").equals(
                    getResources().getString(R.string.verify_success));
            if (isSuccess) {
                String delta = bundle.getString("delta");
                Map<String, byte[]> images = (Map<String, byte[]>) bundle.getSerializable("images");
                // A missing "image_best" key adds nothing to remoteBundle here, so only "msg" is
                // broadcast later.
                if (images.containsKey("image_best")) {
                    byte[] best = images.get("image_best");
                    if (best != null && best.length > 0) {
                        // Face login hands the image and delta to the broadcast receiver; the
                        // enable flow uploads them to the server.
                        if (swipeFaceFollow) {
                            remoteBundle.putBoolean("result", true);
                            remoteBundle.putString("image", Base64.encode(best));
                            remoteBundle.putString("delta", delta);
                        } else {
                            requestOpenfaceId(best, delta);
                        }
                    } else {
                        ToastUtils.showShortToast(FaceIdUserInfoActivity.this, "刷脸数据错误");
                        remoteBundle.putBoolean("result", false);
                        remoteBundle.putString("msg", "刷脸数据错误");
                    }
                }
            }

            String rs = "";
            // "resultcode" holds a string resource ID, matched against the library's R.string
            // values. Each case picks a message and a sound; any unmatched code counts as an
            // action error.
            int resID = rsObj.getInt("resultcode");
            if (resID == R.string.verify_success) {
                rs = "检测成功";
                doPlay(R.raw.meglive_success);
            } else if (resID == R.string.liveness_detection_failed_not_video) {
                rs = "活体检测连续性检测失败";
                doPlay(R.raw.meglive_failed);
            } else if (resID == R.string.liveness_detection_failed_timeout) {
                rs = "活体检测超时失败";
                doPlay(R.raw.meglive_failed);
            } else if (resID == R.string.liveness_detection_failed) {
                rs = "活体检测失败";
                doPlay(R.raw.meglive_failed);
            } else {
                rs = "活体检测动作错误";
                doPlay(R.raw.meglive_failed);
            }
            // This overwrites the "msg" set for bad image data above, so the receiver sees the
            // detection message.
            remoteBundle.putString("msg", rs);

            // Face login broadcasts whether detection succeeded or not. The enable flow shows a
            // dialog only on failure, because on success it waits for the server reply.
            if (swipeFaceFollow) {
                sendSwipeResult(remoteBundle);
            } else if (!isSuccess) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(FaceIdUserInfoActivity.this);
                dialog.setTitle("刷脸错误");
                dialog.setMessage(rs);
                dialog.setNegativeButton("确定", null);
                dialog.create().show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * LocalBroadcastManager delivers only to receivers registered in this process for this action;
     * the bundle travels under "swipeResult".
     */
    private void sendSwipeResult(Bundle remoteBundle) {
        Intent intent = new Intent("com.dallanex.upay.faceid.flag");
        intent.putExtra("swipeResult", remoteBundle);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        this.finish();
    }

    /**
     * One player is created lazily and reused for every sound.
     */
    private MediaPlayer mMediaPlayer = null;

    /**
     * reset() returns the player to idle, so a new data source can be set after an earlier sound.
     * The offset and length are needed because the raw resource is a slice of the APK file. Any
     * failure is only printed.
     */
    private void doPlay(int rawId) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        }

        mMediaPlayer.reset();
        try {
            AssetFileDescriptor localAssetFileDescriptor = getResources()
                    .openRawResourceFd(rawId);
            mMediaPlayer.setDataSource(
                    localAssetFileDescriptor.getFileDescriptor(),
                    localAssetFileDescriptor.getStartOffset(),
                    localAssetFileDescriptor.getLength());
            mMediaPlayer.prepare();
            mMediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
