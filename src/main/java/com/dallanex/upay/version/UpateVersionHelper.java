/*
 * Checks the server for a newer app version and, when one is offered, downloads the package and
 * compares its SHA-1 with the server's value before handing it to the installer. startCheckVersion
 * stores the calling context and a continuation callback, then sends request id 1.
 * onRequestSuccess reads IsUpdate from the XML reply to skip the update, offer it, or force it.
 * The download runs through OkHttp under a tag so it can be cancelled, and its progress and
 * outcome go through the inner CheckUpdateCallBack into a horizontal progress dialog. Non-forced
 * paths that skip, fail or reject the update call HandleUpadteCallBack.toNext so the caller can
 * continue.
 */
package com.dallanex.upay.version;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.dallanex.upay.net.HttpManager;
import com.dallanex.upay.net.NetListener;
import com.dallanex.upay.net.UmpHttpController;
import com.dallanex.upay.util.GlobalUtil;
import com.dallanex.upay.util.HttpDataRecUtil;
import com.dallanex.upay.util.HttpDataReqUtil;
import com.dallanex.upay.util.PreventRepeatHelper;
import com.dallanex.upay.util.UmpLog;
import com.dallanex.upay.zhangcai.UmpApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import okhttp3.Call;

import org.apache.http.message.BasicNameValuePair;

/**
 * 描述：APP版本更新工具类
 */
public class UpateVersionHelper implements NetListener{

    /**
     * Sends the version-check request and reports back through this object's NetListener methods;
     * it is built once in the constructor with the application context.
     */
    private UmpHttpController httpcontroller;

    /**
     * Continuation supplied by the latest startCheckVersion call; it is invoked when a non-forced
     * update is skipped, fails or is rejected.
     */
    private HandleUpadteCallBack handleUpadteCallBack;

    /**
     * Expected SHA-1 of the package, copied from the server reply only when a download starts; the
     * empty default means no check can be made, and afterDownloadSucc resets it.
     */
    private String SHA1 = "";

    /**
     * True for a forced update (IsUpdate 2); failures and cancellation then close the activity
     * instead of calling toNext.
     */
    private boolean isForce = false;

    /**
     * Single instance created at class load, so every caller shares the fields below.
     */
    private static UpateVersionHelper helper = new UpateVersionHelper();

    /**
     * Starts as the application context but is replaced in startCheckVersion; the Activity casts
     * below need that replacement to be an Activity.
     */
    private Context context = UmpApplication.getInstance();

    /**
     * Bridges download events to the UI; messages and success are held back while the
     * abandon-download confirmation is open.
     */
    private CheckUpdateCallBack callBack = new CheckUpdateCallBack() {
        @Override
        public void promptMsg(final String msg) {
            // If the user is still deciding in the cancel dialog, the action is stored so that
            // dialog's second button runs it; only the latest stored action survives because
            // listener is overwritten.
            if (isCancleDialogShowing) {
                listener = new OnCanCleDialogListener() {
                    @Override
                    public void onDismiss() {
                        onPromptMsg(msg);
                    }
                };
            } else {
                onPromptMsg(msg);
            }
        }

        @Override
        public void updateProgress(float progress) {
            // Progress arrives as a fraction and is scaled for the 0–100 bar, e.g. 0.42 * 100 =
            // 42.0, cast to 42.
            setDialogProgress((int) (progress * 100));
        }

        @Override
        public void closeProgress() {
            closeProgressDialog();
        }

        @Override
        public void onDownloadSucc(final String path) {
            if (isCancleDialogShowing) {
                listener = new OnCanCleDialogListener() {
                    @Override
                    public void onDismiss() {
                        afterDownloadSucc(path);
                    }
                };
            } else {
                afterDownloadSucc(path);
            }
        }
    };

