/*
 * Plugin for the Nebula H5 container that subscribes to page events and finishes the hosting
 * screen instead of loading any URL that contains one fixed prefix. onPrepare adds the eight
 * action names, which are the same eight that WebViewActivity passes to MPNebula.registerH5Plugin.
 * interceptEvent logs each action and acts only on the should-load check. handleEvent just logs,
 * and both return false otherwise so the event goes on.
 */
package com.dortatra.nc.H5;

import android.util.Log;

import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.util.H5Utils;

public class MyJSApiPlugin extends H5SimplePlugin {
    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction("h5PageShouldLoadUrl");
        filter.addAction("h5PageFinished");
        filter.addAction("h5PageLoadUrl");
        filter.addAction("h5PageLongClick");
        filter.addAction("closeWebview");
        filter.addAction("h5PageStart");
        filter.addAction("myapi1");
        filter.addAction("myapi2");
    }

    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        // The action name is logged for every intercepted event before the switch picks a case.
        String action = event.getAction();
        Log.e("MyJSApiPlugin","interceptEvent---action---" + action);
        switch (action) {
            case "h5PageShouldLoadUrl":
                // The url entry is read from the event's parameter object.
                String url = H5Utils.getString(event.getParam(), "url");
                Log.e("MyJSApiPlugin","interceptEvent--H5_PAGE_SHOULD_LOAD_URL--" + url);
                // Any URL containing this prefix anywhere counts. Returning true stops further
                // handling of the event, and the screen of the page that would load it is
                // finished instead of showing the page.
                if (url.contains("https://xw.qq.com/")) {
                    Log.e("MyJSApiPlugin","interceptEvent--H5_PAGE_SHOULD_LOAD_URL-拦截URL--" + url);
                    // Without an activity there is nothing to finish, but the event is still
                    // consumed by returning true.
                    if (event.getActivity() != null) {
                        event.getActivity().finish();
                    }
                    return true;
                }
                break;
            case "h5PageFinished":
                // Only logs the finished page's URL and then falls through to return false.
                url = H5Utils.getString(event.getParam(), "url");
                Log.e("MyJSApiPlugin","interceptEvent---H5_PAGE_FINISHED--" + url);
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 处理 event 业务
     */
    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext context) {
        Log.e("MyJSApiPlugin","handleEvent---action---" + event.getAction());
        // Returning false leaves every event to the container's other handlers.
        return false;
    }

}
