// Stand-in for mPaaS's ShareContent (outside code that can't be had): what is shared.
package com.alipay.mobile.common.share;

import java.util.HashMap;

public class ShareContent {
    private String content;
    private String contentType;
    private String title;
    private String imgUrl;
    private String url;
    private HashMap extraInfo;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public HashMap getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(HashMap extraInfo) {
        this.extraInfo = extraInfo;
    }
}