    /**
     * Installs only when the downloaded file's SHA-1 matches the server value, compared
     * case-insensitively; a mismatch or an empty expected value never installs.
     */
    private void afterDownloadSucc(String path) {
        if (!TextUtils.isEmpty(SHA1)) {
            String sha1 = GlobalUtil.fileToSHA1(path);
            if (sha1.equalsIgnoreCase(SHA1)) {
                // The calling activity is closed right after the installer is launched.
                GlobalUtil.installApk(context, path);
                ((Activity) context).finish();
            } else {
                // A forced update cannot be skipped, so a bad package leads to the exit dialog
                // rather than toNext.
                if (isForce) {
                    GlobalUtil.showExitDialog((Activity) context, "提示", "要下载的更新包不正确！");
                } else {
                    GlobalUtil.showDialog(context, "要下载的更新包不正确！", "确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }
                            , null, null);
                    handleUpadteCallBack.toNext();
                }
            }
        } else {
            UmpLog.i("后台返回的sha1为空！");
            // Without an expected hash the file is not installed; the message follows the
            // forced/optional rules of onPromptMsg.
            onPromptMsg("更新包无法校验！");
        }
        // Reset so a later check starts with no leftover hash or forced flag.
        SHA1 = "";
        isForce = false;
    }

    /**
     * Forced mode offers only an exit dialog; otherwise the message is shown and the caller's flow
     * continues at once.
     */
    private void onPromptMsg(String msg) {
        if (isForce) {
            GlobalUtil.showExitDialog((Activity) context, "提示", msg);
        } else {
            GlobalUtil.alertDia(context, "提示", msg);
            handleUpadteCallBack.toNext();
        }
    }

    /**
     * Created in startCheckVersion on the calling thread; downloadUpdate and the back-key handler
     * post to it, so a check must start before any download.
     */
    private Handler handler;

    private ProgressDialog progressDialog;

    /**
     * Returns the shared instance created at class load.
     */
    public static UpateVersionHelper getInstance() {
        if (helper == null)
            helper = new UpateVersionHelper();
        return helper;
    }

    /**
     * Private, so instances come only from this class.
     */
    private UpateVersionHelper() {
        httpcontroller = new UmpHttpController(context, this);
    }

    /**
     * 进行版本更新的检查
     * @param handleUpadteCallBack 处理接口
     */
    public void startCheckVersion(Context context, HandleUpadteCallBack handleUpadteCallBack) {
        // Must be an Activity for the later finish and exit-dialog casts.
        this.context = context;
        handler = new Handler();
        this.handleUpadteCallBack = handleUpadteCallBack;
        //检查更新的功能代码为405000
        String funCode = "405000";
        // Builds request pairs for function code 405000 with the action name and a fixed
        // current-version value; the reply arrives in onRequestSuccess or onRequestFailure with id
        // 1.
        ArrayList<BasicNameValuePair> reqPairs = HttpDataReqUtil.getReqPairs(funCode,
                new String[][]{{"POSPfunCode", "APP_VERSION_CHECK"}, {"CurrentVersion", "2018033101"}});
        httpcontroller.httpRequest(1, reqPairs);
    }

