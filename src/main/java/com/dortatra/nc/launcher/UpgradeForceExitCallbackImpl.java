package com.dortatra.nc.launcher;

import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeForceExitCallback;

/**
 * The upgrade SDK's force-exit hook. This upgrade flow, with the app's own dialogs, does not call it.
 */
public class UpgradeForceExitCallbackImpl implements UpgradeForceExitCallback {
}
