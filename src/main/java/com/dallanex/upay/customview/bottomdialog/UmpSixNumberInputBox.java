/*
 * Custom view that puts six indicator views over an EditText and keeps them matched to the text
 * length. A TextWatcher on the EditText trims text longer than six characters. For text of up to
 * six characters it stores the text in currentPwd and shows one indicator per character.
 * getInputText returns the stored text, and getEditText gives the EditText to the password
 * keyboard.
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

public class UmpSixNumberInputBox extends FrameLayout implements PasswordKeyboradHelper.OnLayoutChangeListener {

    /**
     * 输入框容器 EditText
     */
    private EditText sixNumberEt;

    private View editTextContainer;

    private Context context;

    /**
     * Last accepted text, at most six characters; it starts empty, so getInputText never returns
     * null.
     */
    private String currentPwd = "";

    // 存放圆形view 的集合
    private ArrayList<View> cycleList = new ArrayList<View>(6);

    public UmpSixNumberInputBox(Context context) {
        super(context);

        initView(context);
    }

    public UmpSixNumberInputBox(Context context, AttributeSet attrs) {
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
            // For input "123", indices 0 to 2 are made visible here and the next loop hides
            // indices 3 to 5.
            View currentView = cycleList.get(i);
            if (currentView.getVisibility() != View.VISIBLE) {
                currentView.setVisibility(View.VISIBLE);
            }
        }
        // 剩下的肯定要进行隐藏
        for (int i = len; i < cycleList.size(); i++) {
            // INVISIBLE, not GONE, keeps all six slots in their fixed layout positions.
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
            // Ids are looked up by the names sixnumber_iv_1 to sixnumber_iv_6, so list index i-1
            // is slot i. A missing view is only logged and null is still added, which keeps the
            // positions aligned.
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
                    // Editing s inside afterTextChanged calls the watcher again. Seven characters
                    // become six and then reach the else branch; pasting ten removes one character
                    // per nested call until six remain. currentPwd is never set to text longer
                    // than six.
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
        // The listener goes on the inner EditText container rather than on this FrameLayout, so it
        // fires when that area is tapped.
        editTextContainer.setOnClickListener(l);
    }

    /**
     * Required by OnLayoutChangeListener; this box ignores the notification.
     */
    @Override
    public void changeListenerTask(int checkTimes) {
    }

    public EditText getEditText() {
        return sixNumberEt;
    }
}
