// Stand-in for mPaaS's ClientUpgradeRes (outside code that can't be had): the upgrade server's answer.
package com.alipay.mobileappcommon.biz.rpc.client.upgrade.model;

public class ClientUpgradeRes {
    /** 201 no new version, 202 single-version, 204 multi-version, 203 and 206 forced upgrade. */
    public int resultStatus;
    public String guideMemo;
    public String upgradeVersion;
    public String downloadURL;
}
