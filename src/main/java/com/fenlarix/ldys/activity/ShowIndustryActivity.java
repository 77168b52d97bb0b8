/*
 * Lets the user pick a consumption category and returns it to the caller. initData reads the JSON
 * file industry_list.txt from the app's private files, parses it with Gson into IndustryModel2 and
 * keeps its MccValue list. initListener turns each entry's name into a row. On a tap, it returns
 * that entry's code and name with RESULT_OK and closes. The titles are built from data as it
 * stands when initListener runs.
 */
package com.fenlarix.ldys.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.fenlarix.ldys.R;
import com.fenlarix.ldys.base.BaseActivity;
import com.fenlarix.ldys.model.IndustryModel2;
import com.fenlarix.ldys.model.MccValue;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ShowIndustryActivity extends BaseActivity {
    @BindView(R.id.listView)
    ListView listView;

    @BindView(R.id.image_back)
    ImageView image_back;
    @BindView(R.id.text_title)
    TextView title;

    /**
     * Starts empty, so if reading or parsing fails the list shows no rows instead of failing on a
     * null.
     */
    private ArrayList<MccValue> data = new ArrayList<MccValue>();

    @Override
    protected int initContentView() {
        return R.layout.layout_industry;
    }

    @Override
    protected void initData() {
        title.setText("选择消费品类");
        //解析本地文件中的内容
        try {
            StringBuilder sb = new StringBuilder();
            FileInputStream input = openFileInput("industry_list.txt");

            BufferedReader reader = new BufferedReader(new InputStreamReader(input));
            String line = "";
            // Lines are joined with no separator, so line breaks are dropped; JSON allows this
            // between tokens.
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            input.close();
            reader.close();
            IndustryModel2 response = new Gson().fromJson(sb.toString(), IndustryModel2.class);
            data = response.getMccValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
        image_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        String[] showTitles = new String[data.size()];
        for (int i = 0; i < data.size(); i++) {
            showTitles[i] = data.get(i).getMccName();
        }
        listView.setAdapter(new ArrayAdapter(this, android.R.layout.simple_list_item_1, showTitles));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position can index data directly because showTitles was built in the same order,
                // one row per entry.
                String industryType = data.get(position).getMccCode();
                String industryName = data.get(position).getMccName();
                Intent intent = new Intent();
                // The keys differ in case: industryType holds the code and IndustryName holds the
                // name. Callers must read them with exactly this spelling.
                intent.putExtra("industryType", industryType);
                intent.putExtra("IndustryName", industryName);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }
}
