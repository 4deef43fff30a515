/*
 * Static text page: onCreate sets the layout, initView finds the back button, title and body, and
 * loadContent fills the title and body from the "title" and "content" intent extras. The back
 * button finishes the activity.
 */
package com.quavirel.tchat.module.pay.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quavirel.tchat.R;
import com.quavirel.tchat.activity.BaseActivity;

public class TermsServiceActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout btnBack;
    private TextView title;
    private TextView content;

    private void initView() {
        btnBack = findViewById(R.id.btn_back);
        title = findViewById(R.id.text_title);
        content = findViewById(R.id.text_content);
    }

    private void loadContent() {
        btnBack.setOnClickListener(this);
        String title = getIntent().getStringExtra("title");
        String content = getIntent().getStringExtra("content");
        // A missing or empty extra keeps whatever text the layout defines.
        if (!TextUtils.isEmpty(title)) {
            this.title.setText(title);
        }
        if (!TextUtils.isEmpty(content)) {
            this.content.setText(content);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_service);
        // initView must run first, because loadContent uses the views it finds.
        initView();
        loadContent();
    }
}
