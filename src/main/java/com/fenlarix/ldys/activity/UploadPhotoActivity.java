/*
 * Collects three photos from the device camera and hands their saved paths to an upload
 * controller. Each of three "xx" image clicks calls takePhoto with a slot code (4, 21 or 15),
 * which records the slot, captures the slot layouts' params and asks for camera and storage
 * access. Once access is granted, the camera writes temp.jpg, and onActivityResult compresses it,
 * saves a copy, stores that copy's path in the slot's field and shows the bitmap as the slot's
 * background. Submitting needs all three paths and the LoginModel read in initData. The paths,
 * slot code and temp file survive recreation through the instance-state bundle.
 */
package com.fenlarix.ldys.activity;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.react.R;
import com.fenlarix.ldys.base.BaseActivity;
import com.fenlarix.ldys.controller.IUploadPhotoController;
import com.fenlarix.ldys.controller.impl.UploadPhotoController;
import com.fenlarix.ldys.global.XApplication;
import com.fenlarix.ldys.model.LoginModel;
import com.fenlarix.ldys.utils.DateUtils;
import com.fenlarix.ldys.utils.ImageUtils;
import com.fenlarix.ldys.utils.NavigationController;
import com.fenlarix.ldys.utils.ToastUtils;
import com.fenlarix.ldys.widget.imageview.ZoomImageView;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.dallanex.upay.util.GlobalUtil;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;

/**
 * 上传照片界面
 */

