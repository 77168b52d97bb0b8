/*
 * Lists supported banks in a plain ListView with two tabs, debit card and credit card. Both tabs
 * share one ArrayList that backs a single ArrayAdapter. Switching tabs clears that list, refills
 * it from the matching array, recolors the tabs and notifies the adapter. The screen opens on the
 * debit list. When the intent extra from is auth_action or updatecard_action, the tab container is
 * hidden, so only the debit list can be seen.
 */
package com.fenlarix.ldys.activity;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.fenlarix.ldys.R;
import com.fenlarix.ldys.base.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class ShowCardbankSupport extends BaseActivity {
    @BindView(R.id.listView)
    ListView listView;

    @BindView(R.id.image_back)
    ImageView image_back;
    @BindView(R.id.text_title)
    TextView title;
    @BindView(R.id.debit_card_tv)
    TextView debit_card_tv;
    @BindView(R.id.creditcard_tv)
    TextView creditcard_tv;

    @BindView(R.id.support_cardbank_ll)
    LinearLayout support_cardbank_ll;

    ArrayAdapter<String> adapter = null;
    /**
     * Raw list shared with the adapter. Its contents are replaced in place and the field is never
     * reassigned, so the adapter always shows what this list holds.
     */
    ArrayList list = new ArrayList();
    String[] debitCardBanks = new String[]{"农业银行", "交通银行", "中国银行", "中国建设银行", "华夏银行", "光大银行", "兴业银行", "中信银行", "广东发展银行", "中国工商银行", "兰州银行", "平安银行", "浦发银行", "民生银行", "河北银行", "浙商银行", "招商银行", "宁波银行", "南京银行", "江苏银行"};
    String[] creditCardBanks = new String[]{"中国银行", "中国农业银行", "中国工商银行", "中国建设银行", "中国邮政储蓄银行", "中国民生银行",
            "中信银行", "交通银行", "招商银行", "中国光大银行", "华夏银行", "广发银行", "兴业银行", "上海浦东发展银行", "上海银行", "北京银行", "宁波银行", "平安银行", "温州银行", "广州银行", "龙江银行", "大连银行", "河北银行", "杭州银行", "南京银行", "乌鲁木齐市商业银行", "锦州银行", "徽商银行", "重庆银行", "哈尔滨银行", "贵阳银行", "兰州银行", "南昌银行", "九江银行", "青海银行", "台州银行", "长沙银行", "江苏银行", "浙江民泰商业银行", "上饶银行", "东营市商业银行", "浙江稠州商业银行", "常熟农村商业银行", "广州农村商业银行", "佛山顺德农村商业银行", "江阴农村商业银行",
            "重庆农村商业银行", "福建省农村信用社", "成都农村商业银行", "吴江农商行", "无锡农村商业银行"};

    @Override
    protected int initContentView() {
        return R.layout.layout_listview;
    }

    @Override
    protected void initData() {
        title.setText("支持银行列表");
        // When the extra is absent, from is null and both equals checks below are false, so the
        // tabs stay visible.
        String from = getIntent().getStringExtra("from");
        // Filled before the adapter is created, so the first view already shows the debit banks.
        list.addAll(Arrays.asList(debitCardBanks));
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, list);
        if ("auth_action".equals(from)||"updatecard_action".equals(from)) {
            //实名认证或者修改收款卡过来
                support_cardbank_ll.setVisibility(View.GONE);
        }

        listView.setAdapter(adapter);

    }

    @Override
    protected void initListener() {
        debit_card_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing and then adding replaces the contents in place; adding without clearing
                // would stack one bank list under the other.
                list.clear();
                list.addAll(Arrays.asList(debitCardBanks));
                debit_card_tv.setBackgroundResource(R.color.white);
                creditcard_tv.setBackgroundResource(R.color.card_tab_unselected);

                // The null check skips the notification if no adapter has been created yet.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

            }
        });
        creditcard_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                list.clear();
                list.addAll(Arrays.asList(creditCardBanks));
                // The chosen tab turns white and the other takes the unselected color, mirroring
                // the debit tab handler.
                creditcard_tv.setBackgroundResource(R.color.white);
                debit_card_tv.setBackgroundResource(R.color.card_tab_unselected);

                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

            }
        });
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
