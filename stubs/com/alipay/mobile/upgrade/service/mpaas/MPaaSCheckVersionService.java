// Stand-in for mPaaS's MPaaSCheckVersionService (outside code that can't be had): only its callback is used.
package com.alipay.mobile.upgrade.service.mpaas;

import android.app.Activity;

import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;

public class MPaaSCheckVersionService {

    /** What MPUpgrade.checkNewVersion reports, from any thread. */
    public interface MPaaSCheckCallBack {
        void startCheck();

        void isUpdating();

        void dealDataInValid(Activity activity, ClientUpgradeRes res);

        void dealHasNoNewVersion(Activity activity, ClientUpgradeRes res);

        void alreadyDownloaded(Activity activity, ClientUpgradeRes res, boolean forced);

        void showUpgradeDialog(Activity activity, ClientUpgradeRes res, boolean forced);

        void onException(Throwable e);

        void onLimit(Activity activity, ClientUpgradeRes res, String intervalDays);
    }
}
