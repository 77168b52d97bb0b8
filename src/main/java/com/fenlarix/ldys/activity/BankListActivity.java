/*
 * Shows a paged, searchable list of bank branch names and hands the chosen one to listeners on the
 * event bus. initData reads the bank code and region from the starting intent, sets up the list
 * and starts a first refresh. Each refresh, search or load-more asks the controller for one page,
 * using the shared currentPage, pageSize and openBankName. The controller's callback appends that
 * page's names to bankNameList and merges its name-to-code map into bankMapData. A tap on a row
 * reads that map to build the result before the screen closes.
 */
package com.fenlarix.ldys.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenlarix.ldys.R;
import com.fenlarix.ldys.adapter.BankListAdapter;
import com.fenlarix.ldys.base.BaseActivity;
import com.fenlarix.ldys.controller.IBankListController;
import com.fenlarix.ldys.controller.impl.BankListController;
import com.fenlarix.ldys.global.XApplication;
import com.fenlarix.ldys.listener.OnItemClickLitener;
import com.fenlarix.ldys.model.LoginModel;
import com.fenlarix.ldys.model.SettleBankList;
import com.fenlarix.ldys.utils.LogUtils;
import com.fenlarix.ldys.utils.RxBus;
import com.fenlarix.ldys.utils.ToastUtils;
import com.fenlarix.ldys.widget.edittext.CancelEditText;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BankListActivity extends BaseActivity implements OnItemClickLitener {

    @BindView(R.id.image_back)
    ImageView imageBack;
    @BindView(R.id.text_title)
    TextView textTitle;
    @BindView(R.id.search_edit)
    CancelEditText searchEdit;
    @BindView(R.id.query_tv)
    TextView queryTv;
    @BindView(R.id.mRecyclerview)
    XRecyclerView mRecyclerview;
    @BindView(R.id.text_empty)
    TextView textEmpty;
    private LoginModel loginModel;
    private List<String> bankNameList = new ArrayList<>();
    /**
     * Page number sent with each request; refresh and every search reset it to 1 and load-more
     * raises it. The callback also reads it to decide which spinner to stop.
     */
    private int currentPage = 1;
    private int pageSize = 20;
    /**
     * These three values are defaults only; initData overwrites them with intent extras, which are
     * null when a key is absent.
     */
    private String bankName = "工商银行";
    private String bankCode = "ICBC";
    private String cityCode = "1101";
    private BankListAdapter bankListAdapter;
    /**
     * Branch-name filter; it stays empty until a search copies the edit text into it, and every
     * later request, including refresh and load-more, reuses it.
     */
    private String openBankName = "";
    /**
     * Name-to-code lookup built up from every successful page, while bankNameList holds only the
     * names shown.
     */
    private Map<String, String> bankMapData = new HashMap<>();
    private IBankListController bankListController;

    @Override
    protected int initContentView() {
        return R.layout.activity_bank_list;
    }

    @Override
    protected void initData() {
        bankName = getIntent().getStringExtra("BANKNAME");
        bankCode = getIntent().getStringExtra("bankCode");
        // The province extra is stored as cityCode and sent as the region on every request.
        cityCode = getIntent().getStringExtra("province");
        LogUtils.i("111bankName:  " + bankName +
                " bankCode:   " + bankCode
                + " cityCode:   " + cityCode);

        textTitle.setText(bankName);

        loginModel = (LoginModel) XApplication.getInstance().get("loginModel");
        // The controller reports back through bankListCallback, a field initialised when the
        // activity is constructed, so it is already set here.
        bankListController = new BankListController(this, bankListCallback);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerview.setLayoutManager(layoutManager);

        mRecyclerview.setRefreshProgressStyle(22);
        mRecyclerview.setLoadingMoreProgressStyle(17);
        mRecyclerview.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // Page 1 comes again, so the old entries are cleared as a new search clears them.
                bankNameList.clear();
                bankListAdapter.notifyDataSetChanged();
                currentPage = 1;
                bankListController.getBankList(loginModel, bankCode, openBankName, cityCode, currentPage, pageSize);

            }

            @Override
            public void onLoadMore() {
                // The page number is raised before the request so the callback sees it: 1 becomes
                // 2, and the callback then stops the load-more spinner rather than the refresh
                // one.
                currentPage++;
                bankListController.getBankList(loginModel, bankCode, openBankName, cityCode, currentPage, pageSize);

            }
        });
        mRecyclerview.setEmptyView(textEmpty);
        // The adapter is given bankNameList itself, so rows change by editing that list and then
        // notifying the adapter.
        bankListAdapter = new BankListAdapter(mContext, bankNameList);
        mRecyclerview.setAdapter(bankListAdapter);

        // This comes after setAdapter because onRefresh clears and notifies bankListAdapter.
        mRecyclerview.refresh();
        bankListAdapter.setOnItemClickLitener(this);
    }

    @Override
    protected void initListener() {
        queryTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                bankNameList.clear();
                bankListAdapter.notifyDataSetChanged();
                currentPage = 1;
                // The filter is read at tap time; an empty box sends an empty name for this page
                // and for later ones.
                openBankName = searchEdit.getText().toString();
                bankListController.getBankList(loginModel, bankCode, openBankName, cityCode, currentPage, pageSize);
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Accepts the keyboard's search action or a hardware Enter key; event can be null
                // for IME actions, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // 先隐藏键盘  
                    InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    bankNameList.clear();
                    bankListAdapter.notifyDataSetChanged();

                    openBankName = searchEdit.getText().toString();
                    currentPage = 1;
                    bankListController.getBankList(loginModel, bankCode, openBankName, cityCode, currentPage, pageSize);
                    // Returning true marks the action as handled; any other action falls through
                    // to the default handling.
                    return true;
                }
                return false;
            }
        });

    }

    @OnClick({R.id.image_back, R.id.query_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.query_tv:
                InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                bankNameList.clear();
                bankListAdapter.notifyDataSetChanged();
                openBankName = searchEdit.getText().toString();
                currentPage = 1;
                bankListController.getBankList(loginModel, bankCode, openBankName, cityCode, currentPage, pageSize);
                break;
            case R.id.image_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Ignores positions outside the current list, such as a tap arriving after the list was
        // cleared.
        if (position < bankNameList.size() && position >= 0) {
            // The code comes from the entries of every page loaded, which are keyed by branch name.
            String bankCode = bankMapData.get(bankNameList.get(position));
            String bankName = bankNameList.get(position);

            SettleBankList.ListBean bean = new SettleBankList.ListBean();
            bean.setBankCode(bankCode);
            bean.setBankName(bankName);

            // Listeners on the bank_index tag receive the chosen name and code; the screen then
            // closes.
            RxBus.get().post("bank_index", bean);
            finish();
        }
    }

    /**
     * 获取银行列表回调
     */
    IBankListController.BankListCallback bankListCallback = new IBankListController.BankListCallback() {

        @SuppressWarnings("rawtypes")
        @Override
        public void onGetBankListSuccess(Map bankMap) {
            // Each success adds its page's name-to-code entries, so a branch of an earlier page
            // keeps its code.
            if (bankMap != null) bankMapData.putAll(bankMap);
            // Page 1 means the request came from a refresh or a search, so the pull-to-refresh
            // spinner is stopped; any other page came from load-more.
            if (1 == currentPage) {
                mRecyclerview.refreshComplete();
            } else {
                mRecyclerview.loadMoreComplete();
            }

            // A null or empty map adds no rows and leaves the list as it was.
            if (bankMap != null && bankMap.size() > 0) {
                if (bankMap.size() == 1) {
                    // A one-entry key set prints as [name], so the brackets are stripped: a map
                    // holding only "Branch A" adds the row Branch A.
                    String banknameString = bankMap.keySet() + "";
                    bankNameList.add(banknameString.replace("[", "").replace("]", ""));
                } else {
                    // Rows are added in the map's iteration order.
                    for (Object bankname : bankMap.keySet()) {
                        bankNameList.add(bankname + "");
                    }
                }
                bankListAdapter.notifyDataSetChanged();

            }

        }

        @Override
        public void onGetBankListFail(String errorMsg) {
            // Stops whichever spinner started this request; currentPage is left unchanged.
            if (currentPage == 1) {
                mRecyclerview.refreshComplete();
            } else {
                mRecyclerview.loadMoreComplete();
            }
            ToastUtils.showShortToast(mContext, errorMsg);
        }
    };
}
