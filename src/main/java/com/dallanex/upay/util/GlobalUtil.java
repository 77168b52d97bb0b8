/*
 * Static helpers for yuan/fen conversion with BigDecimal, local IPv4 lookup, dialogs and toasts,
 * network and version checks, file SHA-1 and APK install. The conversion, lookup and hashing
 * helpers catch their own exceptions and return a fallback value instead of throwing. The dialog
 * and toast helpers build Android UI, so they need the main thread.
 */
package com.dallanex.upay.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import com.facebook.react.bridge.ReadableMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.security.MessageDigest;
import java.util.Collections;

public class GlobalUtil {

    private static final BigDecimal HUNDRED = new BigDecimal(100);

    // 元转分："1.23" -> "123"；不是数字时返回"0"
    public static String convertYuanTofen(String yuan) {
        try {
            // trim allows surrounding spaces, and half-up rounds away from zero at .5: "1.235"
            // becomes 123.5 and then 124, while "-1.235" gives -124.
            return new BigDecimal(yuan.trim()).multiply(HUNDRED).setScale(0, RoundingMode.HALF_UP).toPlainString();
        } catch (Exception e) {
            UmpLog.e("convertYuanTofen: " + yuan);
            // A null, empty or non-numeric input lands here, and the "0" result looks the same as
            // a real zero amount.
            return "0";
        }
    }

    // 分转元："123" -> "1.23"；isSaveDecimal为false时去掉末尾的0："100" -> "1"，"120" -> "1.2"
    public static String convertFenToYuan(String fen, boolean isSaveDecimal) {
        try {
            // The result always has two decimals, rounded half-up: "123" gives 1.23, and "12.5"
            // gives 0.125, which rounds to 0.13.
            BigDecimal yuan = new BigDecimal(fen.trim()).divide(HUNDRED, 2, RoundingMode.HALF_UP);
            if (!isSaveDecimal) {
                // Zero is returned as "0" directly; otherwise trailing zeros are dropped, and
                // toPlainString turns "10000" fen, which strips to 1E+2, into "100".
                return yuan.signum() == 0 ? "0" : yuan.stripTrailingZeros().toPlainString();
            }
            return yuan.toPlainString();
        } catch (Exception e) {
            UmpLog.e("convertFenToYuan: " + fen);
            return isSaveDecimal ? "0.00" : "0";
        }
    }

    /**
     * No public-IP service is configured, so this is the device's own address (see getHostIP).
     */
    public static String GetNetIp() {
        return getHostIP();
    }

    // 本机IPv4地址（非回环），没有时返回null
    public static String getHostIP() {
        try {
            // Returns the first non-loopback IPv4 address in the order the system lists
            // interfaces; if no interfaces are reported, the null list throws here and the method
            // returns null.
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    // A 4-byte raw address is IPv4; IPv6 addresses are 16 bytes and are skipped.
                    if (!address.isLoopbackAddress() && address.getAddress().length == 4) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            UmpLog.e("getHostIP: " + e);
        }
        return null;
    }

    // 事件统计：没有统计SDK，记入日志
    public static void SetStatistical(String appName, ReadableMap traceParam) {
        // toHashMap turns the React map into a Java map that prints its entries; a null map logs
        // "null".
        UmpLog.i("Statistical", appName + " " + (traceParam == null ? null : traceParam.toHashMap()));
    }

    public static void showDialog(Context context, String msg, DialogInterface.OnClickListener positive,
                                  DialogInterface.OnClickListener negative) {
        // Uses the labels 确定 (OK) and 取消 (Cancel); a null listener still lets its button close the
        // dialog.
        showDialog(context, msg, "确定", positive, "取消", negative);
    }

    // negativeText为null时只有一个按钮；不能点返回键关闭，只能点按钮
    public static void showDialog(Context context, String msg, String positiveText,
                                  DialogInterface.OnClickListener positive, String negativeText,
                                  DialogInterface.OnClickListener negative) {
        // Each button closes the dialog after its listener runs, so listeners need not call
        // dismiss.
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle("提示").setMessage(msg)
                .setCancelable(false).setPositiveButton(positiveText, positive);
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negative);
        }
        builder.show();
    }

    // 点确定后关闭当前页面（强制更新失败时退出）
    public static void showExitDialog(final Activity activity, String title, String msg) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(msg).setCancelable(false)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.finish();
                    }
                }).show();
    }

    public static void alertDia(Context context, String title, String msg) {
        // Unlike showDialog, this dialog can be closed with the back key; OK has no listener and
        // only closes it.
        new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton("确定", null).show();
    }

    // isFinish为true时点确定后关闭该页面
    public static void alertDia(final Activity activity, String title, String msg, final boolean isFinish) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(msg)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (isFinish) {
                            activity.finish();
                        }
                    }
                }).show();
    }

    public static void showToast(Context context, String msg) {
        // Toast.makeText needs a thread with a Looper, normally the main one; callers on other
        // threads post to it first, as MyToastModule does.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void hideSoftInput(Activity activity) {
        if (activity != null) {
            ImeHelper.hideIME(activity);
        }
    }

    public static void hideSoftInput2(Activity activity) {
        hideSoftInput(activity);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isWifi(Context context) {
        // Needs the ACCESS_NETWORK_STATE permission; returns true only when the active network is
        // connected Wi-Fi, and false with no service or no active network.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    // POSP请求的流水号（traceNo）
    public static String getPostRpid() {
        return RpidUtil.getRpid();
    }

    // 文件的SHA-1（十六进制小写），读取失败时返回""
    public static String fileToSHA1(String path) {
        // try-with-resources closes the file on every path, and reading in 8 KB chunks keeps
        // memory flat for large files.
        try (InputStream in = new FileInputStream(path)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                digest.update(buffer, 0, count);
            }
            return Encode.bytesToHexStr(digest.digest());
        } catch (Exception e) {
            UmpLog.e("fileToSHA1: " + e);
            // A missing or unreadable file gives "", which never equals a real hash, so any
            // comparison against an expected SHA-1 fails.
            return "";
        }
    }

    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // NEW_TASK lets a non-Activity context, such as the application, start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
