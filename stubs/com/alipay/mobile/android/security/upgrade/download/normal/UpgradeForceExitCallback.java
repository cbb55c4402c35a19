// Stand-in for mPaaS's UpgradeForceExitCallback (outside code that can't be had): only the missing upgrade SDK calls it, so it declares nothing.
package com.alipay.mobile.android.security.upgrade.download.normal;

public interface UpgradeForceExitCallback {
}
