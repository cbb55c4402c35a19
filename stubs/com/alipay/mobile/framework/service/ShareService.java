// Stand-in for mPaaS's ShareService (outside code that can't be had): hands WeChat shares on to the WeChat SDK and reports the outcome.
package com.alipay.mobile.framework.service;

import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareException;
import com.mpaas.framework.adapter.api.MPFramework;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

public class ShareService {
    /** Channels: 8 WeChat friend, 16 WeChat timeline. */
    private static final int WEIXIN_TIMELINE = 16;
    /** Status codes of ShareException (1001 is a cancel by the user, which WeChat reports). */
    private static final int NOT_INSTALLED = 1002;
    private static final int SEND_FAILED = 1003;

    private IWXAPI api;
    private ShareActionListener listener;

    public interface ShareActionListener {
        void onComplete(int channel);

        void onException(int channel, ShareException exception);
    }

    public void initWeixin(String appId, String appSecret) {
        api = WXAPIFactory.createWXAPI(MPFramework.getApplicationContext(), appId, true);
        api.registerApp(appId);
    }

    public void setShareActionListener(ShareActionListener listener) {
        this.listener = listener;
    }

    /** A web-page message; the listener hears onComplete once WeChat has taken it. */
    public void silentShare(ShareContent content, int channel, String biz) {
        if (!api.isWXAppInstalled()) {
            listener.onException(channel, new ShareException(NOT_INSTALLED, "未安装微信"));
            return;
        }
        WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(content.getUrl()));
        message.title = content.getTitle();
        message.description = content.getContent();
        HashMap extraInfo = content.getExtraInfo();
        if (extraInfo != null && extraInfo.get("default_icon") instanceof byte[]) {
            message.thumbData = (byte[]) extraInfo.get("default_icon");
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = biz + System.currentTimeMillis();
        req.message = message;
        req.scene = channel == WEIXIN_TIMELINE ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        if (api.sendReq(req)) {
            listener.onComplete(channel);
        } else {
            listener.onException(channel, new ShareException(SEND_FAILED, "微信分享失败"));
        }
    }
}
