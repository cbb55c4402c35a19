/*
 * Hosts a Nebula H5 page inside a frame of its layout. onCreate reads url and title from the
 * intent extras. It shows a mask view only for one fixed address and hides the title bar when the
 * title is empty. It then registers MyJSApiPlugin and passes the same extras bundle to
 * MPNebula.getH5View, adding the returned view to the frame.
 */
package com.dortatra.nc.H5;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.alipay.mobile.antui.basic.AUTitleBar;
import com.alipay.mobile.framework.app.ui.BaseActivity;
import com.gyf.immersionbar.ImmersionBar;
import com.mpaas.nebula.adapter.api.MPNebula;
import com.dortatra.nc.R;

public class WebViewActivity extends BaseActivity {
    private AUTitleBar mTitle;
    FrameLayout mEmbeddedWebViewParent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // Kept as the most recently opened web screen.
        FCMMessagingService.setBaseActivityWeakRef(this);
        View view = findViewById(R.id.view);
        // Uses the view with id view as the title bar, so ImmersionBar keeps its area clear of the
        // status bar.
        ImmersionBar.with(this)
                .titleBar(view)
                .init();
        mTitle = findViewById(R.id.titlebar);
        mEmbeddedWebViewParent = findViewById(R.id.embedded_webview_parent);

        // Extras must carry both url and title: each is dereferenced, so a missing one makes
        // onCreate throw a NullPointerException.
        Bundle bundle = getIntent().getExtras();
        String url = bundle.getString("url");
        String title = bundle.getString("title");
        View background = findViewById(R.id.mask);
        // The check is contains, so this address with anything after it also shows the mask.
        if (url.contains("https://www.wenjuan.design/s/m2Qb6vF/")) {
            background.setVisibility(View.VISIBLE);
        } else {
            background.setVisibility(View.GONE);
        }
        mTitle.setTitleText(title);
        if (title.isEmpty()) {
            mTitle.setVisibility(View.GONE);
        }
        // Registration runs on every onCreate and comes before the H5 view is built; the action
        // array matches MyJSApiPlugin.onPrepare.
        MPNebula.registerH5Plugin(MyJSApiPlugin.class.getName(),
                null, "page", new String[]{
                    "h5PageShouldLoadUrl",
                    "h5PageFinished",
                    "h5PageLoadUrl",
                    "h5PageLongClick",
                    "closeWebview",
                    "h5PageStart",
                    "myapi1",
                    "myapi2"
                });
        // The whole extras bundle, url included, is handed to Nebula to build the page view.
        View h5View = MPNebula.getH5View(this, bundle);
        // MATCH_PARENT both ways, so the H5 view fills the parent frame with zero margins.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        int padding = 0;
        lp.setMargins(padding, padding, padding, padding);
        mEmbeddedWebViewParent.addView(h5View, lp);
    }
}
