/*
 * Runs an in-app password keyboard inside a container view supplied by the caller. The keyboard
 * has a shuffled digit page, lowercase and uppercase letter pages and two symbol pages, all held
 * in a ViewFlipper. Callers must call setEditAction first and then getKey; getKey resets the
 * caller's lists and calls showKeyboard, which binds every key to this object's single onTouch
 * handler. Each key press appends the key's label to checkPassword and a "*" to savepassword and
 * the inner field, mirrors the text into the caller's field, shows an enlarged preview popup,
 * plays a click and vibrates. A close key or closeKeyboardAndEncry runs startEncryPw, which fills
 * the caller's rsa_password list from passwordtype and then hides the container. A main-thread
 * Handler dismisses the preview later and toggles a "|" cursor character in the caller's field.
 */
package com.dallanex.upay.customview.bottomdialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.dallanex.upay.R;
import com.dallanex.upay.safeNet.MyConstant;
import com.dallanex.upay.util.Base64;
import com.dallanex.upay.util.Encode;
import com.dallanex.upay.util.GlobalUtil;
import com.dallanex.upay.util.RandomNumber;
import com.dallanex.upay.util.UmpLog;
import com.dallanex.upay.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * One onTouch method serves every key, so a key is identified by comparing the touched view
 * against the stored Button and ImageButton fields.
 */
public class PasswordKeyboradHelper implements View.OnTouchListener {

    /**
     * Container holding the whole keyboard layout. Every key lookup searches inside it, and its
     * visibility is the keyboard's shown or hidden state, which is what isShowing reports.
     */
    private View vPopupWindow;
 
    /**
     * Alternates on each cursor message. When false, the next message appends "|"; when true, it
     * strips a trailing "|".
     */
    private Boolean isAddChangeTask = false; // 是否添加改变文本框
    /**
     * Set true by showKeyboard and false by closeKeyboard. A cursor message that arrives while it
     * is false changes nothing.
     */
    private Boolean isStartChangeTask = false; // 是否开始改变文本框
    private Button numLeft, characterMiddle, signRight;  
    private Button num0, num1, num2, num3, num4, num5, num6, num7, num8, num9;// 第一页
    private Button keyLowerQ, keyLowerW, keyLowerE, keyLowerR, keyLowerT, keyLowerY, keyLowerU, keyLowerI, keyLowerO, keyLowerP, keyLowerA,
            keyLowerS, keyLowerD, keyLowerF, keyLowerG, keyLowerH, keyLowerJ, keyLowerK, keyLowerL, keyLowerZ, keyLowerX, keyLowerC, keyLowerV,
            keyLowerB, keyLowerN, keyLowerM;// 第二页小写
    /**
     * Plain key labels in the order they were entered. passwordList joins them into the password
     * string, and backspace removes the last one.
     */
    private List<String> checkPassword = new ArrayList<String>();
    private Button keyUpperQ, keyUpperW, keyUpperE, keyUpperR, keyUpperT, keyUpperY, keyUpperU, keyUpperI, keyUpperO, keyUpperP, keyUpperA,
            keyUpperS, keyUpperD, keyUpperF, keyUpperG, keyUpperH, keyUpperJ, keyUpperK, keyUpperL, keyUpperZ, keyUpperX, keyUpperC, keyUpperV,
            keyUpperB, keyUpperN, keyUpperM;// 第三页大写
    private Button sign1, sign2, sign3, sign4, sign5, sign6, sign7, sign8, sign9, sign10, sign11, sign12, sign13, sign14, sign15, sign16;// 第四页
    private Button signMore1, signMore2, signMore3, signMore4, signMore5, signMore6, signMore7, signMore8, signMore9, signMore10, signMore11,
            signMore12, signMore13, signMore14, signMore15, signMore16;// 第五页...控件
    /**
     * External field passed in through getKey. It receives the masked text, the plain text or the
     * cursor character, depending on the step.
     */
    private EditText passwordEdt;
  
    private ImageButton bigPopupImage, toBig, toSmall, backSpace, backSpace1, backSpace2, backSpace3, backSpace4;
    /**
     * Enlarged previews shown on key down. The first is for text keys, the second for image keys;
     * each is replaced on the next press.
     */
    private PopupWindow toBigPop_Button, toBigPop_ImageButton;
    private ViewFlipper viewFli;
    private Button close, close2, close3, close4, close5, signMoreOpen, signMoreClose; // 关闭
    /**
     * Per-category counts filled by checkComplex: digits, letters and symbol matches.
     */
    private int number, character, sign;

    /**
     * Stops getKey from opening the keyboard twice. It is cleared when the keyboard opens and set
     * again by cancleAndCloseKeyboard, or by startEncryPw when at least one key was entered.
     */
    private boolean ispressed = true; // 是否弹出键盘
    /**
     * When true, clearData runs checkComplex and passes the resulting score to the layout
     * listener.
     */
    private boolean check = false; // 是否检查密码强度
    private OnLayoutChangeListener mOnLayoutChangeListener;// 布局变化后的监听器

    private TextView bigPopupText;// ToBigPopupWindow的textView
    /**
     * String forms of shuffledDigits. Index i becomes the label of key NumberI.
     */
    private String[] keyLabels;
    /**
     * Built anew on each keyInit. hit is the sample id returned by load, and onTouch plays it on
     * every key down.
     */
    private SoundPool spool;
    private int hit;
    /**
     * Digits produced by RandomNumber and placed on keys Number0..Number9, so each key's digit
     * depends on that output and not on its position.
     */
    private int[] shuffledDigits;// 所有键上面所对应的值6,3,9,0......

    /**
     * Disabled field inside the keyboard that shows one "*" per accepted key.
     * LengthFilter(maxLength) caps its length.
     */
    private EditText editPassword; // 密码键盘中真实的密码输入框
    private LayoutInflater inflater;
    private View vPopupWindowBig, vPopupWindowBigImage;

    // 密码处理
    private List<String> rsa_password; // 本地加密-密码密文
    /**
     * Largest number of keys accepted. onTouch compares it with savepassword.size() before
     * appending.
     */
    private int maxLength;
    /**
     * Set true by the characterMiddle tab and false by the other two tabs. It picks the letter or
     * the number preview layouts and offsets in onTouch.
     */
    private boolean isChar = false;// 当前键盘是否是字符键盘

    /**
     * getKey refuses to run until one of the setEditAction overloads has set this flag.
     */
    private boolean isSetEditAction = false;
    private Context mContext;
    private Vibrator vibrator;
    
    private int currentScrollDistance = 0;

    /**
     * Read by keyInit: when true, one cursor-toggle message is scheduled 500 ms after the keyboard
     * opens.
     */
    private boolean isCursorVisible = false; // 光标是否显示
    /**
     * A new instance is started on every getKey call; startEncryPw stops the current one.
     */
    private ThreadServer threadServer;
    public static final String TAG = PasswordKeyboradHelper.class.getSimpleName();  
    /**
     * One "*" per accepted key. Its size is the count checked against maxLength, and cancelling
     * clears it.
     */
    private List<String> savepassword = new ArrayList<String>();
    
    private List<String> md5_password;  // md5密码的list
    private List<String> md5_repassword;    // 第二密码的md5list
    /**
     * Selects which md5 list getKey clears: "password" clears md5_password, "repassword" clears
     * md5_repassword, and any other value clears neither.
     */
    private String ispassword;
   
    
    /**
     * Stores only the container. No view is looked up until showKeyboard runs.
     */
    public PasswordKeyboradHelper(View vPopupWindow) {
    	this.vPopupWindow = vPopupWindow;
    }

    /**
     * 点击确定按钮之后的监听器
     */
    public interface OnClickOKListener {
        /**
         * Called from onTouch right after a close key has run closeKeyboardAndEncry, so
         * rsa_password already holds its result if any key was entered.
         */
        void onOk();
    }

