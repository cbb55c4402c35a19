package com.dortatra.nc.launcher;

import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeForceExitCallback;

/**
 * The upgrade SDK asks it whether to exit the app for a forced upgrade. The app does not exit: the
 * forced-upgrade dialogs cannot be dismissed (UpgradeDialogUtil), and killing the process while the
 * installer runs breaks the install on some devices.
 */
public class UpgradeForceExitCallbackImpl implements UpgradeForceExitCallback {
}
