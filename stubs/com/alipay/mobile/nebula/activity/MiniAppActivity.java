// Stand-in for the Nebula mini-app container (outside code that can't be had): a plain screen naming the mini-app and page it was opened with.
package com.alipay.mobile.nebula.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.alipay.mobile.framework.app.ActivityApplication;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.mpaas.framework.adapter.api.MPFramework;

import java.util.ArrayList;
import java.util.List;

/** Its Intent carries the start bundle's extras ("query", "page", ...) and the app id in "appId". */
public class MiniAppActivity extends BaseActivity {
    private static final String EXTRA_APP_ID = "appId";
    private static final List<MiniAppActivity> open = new ArrayList<>();
    private ActivityApplication application;

    public static void start(String appId, Bundle params) {
        Context context = MPFramework.getApplicationContext();
        Intent intent = new Intent(context, MiniAppActivity.class);
        if (params != null) {
            intent.putExtras(params);
        }
        intent.putExtra(EXTRA_APP_ID, appId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static ActivityApplication getTopApplication() {
        return open.isEmpty() ? null : open.get(open.size() - 1).application;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appId = getIntent().getStringExtra(EXTRA_APP_ID);
        application = new ActivityApplication(appId);
        open.add(this);
        TextView text = new TextView(this);
        String page = getIntent().getStringExtra("page");
        text.setText("mini-app " + appId + (page == null ? "" : "\npage " + page));
        setContentView(text);
    }

    @Override
    protected void onDestroy() {
        open.remove(this);
        super.onDestroy();
    }
}
