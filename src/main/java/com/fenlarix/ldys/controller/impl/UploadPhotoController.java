/*
 * Uploads three identity photos to the shared MPOS endpoint in a single POST under the
 * UPLOAD_ID_PHOTO interface, together with the signed session fields. RequestParamsUtil seals the
 * request map with the session MAC and DES keys, while the three files are sent as extra
 * parameters named file4, file15 and file21. The reply is parsed as a ResponseModel envelope and
 * mapped onto onUploadSuccess or onUploadFail. A logged-in-elsewhere message instead clears
 * app-wide state.
 */
package com.fenlarix.ldys.controller.impl;

import android.app.Activity;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.JsonIOException;
import com.google.gson.JsonSyntaxException;
import com.fenlarix.ldys.controller.IUploadPhotoController;
import com.fenlarix.ldys.global.XApplication;
import com.fenlarix.ldys.model.LoginModel;
import com.fenlarix.ldys.model.RequestModel;
import com.fenlarix.ldys.model.ResponseModel;
import com.fenlarix.ldys.utils.AppUtils;
import com.fenlarix.ldys.utils.Convert;
import com.fenlarix.ldys.utils.DialogCallback;
import com.fenlarix.ldys.utils.NavigationController;
import com.fenlarix.ldys.utils.RequestParamsUtil;
import com.fenlarix.ldys.utils.ToastUtils;
import com.lzy.okgo.OkGo;
import com.orhanobut.logger.Logger;
import com.dallanex.upay.zhangcai.common.UrlConstants;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

public class UploadPhotoController implements IUploadPhotoController {
    /**
     * Receives the outcome of each upload: the server's message on success, or an error message on
     * failure.
     */
    private UploadPhotoCallback mCallback;
    private Activity activity;
    public UploadPhotoController(Activity activity,UploadPhotoCallback uploadPhotoCallback){
        this.mCallback = uploadPhotoCallback;
        this.activity = activity;
    }
    @Override
    public void upLoadPhotos(final LoginModel loginModel,String photoPath4,String photoPath15,String photoPath21) {
        // The photos are not passed to genRequestData, so neither the MAC nor requestData covers
        // them.
        Map<String,Object> requestData = new HashMap<String,Object>();
        requestData.put("customerNo", loginModel.getCustomerNo());
        requestData.put("version", AppUtils.getAppVersion());
        requestData.put("companyNo", "UMF");
        final RequestModel requestModel = RequestParamsUtil.genRequestData(requestData,loginModel.getMacKey(),loginModel.getDesKey());
        // POST is used because file parameters need a request body; the request is tagged with
        // this controller so it can be cancelled by tag.
        OkGo.post(UrlConstants.getMPOSUrl()).tag(this)
                .params("customerNo",loginModel.getCustomerNo())
                .params("companyNo",requestModel.getCompanyNo())
                .params("cid", requestModel.getCid())
                .params("version", requestModel.getVersion())
                .params("mac", requestModel.getMac())
                .params("requestData", requestModel.getRequestData())
                .params("MacKey", loginModel.getMacKey())
                .params("DataKey", loginModel.getDesKey())
                .params("transInterface", "UPLOAD_ID_PHOTO")  //接口名字
                .params("file4", new File(photoPath4))
                .params("file15", new File(photoPath15))
                .params("file21", new File(photoPath21))
                .execute(new DialogCallback(activity) {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        if (TextUtils.isEmpty(s)){
                            // An empty body only shows a toast, and neither onUploadSuccess nor
                            // onUploadFail runs.
                            Toast.makeText(activity, "请检查网络连接~然后重新登录", Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                ResponseModel resp = Convert.fromJson(s, ResponseModel.class);
                                // "00" marks success; any other code, or a null envelope, goes to
                                // the error branch.
                                if (resp != null && "00".equals(resp.getErrCode())){
                                    String reqData = RequestParamsUtil.parseResponseData(resp.getResponseData(), "YOUR_DES_KEY", null);
                                    Logger.t("reqData--------------upLoadPhotos----------------").json(reqData);
                                    // The success callback receives the envelope's errMsg, so the
                                    // text shown on success comes from the server.
                                    mCallback.onUploadSuccess(resp.getErrMsg());
                                } else {
                                    // A null envelope or null errMsg becomes the generic network
                                    // message, so the prefix check below never sees null.
                                    String errMsg = resp == null || resp.getErrMsg() == null ? "请检查网络连接~" : resp.getErrMsg();
                                    // A logged-in-elsewhere message is shown and app data and
                                    // navigation state are cleared, and the upload callback is not
                                    // invoked.
                                    if (errMsg.startsWith("您的账号已在其他设备登录")){
                                        ToastUtils.showShortToast(activity,errMsg);
                                        //清空数据
                                        XApplication.getInstance().clear();
                                        NavigationController.getInstance().clear();
                                    } else {
                                        mCallback.onUploadFail(errMsg);
                                    }
                                }
                            } catch (JsonIOException e) {
                                // A JSON error in the envelope or the payload is reported as a
                                // failed upload with the generic message.
                                e.printStackTrace();
                                mCallback.onUploadFail("请检查网络连接~");
                            } catch (JsonSyntaxException e) {
                                e.printStackTrace();
                                mCallback.onUploadFail("请检查网络连接~");
                            }
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        // The base DialogCallback error handling runs, and then every transport
                        // error becomes the same generic upload failure.
                        super.onError(call, response, e);
                        Logger.e("onError = " + e);
                        mCallback.onUploadFail("请检查网络连接~");
                    }

                });

    }
}
