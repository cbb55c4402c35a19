// Stand-in for the IM SDK's UserConfigData (outside code that can't be had): a top or mute setting to toggle.
package com.vallalia.im.base.module;

public class UserConfigData {
    private String key;
    public String subkey;
    private int topInfo;

    public void setKey(String key) {
        this.key = key;
    }

    public void setSubkey(String subkey) {
        this.subkey = subkey;
    }

    public void setTopInfo(int topInfo) {
        this.topInfo = topInfo;
    }
}