public class UploadPhotoActivity extends BaseActivity {
    /**
     * Fields bound by UploadPhotoActivity_ViewBinding; the LinearLayouts positiveImageBg,
     * positiveImageBg2 and positiveImageBg3 show the photos for slots 4, 21 and 15 as their
     * backgrounds.
     */
    @BindView(R.id.image_back)
    ImageView imageBack;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.positive_image)
    ImageView positiveImage;
    @BindView(R.id.positive_image_bg)
    LinearLayout positiveImageBg;
    @BindView(R.id.z_pic)
    ImageView zPic;
    @BindView(R.id.positive_image_xx)
    ImageView positiveImageXx;
    @BindView(R.id.positive_image_fl)
    FrameLayout positiveImageFl;
    @BindView(R.id.con_image)
    ImageView conImage;
    @BindView(R.id.positive_image_bg2)
    LinearLayout positiveImageBg2;
    @BindView(R.id.f_pic)
    ImageView fPic;
    @BindView(R.id.con_image_xx)
    ImageView conImageXx;
    @BindView(R.id.con_image_fl)
    FrameLayout conImageFl;
    @BindView(R.id.hold_image)
    ImageView holdImage;
    @BindView(R.id.positive_image_bg3)
    LinearLayout positiveImageBg3;
    @BindView(R.id.s_pic)
    ImageView sPic;
    @BindView(R.id.hold_image_xx)
    ImageView holdImageXx;
    @BindView(R.id.hold_image_fl)
    FrameLayout holdImageFl;
    @BindView(R.id.tipinfo_tv)
    TextView tipinfoTv;
    @BindView(R.id.comit_btn)
    TextView comitBtn;
    @BindView(R.id.ll)
    LinearLayout ll;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.zoomView)
    ZoomImageView zoomView;
    @BindView(R.id.failure)
    ImageView failure;

    /*本地*/
    private int currPhoteType = 0;
    /**
     * Saved file path per slot code: con_image_xx fills 21, hold_image_xx fills 15 and
     * positive_image_xx fills 4; submit requires all three to be non-empty.
     */
    private String photoPath21;
    private String photoPath15;
    private String photoPath4;
    /**
     * The file the camera writes into; it is rebuilt from the saved bundle so a recreated screen
     * can still read the shot.
     */
    private File tempFile = null;
    /**
     * Compressed copy written by ImageUtils.saveBitmapFile; its absolute path is what the slot
     * fields keep.
     */
    private File localFile = null;
    /**
     * These three bitmaps are set only in onRestoreInstanceState, to redraw the slots after
     * recreation.
     */
    private Bitmap photo21;
    private Bitmap photo15;
    private Bitmap photo4;
    /**
     * Latest camera bitmap, reused as the chosen slot's background once the copy is saved.
     */
    private Bitmap tempPhoto;
    /**
     * Name for the saved copy: "auth_id_" plus the current time formatted with
     * DateUtils.pattern_timestamp, plus ".jpg", built fresh for each shot.
     */
    private String tempPhotoPath;

    /**
     * Read from the XApplication store in initData; if it is null, submit ends the screen instead
     * of uploading.
     */
    private LoginModel loginModel = null;
    /**
     * Extras passed to PosBindActivity after a successful upload.
     */
    private HashMap<String, Object> objectMap = null;
    /**
     * Layout params of the slot layouts, captured on the first takePhoto or on restore and set
     * back on a slot when its photo arrives.
     */
    private LinearLayout.LayoutParams photoPath21LayoutParams;
    private LinearLayout.LayoutParams photoPath15LayoutParams;
    private LinearLayout.LayoutParams photoPath4LayoutParams;

    /**
     * Built in initData with uploadPhotoCallback, which receives the upload outcome.
     */
    private IUploadPhotoController iUploadPhotoController;

    @Override
    protected int initContentView() {
        return R.layout.activity_upload_photo;
    }

    @Override
    protected void initData() {
        // Sets the title, loads the LoginModel and builds the controller that comit_btn later uses
        // for upLoadPhotos.
        textTitle.setText("上传证件");
        loginModel = (LoginModel) XApplication.getInstance().get("loginModel");
        iUploadPhotoController = new UploadPhotoController(this, uploadPhotoCallback);
    }

    @Override
    protected void initListener() {
    }

    private void takePhoto(int photeType) {
        // The slot is stored before the permission step because the camera result arrives later in
        // onActivityResult, which reads currPhoteType to pick the slot; for example takePhoto(21)
        // sends the next RESULT_OK shot to photoPath21 and positiveImageBg2.
        currPhoteType = photeType;
        // The null checks keep the params captured the first time, so later calls do not replace
        // them.
        if (photoPath4LayoutParams == null) {
            photoPath4LayoutParams = (LinearLayout.LayoutParams) positiveImageBg.getLayoutParams();
        }
        if (photoPath15LayoutParams == null) {
            photoPath15LayoutParams = (LinearLayout.LayoutParams) positiveImageBg2.getLayoutParams();
        }
        if (photoPath21LayoutParams == null) {
            photoPath21LayoutParams = (LinearLayout.LayoutParams) positiveImageBg3.getLayoutParams();
        }
        getTakePhotePermission();
    }


    /**
     * Checks the camera app-op before asking at runtime. A result of MODE_IGNORED means the
     * user blocked the camera in the system permission manager, so the camera is never opened.
     */
    private void getTakePhotePermission() {
        // The app-op check runs only on API 23 and above; older versions go straight to the
        // runtime request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AppOpsManager appOpsManager = (AppOpsManager) getSystemService(APP_OPS_SERVICE);
            int checkOp = appOpsManager.checkOp(AppOpsManager.OPSTR_CAMERA, Binder.getCallingUid(), this.getPackageName());
            if (checkOp == AppOpsManager.MODE_IGNORED) {
                GlobalUtil.showToast(this, "请在手机权限管理中，开启此应用的拍照权限。");
                return;
            }
        }

        // RxPermissions emits one Boolean for both permissions, true only when storage and camera
        // are both granted, and onPermissionResult acts on it.
        RxPermissions.getInstance(XApplication.getContext()).request(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .subscribe(this::onPermissionResult);

    }

    /* 处理权限请求结果 */
    final void onPermissionResult(Boolean granted) {
        // A denial only shows a toast; no slot changes and the camera is not opened.
        if (!granted) {
            ToastUtils.showShortToast(mContext, "请在手机设置中，开启此应用的拍照权限");
        } else {
            try {
                // The camera app writes the full-size shot into this one fixed file, so each new
                // shot replaces the last; request code 1 routes the result to case 1 of
                // onActivityResult.
                tempFile = new File(Environment.getExternalStorageDirectory(), "temp.jpg");
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                startActivityForResult(intent, 1);
            } catch (Exception e) {
                ToastUtils.showShortToast(mContext, "拍照异常");
            }
        }
    }

    /**
     * Back calls queryShanYinPre before finish, like the hardware back key in onKeyDown. The
     * failure image hides the zoom view and itself and shows the scroll view again.
     */
    @OnClick({R.id.positive_image_xx, R.id.image_back, R.id.f_pic, R.id.con_image_xx, R.id.s_pic, R.id.hold_image_xx, R.id.failure, R.id.comit_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_back:
                queryShanYinPre();
                finish();
                break;
            case R.id.positive_image_xx:
                takePhoto(4);
                break;
            case R.id.con_image_xx:
                takePhoto(21);
                break;
            case R.id.hold_image_xx:
                takePhoto(15);
                break;
            case R.id.comit_btn:
                // TextUtils.isEmpty treats null and "" alike, so any slot never shot blocks the
                // upload; paths are then passed in the order 4, 15, 21.
                if (TextUtils.isEmpty(photoPath4) || TextUtils.isEmpty(photoPath15) || TextUtils.isEmpty(photoPath21)) {
                    Toast.makeText(this, "图片不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    if (loginModel == null) {
                        ToastUtils.showShortToast(this, "数据异常，请重新登陆");
                        finish();
                    } else
                        iUploadPhotoController.upLoadPhotos(loginModel, photoPath4, photoPath15, photoPath21);
                }
                break;
            case R.id.failure:
                try {
                    zoomView.setVisibility(View.GONE);
                    failure.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                } catch (Exception es) {
                    es.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 1 is the one used in onPermissionResult.
            case 1:
                // A cancelled shot leaves temp.jpg as an earlier shot wrote it, so it is read only
                // after RESULT_OK.
                if (resultCode != RESULT_OK) {
                    break;
                }
                try {
                    tempPhoto = ImageUtils.getimage(tempFile.getAbsolutePath());
                    tempPhotoPath = "auth_id_" + DateUtils.Date2String(new Date(), DateUtils.pattern_timestamp) + ".jpg";
                    // A null bitmap leaves every slot unchanged; the break leaves the switch case
                    // before any slot field is set.
                    if (tempPhoto == null) {
                        ToastUtils.showShortToast(this, "照片获取失败，请重新拍照！");
                        break;
                    }
                    // The slot keeps this compressed copy rather than temp.jpg, because the next
                    // shot overwrites temp.jpg.
                    localFile = ImageUtils.saveBitmapFile(tempPhoto, tempPhotoPath, "lsyd");//压缩文件保存地址
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // currPhoteType picks the slot; any other value, such as the initial 0, stores
                // nothing.
                if (4 == currPhoteType) {
                    photoPath4 = localFile.getAbsolutePath();
                    // The params captured in takePhoto are set again before the bitmap becomes the
                    // slot background.
                    positiveImageBg.setLayoutParams(photoPath4LayoutParams);
                    positiveImageBg.setBackgroundDrawable(new BitmapDrawable(tempPhoto));
                } else if (15 == currPhoteType) {
                    photoPath15 = localFile.getAbsolutePath();
                    positiveImageBg3.setLayoutParams(photoPath15LayoutParams);
                    positiveImageBg3.setBackgroundDrawable(new BitmapDrawable(tempPhoto));
                } else if (21 == currPhoteType) {
                    photoPath21 = localFile.getAbsolutePath();
                    positiveImageBg2.setLayoutParams(photoPath21LayoutParams);
                    positiveImageBg2.setBackgroundDrawable(new BitmapDrawable(tempPhoto));
                }
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keys written here are read back under the same names in onRestoreInstanceState; empty
        // paths and a null tempFile are not written, so the restore side gets null for them.
        super.onSaveInstanceState(outState);
        if (!TextUtils.isEmpty(photoPath4)) outState.putString("photoPath4", photoPath4);
        if (!TextUtils.isEmpty(photoPath15)) outState.putString("photoPath15", photoPath15);
        if (!TextUtils.isEmpty(photoPath21)) outState.putString("photoPath21", photoPath21);
        if (currPhoteType != -1) outState.putInt("currPhoteType", currPhoteType);
        if (tempFile != null) outState.putString("tempFile", tempFile.toString());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            try {
                // The camera may answer this recreated screen, so the shot's file and the slots'
                // layout params that onActivityResult uses come back here.
                if (savedInstanceState.getString("tempFile") != null) {
                    tempFile = new File(savedInstanceState.getString("tempFile"));
                }
                photoPath4LayoutParams = (LinearLayout.LayoutParams) positiveImageBg.getLayoutParams();
                photoPath15LayoutParams = (LinearLayout.LayoutParams) positiveImageBg2.getLayoutParams();
                photoPath21LayoutParams = (LinearLayout.LayoutParams) positiveImageBg3.getLayoutParams();
                // getInt returns 0 when the key is absent, and 0 matches no slot in
                // onActivityResult.
                currPhoteType = savedInstanceState.getInt("currPhoteType");
                photoPath4 = savedInstanceState.getString("photoPath4");
                if (!TextUtils.isEmpty(photoPath4)) {
                    // Each saved path is loaded from disk again and drawn as that slot's
                    // background.
                    photo4 = ImageUtils.getimage(photoPath4);
                    positiveImageBg.setBackgroundDrawable(new BitmapDrawable(photo4));
                }
                photoPath15 = savedInstanceState.getString("photoPath15");
                if (!TextUtils.isEmpty(photoPath15)) {
                    photo15 = ImageUtils.getimage(photoPath15);
                    positiveImageBg3.setBackgroundDrawable(new BitmapDrawable(photo15));
                }
                photoPath21 = savedInstanceState.getString("photoPath21");
                if (!TextUtils.isEmpty(photoPath21)) {
                    photo21 = ImageUtils.getimage(photoPath21);
                    positiveImageBg2.setBackgroundDrawable(new BitmapDrawable(photo21));
                }
            } catch (Exception e) {
                // An exception stops the restore at that step; fields not yet reached keep their
                // current values.
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // queryShanYinPre runs first, and the key still goes on to the superclass.
            queryShanYinPre();
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Both messages come from the controller and are shown as toasts. Success sets the auth status
     * WAIT_BIND on the LoginModel read in initData, opens PosBindActivity with flag "1" and
     * finishes. Failure keeps the screen open so the user can submit again.
     */
    IUploadPhotoController.UploadPhotoCallback uploadPhotoCallback = new IUploadPhotoController.UploadPhotoCallback() {
        @Override
        public void onUploadSuccess(String errMsg) {
            ToastUtils.showShortToast(mContext, errMsg);
            objectMap = new HashMap<>();
            objectMap.put("flag", "1");
            loginModel.setInfoAuthStatus("WAIT_BIND");//待绑定
            NavigationController.getInstance().jumpTo(PosBindActivity.class, objectMap);
            finish();
        }

        @Override
        public void onUploadFail(String errorInfo) {
            ToastUtils.showShortToast(mContext, errorInfo);
        }
    };
}