    private OnClickOKListener mOnClickOkListener;

    public void setmOnClickOkListener(OnClickOKListener mOnClickOkListener) {
        this.mOnClickOkListener = mOnClickOkListener;
    }

    /**
     * 设置控件的键盘点击事件
     * 
     * @param context
     * @param aboveEdit
     * @param hintText
     *            点击下一步时的提示内容
     */
    private void setEditAction (final Activity context, EditText aboveEdit, final String hintText) {
        // The flag is set even when aboveEdit is null, so getKey still proceeds but no action
        // listener is installed.
        isSetEditAction = true; // 已经调用本方法
        if (aboveEdit != null) {
            if (aboveEdit != null) {
                // The listener hides the system soft keyboard on every editor action. Only the
                // Next action is consumed (returns true) and shows hintText as a toast; all other
                // actions return false and keep their default handling.
                aboveEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		                UmpLog.i ("键盘下一步按钮");
                        GlobalUtil.hideSoftInput2(context);
                        boolean retValue = false;
                        if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    
                                UmpLog.i("提示使用密码键盘");
                
                                Toast.makeText(context, hintText, Toast.LENGTH_SHORT).show();
                                retValue = true;
 
                        }
                        return retValue;
                    }
                });
            }
        }
    }
    
    /**
     * 设置控件的键盘点击事件
     * 
     * @param context
     * @param aboveEdit
     */
    public void setEditAction (Activity context, EditText aboveEdit) {
        // The flag is set before the null check, so a null context still unlocks getKey while
        // installing no listener.
        isSetEditAction = true; // 已经调用本方法
        if (context != null) {
            // The hint text comes from the keybordtip2 string resource of the passed Activity.
            setEditAction (context, aboveEdit, context.getString(R.string.keybordtip2));
        }
    }

    /**
     * 获取密码键盘
     * 
     * @param context
     * @param editPwd
     *            外部密码输入框
     */
    @SuppressWarnings("deprecation")
    public void getKey(final Activity context, final EditText editPwd, final boolean isNumber, final int maxLength, final boolean check, final String hint, final List<String> rsa_password,
    		final String passwordtype, final List<String> md5_password,
            final List<String> md5_repassword, final String ispassword, final String pan, final OnLayoutChangeListener aOnLayoutChangeListener, final boolean isCursorVisible) {
        // Without a prior setEditAction call, a toast is shown and nothing else changes.
        if (!isSetEditAction) {
            Toast.makeText(context, "先调用setEditAction", Toast.LENGTH_SHORT).show();
            return;
        }
        this.isCursorVisible = isCursorVisible;
        // Each call starts its own ThreadServer; only the most recent one is kept in the field.
        threadServer = new ThreadServer();
        threadServer.start();
        this.mOnLayoutChangeListener = aOnLayoutChangeListener; // 布局变化后的监听器
       
        // The caller's field is emptied before anything else, even when ispressed later blocks
        // reopening.
        editPwd.setText("");
        // ispassword must not be null, since equals is called on it directly.
        if (ispassword.equals("password")) {
            md5_password.clear();
        } else if (ispassword.equals("repassword")) {
            md5_repassword.clear();
        }

        if (ispressed) {
           
            // The system soft keyboard is hidden and the field's cursor turned off, so only this
            // keyboard takes input for the field.
            editPwd.setCursorVisible(false);
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(editPwd.getWindowToken(), 0); // 强制隐藏
                                                                          // 键盘
            ispressed = false;
          
            // Every argument is forwarded; showKeyboard copies them into fields that onTouch and
            // startEncryPw read later.
            showKeyboard(context, editPwd, isNumber, maxLength, check, hint, rsa_password,passwordtype, md5_password,
                    md5_repassword, ispassword, pan);
        }

    }

    /**
     * 在任务完成后关闭并且开始进行密码加密
     */
    public void closeKeyboardAndEncry() {
        // Always encrypts. Closing without encrypting goes through cancleAndCloseKeyboard instead.
        closeKeyboard(true);
       
    }

    /**
     * 关闭键盘
     * 
     * @param isEncry
     *            false只关闭<br>
     *            true关闭并且开始进行密码加密
     */

    private void closeKeyboard(boolean isEncry) {
        // Clearing isStartChangeTask makes any pending cursor message a no-op.
        isCursorVisible = false;
        isStartChangeTask = false;
        if (isEncry) {
            // Encryption runs while the container is still visible and before it is hidden below.
            startEncryPw(); // 本地加密、RSA加密处理
           
        } else {
            UmpLog.i("只关闭键盘！");
        }
        // Hiding only happens when visible, so closing twice is harmless.
        if (vPopupWindow.getVisibility() == View.VISIBLE) {
            vPopupWindow.setVisibility(View.GONE);
        } 
    }

    private View rootView;
    /**
     * 预留：计算滚动距离
     */
    private void calcScrollDistance (EditText editPwd) {
        if (rootView == null) {
        }
    }
    
    /**
     * 加载键盘
     * 
     * @param myContext
     * @param editPwd
     *            密码输入框
     * @param isNumber
     *            是否是数字键盘，为true表示所有键盘都是间隔数字键盘。
     */
    private void showKeyboard(Context myContext, EditText editPwd, boolean isNumber, int maxLength, boolean check, String hint, List<String> rsa_password,
    		String passwordtype,
            List<String> md5_password, List<String> md5_repassword, String ispassword, String pan) {
    	
    	
        // mContext is kept for onTouch, vibrate and checkComplex, which need it for system
        // services and resources; onTouch also casts it to Activity.
        this.mContext = myContext;
 
        this.passwordEdt = editPwd;
        this.check = check;
        this.maxLength = maxLength;
        this.rsa_password = rsa_password;
        // The caller's list is cleared on open, so a result left from an earlier entry is gone as
        // soon as the keyboard reopens. checkPassword is reset too, so entry starts empty.
        this.rsa_password.clear();
        this.checkPassword.clear();
        this.passwordtype = passwordtype;
        
        this.md5_password = md5_password;
        this.md5_repassword = md5_repassword;
        this.ispassword = ispassword;
        this.pan = pan;
        
        // The container is shown before the views are wired, and key lookups below search inside
        // it.
        vPopupWindow.setVisibility(View.VISIBLE);
       
        // 设置整体背景
        setPopUpback(myContext);
      
        isStartChangeTask = true;
        // Views are resolved by resource name at run time through getIdentifier on the caller's
        // package, not through compiled R ids.
        viewFli = vPopupWindow.findViewById(myContext.getResources().getIdentifier("pwdKeyborad", "id", myContext.getPackageName()));
        LinearLayout layMenu = vPopupWindow.findViewById(myContext.getResources().getIdentifier("cupcc_password_main_layout", "id", myContext.getPackageName()));
        
        // The layout must be focusable in touch mode to receive hardware key events. Back on key
        // down cancels without encrypting and consumes the event.
        layMenu.setFocusable(true);
        layMenu.setFocusableInTouchMode(true);
        layMenu.setOnKeyListener(new View.OnKeyListener() {
        	
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        cancleAndCloseKeyboard();
                        return true;
                    }
                }
                return false;
            }
        });
        // keyInit must run before clearData because it assigns editPassword, which clearData
        // empties.
        keyInit(myContext, isNumber, maxLength, hint);
        calcScrollDistance(passwordEdt);
        // Here checkPassword was just cleared, so when check is true checkComplex sees an empty
        // string and returns 0 without a toast, and the listener receives 0.
        clearData();

    }

    /**
     * Reports the container's visibility rather than any popup state.
     */
    public boolean isShowing() {
        return vPopupWindow.getVisibility() == View.VISIBLE;
    }

    /**
     * 取消关闭键盘[不保存]
     */
    public void cancleAndCloseKeyboard() {
    	// Only the mask list is cleared. checkPassword stays intact, so the external field is set
    	// to the plain text entered so far, and rsa_password is not filled.
    	savepassword.clear();
        ispressed = true;
        if (passwordEdt != null) {
            passwordEdt.setCursorVisible(false);
            passwordEdt.setText(passwordList(checkPassword));
        }
        closeKeyboard(false);
    }

   
    /**
     * Text colours for the three page tabs in their normal and pressed states.
     */
    private ColorStateList color_normal, color_down;// 未点击和点击字体颜色

    /**
     * Key初始化
     * 
     * @param myContext
     */
    private void keyInit(Context myContext, boolean isNumber, int maxLength, String hint) {

        // Up to 5 simultaneous streams on the music stream. A new pool is created each time the
        // keyboard opens.
        spool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        hit = spool.load(myContext,
                myContext.getResources().getIdentifier("plugin_unionpay_key", "raw", myContext.getPackageName()), 1);

        numLeft = vPopupWindow.findViewById(myContext.getResources().getIdentifier("numLeft", "id", myContext.getPackageName()));
        characterMiddle = vPopupWindow.findViewById(myContext.getResources().getIdentifier("characterMiddle", "id", myContext.getPackageName()));
        signRight = vPopupWindow.findViewById(myContext.getResources().getIdentifier("signRight", "id", myContext.getPackageName()));

        // Each page has its own close key and its own backspace key; all of them go to onTouch,
        // which matches them by identity.
        close = vPopupWindow.findViewById(myContext.getResources().getIdentifier("Close", "id", myContext.getPackageName()));
        close2 = vPopupWindow.findViewById(myContext.getResources().getIdentifier("Close2", "id", myContext.getPackageName()));
        close3 = vPopupWindow.findViewById(myContext.getResources().getIdentifier("Close3", "id", myContext.getPackageName()));
        close4 = vPopupWindow.findViewById(myContext.getResources().getIdentifier("Close4", "id", myContext.getPackageName()));
        close5 = vPopupWindow.findViewById(myContext.getResources().getIdentifier("Close5", "id", myContext.getPackageName()));

        backSpace = vPopupWindow.findViewById(myContext.getResources().getIdentifier("backSpace", "id", myContext.getPackageName()));
        backSpace1 = vPopupWindow.findViewById(myContext.getResources().getIdentifier("backSpace1", "id", myContext.getPackageName()));
        backSpace2 = vPopupWindow.findViewById(myContext.getResources()
                .getIdentifier("backSpace2", "id", myContext.getPackageName()));
        backSpace3 = vPopupWindow.findViewById(myContext.getResources()
                .getIdentifier("backSpace3", "id", myContext.getPackageName()));
        backSpace4 = vPopupWindow.findViewById(myContext.getResources()
                .getIdentifier("backSpace4", "id", myContext.getPackageName()));

        toBig = vPopupWindow.findViewById(myContext.getResources().getIdentifier("toBigBtn", "id", myContext.getPackageName()));
        toSmall = vPopupWindow.findViewById(myContext.getResources().getIdentifier("toSmallBtn", "id", myContext.getPackageName()));

        // 为ImageButton添加事件
        toBig.setOnTouchListener(this);
        toSmall.setOnTouchListener(this);

        close.setOnTouchListener(this);
        close2.setOnTouchListener(this);
        close3.setOnTouchListener(this);
        close4.setOnTouchListener(this);
        close5.setOnTouchListener(this);

        backSpace.setOnTouchListener(this);
        backSpace1.setOnTouchListener(this);
        backSpace2.setOnTouchListener(this);
        backSpace3.setOnTouchListener(this);
        backSpace4.setOnTouchListener(this);

        // 密码键盘中的密码输入框
        editPassword = vPopupWindow.findViewById(R.id.passWord);
        // The inner field is disabled with a password transformation, so it only displays the "*"
        // string that onTouch writes into it.
        editPassword.setHint(hint);
      
        editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        editPassword.setCursorVisible(false);
        editPassword.setEnabled(false);
        editPassword.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
       
        // Both states use the same colour, so the selected tab is told apart only by its
        // background drawable.
        color_normal = ColorStateList.valueOf(0xff3C3C3C);
        color_down = ColorStateList.valueOf(0xff3C3C3C);
       
 
        // The tab buttons get click listeners only when isNumber is true. Otherwise the letter and
        // symbol tabs are greyed out and have no listener, so no tab switches pages.
        if (isNumber) {
            numLeft.setOnClickListener(new Button.OnClickListener() {

                public void onClick(View v) {
                    numLeft.setBackgroundResource(myContext.getResources().getIdentifier(
                            "plugin_unionpay_key_button_left_down", "drawable", myContext.getPackageName()));
                    characterMiddle.setBackgroundResource(myContext.getResources().getIdentifier(
                            "plugin_unionpay_key_button_left_normal", "drawable", myContext.getPackageName()));
                    signRight.setBackgroundResource(myContext.getResources().getIdentifier(
                            "plugin_unionpay_key_button_left_normal", "drawable", myContext.getPackageName()));
                    numLeft.setTextColor(color_down);
                    characterMiddle.setTextColor(color_normal);
                    signRight.setTextColor(color_normal);
                    // Flipper children as used in this class: 0 digits, 1 lowercase, 2 symbols, 3
                    // uppercase (toBig), 4 more symbols (signMoreOpen).
                    viewFli.setDisplayedChild(0);
                    isChar = false;
                 
                }
            });
            characterMiddle.setOnClickListener(new Button.OnClickListener() {

                public void onClick(View v) {
                    numLeft.setBackgroundResource(myContext.getResources().getIdentifier(
                            "plugin_unionpay_key_button_left_normal", "drawable", myContext.getPackageName()));
                    characterMiddle.setBackgroundResource(myContext.getResources().getIdentifier(
                            "plugin_unionpay_key_button_left_down", "drawable", myContext.getPackageName()));
                    signRight.setBackgroundResource(myContext.getResources().getIdentifier(
                            "plugin_unionpay_key_button_left_normal", "drawable", myContext.getPackageName()));
                    numLeft.setTextColor(color_normal);
                    characterMiddle.setTextColor(color_down);
                    signRight.setTextColor(color_normal);
                    viewFli.setDisplayedChild(1);
                    isChar = true;
                 
                }
            });
            signRight.setOnClickListener(new Button.OnClickListener() {
                public void onClick(View v) {
                    extract(myContext);
                    numLeft.setTextColor(color_normal);
                    characterMiddle.setTextColor(color_normal);
                    signRight.setTextColor(color_down);
                    viewFli.setDisplayedChild(2);
                    isChar = false;

                }

                // Swaps only the three tab backgrounds; the text colours are set by the caller of
                // this helper.
                private void extract(Context myContext) {
                    numLeft.setBackgroundResource(myContext.getResources().getIdentifier(
                            "plugin_unionpay_key_button_left_normal", "drawable", myContext.getPackageName()));
                    characterMiddle.setBackgroundResource(myContext.getResources().getIdentifier(
                            "plugin_unionpay_key_button_left_normal", "drawable", myContext.getPackageName()));
                    signRight.setBackgroundResource(myContext.getResources().getIdentifier(
                            "plugin_unionpay_key_button_left_down", "drawable", myContext.getPackageName()));
                }
            });
        } else {
           
            characterMiddle.setTextColor(Color.GRAY);
            signRight.setTextColor(Color.GRAY);
        }

        // The digit order is reshuffled each time the keyboard opens.
        shuffledDigits = new RandomNumber().randomNumber();
        
        keyLabels = getStr(shuffledDigits);
     
        num0 = vPopupWindow.findViewById(myContext.getResources().getIdentifier("Number0", "id", myContext.getPackageName()));
        num1 = vPopupWindow.findViewById(myContext.getResources().getIdentifier("Number1", "id", myContext.getPackageName()));
        num2 = vPopupWindow.findViewById(myContext.getResources().getIdentifier("Number2", "id", myContext.getPackageName()));
        num3 = vPopupWindow.findViewById(myContext.getResources().getIdentifier("Number3", "id", myContext.getPackageName()));
        num4 = vPopupWindow.findViewById(myContext.getResources().getIdentifier("Number4", "id", myContext.getPackageName()));
        num5 = vPopupWindow.findViewById(myContext.getResources().getIdentifier("Number5", "id", myContext.getPackageName()));
        num6 = vPopupWindow.findViewById(myContext.getResources().getIdentifier("Number6", "id", myContext.getPackageName()));
        num7 = vPopupWindow.findViewById(myContext.getResources().getIdentifier("Number7", "id", myContext.getPackageName()));
        num8 = vPopupWindow.findViewById(myContext.getResources().getIdentifier("Number8", "id", myContext.getPackageName()));
        num9 = vPopupWindow.findViewById(myContext.getResources().getIdentifier("Number9", "id", myContext.getPackageName()));

        // keyLabels must hold at least 10 entries, and getStr returns null for a null array, which
        // would make these lookups fail.
        num0.setText(keyLabels[0]);
        num1.setText(keyLabels[1]);
        num2.setText(keyLabels[2]);
        num3.setText(keyLabels[3]);
        num4.setText(keyLabels[4]);
        num5.setText(keyLabels[5]);
        num6.setText(keyLabels[6]);
        num7.setText(keyLabels[7]);
        num8.setText(keyLabels[8]);
        num9.setText(keyLabels[9]);

        // Digit keys, like every other key, route to onTouch, which appends whatever label the key
        // currently shows.
        num0.setOnTouchListener(this);
        num1.setOnTouchListener(this);
        num2.setOnTouchListener(this);
        num3.setOnTouchListener(this);
        num4.setOnTouchListener(this);
        num5.setOnTouchListener(this);
        num6.setOnTouchListener(this);
        num7.setOnTouchListener(this);
        num8.setOnTouchListener(this);
        num9.setOnTouchListener(this);

        // 小写
        keyLowerQ = vPopupWindow.findViewById(myContext.getResources().getIdentifier("qNumber", "id", myContext.getPackageName()));
        keyLowerW = vPopupWindow.findViewById(myContext.getResources().getIdentifier("wNumber", "id", myContext.getPackageName()));
        keyLowerE = vPopupWindow.findViewById(myContext.getResources().getIdentifier("eNumber", "id", myContext.getPackageName()));
        keyLowerR = vPopupWindow.findViewById(myContext.getResources().getIdentifier("rNumber", "id", myContext.getPackageName()));
        keyLowerT = vPopupWindow.findViewById(myContext.getResources().getIdentifier("tNumber", "id", myContext.getPackageName()));
        keyLowerY = vPopupWindow.findViewById(myContext.getResources().getIdentifier("yNumber", "id", myContext.getPackageName()));
        keyLowerU = vPopupWindow.findViewById(myContext.getResources().getIdentifier("uNumber", "id", myContext.getPackageName()));
        keyLowerI = vPopupWindow.findViewById(myContext.getResources().getIdentifier("iNumber", "id", myContext.getPackageName()));
        keyLowerO = vPopupWindow.findViewById(myContext.getResources().getIdentifier("oNumber", "id", myContext.getPackageName()));
        keyLowerP = vPopupWindow.findViewById(myContext.getResources().getIdentifier("pNumber", "id", myContext.getPackageName()));
        keyLowerA = vPopupWindow.findViewById(myContext.getResources().getIdentifier("aNumber", "id", myContext.getPackageName()));
        keyLowerS = vPopupWindow.findViewById(myContext.getResources().getIdentifier("sNumber", "id", myContext.getPackageName()));
        keyLowerD = vPopupWindow.findViewById(myContext.getResources().getIdentifier("dNumber", "id", myContext.getPackageName()));
        keyLowerF = vPopupWindow.findViewById(myContext.getResources().getIdentifier("fNumber", "id", myContext.getPackageName()));
        keyLowerG = vPopupWindow.findViewById(myContext.getResources().getIdentifier("gNumber", "id", myContext.getPackageName()));
        keyLowerH = vPopupWindow.findViewById(myContext.getResources().getIdentifier("hNumber", "id", myContext.getPackageName()));
        keyLowerJ = vPopupWindow.findViewById(myContext.getResources().getIdentifier("jNumber", "id", myContext.getPackageName()));
        keyLowerK = vPopupWindow.findViewById(myContext.getResources().getIdentifier("kNumber", "id", myContext.getPackageName()));
        keyLowerL = vPopupWindow.findViewById(myContext.getResources().getIdentifier("lNumber", "id", myContext.getPackageName()));
        keyLowerZ = vPopupWindow.findViewById(myContext.getResources().getIdentifier("zNumber", "id", myContext.getPackageName()));
        keyLowerX = vPopupWindow.findViewById(myContext.getResources().getIdentifier("xNumber", "id", myContext.getPackageName()));
        keyLowerC = vPopupWindow.findViewById(myContext.getResources().getIdentifier("cNumber", "id", myContext.getPackageName()));
        keyLowerV = vPopupWindow.findViewById(myContext.getResources().getIdentifier("vNumber", "id", myContext.getPackageName()));
        keyLowerB = vPopupWindow.findViewById(myContext.getResources().getIdentifier("bNumber", "id", myContext.getPackageName()));
        keyLowerN = vPopupWindow.findViewById(myContext.getResources().getIdentifier("nNumber", "id", myContext.getPackageName()));
        keyLowerM = vPopupWindow.findViewById(myContext.getResources().getIdentifier("mNumber", "id", myContext.getPackageName()));

        // Letter keys are not relabelled, so the text from the layout is what gets appended.
        keyLowerQ.setOnTouchListener(this);
        keyLowerW.setOnTouchListener(this);
        keyLowerE.setOnTouchListener(this);
        keyLowerR.setOnTouchListener(this);
        keyLowerT.setOnTouchListener(this);
        keyLowerY.setOnTouchListener(this);
        keyLowerU.setOnTouchListener(this);
        keyLowerI.setOnTouchListener(this);
        keyLowerO.setOnTouchListener(this);
        keyLowerP.setOnTouchListener(this);
        keyLowerA.setOnTouchListener(this);
        keyLowerS.setOnTouchListener(this);
        keyLowerD.setOnTouchListener(this);
        keyLowerF.setOnTouchListener(this);
        keyLowerG.setOnTouchListener(this);
        keyLowerH.setOnTouchListener(this);
        keyLowerJ.setOnTouchListener(this);
        keyLowerK.setOnTouchListener(this);
        keyLowerL.setOnTouchListener(this);
        keyLowerZ.setOnTouchListener(this);
        keyLowerX.setOnTouchListener(this);
        keyLowerC.setOnTouchListener(this);
        keyLowerV.setOnTouchListener(this);
        keyLowerB.setOnTouchListener(this);
        keyLowerN.setOnTouchListener(this);
        keyLowerM.setOnTouchListener(this);

        // 大写
        keyUpperQ = vPopupWindow.findViewById(myContext.getResources().getIdentifier("QNumber", "id", myContext.getPackageName()));
        keyUpperW = vPopupWindow.findViewById(myContext.getResources().getIdentifier("WNumber", "id", myContext.getPackageName()));
        keyUpperE = vPopupWindow.findViewById(myContext.getResources().getIdentifier("ENumber", "id", myContext.getPackageName()));
        keyUpperR = vPopupWindow.findViewById(myContext.getResources().getIdentifier("RNumber", "id", myContext.getPackageName()));
        keyUpperT = vPopupWindow.findViewById(myContext.getResources().getIdentifier("TNumber", "id", myContext.getPackageName()));
        keyUpperY = vPopupWindow.findViewById(myContext.getResources().getIdentifier("YNumber", "id", myContext.getPackageName()));
        keyUpperU = vPopupWindow.findViewById(myContext.getResources().getIdentifier("UNumber", "id", myContext.getPackageName()));
        keyUpperI = vPopupWindow.findViewById(myContext.getResources().getIdentifier("INumber", "id", myContext.getPackageName()));
        keyUpperO = vPopupWindow.findViewById(myContext.getResources().getIdentifier("ONumber", "id", myContext.getPackageName()));
        keyUpperP = vPopupWindow.findViewById(myContext.getResources().getIdentifier("PNumber", "id", myContext.getPackageName()));
        keyUpperA = vPopupWindow.findViewById(myContext.getResources().getIdentifier("ANumber", "id", myContext.getPackageName()));
        keyUpperS = vPopupWindow.findViewById(myContext.getResources().getIdentifier("SNumber", "id", myContext.getPackageName()));
        keyUpperD = vPopupWindow.findViewById(myContext.getResources().getIdentifier("DNumber", "id", myContext.getPackageName()));
        keyUpperF = vPopupWindow.findViewById(myContext.getResources().getIdentifier("FNumber", "id", myContext.getPackageName()));
        keyUpperG = vPopupWindow.findViewById(myContext.getResources().getIdentifier("GNumber", "id", myContext.getPackageName()));
        keyUpperH = vPopupWindow.findViewById(myContext.getResources().getIdentifier("HNumber", "id", myContext.getPackageName()));
        keyUpperJ = vPopupWindow.findViewById(myContext.getResources().getIdentifier("JNumber", "id", myContext.getPackageName()));
        keyUpperK = vPopupWindow.findViewById(myContext.getResources().getIdentifier("KNumber", "id", myContext.getPackageName()));
        keyUpperL = vPopupWindow.findViewById(myContext.getResources().getIdentifier("LNumber", "id", myContext.getPackageName()));
        keyUpperZ = vPopupWindow.findViewById(myContext.getResources().getIdentifier("ZNumber", "id", myContext.getPackageName()));
        keyUpperX = vPopupWindow.findViewById(myContext.getResources().getIdentifier("XNumber", "id", myContext.getPackageName()));
        keyUpperC = vPopupWindow.findViewById(myContext.getResources().getIdentifier("CNumber", "id", myContext.getPackageName()));
        keyUpperV = vPopupWindow.findViewById(myContext.getResources().getIdentifier("VNumber", "id", myContext.getPackageName()));
        keyUpperB = vPopupWindow.findViewById(myContext.getResources().getIdentifier("BNumber", "id", myContext.getPackageName()));
        keyUpperN = vPopupWindow.findViewById(myContext.getResources().getIdentifier("NNumber", "id", myContext.getPackageName()));
        keyUpperM = vPopupWindow.findViewById(myContext.getResources().getIdentifier("MNumber", "id", myContext.getPackageName()));

        keyUpperQ.setOnTouchListener(this);
        keyUpperW.setOnTouchListener(this);
        keyUpperE.setOnTouchListener(this);
        keyUpperR.setOnTouchListener(this);
        keyUpperT.setOnTouchListener(this);
        keyUpperY.setOnTouchListener(this);
        keyUpperU.setOnTouchListener(this);
        keyUpperI.setOnTouchListener(this);
        keyUpperO.setOnTouchListener(this);
        keyUpperP.setOnTouchListener(this);
        keyUpperA.setOnTouchListener(this);
        keyUpperS.setOnTouchListener(this);
        keyUpperD.setOnTouchListener(this);
        keyUpperF.setOnTouchListener(this);
        keyUpperG.setOnTouchListener(this);
        keyUpperH.setOnTouchListener(this);
        keyUpperJ.setOnTouchListener(this);
        keyUpperK.setOnTouchListener(this);
        keyUpperL.setOnTouchListener(this);
        keyUpperZ.setOnTouchListener(this);
        keyUpperX.setOnTouchListener(this);
        keyUpperC.setOnTouchListener(this);
        keyUpperV.setOnTouchListener(this);
        keyUpperB.setOnTouchListener(this);
        keyUpperN.setOnTouchListener(this);
        keyUpperM.setOnTouchListener(this);
        // 第四页
        sign1 = vPopupWindow.findViewById(myContext.getResources().getIdentifier("sign1", "id", myContext.getPackageName()));
        sign2 = vPopupWindow.findViewById(myContext.getResources().getIdentifier("sign2", "id", myContext.getPackageName()));
        sign3 = vPopupWindow.findViewById(myContext.getResources().getIdentifier("sign3", "id", myContext.getPackageName()));
        sign4 = vPopupWindow.findViewById(myContext.getResources().getIdentifier("sign4", "id", myContext.getPackageName()));
        sign5 = vPopupWindow.findViewById(myContext.getResources().getIdentifier("sign5", "id", myContext.getPackageName()));
        sign6 = vPopupWindow.findViewById(myContext.getResources().getIdentifier("sign6", "id", myContext.getPackageName()));
        sign7 = vPopupWindow.findViewById(myContext.getResources().getIdentifier("sign7", "id", myContext.getPackageName()));
        sign8 = vPopupWindow.findViewById(myContext.getResources().getIdentifier("sign8", "id", myContext.getPackageName()));
        sign9 = vPopupWindow.findViewById(myContext.getResources().getIdentifier("sign9", "id", myContext.getPackageName()));
        sign10 = vPopupWindow.findViewById(myContext.getResources().getIdentifier("sign10", "id", myContext.getPackageName()));
        sign11 = vPopupWindow.findViewById(myContext.getResources().getIdentifier("sign11", "id", myContext.getPackageName()));
        sign12 = vPopupWindow.findViewById(myContext.getResources().getIdentifier("sign12", "id", myContext.getPackageName()));
        sign13 = vPopupWindow.findViewById(myContext.getResources().getIdentifier("sign13", "id", myContext.getPackageName()));
        sign14 = vPopupWindow.findViewById(myContext.getResources().getIdentifier("sign14", "id", myContext.getPackageName()));
        sign15 = vPopupWindow.findViewById(myContext.getResources().getIdentifier("sign15", "id", myContext.getPackageName()));
        sign16 = vPopupWindow.findViewById(myContext.getResources().getIdentifier("sign16", "id", myContext.getPackageName()));
        // 第五页
        signMore1 = vPopupWindow.findViewById(myContext.getResources().getIdentifier("signMore1", "id", myContext.getPackageName()));
        signMore2 = vPopupWindow.findViewById(myContext.getResources().getIdentifier("signMore2", "id", myContext.getPackageName()));
        signMore3 = vPopupWindow.findViewById(myContext.getResources().getIdentifier("signMore3", "id", myContext.getPackageName()));
        signMore4 = vPopupWindow.findViewById(myContext.getResources().getIdentifier("signMore4", "id", myContext.getPackageName()));
        signMore5 = vPopupWindow.findViewById(myContext.getResources().getIdentifier("signMore5", "id", myContext.getPackageName()));
        signMore6 = vPopupWindow.findViewById(myContext.getResources().getIdentifier("signMore6", "id", myContext.getPackageName()));
        signMore7 = vPopupWindow.findViewById(myContext.getResources().getIdentifier("signMore7", "id", myContext.getPackageName()));
        signMore8 = vPopupWindow.findViewById(myContext.getResources().getIdentifier("signMore8", "id", myContext.getPackageName()));
        signMore9 = vPopupWindow.findViewById(myContext.getResources().getIdentifier("signMore9", "id", myContext.getPackageName()));
        signMore10 = vPopupWindow.findViewById(myContext.getResources().getIdentifier("signMore10", "id", myContext.getPackageName()));
        signMore11 = vPopupWindow.findViewById(myContext.getResources().getIdentifier("signMore11", "id", myContext.getPackageName()));
        signMore12 = vPopupWindow.findViewById(myContext.getResources().getIdentifier("signMore12", "id", myContext.getPackageName()));
        signMore13 = vPopupWindow.findViewById(myContext.getResources().getIdentifier("signMore13", "id", myContext.getPackageName()));
        signMore14 = vPopupWindow.findViewById(myContext.getResources().getIdentifier("signMore14", "id", myContext.getPackageName()));
        signMore15 = vPopupWindow.findViewById(myContext.getResources().getIdentifier("signMore15", "id", myContext.getPackageName()));
        signMore16 = vPopupWindow.findViewById(myContext.getResources().getIdentifier("signMore16", "id", myContext.getPackageName()));

        // 跳页按钮
        signMoreOpen = vPopupWindow.findViewById(myContext.getResources().getIdentifier("signMoreOpen", "id", myContext.getPackageName()));
        signMoreClose = vPopupWindow.findViewById(myContext.getResources().getIdentifier("signMoreClose", "id", myContext.getPackageName()));

        // Symbol keys on page 4 append their layout text through onTouch's default branch.
        sign1.setOnTouchListener(this);
        sign2.setOnTouchListener(this);
        sign3.setOnTouchListener(this);
        sign4.setOnTouchListener(this);
        sign5.setOnTouchListener(this);
        sign6.setOnTouchListener(this);
        sign7.setOnTouchListener(this);
        sign8.setOnTouchListener(this);
        sign9.setOnTouchListener(this);
        sign10.setOnTouchListener(this);
        sign11.setOnTouchListener(this);
        sign12.setOnTouchListener(this);
        sign13.setOnTouchListener(this);
        sign14.setOnTouchListener(this);
        sign15.setOnTouchListener(this);
        sign16.setOnTouchListener(this);

        // The page-switch keys are matched in onTouch before the default branch, so they never add
        // to the password.
        signMoreOpen.setOnTouchListener(this);

        signMore1.setOnTouchListener(this);
        signMore2.setOnTouchListener(this);
        signMore3.setOnTouchListener(this);
        signMore4.setOnTouchListener(this);
        signMore5.setOnTouchListener(this);
        signMore6.setOnTouchListener(this);
        signMore7.setOnTouchListener(this);
        signMore8.setOnTouchListener(this);
        signMore9.setOnTouchListener(this);
        signMore10.setOnTouchListener(this);
        signMore11.setOnTouchListener(this);
        signMore12.setOnTouchListener(this);
        signMore13.setOnTouchListener(this);
        signMore14.setOnTouchListener(this);
        signMore15.setOnTouchListener(this);
        signMore16.setOnTouchListener(this);

        signMoreClose.setOnTouchListener(this);
       

  
        // Reads the field set in getKey. isStartChangeTask was set true in showKeyboard, so one
        // cursor message is posted 500 ms later.
        if (isCursorVisible) { // 光标是否显示

            if (isStartChangeTask) {
                mCustomHandler.sendEmptyMessageDelayed(MESSAGE_CHANGE_EDITTEXT, changeEditTextInterval);
            }
            
        } else {
        	UmpLog.i ("无需显示输入框的光标！");
        }

    }
    
    

    private void setPopUpback(Context myContext) {
         // Sets a fixed grey background on the container each time the keyboard is shown.
         vPopupWindow.setBackgroundColor(Color.parseColor("#E2E2E2"));

    }


    private String pan;

    private String passwordtype;    // 密码类型，分pin，cvn2跟普通密码,对密码进行rsa加密
    /**
     * <p>
     * 开始加密密码
     * </p>
     */
    private void startEncryPw() {
        // When no key was entered, nothing below runs: rsa_password stays cleared from
        // showKeyboard and ispressed stays false.
        if (checkPassword.size() > 0) {
        
        	ispressed = true;
            // else-if: when the text preview exists, the image preview is not dismissed here.
            if (toBigPop_Button != null) {
                 toBigPop_Button.dismiss();
              } else if (toBigPop_ImageButton != null) {
                 toBigPop_ImageButton.dismiss();
            }
            // Stops the ThreadServer started by the getKey call that opened this keyboard.
            threadServer.stopThread();
            ispressed = true;
            passwordEdt.setCursorVisible(false);
           
            // The external field is replaced with the plain, trimmed password built from
            // checkPassword.
            String password = passwordList(checkPassword); 
            passwordEdt.setText(password);
            String encryPass = "";
            rsa_password.clear();
            // passwordtype must not be null. For "cvn2" and "pin" the plain string itself becomes
            // the single rsa_password entry; every other value takes the hashing path.
            if (passwordtype.equals("cvn2")) {
                encryPass = passwordList(checkPassword);
                rsa_password.add(encryPass);
            } 
            else if (passwordtype.equals("pin")) {
                encryPass = passwordList(checkPassword);
                rsa_password.add(encryPass);
            } 
            else {
                try {
                    // The plain text is prefixed with a fixed string and hashed with
                    // Encode.SHA256. That hash, not the plain text, is passed to Encode.enCoder
                    // together with the key from MyConstant.RSA, converted from Base64 bytes to a
                    // hex string.
                    String plainPass = passwordList(checkPassword);
                    // rsa password
                    String sha256 = Encode.SHA256("UMFINTECH" + plainPass);
                        
                    String pubkey = Encode.bytesToHexStr(Base64.decode(MyConstant.RSA));
                    encryPass = Encode.enCoder(sha256, pubkey);
                } catch (Exception e) {
                    e.printStackTrace();
                    UmpLog.i(TAG, "密码加密失败");
                }

                rsa_password.add(encryPass);
                try {
                    if (ispassword.equals("password")) {
                    	String str_md5 = "123";
                        md5_password.add(str_md5);
                    } else if (ispassword.equals("repassword")) {
                        String str_md5_re = "123";
                        md5_repassword.add(str_md5_re);
                    }
                } catch (Exception e) {
                    UmpLog.i(e.getMessage());
                }    
          
                
            }

        }
        
 
    }
      /**
       * Public reset of the mask list and the inner field. It does not touch checkPassword. The
       * listener gets the strength score, or 0 when check is false.
       */
      public void clearData() {
        UmpLog.i(TAG, "clearData():清除密码数据");
        int passwordCheckTimes = 0;
        if (check) { 
            passwordCheckTimes = checkComplex(); // 检查密码强度
        }
 
        if (savepassword != null) {
            savepassword.clear();
        }
        if (editPassword != null) {
            editPassword.setText("");
        }
        if (mOnLayoutChangeListener != null) {
            mOnLayoutChangeListener.changeListenerTask(passwordCheckTimes);
        }
     }

    /**
     * Converts each int with String.valueOf in order, e.g. {6,3,9} gives {"6","3","9"}. A null
     * array returns null and an empty array returns an empty array.
     */
    public String[] getStr(int[] numbers) {

        String[] temp = null;
        if (numbers != null) {
            temp = new String[numbers.length];
            for (int j = 0; j < numbers.length; j++) {
                temp[j] = (String.valueOf(numbers[j]));
            }
        }
        return temp;
    }

    /**
     * The vibrator service is fetched lazily from mContext on the first touch.
     */
    private void vibrate() {					
			if (vibrator == null) {
				vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
			}
			// With repeat index -1 the pattern plays once: 0 ms wait, then 15 ms of vibration.
			long[] pattern = { 0, 15 }; // OFF/ON/OFF/ON...
			vibrator.vibrate(pattern, -1);
    }
    
 
    /**
     * Handles every key on every page. Key down shows a preview, plays the click and edits the
     * password; key up may reveal the plain text and schedules the preview dismissal.
     */
    public boolean onTouch(View v, MotionEvent event) {
    	// Runs before the action check, so it vibrates for every touch event, including up and
    	// move events.
    	vibrate();		// 触碰震动功能
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
        	
            // Previews from the previous press are dismissed before a new one is created.
            if (toBigPop_Button != null) {
                toBigPop_Button.dismiss();
            }
            if (toBigPop_ImageButton != null) { 
                toBigPop_ImageButton.dismiss();
            }
             // strSqr is width*height in pixels, e.g. "480*800". A preview is shown only when it
             // equals one of four listed sizes; otherwise the popup is built but never shown.
             DisplayMetrics dm = new DisplayMetrics();
            ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
            String strSqr = dm.widthPixels + "*" + dm.heightPixels;               
 
      
            if ((v instanceof Button)) {

                // Centre of the key in its parent's coordinates. For left 100 and right 160, width
                // is 130, so on a 480*800 screen the letter preview's x offset is 130-31=99 and
                // its y offset is height+120.
                int width = (v.getLeft() + v.getRight()) / 2;
                int height = (v.getTop() + v.getBottom()) / 2;
                inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Letter and number keys use different preview layouts and x offsets: -31 versus
                // -42 at 480*800.
                if (isChar) {
                    vPopupWindowBig = inflater
                            .inflate(mContext.getResources().getIdentifier("plugin_unionpay_key_tobigpopwin",
                                    "layout", mContext.getPackageName()), null, false);
 
                    toBigPop_Button = new PopupWindow(vPopupWindowBig, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                            false);
                    if (strSqr.equals("480*800")) {
                    	
                    	toBigPop_Button.showAtLocation(passwordEdt, Gravity.LEFT, width - 31, height + 120);
                    } else if (strSqr.equals("320*480")) {
                        toBigPop_Button.showAtLocation(passwordEdt, Gravity.LEFT, width - 20, height + 50);
                    } else if (strSqr.equals("240*320")) {
                        toBigPop_Button.showAtLocation(passwordEdt, Gravity.LEFT, width - 15, height + 18);
                    } else if (strSqr.equals("540*960")) {
                    	toBigPop_Button.showAtLocation(passwordEdt, Gravity.LEFT, width, height + 200);
                    }
                } else {
                    vPopupWindowBig = inflater
                            .inflate(
                                    mContext.getResources().getIdentifier("plugin_unionpay_key_tobigpopwin_number",
                                            "layout", mContext.getPackageName()),
                                    null, false);
 
                    toBigPop_Button = new PopupWindow(vPopupWindowBig, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                            false);
                    if (strSqr.equals("480*800")) {
                        toBigPop_Button.showAtLocation(passwordEdt, Gravity.LEFT, width - 42, height + 120);
                    } else if (strSqr.equals("320*480")) {
                        toBigPop_Button.showAtLocation(passwordEdt, Gravity.LEFT, width - 28, height + 50);
                    } else if (strSqr.equals("240*320")) {
                        toBigPop_Button.showAtLocation(passwordEdt, Gravity.LEFT, width - 21, height + 18);
                    } else if (strSqr.equals("540*960")) {
                    	toBigPop_Button.showAtLocation(passwordEdt, Gravity.LEFT, width - 10, height + 200);
                    }
                }

                                
                // 获取键盘按下内容
                bigPopupText = vPopupWindowBig.findViewById(mContext.getResources().getIdentifier("npop", "id",
                         mContext.getPackageName()));
                // The preview shows the touched key's label. The label is read from the button
                // itself, so shuffled digits preview correctly.
                bigPopupText.setText(((TextView) v).getText());

            } else if (v instanceof ImageButton) {
                int width = (v.getLeft() + v.getRight()) / 2;
                int height = (v.getTop() + v.getBottom()) / 2;
                inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                if (isChar) {
                    vPopupWindowBigImage = inflater.inflate(R.layout.shadow,
                             null, false);
                    toBigPop_ImageButton = new PopupWindow(vPopupWindowBigImage, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                            false);
                   
                    if (strSqr.equals("480*800")) {
                        toBigPop_ImageButton.showAtLocation(passwordEdt, Gravity.LEFT, width - 31, height + 120);
                    } else if (strSqr.equals("320*480")) {
                        toBigPop_ImageButton.showAtLocation(passwordEdt, Gravity.LEFT, width - 20, height + 50);
                    } else if (strSqr.equals("240*320")) {
                        toBigPop_ImageButton.showAtLocation(passwordEdt, Gravity.LEFT, width - 15, height + 18);
                    } else if (strSqr.equals("540*960")) {
                            toBigPop_ImageButton.showAtLocation(passwordEdt, Gravity.LEFT, width, height + 200);
                    }
                } else {
                    vPopupWindowBigImage = inflater
                            .inflate(
                                    mContext.getResources().getIdentifier(
                                            "plugin_unionpay_key_tobigpopwinimage_number", "layout",
                                            mContext.getPackageName()), null, false);
                 
                    toBigPop_ImageButton = new PopupWindow(vPopupWindowBigImage, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                            false);
                    
                    if (strSqr.equals("480*800")) {
                        toBigPop_ImageButton.showAtLocation(passwordEdt, Gravity.LEFT, width - 42, height + 120);
                    } else if (strSqr.equals("320*480")) {
                        toBigPop_ImageButton.showAtLocation(passwordEdt, Gravity.LEFT, width - 28, height + 50);
                    } else if (strSqr.equals("240*320")) {
                        toBigPop_ImageButton.showAtLocation(passwordEdt, Gravity.LEFT, width - 21, height + 18);
                    } else if (strSqr.equals("540*960")) {
                        toBigPop_ImageButton.showAtLocation(passwordEdt, Gravity.LEFT, width - 10, height + 200);
                    }
                }               
                                
                  // 获取键盘按下内容
                 bigPopupImage = vPopupWindowBigImage.findViewById(mContext.getResources().getIdentifier("npopimage",
                        "id", mContext.getPackageName()));

            }              
            // The click plays on every key down, page-switch and close keys included.
            spool.play(hit, 1, 1, 0, 0, 1);

      
            // Page switches: toBig shows child 3, toSmall child 1, signMoreOpen child 4 and
            // signMoreClose child 2. None of them change isChar.
            if (v == toBig) {
                bigPopupImage.setImageResource(mContext.getResources().getIdentifier(
                        "plugin_unionpay_key_button_tab", "drawable", mContext.getPackageName()));
                viewFli.setDisplayedChild(3);
             } else if (v == toSmall) {
                bigPopupImage.setImageResource(mContext.getResources().getIdentifier(
                		"plugin_unionpay_key_button_tab", "drawable", mContext.getPackageName()));
                viewFli.setDisplayedChild(1);
             } else if (v == signMoreOpen) {
                viewFli.setDisplayedChild(4);
             } else if (v == signMoreClose) {
                viewFli.setDisplayedChild(2);
             } else if (v == close || v == close2 || v == close3 || v == close4 || v == close5) {            
               
                // Encryption and hiding finish before onOk fires, so the listener can read
                // rsa_password.
                closeKeyboardAndEncry();
                if (mOnClickOkListener != null) {
                    mOnClickOkListener.onOk();
                }

             } else if (v == backSpace || v == backSpace2 || v == backSpace3) { 
                // Removes one character from both fields and the last entry from both lists. For
                // example "***" becomes "**", and checkPassword goes from [a,1,b] to [a,1].
                bigPopupImage.setImageResource(mContext.getResources().getIdentifier(      
                        "plugin_unionpay_key_button_backspace", "drawable", mContext.getPackageName()));
                String s = editPassword.getText().toString();
                 // On an empty field both fields are reset to "" and the lists are left as they
                 // are.
                 if (s.length() != 0) {
                    editPassword.setText(s.substring(0, s.length() - 1));
                    passwordEdt.setText(s.substring(0, s.length() - 1));
                    savepassword.remove(savepassword.size() - 1);
                    checkPassword.remove(checkPassword.size() - 1);
                 } else {
                    editPassword.setText("");
                    passwordEdt.setText("");
                 }
             } else if (v == backSpace1 || v == backSpace4) {		
                bigPopupImage.setImageResource(mContext.getResources().getIdentifier(
                        "plugin_unionpay_key_button_backspace2", "drawable", mContext.getPackageName()));
                String s = editPassword.getText().toString();

                 if (s.length() != 0) {
                    editPassword.setText(s.substring(0, s.length() - 1));
                    passwordEdt.setText(s.substring(0, s.length() - 1));
                    savepassword.remove(savepassword.size() - 1);
                    checkPassword.remove(checkPassword.size() - 1);
                 } else {
                    editPassword.setText("");
                    passwordEdt.setText("");
                 }
             } else {

                // Any other touched view is treated as a character Button. Once savepassword holds
                // maxLength entries, e.g. 6 of 6, further presses are ignored.
                if (savepassword.size() < maxLength) {
                   
                     savepassword.add("*");
                     checkPassword.add(((Button) v).getText().toString());
                     editPassword.setText(editPassword.getText().append("*"));
                     // The external field receives the masked "*" text here; the plain text is
                     // written on key up.
                     passwordEdt.setText(editPassword.getText());
                 }
             }
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {

            if (passwordEdt != null) {
                // Only when the external field's input type is exactly one of these two values is
                // the mask replaced with the plain joined password.
                if (passwordEdt.getInputType() == 145
                        || passwordEdt.getInputType() == 129) { // 密码是否已经转变
                    passwordEdt.setText(passwordList(checkPassword));
                }
            }
            // Dismisses the image preview 500 ms after key up; see MESSAGE_SHOW_INPUT.
            mCustomHandler.sendEmptyMessageDelayed(MESSAGE_SHOW_INPUT, 500);

        }
        // Returning false leaves the event unconsumed, so the button's own pressed-state and click
        // handling still run.
        return false; // 还可以继续响应事件
    }

    /**
     * Background thread that sleeps in 100 ms steps until stopThread clears its flag; it does no
     * other work.
     */
    public class ThreadServer extends Thread {
        // 线程是否继续运行的标志
        boolean isFlag = true;

        public void run() {
            super.run();
            while (this.isFlag) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    UmpLog.i(e.getMessage());
                }
            }
        }

        /**
         * 停止线程
         */
        public void stopThread() {
            // The loop checks the flag after each sleep, so the thread ends within about 100 ms.
            this.isFlag = false;
        }
    }
    
    /**
     * Receives checkComplex's score, from 0 to 3, or 0 when strength checking is off.
     */
    public interface OnLayoutChangeListener {
        void changeListenerTask(int passwordCheckTimes);
    }

    private final int MESSAGE_SHOW_INPUT = 1;

    private final int changeEditTextInterval = 500;

    private final int MESSAGE_CHANGE_EDITTEXT = 2;
    /**
     * Created when the helper is constructed, so messages run on that thread's looper.
     * MESSAGE_SHOW_INPUT dismisses the image preview, and MESSAGE_CHANGE_EDITTEXT toggles the
     * cursor character.
     */
    @SuppressLint("HandlerLeak")
    final Handler mCustomHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_SHOW_INPUT:
                    if (toBigPop_Button != null) {
                    }
                    if (toBigPop_ImageButton != null) {
                        ViewUtils.dismissPopup(toBigPop_ImageButton);
                    }
                    break;
                case MESSAGE_CHANGE_EDITTEXT:
                    // Each message flips the cursor once. For example "**" becomes "**|", and the
                    // next message strips it back to "**". Stripping happens only when the last
                    // character is "|".
                    if (isStartChangeTask) { // 是否开始改变文本框
                        if (isAddChangeTask) { // 是否添加改变文本框
                            if (passwordEdt.getText().toString().length() > 0
                                    && "|".equals(passwordEdt.getText().toString()
                                            .substring(passwordEdt.getText().toString().length() - 1))) {
                              
                             passwordEdt.setText(passwordEdt.getText().toString()
                                        .substring(0, passwordEdt.getText().toString().length() - 1));
                            }
                        } else {
                            int len = passwordEdt.getText().toString().length();
                            if (len == 0) { // 显示原始提示
                                passwordEdt.setText("|");
                            } else {
                            	passwordEdt.setText(passwordEdt.getText().toString() + "|");
                            }
                        }
                        isAddChangeTask = !isAddChangeTask;
                    }
                    break;
            }
        }
    };
    
    private int times;
    /**
     * Scores the entered password by how many of three categories appear: digits, letters and
     * listed symbols. It shows a toast for scores 1 to 3 and returns the score. For example "ab1"
     * has number 1 and character 2, so the score is 2 and the toast says medium; an empty password
     * returns 0 with no toast.
     */
    private int checkComplex() {
        int len = passwordList(checkPassword).length();
        number = 0;
        character = 0;
        sign = 0;           
        
        // Each character is tested by its Character category. Characters that are neither digits
        // nor letters count only through the symbol list below.
        for (int i = 0; i <= (len - 1); i++) {
            Character c = passwordList(checkPassword).charAt(i);
            boolean isUpper = Character.isUpperCase(c);
            boolean isLower = Character.isLowerCase(c);
            boolean isDigit = Character.isDigit(c);
            if (isDigit) {
                number++; 
            } 
            else if (isUpper || isLower) {
                character++; 
            } 

			String[] signs = { "~", "`", "|", "{", "}", "^", "_", "[", "]",
					"=", ";", "/", "\\", "&lt;", ">", "$", "@", "#", "%",
					"&amp;", "*", "-", "+", "(", ")", ".", ",", "?", "!",
					"&quot;", "&apos;", ":" };
			// This loop runs once per character, so sign can exceed the number of symbols present;
			// only whether it is above 0 matters. indexOf > 0 means a symbol counts only when it
			// occurs after the first position, e.g. "a#" counts but "#a" does not.
			for (int j = 0; j <= (signs.length - 1); j++) {
				if (passwordList(checkPassword).indexOf(signs[j]) > 0) {
					sign++;
				}
			}
        }
        // times counts the non-empty categories. One category gives the weak warning, two gives
        // medium and three gives strong.
        times = 0;
        if (number > 0) 
            times++;
        if (character > 0) 
            times++;
        if (sign > 0) 
            times++;
        if (times == 1) {
            Toast.makeText(mContext, "密码强度弱，请确定是字母/数字/符号任意两种及以上组合", Toast.LENGTH_SHORT).show();
        } else if (times == 2) {
            Toast.makeText(mContext, "密码强度:中", Toast.LENGTH_SHORT).show();
        } else if (times > 2) {
            Toast.makeText(mContext, "密码强度:强", Toast.LENGTH_SHORT).show();
        }
        return times;
    }
 
    /**
     * 将输入的密码 由List改为String
     * 
     * @param passwordlist
     * @return String
     */
    public String passwordList(List<String> passwordlist) {
    	
    	// Concatenates the entries in order, e.g. ["a","1","#"] gives "a1#". An empty list gives
    	// "". trim drops leading and trailing whitespace and control characters from the joined
    	// result.
    	StringBuffer sb = new StringBuffer();
        for (int i = 0; i < passwordlist.size(); i++) {
            sb.append(passwordlist.get(i));
        }
		return sb.toString().trim();
    }

  
}
