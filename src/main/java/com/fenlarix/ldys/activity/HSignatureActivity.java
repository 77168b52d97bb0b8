/*
 * Collects a handwritten signature before payment. A SignaturePad sized to the full display is
 * added in initData. Confirming requires storage permission, and the grant callback re-enters
 * confirm. confirm renders the signature on white, saves it as a JPEG, and passes the file path to
 * doUnifiedOrder with the login and consumption data. Either callback opens PayResultsActivity
 * with the outcome and closes this screen.
 */
package com.fenlarix.ldys.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenlarix.ldys.R;
import com.fenlarix.ldys.base.BaseActivity;
import com.fenlarix.ldys.controller.IPayController;
import com.fenlarix.ldys.controller.impl.PayController;
import com.fenlarix.ldys.global.XApplication;
import com.fenlarix.ldys.model.Consumption;
import com.fenlarix.ldys.model.LoginModel;
import com.fenlarix.ldys.model.TradeResult;
import com.fenlarix.ldys.utils.DateUtils;
import com.fenlarix.ldys.utils.ImageUtils;
import com.fenlarix.ldys.utils.ToastUtils;
import com.fenlarix.ldys.widget.SignaturePad.SignaturePad;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * 签名页面
 */
public class HSignatureActivity extends BaseActivity {

    @BindView(R.id.signature_ll)
    LinearLayout signatureLl;
    @BindView(R.id.iv_clear)
    TextView    ivClear;
    @BindView(R.id.iv_pic)
    ImageView   ivPic;
    @BindView(R.id.operation_ll)
    LinearLayout operationLl;
    @BindView(R.id.textTitle)
    TextView textTitle;
    @BindView(R.id.imageBack)
    ImageView imageBack;
    @BindView(R.id.tvConfirm)
    TextView tvConfirm;

    /**
     * Set to the display's pixel size in initData and used as the pad's layout size.
     */
    private int signature_width  = 0;
    private int signature_height = 0;
    /**
     * signaturePath keeps its previous value, null at first, if saving fails, and a null path
     * blocks the order.
     */
    private String tempPath= null;
    private File    localFile     = null;
    private String  signaturePath = null;
    private SignaturePad sp;
    private LoginModel loginModel=null;
    /**
     * Read from the "ConsumptionData" extra and forwarded unchanged to the results screen.
     */
    private Consumption consumption;

    private IPayController iPayController;

    @Override
    protected int initContentView() {
        return R.layout.activity_h_signature;
    }

    @Override
    protected void initData() {

        textTitle.setText("确认支付");

        iPayController = new PayController(this,unifiedOrderCallback);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        signature_width = dm.widthPixels;
        signature_height = dm.heightPixels ;

        LinearLayout.LayoutParams tparams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tparams.gravity = Gravity.CENTER;
        tparams.width = signature_width;
        tparams.height = signature_height;

        // The pad is built in code and placed inside signatureLl, not declared in the layout.
        sp = new SignaturePad(this);
        signatureLl.addView(sp, tparams);

        loginModel = (LoginModel)XApplication.getInstance().get("loginModel");

        consumption =  getIntent().getParcelableExtra("ConsumptionData");

        // A missing order only shows a toast; the screen stays open.
        if (consumption == null) {
            ToastUtils.showShortToast(mContext,"交易数据异常,请重新交易");
        }
    }

    @Override
    protected void initListener() {

    }

    /**
     * ButterKnife routes clicks on the clear, confirm and back views here.
     */
    @OnClick({R.id.iv_clear, R.id.tvConfirm,R.id.imageBack})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.iv_clear:

                sp.clear();

                break;
            case R.id.tvConfirm:
                // Without the write permission, a request is made and confirm is deferred to
                // onRequestPermissionsResult.
                if (Build.VERSION.SDK_INT >= 6.0) {
                    boolean noPermission = ContextCompat.checkSelfPermission(HSignatureActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
                    if (noPermission) {
                        Logger.d("没有存储权限, 开始请求权限");
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, SAVE_REQUEST_CODE);
                        return;
                    }
                }
                confirm();
                break;

            case R.id.imageBack:
                finish();
                break;

            default:

                break;
        }

    }

    /**
     * Matched in onRequestPermissionsResult to know which request answered.
     */
    private final static int SAVE_REQUEST_CODE = 0x88;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case SAVE_REQUEST_CODE:
                // An empty grant array, as when the request is interrupted, counts as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Logger.d("获取到了存储权限");
                    confirm();
                } else {
                    ToastUtils.showLongToast(this, "签名获取失败,请允许本应用存储权限!", 3);
                }
                break;
        }
    }

    /**
     * The confirm button is disabled to prevent a second order while one is pending. It is
     * re-enabled only on the data-error branch, because both order callbacks leave the screen.
     */
    private void confirm() {
        if(!sp.isEmpty()){
            tvConfirm.setEnabled(false);
            Bitmap signatureBitmap = sp.getTransparentSignatureBitmap();

            // The transparent strokes get a white background, since JPEG stores no transparency.
            signatureBitmap = ImageUtils.drawBg4Bitmap(Color.WHITE, signatureBitmap);

            // A timestamped name keeps each signature in its own file.
            tempPath = "signature_" + DateUtils.Date2String(new Date(), DateUtils.pattern_timestamp) + ".jpg";
            try{
                localFile = ImageUtils.saveBitmapFile(signatureBitmap, tempPath, "lsyd");
                signaturePath = localFile.getAbsolutePath();

            }catch(IOException e){
                e.printStackTrace();
            }

            if (loginModel != null && !TextUtils.isEmpty(signaturePath)) {

                iPayController.doUnifiedOrder(loginModel,consumption,signaturePath);

            }else{
                ToastUtils.showShortToast(mContext,"数据异常");
                tvConfirm.setEnabled(true);
            }
        }else{
            Toast.makeText(this, "必须签名", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Both results pass TransType "00". Success marks TransStatus "00" and copies time, IDs and
     * amount from the trade. Failure uses the error code, the current time and the requested
     * amount.
     */
    IPayController.UnifiedOrderCallback unifiedOrderCallback=new IPayController.UnifiedOrderCallback() {

        @Override
        public void onUnifiedOrderSuccess(TradeResult tradeResult) {
            Intent intent = new Intent(mContext, PayResultsActivity.class);
            intent.putExtra("ConsumptionData",consumption );
            intent.putExtra("TransTime",tradeResult.getTransTime() );
            intent.putExtra("TransStatus","00" );
            intent.putExtra("orderId",tradeResult.getOrderId() );
            intent.putExtra("ExternalId",tradeResult.getExternalId() );
            intent.putExtra("trans_amount",tradeResult.getAmount() );
            intent.putExtra("TransType","00" );
            startActivity(intent);
            finish();
        }

        @Override
        public void ondoUnifiedOrderFail(String responseInfo,String errorCode) {
            Logger.e("ondoUnifiedOrderFail" + responseInfo);

            Intent intent = new Intent(mContext, PayResultsActivity.class);
            intent.putExtra("ConsumptionData",consumption );
            intent.putExtra("TransTime", DateUtils.Date2String(new Date(), DateUtils.pattern_full));
            intent.putExtra("TransStatus",errorCode );

            intent.putExtra("trans_amount",consumption.getAmount() );
            intent.putExtra("TransType","00" );
            intent.putExtra("failreason", responseInfo);
            startActivity(intent);
            finish();
        }
    };


}
