/*
 * Shows a date picker that opens on a day parsed from a string and reports the day the user picks.
 * The constructor fills the shared Calendar, show opens the dialog on that Calendar's day, and the
 * listener writes the pick back into the same Calendar, so a later show reopens on the last picked
 * day. After a pick, the TextView (if one is set) gets the date as yyyy-MM-dd, and the
 * DateSetListener (if one is set) gets the raw year, zero-based month and day.
 */
package com.dallanex.upay.util;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择对话框的辅助类
 */
public class DateDialogHelp {
    private Calendar cal = Calendar.getInstance();
    private TextView dateView;
    private DateSetListener dateSetListener;

    /**
     * If info does not parse with format, cal keeps the moment of construction. Only a
     * ParseException is absorbed, so a bad pattern or a null string throws out of the constructor.
     */
    public DateDialogHelp(String info, String format) {
        // 解析失败时保留当前时间
        Calendar parsed = getYMRFromStr(info, format);
        if (parsed != null) {
            cal = parsed;
        }
    }
    /**
     * 显示日期选择器
     */
    public void show(Context context) {
        DatePickerDialog date = new DatePickerDialog(context, AlertDialog.THEME_HOLO_LIGHT,
                listener,
                cal
                        .get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH));
        // The dialog is its own positive-button listener, and its click handling is what passes
        // the picked date on to listener.
        date.setButton("确定", date);
        date.setTitle("请选择查询时间");
        date.setButton2("取消",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                    }
                });
        // The cancel button is hidden only if it already exists at this point; getButton can
        // return null before the dialog has been shown.
        Button negativeButton = date.getButton(DialogInterface.BUTTON_NEGATIVE);
        if (negativeButton != null)
            negativeButton.setVisibility(View.GONE);

        date.show();
    }
    /**
     * 选择日期后的事件处理
     */
    private DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {


        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // Calendar.MONTH is zero-based like monthOfYear, so the values copy straight across: a
            // pick in the third month arrives and is stored as 2.
            cal.set(Calendar.YEAR, year);
            cal.set(Calendar.MONTH, monthOfYear);
            cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            if(dateView!=null){
                dateView.setText(formateDate(cal.getTime()));
            }

            UmpLog.i(cal.toString() + "时间");
            if(dateSetListener!=null){
                // The callback gets the dialog's raw values, so monthOfYear is still zero-based
                // here.
                dateSetListener.afterDateSet(year, monthOfYear, dayOfMonth);
            }
        }
    };

    /**
     * 格式化时间
     * @param time
     * @return
     */
    private static String formateDate(Date time) {
        // The display pattern is fixed and does not depend on the format passed to the
        // constructor.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(time);
    }
    public void setDateSetListener(DateSetListener dateSetListener) {
        this.dateSetListener = dateSetListener;
    }

    public static Calendar getYMRFromStr(String dateStr,String dateFormat)
    {
        // Each call builds a new Calendar. It returns null only when parsing fails with a
        // ParseException.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        Date date;
        Calendar c = Calendar.getInstance();
        try {
            date = formatter.parse(dateStr);
        } catch (ParseException e) {
            UmpLog.i("解析日期字符串时发生错误！");
            return null;
        }
        c.setTime(date);
        return c;
    }
    /**
     * 当时间选择后的回调，可以获取年、月、日
     */
    public interface DateSetListener {
        void afterDateSet(int year, int monthOfYear, int dayOfMonth);
    }
}