    @Override
    public void onRequestFailure(HttpManager.QueuedRequest request) {
        // A failed check does not block the app: for request 1 the caller simply continues.
        switch (request.requestId) {
            case 1:
                handleUpadteCallBack.toNext();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestSuccess(HttpManager.QueuedRequest request) {
        switch (request.requestId) {
            case 1:
                try {
                    // Only retCode 0000 counts as a valid reply; any other code, a parse exception
                    // or an unknown IsUpdate value falls through to toNext.
                    String xmlData = request.result.toString();
                    String retCode = HttpDataRecUtil.getRetCode(xmlData, "retCode");
                    if ("0000".equals(retCode)) {
                        Map<String, String> map = HttpDataRecUtil.xmlDataToMap(xmlData);
                        String remark = map.get("Remark");
                        final String SHA1 = map.get("SHA1");
                        final String URL = map.get("URL");
                        final String isUpdate = map.get("IsUpdate");
                        // IsUpdate values: 0 means current, 1 offers an optional update, and 2
                        // starts a forced one without asking.
                        if ("0".equals(isUpdate)) {
                            //最新版本无需更新
                            handleUpadteCallBack.toNext();
                        } else if ("1".equals(isUpdate)) {
                            //非强制更新
                            GlobalUtil.showDialog(context, remark, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // The hash is stored only when the user accepts, so declining
                                    // leaves the field unchanged.
                                    UpateVersionHelper.this.SHA1 = SHA1;
                                    isForce = false;
                                    downloadNewVersion(URL);
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // 跳过更新
                                    handleUpadteCallBack.toNext();
                                }
                            });
                        } else if ("2".equals(isUpdate)) {
                            //强制更新
                            this.SHA1 = SHA1;
                            // On the forced path the hash and the flag are set before the
                            // download, so afterDownloadSucc and the dialogs see them.
                            isForce = true;
                            downloadNewVersion(URL);
                        } else {
                            handleUpadteCallBack.toNext();
                        }
                    } else {
                        handleUpadteCallBack.toNext();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handleUpadteCallBack.toNext();
                }
                break;
        }
    }

    /**
     * 版本更新处理接口
     */
    public interface HandleUpadteCallBack {
        public void toNext();
    }

    /**
     * Tag attached to each download request made by this instance so cancelDownload can stop it;
     * it is generated once, so all downloads share it.
     */
    private String requestIdDownload = UniqueStringGenerator.getUniqueString();

    /**
     * Internal channel from download events to dialog updates; its only implementation here is the
     * callBack field.
     */
    interface CheckUpdateCallBack {

        public void promptMsg(String msg);

        public void updateProgress(float progress);

        public void closeProgress();

        public void onDownloadSucc(String path);
    }

    /**
     * Set while the abandon-download confirmation is shown; promptMsg and onDownloadSucc check it
     * to defer their work.
     */
    private boolean isCancleDialogShowing = false;

    private interface OnCanCleDialogListener {
        void onDismiss();
    }

    /**
     * Deferred action run when the user closes the confirmation with its second button.
     */
    private OnCanCleDialogListener listener = null;

    /**
     * On a non-WiFi network the user must confirm first; declining closes the activity in forced
     * mode and continues otherwise.
     */
    private void downloadNewVersion(final String path) {
        if (!GlobalUtil.isWifi(context)) {
            GlobalUtil.showDialog(context, "当前使用的不是WiFi网络，是否继续下载？",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            downloadUpdate(path);
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (isForce) {
                                ((Activity) context).finish();
                            } else {
                                handleUpadteCallBack.toNext();
                            }
                        }
                    }
            );
        } else {
            downloadUpdate(path);
        }
    }

    /**
     * 下载更新包
     * @param path 更新包地址
     **/
    private void downloadUpdate(final String path) {
        // The dialog appears at once, while the request itself starts 500 ms later on the handler.
        showProgressDialog();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String url = path;
                UmpLog.i("下载地址为：" + url);
                String sdcardPath = Environment.getExternalStorageDirectory().getPath();
                // The local file name is everything after the last slash, e.g. a URL ending in
                // /app.apk saves as app.apk in the external storage root; with no slash, index is
                // -1 and the whole string becomes the name.
                int index = path.lastIndexOf("/");
                String fileName = path.substring(index + 1);
                UmpLog.i("文件名为：" + fileName);
                downloadFileHttps(url, sdcardPath, fileName, new IFileDownloadHandle() {
                    @Override
                    public void updateProgress(float progress) {
                        callBack.updateProgress(progress);
                    }

                    @Override
                    public void onRequestFailure(String failureMsg) {
                        // A failure shows its message and then removes the progress dialog.
                        callBack.promptMsg(failureMsg);
                        callBack.closeProgress();
                    }

                    @Override
                    public void onResponseSucc(File file) {
                        // Passes the saved path on for hash checking.
                        callBack.onDownloadSucc(file.getPath());
                    }
                }, requestIdDownload);
            }
        }, 500);
    }

    /**
     * 下载新版本安装包
     */
    public void downloadFileHttps(String fileUrl, String destFileDir, String destFileName,
                                  final IFileDownloadHandle fileDownloadHandle, String requestId) {
        // Tagging with requestId lets OkHttpUtils cancel this call later; FileCallBack writes the
        // body to destFileName inside destFileDir and reports progress.
        OkHttpUtils
                .get()
                .url(fileUrl)
                .tag(requestId)
                .build()
                .execute(new FileCallBack(destFileDir, destFileName) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A cancelled call is only logged, because the cancel dialog has already
                        // handled what follows.
                        if (call.isCanceled()) {
                            UmpLog.i("文件下载被取消了");
                        } else {
                            String errorMsg = e.getMessage();
                            UmpLog.i("网络请求失败的信息：" + errorMsg);
                            fileDownloadHandle.onRequestFailure(errorMsg);
                        }
                    }

                    @Override
                    public void onResponse(File file, int id) {
                        fileDownloadHandle.onResponseSucc(file);
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        fileDownloadHandle.updateProgress(progress);
                    }
                });
    }

    /**
     * 文件下载，对FileCallBack进行再次封装的方法
     */
    public interface IFileDownloadHandle {
        void onRequestFailure(String errorMsg);

        void updateProgress(float progress);

        void onResponseSucc(File file);
    }


    /**
     * 显示下载进度
     */
    public void showProgressDialog() {
        // A new dialog replaces the field each time, so later progress updates go to the latest
        // one.
        progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setTitle("新版本下载");
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        progressDialog.setIndeterminate(false);
        // BACK key-down events are consumed by the listener below and turned into a confirmation
        // dialog.
        progressDialog.setCancelable(true);
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // When PreventRepeatHelper reports a click inside the 1000 ms window, the
                    // press is swallowed without opening another dialog.
                    boolean isClick = PreventRepeatHelper.getInstance().isClicked(1000);
                    UmpLog.i("是否是单点："+isClick);
                    if (!isClick) {
                        // 防止重复点击事件
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Marks the confirmation as open, so download completion or errors
                                // wait for it to close.
                                isCancleDialogShowing = true;
                                GlobalUtil.showDialog(context, "正在下载新版本，确定放弃吗？",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                isCancleDialogShowing = false;
                                                dialog.dismiss();
                                                // Cancels by tag, hides the progress dialog, then
                                                // ends the flow: the activity closes for forced
                                                // updates, and the caller continues otherwise.
                                                cancelDownload();
                                                progressDialog.hide();
                                                GlobalUtil.showToast(context, "已取消下载新版本");
                                                if (isForce) {
                                                    ((Activity) context).finish();
                                                } else {
                                                    handleUpadteCallBack.toNext();
                                                }
                                            }
                                        },
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                isCancleDialogShowing = false;
                                                dialog.dismiss();
                                                // Runs any event deferred while the dialog was open.
                                                if (listener != null) {
                                                    listener.onDismiss();
                                                }
                                            }
                                        }
                                );
                            }
                        }, 100);
                    }
                    // BACK key-down is consumed even when throttled; other keys pass through.
                    return true;
                }
                return false;
            }
        });
        progressDialog.show();
    }

    private void cancelDownload() {
        // Cancels every OkHttpUtils request tagged with this instance's download id.
        OkHttpUtils.getInstance().cancelTag(requestIdDownload);
    }


    /**
     * 设置进度
     *
     * @param i 进度值（0-100），为100时关闭进度框
     */
    public void setDialogProgress(int i) {
        // Ignored before any progress dialog exists; reaching 100 dismisses the dialog, so
        // completion closes the bar without closeProgress.
        if (progressDialog != null) {
            progressDialog.setProgress(i);
            if (i == 100)
                progressDialog.dismiss();
        }
    }

    /**
     * 关闭进度条
     */
    public void closeProgressDialog() {
        // Does nothing before the first download has created a dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

}
