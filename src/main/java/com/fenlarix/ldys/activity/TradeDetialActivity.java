/*
 * Shows one trade's details. initData reads an order ID from the intent and the login model from
 * the application store, then asks a controller to fetch the record. The callback passes a
 * non-null result to fillData, which writes each field into the bound text views. fillData also
 * derives a merchant place from the record's location string and picks a success or failure look
 * for the result label. Clicks on the address and signature views open a web page whose title and
 * URL come from place, location or orderId.
 */
package com.fenlarix.ldys.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenlarix.ldys.R;
import com.fenlarix.ldys.base.BaseActivity;
import com.fenlarix.ldys.controller.ITransDetialController;
import com.fenlarix.ldys.controller.impl.TransDetialController;
import com.fenlarix.ldys.global.XApplication;
import com.fenlarix.ldys.model.LoginModel;
import com.fenlarix.ldys.model.TradeDetial;
import com.fenlarix.ldys.utils.NavigationController;
import com.fenlarix.ldys.utils.ToastUtils;
import com.dallanex.upay.zhangcai.common.UrlConstants;

import java.util.HashMap;

public class TradeDetialActivity extends BaseActivity{
    @BindView(R.id.image_back)
    ImageView imageBack;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.tran_detail_lable_posnum)
    TextView tranDetailLablePosnum;
    @BindView(R.id.tran_detail_posnum)
    TextView tranDetailPosnum;
    @BindView(R.id.table_row_1)
    LinearLayout tableRow1;
    @BindView(R.id.tran_detail_lable_money)
    TextView tranDetailLableMoney;
    @BindView(R.id.tran_detail_money)
    TextView tranDetailMoney;
    @BindView(R.id.tableRow3)
    RelativeLayout tableRow3;
    @BindView(R.id.tran_detail_lable_fee)
    TextView tranDetailLableFee;
    @BindView(R.id.tran_detail_fee)
    TextView tranDetailFee;

    @BindView(R.id.tran_detail_lable_cardno)
    TextView tranDetailLableCardno;
    @BindView(R.id.tran_detail_cardno)
    TextView tranDetailCardno;
    @BindView(R.id.table_row_7)
    RelativeLayout tableRow7;
    @BindView(R.id.tran_detail_lable_cardtype)
    TextView tranDetailLableCardtype;
    @BindView(R.id.tran_detail_cardtype)
    TextView tranDetailCardtype;
    @BindView(R.id.table_row_8)
    RelativeLayout tableRow8;
    @BindView(R.id.tran_detail_lable_cardbank)
    TextView tranDetailLableCardbank;
    @BindView(R.id.tran_detail_cardbank)
    TextView tranDetailCardbank;
    @BindView(R.id.table_row_9)
    RelativeLayout tableRow9;
    @BindView(R.id.addInfo)
    TextView addInfo;
    @BindView(R.id.tran_detail_lable_time)
    TextView tranDetailLableTime;
    @BindView(R.id.tran_detail_time)
    TextView tranDetailTime;
    @BindView(R.id.table_row_11)
    RelativeLayout tableRow11;
    @BindView(R.id.tran_detail_lable_seno)
    TextView tranDetailLableSeno;
    @BindView(R.id.tran_detail_seno)
    TextView tranDetailSeno;
    @BindView(R.id.table_row_13)
    RelativeLayout tableRow13;
    @BindView(R.id.tran_detail_lable_type)
    TextView tranDetailLableType;
    @BindView(R.id.tran_detail_type)
    TextView tranDetailType;
    @BindView(R.id.tranType_lable)
    TextView trantypeLable;
    @BindView(R.id.tranType_tv_tv)
    TextView trantypeTv;
    @BindView(R.id.table_row_12)
    RelativeLayout tableRow12;
    @BindView(R.id.table_row_6)
    RelativeLayout tableRow6;
    @BindView(R.id.addressTv)
    TextView addressTv;
    @BindView(R.id.signature_tv)
    TextView signature_tv;
    @BindView(R.id.signat_tv)
    TextView signat_tv;
    @BindView(R.id.TranDetail_lable_result)
    TextView tranDetailLableResult;
    /**
     * Replaced in initData by the intent extra, which may be null; onClick later builds the
     * receipt URL from it.
     */
    private String orderId="";
    private String transAddress = "";
    private ITransDetialController iTransDetialController;
    private TradeDetial tradeDetial;
    private String location;//详细地址(经纬度)+商家位置
    /**
     * Starts empty and changes only when fillData finds a "&p=" marker in location.
     */
    private String place = "";//商家位置
    /**
     * Rebuilt as a fresh map on each navigating click, holding the TITLE and URL that the web
     * screen receives.
     */
    private HashMap<String, Object> objectMap;
    private LoginModel loginModel;
    @Override
    protected int initContentView() {
        return R.layout.activity_trade_detial;
    }

    @Override
    protected void initData() {
        textTitle.setText("交易详情");
        // Null when the extra is missing; the isEmpty check below treats that the same as an empty
        // ID.
        orderId=getIntent().getStringExtra("orderId");

        //获取用户的loginModel
        loginModel = (LoginModel) XApplication.getInstance().get("loginModel");
        // transDetialCallback is set by a field initializer, so it already exists when initData
        // runs and the controller receives a live callback.
        iTransDetialController=new TransDetialController(this,transDetialCallback);
        // The fetch needs both a login model and a non-empty order ID; otherwise a toast asks the
        // user to log in again and the screen keeps its layout text.
        if (loginModel!=null&&!TextUtils.isEmpty(orderId)){
            iTransDetialController.getTradeDetialByOrderId(loginModel,orderId);
        } else{
            ToastUtils.showShortToast(mContext,"数据异常，请重新登录");
        }
    }


    @Override
    protected void initListener() {

    }

    @OnClick({R.id.image_back,R.id.addressTv,R.id.signature_tv})
    public void onClick(View view){
        switch (view.getId())
        {
            case R.id.image_back:
                finish();
                break;
            // location is null until fillData has stored one, so a click before any data arrives
            // passes null to the URL builder and an empty title.
            case R.id.addressTv:
                objectMap=new HashMap<>();
                objectMap.put("TITLE",place);
                objectMap.put("URL", UrlConstants.getMPOSMapUrl(location));
                NavigationController.getInstance().jumpTo(WebActivity.class, objectMap);
                break;
            // The receipt link depends only on orderId, so it can open before the detail fetch
            // returns.
            case R.id.signature_tv:
                objectMap=new HashMap<>();
                objectMap.put("TITLE","签购单");
                objectMap.put("URL",UrlConstants.getMPOSSignUrl(orderId));
                NavigationController.getInstance().jumpTo(WebActivity.class, objectMap);
                break;
        }
    }

    ITransDetialController.TransDetialCallback transDetialCallback = new ITransDetialController.TransDetialCallback() {
        @Override
        public void onGetInfoSuccess(TradeDetial tradeDet) {
            // A null result is dropped silently, with no toast, and the screen keeps its layout
            // text.
            if (tradeDet != null){
                tradeDetial = tradeDet;
                fillData();
            }
        }

        @Override
        public void onGetInfoFail(String errorMsg) {
            ToastUtils.showShortToast(mContext,errorMsg);
        }
    };

    /**
     * Requires tradeDetial to be set, which only the success callback does before calling here.
     */
    private void  fillData(){
        tranDetailPosnum.setText(tradeDetial.getPosCati());
        // The amount gets a yuan-sign prefix and the fee a 元 suffix; both are shown exactly as the
        // record gives them, with no number formatting.
        tranDetailMoney.setText("￥ "+tradeDetial.getAmount());
        tranDetailFee.setText(tradeDetial.getFee()+"元");
        tranDetailCardno.setText(tradeDetial.getPan());
        tranDetailCardtype.setText(tradeDetial.getCareType());
        tranDetailCardbank.setText(tradeDetial.getIssuer());
        tranDetailTime.setText(tradeDetial.getTransTime());
        tranDetailType.setText(tradeDetial.getTransType());
        tranDetailSeno.setText(tradeDetial.getExternalId());
        trantypeTv.setText(tradeDetial.getReceiveType());

        // A null location keeps the previous value rather than clearing it.
        if (tradeDetial.getLocation()!=null){
            location=tradeDetial.getLocation();
        }
        if (location!=null && location.contains("&p=")){
            // The place is everything after the first "&p=". For "a=1&p=Shop", indexOf gives 3,
            // plus 3 is 6, so place becomes "Shop".
            place = location.substring(location.indexOf("&p=") + 3);
        }
        // place stays "" until a location with a "&p=" place has been received, which leaves the
        // address blank.
        addressTv.setText(place);

        // With a null status, the result label and the signature views are left untouched.
        if (tradeDetial.getStatus()!=null){
            // The success, settled and under-review statuses all count as success, and the label
            // shows "交易" followed by the status.
            if ("成功".equals(tradeDetial.getStatus())||"已结算".equals(tradeDetial.getStatus())||"审核中".equals(tradeDetial.getStatus())){
                tranDetailLableResult.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.trade_detail_success,0,0);
                tranDetailLableResult.setText("交易"+tradeDetial.getStatus());
            }
            else{
                tranDetailLableResult.setCompoundDrawablesWithIntrinsicBounds(0,R.mipmap.trade_detail_failure,0,0);
                // On any other status both signature views are hidden, so the receipt link can no
                // longer be clicked.
                signat_tv.setVisibility(View.GONE);
                signature_tv.setVisibility(View.GONE);
                // A non-empty failure reason replaces the status text; otherwise the label reads
                // "交易" plus the status.
                if (TextUtils.isEmpty(tradeDetial.getFailReason()))
                {
                    tranDetailLableResult.setText("交易"+tradeDetial.getStatus());
                }
                else {
                    tranDetailLableResult.setText(""+tradeDetial.getFailReason());
                }
            }
        }
    }
}
