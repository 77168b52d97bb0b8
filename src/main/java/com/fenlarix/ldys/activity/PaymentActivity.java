/*
 * Lets the user key an amount in yuan on a twelve-key grid, shows it, and launches TradeActivity
 * with the amount, transaction type and industry type. initData reads the login model from
 * XApplication. When a service charge is still unpaid, it swaps the keypad panel for a
 * service-charge panel whose button launches the trade with type "03". Key presses change
 * leftString, rightString and flag, redraw payResult, and end in getsum, which re-parses the
 * displayed text into tradeAmountString and cents. Leaving by the back button or the back key
 * first invokes and clears the React Native callback held by UmpApplication.
 */
package com.fenlarix.ldys.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.fenlarix.ldys.R;
import com.fenlarix.ldys.adapter.MySimpleAdapter;
import com.fenlarix.ldys.base.BaseActivity;
import com.fenlarix.ldys.controller.ISettleManagerController;
import com.fenlarix.ldys.controller.impl.SettleManagerController;
import com.fenlarix.ldys.global.XApplication;
import com.fenlarix.ldys.model.LoginModel;
import com.fenlarix.ldys.model.SettleBankCard;
import com.fenlarix.ldys.utils.NavigationController;
import com.fenlarix.ldys.utils.StringUtils;
import com.fenlarix.ldys.utils.ToastUtils;
import com.fenlarix.ldys.widget.gridview.NoRollingGrid;
import com.dallanex.upay.zhangcai.UmpApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PaymentActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    /**
     * Mirror of payIntValue in cents, copied by getsum after each key press.
     */
    public static int currNum;
    @BindView(R.id.imageBack)
    ImageView imageBack;
    @BindView(R.id.textTitle)
    TextView textTitle;
    @BindView(R.id.payResult)
    TextView payResult;                                        //金额数字
    @BindView(R.id.bankcardAccountName)
    TextView bankcardAccountName;                            //银行卡账号和名称
    @BindView(R.id.CurrFee)
    TextView CurrFee;
    @BindView(R.id.feeTipInfo)
    TextView feeTipInfo;
    @BindView(R.id.btnPayOk)
    TextView btnPayOk;                                        //收款btn
    @BindView(R.id.gdMenu)
    NoRollingGrid gdMenu;
    @BindView(R.id.containLl)
    LinearLayout containLl;
    @BindView(R.id.chooseHangyeBtn)
    TextView chooseHangyeBtn;
    @BindView(R.id.hangte_tv)
    TextView hangte_tv;
    @BindView(R.id.pay_ll)
    LinearLayout pay_ll;
    @BindView(R.id.service_pay_ll)
    LinearLayout service_pay_ll;
    @BindView(R.id.service_money_tv)
    TextView service_money_tv;
    @BindView(R.id.service_tips_tv)
    TextView service_tips_tv;
    @BindView(R.id.service_pay_btn_tv)
    TextView service_pay_btn_tv;
    @BindView(R.id.tv33)
    TextView tv33;

    private MySimpleAdapter adapter = null;
    private List<Map<String, Object>> contents = new ArrayList<>();
    /**
     * Holds the amount in cents, truncated by the int cast in getsum: "12.50" gives 1250.
     */
    public int payIntValue = 0;                                //字符金额转分存储的计数器
    /**
     * Integer digits typed so far, at most six; it may hold a lone "0" left by deletion, which
     * onItemClick strips before the next key.
     */
    private StringBuffer leftString = new StringBuffer("");    //保存左边的值
    /**
     * Decimal digits typed so far, at most two; appendDigit fills it with "00" only while drawing
     * and empties it again.
     */
    private StringBuffer rightString = new StringBuffer("");   //保存右边的值
    /**
     * True while keys go to the integer part; the "." key sets it false, and deleting past the
     * last decimal digit sets it true again.
     */
    private boolean flag = true;                               //标识是否小数点
    /**
     * Read from the "TransType" extra; "02" picks the title, and the value is passed on to
     * TradeActivity.
     */
    private String tradeType = "";
    /**
     * Displayed amount without the currency sign, e.g. "12.50"; it stays null until the first key
     * press, which is why the pay button checks it for emptiness.
     */
    private String tradeAmountString;
    /**
     * Defaults to "99" and is replaced by the industry picked in ShowIndustryActivity; both launch
     * paths send it.
     */
    private String tradeIndustryType = "99";                        //行业类型
    private LoginModel loginModel;
    private boolean isNeedServiceCharge = false;

    @Override
    protected int initContentView() {
        return R.layout.activity_payment;
    }

    @Override
    protected void initData() {

        initPayView();
        tradeType = getIntent().getStringExtra("TransType");
        loginModel = (LoginModel) XApplication.getInstance().get("loginModel");
        // Without a cached login model nothing below can run, so the screen shows a toast and
        // closes; the return stops the rest of initData.
        if (loginModel == null) {
            ToastUtils.showShortToast(this, "数据异常，请重新登陆");
            finish();
            return;
        } else {
            // Shows the card from the login model at once; when the bank short name is empty, the
            // settle-account query below overwrites this text with the settle card's number and
            // bank name, and a failure leaves it as is.
            bankcardAccountName.setText(StringUtils.disposeCardNumber(loginModel.getBankAccountNo()) + "(" + loginModel.getBankShortName() + ")");

            if (TextUtils.isEmpty(loginModel.getBankShortName())) {
                ISettleManagerController iSettleManagerController = new SettleManagerController(PaymentActivity.this, new ISettleManagerController.SettleManagerCallback() {
                    @Override
                    public void onGetSettleInfoSuccess(SettleBankCard settleBankCard) {
                        bankcardAccountName.setText(StringUtils.disposeCardNumber(settleBankCard.getBankAccountNo()) + "(" + settleBankCard.getBankName() + ")");

                    }

                    @Override
                    public void onGetSettleInfoFail(String errMsg) {

                    }
                });
                iSettleManagerController.getSettleAccount(loginModel);
            }

            // the service charge amount may carry a decimal part (see the split below)
            if ("Y".equals(loginModel.getIsServiceCharge()) && "NOT_CHARGE".equals(loginModel.getServiceChargeStatus())
                    && !TextUtils.isEmpty(loginModel.getSecondTransAmount()) && Double.parseDouble(loginModel.getServiceChargeAmount()) != 0) {
                isNeedServiceCharge = true;
                setTitle("");
                pay_ll.setVisibility(View.GONE);
                service_pay_ll.setVisibility(View.VISIBLE);
                service_pay_btn_tv.setVisibility(View.VISIBLE);
                // Without a bound card reader the service panel stays empty, and the return also
                // skips the title choice at the end of initData.
                if (TextUtils.isEmpty(loginModel.getPosSn())) {
                    ToastUtils.showShortToast(this, "请绑定刷卡器");
                    return;
                } else {
                    // Splits the charge into whole and decimal text: "12.5" shows "12" and ".5",
                    // while "30" shows "30" and ".00".
                    String integer = loginModel.getServiceChargeAmount();
                    String dec = ".00";
                    if (integer.contains(".")) {
                        dec = "." + integer.substring(integer.indexOf(".") + 1);
                        integer = integer.substring(0, integer.indexOf("."));
                    }
                    service_money_tv.setText(integer);
                    tv33.setText(dec);
                    String tips = String.format(getString(R.string.service_pay_tip1));
                    // Tiers are checked from the highest down, so the first non-empty one decides
                    // how many lines appear: a third-tier amount lists all three in tier order,
                    // and with no tiers the tip view is hidden.
                    if (!TextUtils.isEmpty(loginModel.getThirdTransAmount())) {
                        String message3 = String.format(getString(R.string.service_pay_tip2), loginModel.getThirdTransAmount(), loginModel.getThirdReturnAmount());
                        String message2 = String.format(getString(R.string.service_pay_tip2), loginModel.getSecondTransAmount(), loginModel.getSecondReturnAmount());
                        String message1 = String.format(getString(R.string.service_pay_tip2), loginModel.getFirstTransAmount(), loginModel.getFirstReturnAmount());
                        service_tips_tv.setText(tips + "\n" + message1 + "\n" + message2 + "\n" + message3);
                    } else if (!TextUtils.isEmpty(loginModel.getSecondTransAmount())) {
                        String message2 = String.format(getString(R.string.service_pay_tip2), loginModel.getSecondTransAmount(), loginModel.getSecondReturnAmount());
                        String message1 = String.format(getString(R.string.service_pay_tip2), loginModel.getFirstTransAmount(), loginModel.getFirstReturnAmount());
                        service_tips_tv.setText(tips + "\n" + message1 + "\n" + message2);
                    } else if (!TextUtils.isEmpty(loginModel.getFirstTransAmount())) {
                        String message1 = String.format(getString(R.string.service_pay_tip2), loginModel.getFirstTransAmount(), loginModel.getFirstReturnAmount());
                        service_tips_tv.setText(tips + "\n" + message1);
                    } else {
                        service_tips_tv.setVisibility(View.INVISIBLE);
                    }
                    // The industry type is read at click time, so a choice made later in
                    // ShowIndustryActivity is still sent; the amount is the charge itself, with
                    // type "03".
                    service_pay_btn_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Map<String, Object> params = new HashMap<>();
                            params.put("trans_amount", loginModel.getServiceChargeAmount());
                            params.put("TransType", "03");
                            params.put("industryType", tradeIndustryType);
                            NavigationController.getInstance().jumpTo(TradeActivity.class, params);
                        }
                    });
                }

            }

            // Type "02" takes the title even when a service charge is due.
            if ("02".equals(tradeType)) {
                textTitle.setText("闪银收款");
            } else if (isNeedServiceCharge) {
                textTitle.setText("服务费");
            } else {
                textTitle.setText("极速收款");
            }
        }
    }

    /**
     * 初始化付款界面
     */
    public void initPayView() {

        //得到屏幕宽度及高度
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        SCREEN_WIDTH = dm.widthPixels;
        SCREEN_HEIGHT = dm.heightPixels;
        //设置字体
        Typeface type = Typeface.createFromAsset(this.getAssets(), "digifaw.ttf");   //设置显示金额的样式
        this.payResult.setTypeface(type);

        //组装 item xml
        for (int i = 0; i < 12; i++) {
            Map<String, Object> map = new HashMap<>();
            if (i + 1 == 10) {
                map.put("TITLE", ".");
                contents.add(map);
            } else if (i + 1 == 12) {
                map.put("TITLE", "←");
                contents.add(map);
            } else if (i + 1 == 11) {
                map.put("TITLE", "0");
                contents.add(map);
            } else {
                map.put("TITLE", "" + (i + 1));
                contents.add(map);
            }
        }
        adapter = new MySimpleAdapter(this, contents, R.layout.pay_griditem_item,
                new String[]{"TITLE"}, new int[]{R.id.keyTxt});
        gdMenu.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        gdMenu.setOnItemClickListener(this);
    }

    @OnClick({R.id.imageBack, R.id.btnPayOk, R.id.chooseHangyeBtn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.chooseHangyeBtn:
                startActivityForResult(new Intent(this, ShowIndustryActivity.class), 11);
                break;
            case R.id.imageBack:
                // Notifies the JavaScript side before the screen closes.
                updateShanyinServiceCharge();
                finish();
                break;
            case R.id.btnPayOk:
                if (TextUtils.isEmpty(tradeAmountString)) {
                    ToastUtils.showShortToast(mContext, "请输入金额");
                } else {

                    if (TextUtils.isEmpty(loginModel.getPosSn())) {
                        ToastUtils.showShortToast(this, "请先绑定设备!");
                    } else {
                        // Limits and amount are compared as floats: with limits 10 and 20000, an
                        // amount of 5.00 shows a toast and the break leaves the switch without
                        // launching. If any value fails to parse, the trace is printed and the
                        // launch goes ahead unchecked.
                        try {
                            float minAmount = Float.parseFloat(loginModel.getMinAmount());
                            float maxAmount = Float.parseFloat(loginModel.getMaxAmount());
                            float amount = Float.parseFloat(tradeAmountString);
                            if (amount < minAmount || amount > maxAmount) {
                                ToastUtils.showLongToast(this, "交易金额限制为" + minAmount + "元到" + maxAmount + "元之间,请重新输入", 2);
                                break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Map<String, Object> params = new HashMap<>();
                        params.put("trans_amount", tradeAmountString);
                        params.put("TransType", tradeType);
                        params.put("industryType", tradeIndustryType);
                        NavigationController.getInstance().jumpTo(TradeActivity.class, params);
                    }
                }
                break;
        }
    }

    /**
     * Sends {value: "updateShanyinServiceCharge"} to the callback stored in UmpApplication, then
     * clears it, since a React Native callback may be invoked only once; with no callback it does
     * nothing.
     */
    private void updateShanyinServiceCharge() {
        Callback callback = UmpApplication.getInstance().getJSCallback();
        if (callback != null) {
            WritableMap params = new WritableNativeMap();
            params.putString("value", "updateShanyinServiceCharge");
            callback.invoke(params);
            UmpApplication.getInstance().setJSCallback(null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful industry pick that carries data updates the type and the label; a
        // cancel keeps the previous choice.
        if (requestCode == 11 && resultCode == RESULT_OK && data != null) {
            tradeIndustryType = data.getStringExtra("industryType");
            hangte_tv.setText(data.getStringExtra("IndustryName"));
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A lone "0" left by deleting the last integer digit is removed first, so typing 7 next
        // shows 7.00 rather than 07.00.
        if (leftString.toString().equals("0")) {
            leftString.deleteCharAt(leftString.length() - 1);
        }

        // The decimal point only switches the entry mode; the display and the amount change with
        // the next digit.
        if ((position + 1) == 10) {                                           //点击. 号键
            flag = false;
        } else if ((position + 1) == 11) {                                    //点击0 号键
            appendDigit("0");
        } else if ((position + 1) == 12) {                                    //点击删除号键

            // Integer mode removes the last integer digit; removing the only one leaves "0", shown
            // as 0.00.
            if (flag) {
                if (leftString.length() > 0) {

                    if (leftString.length() != 1) {
                        leftString.deleteCharAt(leftString.length() - 1);
                        payResult.setText("￥ " + leftString.toString() + ".00");
                    } else {
                        leftString.deleteCharAt(leftString.length() - 1);
                        leftString.append("0");
                        payResult.setText("￥ " + leftString.toString() + ".00");
                    }
                } else {
                    payResult.setText("￥ 0.00");
                }
            } else {
                // Decimal mode clears decimals from the right and pads the view, e.g. 12.34
                // becomes 12.30 and then 12.00; one more delete just returns to integer mode
                // without changing the display.
                if (leftString.length() == 0) {
                    leftString.append("0");
                }

                if (rightString.length() == 2) {
                    rightString.deleteCharAt((rightString.length() - 1));
                    String rightValue = rightString + "0";
                    payResult.setText("￥ " + leftString.toString() + "." + rightValue);
                } else if (rightString.length() == 1) {
                    rightString.deleteCharAt((rightString.length() - 1));
                    String rightValue = rightString + "00";
                    payResult.setText("￥ " + leftString.toString() + "." + rightValue);
                } else {
                    flag = true;
                }
            }
            getsum();
        } else {
            appendDigit((position + 1) + "");
        }
    }

    /**
     * Digits beyond six integer or two decimal places are ignored, but the display is still
     * redrawn.
     */
    private void appendDigit(String digit) {
        if (flag) {                                                                      //代表整数
            if (leftString.length() < 6) {                                                //代表整数的位数不能超过六位
                leftString.append(digit);
            }
        } else {                                                                         //代表小数
            if (rightString.length() < 2) {                                         //代表小数不能超过两位数
                rightString.append(digit);
            }
        }

        // An empty decimal part is filled with "00" only for drawing and emptied again below, so
        // it never counts as typed digits: left "12" shows 12.00.
        if (rightString.length() == 0) {
            rightString.append("00");
        }

        if (leftString.length() != 0) {
            payResult.setText("￥ " + leftString.toString() + "." + rightString.toString());
        } else {
            // With no integer digits, as after "." then "5", the view shows 0.5.
            payResult.setText("￥ 0." + rightString.toString());
        }

        if (rightString.toString().equals("00")) {
            rightString.delete(0, rightString.length());
        }

        getsum();
    }

    private void getsum() {
        // Strips the currency sign from the view text, e.g. "￥ 12.50" to "12.50", then stores the
        // amount in cents; the pay button is enabled only above zero.
        tradeAmountString = payResult.getText().toString();
        tradeAmountString = tradeAmountString.replaceAll("￥", "").trim();
        payIntValue = (int) (Double.parseDouble(tradeAmountString) * 100);
        currNum = payIntValue;
        if (payIntValue > 0) {
            btnPayOk.setEnabled(true);
        } else {
            btnPayOk.setEnabled(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key also notifies the JavaScript side, and super still performs the
        // default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            updateShanyinServiceCharge();
        }
        return super.onKeyDown(keyCode, event);
    }
}
