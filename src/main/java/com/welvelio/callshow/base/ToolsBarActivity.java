package com.welvelio.callshow.base;

import android.os.Bundle;

/**
 * Base of the screens that need no setup of their own in onCreate: it sets the content view
 * (inflate, bind, inject), then calls setupView and initData.
 */
public abstract class ToolsBarActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView();
        setupView();
        initData();
    }
}
