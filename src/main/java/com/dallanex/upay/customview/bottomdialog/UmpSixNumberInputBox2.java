/*
 * Same six-indicator view as UmpSixNumberInputBox, with the same layout and ids; BottomDialog uses
 * this class when its dialogType is 65536. The inner EditText's TextWatcher trims text past six
 * characters. Otherwise it stores the text in currentPwd and makes one indicator visible per
 * character. getInputText returns the stored text, and getEditText exposes the EditText to the
 * keyboard helper.
 */
package com.dallanex.upay.customview.bottomdialog;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.dallanex.upay.R;
import com.dallanex.upay.util.UmpLog;

import java.util.ArrayList;

public class UmpSixNumberInputBox2 extends FrameLayout implements PasswordKeyboradHelper.OnLayoutChangeListener {

    private EditText sixNumberEt;

    private View editTextContainer;

    private Context context;

    /**
     * Holds only text of up to six characters and starts as "", so callers always get a non-null
     * string.
     */
    private String currentPwd = "";

    // 存放圆形view 的集合
    private ArrayList<View> cycleList = new ArrayList<View>(6);

    public UmpSixNumberInputBox2(Context context) {
        super(context);

        initView(context);
    }

    public UmpSixNumberInputBox2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public String getInputText() {
        return currentPwd;
    }

    /**
     * 根据变化的输入框内容，改变视图内容
     * 
     * @param inputText
     */
    private void updateNumberBoxByStr(String inputText) {
        // 记录最新的输入框内容
        currentPwd = inputText;

        // 处理当前连接长度
        int len = inputText.length();
        // 小于的肯定要进行显示
        for (int i = 0; i < len && i < cycleList.size(); i++) {
            // For two typed characters, slots 0 and 1 are shown here and slots 2 to 5 are hidden
            // by the loop below.
            View currentView = cycleList.get(i);
            if (currentView.getVisibility() != View.VISIBLE) {
                currentView.setVisibility(View.VISIBLE);
            }
        }
        // 剩下的肯定要进行隐藏
        for (int i = len; i < cycleList.size(); i++) {
            // INVISIBLE keeps each slot's space, so indicators never shift position as characters
            // are added or removed.
            View currentView = cycleList.get(i);
            if (currentView.getVisibility() != View.INVISIBLE) {
                currentView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void initView(Context context) {
        this.context = context;
        // 获取输入框
        View.inflate(context, R.layout.custom_sixnumberinputview, this);

        editTextContainer = findViewById(R.id.custom_sixnumberview_EditText_container);
        // 获取显示贴片控件
        for (int i = 1; i <= 6; i++) {
            // Slot views are found by the names sixnumber_iv_1 to sixnumber_iv_6, so cycleList
            // index i-1 is slot i. If a view is missing, only a log line is written and null still
            // takes its place.
            int id = context.getResources().getIdentifier("sixnumber_iv_" + i, "id",
                    context.getPackageName());
            View currentCycleView = findViewById(id);
            if (currentCycleView == null) {
                UmpLog.e("异常");
            }
            // 获取当前圆形图
            cycleList.add(currentCycleView);
        }

        sixNumberEt = findViewById(R.id.custom_sixnumberview_EditText);

        sixNumberEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 监听输入框输入内容
                UmpLog.i("输入框内容长度为:" + s.length());
                String str = s.toString();
                // 修改最大长度
                if (str.length() > 6) {
                    // Deleting inside the watcher calls it again on the shorter text, which then
                    // reaches updateNumberBoxByStr. Eight characters lose one per nested call
                    // until six remain.
                    s.delete(6, 7);
                } else {
                    // 根据输入框的实时内容，更新数字6位数字显示
                    updateNumberBoxByStr(s.toString());
                }
            }
        });
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        // Click handling goes to the EditText container rather than to this view.
        editTextContainer.setOnClickListener(l);
    }

    /**
     * Required by OnLayoutChangeListener; nothing is done with the value.
     */
    @Override
    public void changeListenerTask(int checkTimes) {
    }

    public EditText getEditText() {
        return sixNumberEt;
    }

}
