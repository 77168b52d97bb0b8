/*
 * Displays an image from the URI passed in the "URL" intent extra, and when that extra is absent
 * or empty writes a load-failure text into the title instead.
 */
package com.fenlarix.ldys.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.fenlarix.ldys.R;
import com.fenlarix.ldys.base.BaseActivity;

public class SignatureShowActivity extends BaseActivity {
    @BindView(R.id.signature_title)
    TextView signature_title;
    @BindView(R.id.signature_iamgeview)
    ImageView signature_imageview;
    @Override
    protected int initContentView() {
        return R.layout.activity_signature_show;
    }

    @Override
    protected void initData() {
        String url = "";
        Intent intent = getIntent();
        if (intent!=null){
            // getStringExtra returns null when the extra is missing; TextUtils.isEmpty below
            // treats null and "" alike, so both reach the failure branch.
            url=getIntent().getStringExtra("URL");
        }
        if (!TextUtils.isEmpty(url)){
            signature_imageview.setImageURI(Uri.parse(url));
        }else{
            signature_title.setText("加载失败");
        }
    }

    @Override
    protected void initListener() {

    }
}
