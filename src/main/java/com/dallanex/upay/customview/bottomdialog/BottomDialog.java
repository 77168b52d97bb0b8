/*
 * DialogFragment that slides a panel up from the bottom of the screen and collects a six-character
 * password through PasswordKeyboradHelper's on-screen keyboard. The typed constructor inflates and
 * wires every view at once, picking layouts from dialogType, and raises the keyboard when a
 * six-digit box is in use. show() then adds the fragment, and onCreateDialog builds a full-screen,
 * bottom-aligned window around the prebuilt view. getInputText, checkInputPwd and getInputPwd read
 * back the six-digit box's text. cancelCustom is the single teardown path, reached from buttons,
 * listeners or onDestroy, and it runs the onDialogDestroyDo hook for subclasses.
 */
package com.dallanex.upay.customview.bottomdialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallanex.upay.R;
import com.dallanex.upay.util.GlobalUtil;
import com.dallanex.upay.util.ImeHelper;
import com.dallanex.upay.util.UmpLog;

import java.util.ArrayList;
import java.util.List;

public class BottomDialog extends DialogFragment implements BottomDialogInterface,
        PasswordKeyboradHelper.OnLayoutChangeListener {

    private TextView mForgetPawTv;

    public TextView view_dialog_message;

    private TextView view_dialog_message_normal;

    /**
     * Dialog created in onCreateDialog; it is null until then, and cancelCustom checks for that
     * before animating out.
     */
    protected Dialog overlayInfo;

    /**
     * Activity given to the typed constructor and used for inflation, animations, the keyboard
     * helper and the fragment manager in show(). It is null when the no-arg constructor is used.
     */
    private FragmentActivity context;

    private BottomDialogInterface.OnCancelListener onCancelListener;

    /**
     * In normal mode this defaults to a listener that cancels the dialog; setNegativeButton
     * replaces it.
     */
    private BottomDialogInterface.OnClickListener negativeListener;

    private BottomDialogInterface.OnClickListener onForgotPassWordListener;

    private ImageView navigateImg;

    /**
     * 自定义输入框
     */
    private UmpSixNumberInputBox sixnumberView;

    private UmpSixNumberInputBox2 sixnumberView2;

    protected View view_dialog;

    private View view_dialog_content_all;

    /**
     * Makes cancelCustom run its teardown once, even though the close button, listeners and
     * onDestroy can all call it.
     */
    private boolean isCanceled = false;

    /**
     * 密码键盘显示的数字容器
     */
    protected List<String> LIST_LOGIN_PASSWORD = new ArrayList<String>();

    private String messageText = "";

    /**
     * True between onSaveInstanceState and the next onStart.
     */
    private boolean isStoped = false;

    /**
     * 密码键盘帮助类
     */
    protected PasswordKeyboradHelper mPassWordHelper;

    private EditText editTextView;

    private View vPwdKeyborad;

    /**
     * Leaves view_dialog null, and onCreate treats that as the signal to dismiss at once.
     */
    public BottomDialog() {
    }

    /**
     * Either exactly 65536, which takes the message-and-password layout path, or a set of flags:
     * bit 1 hides the title, 0x10 uses the plain EditText and 0x100 uses the six-digit box. For
     * example, 0x101 hides the title and shows the six-digit box with the keyboard raised.
     */
    private int dialogType;

    /**
     * 带dialog类型的构造
     * 
     */
    public BottomDialog(int dialogType, FragmentActivity context) {
        // All views are built here, before the fragment is attached, so setMessageText,
        // setNegativeButton and the other setters can be called before show().
        this.dialogType = dialogType;
        this.context = context;
        initView();
    }

    /**
     * Order matters: vPwdKeyborad and mPassWordHelper are set before initPwdInputView, because
     * that method can call showSoftInput at once, and showSoftInput reads both.
     */
    private void initView() {
        view_dialog = getCutomDialogView();

        // Mode 65536 wires the close button straight to cancelCustom and animates the
        // all-container. The other modes animate the content wrapper and look up the message views
        // and the close image.
        if (dialogType == 65536) {// 显示信息和输入密码模式
            view_dialog.findViewById(R.id.custom_bottom_dialog_left_btn_fail)
                    .setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            cancelCustom();
                        }
                    });
            view_dialog_content_all = view_dialog
                    .findViewById(R.id.custom_bottom_dialog_all_container);
            view_dialog.findViewById(R.id.custom_bottom_dialog_contentwrapper)
                    .setVisibility(View.GONE);
        } else {// 正常模式
            // 设置取消监听器
            negativeListener = new BottomDialogInterface.OnClickListener() {
                @Override
                public void onClick(BottomDialogInterface dialog, int which) {
                    dialog.cancelCustom();
                }
            };
            // The all-container may be missing from the layout, hence the null check; it is hidden
            // so that only the wrapper shows.
            View temp = view_dialog.findViewById(R.id.custom_bottom_dialog_all_container);
            if (temp != null) {
                temp.setVisibility(View.GONE);
            }

            view_dialog_content_all = view_dialog.findViewById(R.id.custom_bottom_dialog_contentwrapper);
            view_dialog_message = view_dialog.findViewById(R.id.custom_bottom_dialog_tv_content);
            view_dialog_message_normal = view_dialog.findViewById(R.id.custom_bottom_dialog_tv_content_normal);
            navigateImg = view_dialog.findViewById(R.id.custom_bottom_dialog_iv_close);
        }

        // 定位容器
        vPwdKeyborad = view_dialog.findViewById(R.id.includeKeyboard);

        // 初始化密码键盘
        initKeyboard();

        // 初始化密码输入
        initPwdInputView();

        // 不显示标题
        if ((dialogType & 1) > 0) {
            View titleContainer = view_dialog.findViewById(R.id.custom_bottom_dialog_titlewrapper);
            titleContainer.setVisibility(View.GONE);

            // Bit 1 switches to the normal message view, and setMessageText tests the same bit to
            // pick which view gets the text.
            view_dialog_message.setVisibility(View.GONE);
            view_dialog_message_normal.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Because a non-null parent is passed, View.inflate attaches the layout to the new
     * LinearLayout and returns that LinearLayout, which becomes view_dialog.
     */
    public View getCutomDialogView() {
        return View.inflate(context, R.layout.custom_bottom_dialog, new LinearLayout(context));
    }

    /**
     * 初始化密码输入框
     */
    public void initPwdInputView() {
        // In mode 65536 the keyboard is raised while the dialog is being built and again on each
        // tap of the box.
        if (dialogType == 65536) {
            sixnumberView2 = view_dialog
                    .findViewById(R.id.custom_sixnumberView2);
            sixnumberView2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showSoftInput(sixnumberView2.getEditText(), false);
                }
            });
            // 直接拉起下面的相应键盘
            showSoftInput(sixnumberView2.getEditText(), false);
        } else {// 正常模式
            sixnumberView = view_dialog.findViewById(R.id.custom_sixnumberView);
            editTextView = view_dialog.findViewById(R.id.custom_etxView);
            // 添加忘记密码或者其他按钮
            setmForgotPassWordLy();

            // 是否需要使用edit Text
            if ((dialogType & 0x10) > 0) {// 需要EditText
                // 0x10 is tested first, so a type with both 0x10 and 0x100 gets the EditText. With
                // neither bit set, this code hides no input and raises no keyboard.
                editTextView.requestFocus();
                sixnumberView.setVisibility(View.GONE);
            } else if ((dialogType & 0x100) > 0) {// 需要6位数虚拟框
                editTextView.setVisibility(View.GONE);
                sixnumberView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A tap raises the keyboard again only when there is no helper or the
                        // helper reports that it is not showing.
                        if (mPassWordHelper == null || !mPassWordHelper.isShowing()) {
                            showSoftInput(sixnumberView.getEditText(), false);
                        }
                    }
                });
                // 直接拉起下面的相应键盘
                showSoftInput(sixnumberView.getEditText(), false);
            }
        }

    }

    /**
     * 添加 忘记密码 二次过度view
     */
    private void setmForgotPassWordLy() {
        // Only normal mode reaches this; a tap calls the listener with which 0 before
        // forgotPassWord runs.
        view_dialog.findViewById(R.id.custom_forgot).setVisibility(View.VISIBLE);
        mForgetPawTv = view_dialog.findViewById(R.id.custom_forgot_tv);

        mForgetPawTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 回调函数：忘记密码
                if (onForgotPassWordListener != null) {
                    onForgotPassWordListener.onClick(BottomDialog.this, 0);
                }
                // 设置忘记密码
                forgotPassWord();
            }
        });
    }

    private void forgotPassWord() {
    }

    /**
     * 初始化密码键盘
     */
    private void initKeyboard() {
        // 需要引入密码键盘
        if (vPwdKeyborad != null) {
            // 初始化helper
            mPassWordHelper = new PasswordKeyboradHelper(vPwdKeyborad);
        }
    }

    @Override
    public void cancelCustom() {
        if (!isCanceled) {
            isCanceled = true;
            // If no dialog is showing (never shown, or already gone), only the subclass hook runs,
            // so onDialogDestroyDo runs once either way.
            if (overlayInfo != null && overlayInfo.isShowing()) {
                Animation am = AnimationUtils.loadAnimation(context, R.anim.abc_slide_out_bottom);
                view_dialog_content_all.startAnimation(am);
                onDialogDestroyDo();
                dismiss();
            } else {
                onDialogDestroyDo();
            }
            // The soft input is hidden on both branches.
            GlobalUtil.hideSoftInput2(context);
        }
    }

    /**
     * 继承着可以自定义处理
     */
    public void onDialogDestroyDo() {
    }

    /**
     * 显示输入法
     */
    protected void showSoftInput(EditText editText, boolean isCursorVisible) {
        // Makes the keyboard container visible and hands the target EditText, a length of 6 and
        // LIST_LOGIN_PASSWORD to the helper. It passes this dialog, which implements
        // OnLayoutChangeListener, and passes isCursorVisible through unchanged.
        if (vPwdKeyborad.getVisibility() != View.VISIBLE) {
            vPwdKeyborad.setVisibility(View.VISIBLE);
        }
        // 显示密码键盘
        if (mPassWordHelper != null) {
            mPassWordHelper.setEditAction(context, null);

            mPassWordHelper.getKey(context, editText, false, 6, false, "示例支付安全键盘",
                    LIST_LOGIN_PASSWORD, "", null, null, "", "", this, isCursorVisible);
        } else {
            UmpLog.i("密码键盘不需要显示！");
        }
    }

    @Override
    public void changeListenerTask(int lengthOfPwd) {
    }

    /*
     * 验证支付密码输入
     */
    public boolean checkInputPwd(Context context) {
        // Accepts exactly six characters; empty or shorter input shows a toast and returns false.
        // This method does not check that the characters are digits.
        boolean retflag = false;
        String content = getInputText();
        if (!TextUtils.isEmpty(content) && content.length() == 6) {
            retflag = true;
        } else {
            GlobalUtil.showToast(context, "请输入6位数字的支付密码");
        }
        return retflag;
    }

    /*
     * 设置提示信息
     */
    public void setMessageText(String text) {
        // The text is also stored because initDialog sets messageText again in normal mode when
        // the window is built.
        messageText = text;
        if ((dialogType & 1) > 0) {
            view_dialog_message_normal.setText(messageText);
        } else {
            view_dialog_message.setText(messageText);
        }
    }

    /**
     * 获取6位数字输入容器
     */
    public UmpSixNumberInputBox getSixnumberView() {
        return sixnumberView;
    }

    /** Text of the six-digit box in use: mode 65536 shows the second one. */
    private String getInputText() {
        return dialogType == 65536 ? sixnumberView2.getInputText() : getSixnumberView().getInputText();
    }

    /**
     * True only at six characters; with five, for example, pressing OK leaves the keyboard open.
     */
    protected boolean isNeedCloseKeyboard() {
        return 6 == getInputText().length();
    }

    public void setNegativeButton(String buttonText, final OnClickListener negative) {
        // The negative listener is called only from the password keyboard's OK key, with which 1,
        // after closeKeyboardAndEncry has run if six characters were entered. Without a helper the
        // listener is only stored.
        this.negativeListener = negative;
        if (mPassWordHelper != null) {
            mPassWordHelper.setmOnClickOkListener(new PasswordKeyboradHelper.OnClickOKListener() {
                
                @Override
                public void onOk() {
                    // 是否需要关闭密码键盘
                    if (isNeedCloseKeyboard() && mPassWordHelper != null) {
                        // 关闭密码键盘
                        UmpLog.i("需要关闭键盘!");
                        mPassWordHelper.closeKeyboardAndEncry();
                    } else {
                        UmpLog.i("不需要关闭键盘！");
                    }
                    negative.onClick(BottomDialog.this, 1);
                }
            });
        }
    }

    public void setPositiveButton(String buttonText, final OnClickListener listener) {
        // The close image is looked up only in normal mode, so in mode 65536 this registers
        // nothing. A tap cancels keyboard input first and then calls the listener with which 0.
        if (navigateImg != null) {
            navigateImg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 是否需要关闭密码键盘
                    if (mPassWordHelper != null) {
                        // 取消密码输入
                        mPassWordHelper.cancleAndCloseKeyboard();
                    }
                    listener.onClick(BottomDialog.this, 0);
                }
            });
        }
    }

    public void setOnCancelListener(BottomDialogInterface.OnCancelListener listener) {
        onCancelListener = listener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (onCancelListener != null) {
            onCancelListener.onCancel(this);
        }
    }

    /**
     * 添加忘记密码的监听
     */
    public void setOnForgotPassWordListener(OnClickListener listener) {
        onForgotPassWordListener = listener;
    }

    public void show() {
        // Hides the system IME before adding the fragment under the tag "dialog"; context is set
        // only by the typed constructor.
        ImeHelper.hideIME(context);
        show(context.getSupportFragmentManager(), "dialog");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 系统重建时由无参构造创建，没有视图，直接关闭
        if (view_dialog == null) {
            // setShowsDialog(false) comes before dismiss so that onCreateDialog and initDialog,
            // which both need view_dialog, do not run.
            setShowsDialog(false);
            dismiss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // initDialog must follow super.onCreateDialog because it configures the window of the
        // Dialog created there.
        overlayInfo = super.onCreateDialog(savedInstanceState);
        initDialog();

        return overlayInfo;
    }

    public void initDialog() {
        // 设置无标题
        overlayInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The requestWindowFeature call must stay before setContentView, or the platform throws.
        // The transparent background, full-size params and bottom gravity set below let the panel
        // sit at the bottom of a full-screen window.
        overlayInfo.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // ADJUST_RESIZE lets the window shrink for an IME, and STATE_HIDDEN stops the system
        // keyboard from opening when the dialog shows.
        overlayInfo.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // 点击Back键的时候，是否取消
        overlayInfo.setCancelable(true);
        // 设置Content前设定
        overlayInfo.setContentView(view_dialog);

        WindowManager.LayoutParams params = overlayInfo.getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        overlayInfo.getWindow().setAttributes(params);

        // 设置提示信息
        if (dialogType != 65536) {// 正常模式
            view_dialog_message.setText(messageText);
        }

        // 底部进入的动画
        Animation am = AnimationUtils.loadAnimation(context, R.anim.slide_in_bottom);
        // The slide-in animation runs on the content panel, not on the whole window.
        view_dialog_content_all.startAnimation(am);
    }

    @Override
    public void onStart() {
        super.onStart();
        isStoped = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        isStoped = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Every destruction goes through cancelCustom, so onDialogDestroyDo runs even if the
        // dialog was closed some other way; isCanceled stops a second run.
        cancelCustom();
    }

    /**
     * 销毁加载框
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPassWordHelper != null) {
            mPassWordHelper.clearData();
        }
    }

    public String getInputPwd() {
        String inputText = getInputText();
        // Returns the plain text when fewer than six characters are entered or there is no helper;
        // "123" comes back as "123". At six characters it returns passwordList's result over
        // LIST_LOGIN_PASSWORD.
        if (6 == inputText.length() && mPassWordHelper != null) {
            inputText = mPassWordHelper.passwordList(LIST_LOGIN_PASSWORD);
            UmpLog.i("返回密码键盘加密数据");
        }
        return inputText;
    }
}
