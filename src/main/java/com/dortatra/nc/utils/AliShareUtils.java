/*
 * Shares URL content to WeChat through the mPaaS ShareService and reports the result to a
 * ShareResultListener as a JSON-like string. Each share method first gets the cached service and
 * initializes WeChat with the stored app id and secret. It then makes sure the content carries a
 * default icon from the app's assets and registers a fresh action listener. Finally it calls
 * silentShare with 8 for contacts or 16 for the timeline as the second argument. The service, the
 * H5 service and the toast listener live in static fields, so all callers share one instance of
 * each.
 */
package com.dortatra.nc.utils;

import android.util.Log;

import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.share.ShareException;
import com.alipay.mobile.framework.service.ShareService;
import com.alipay.mobile.h5container.service.H5Service;
import com.mpaas.framework.adapter.api.MPFramework;
import com.dortatra.nc.launcher.App;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class AliShareUtils {
    //服务窗应用数据
    private static String wxAppID = "YOUR_WX_APP_ID";
    private static String wxAppSecret = "YOUR_WX_APP_SECRET";
    private static String bizStr = "连心桥";
    public static ShareService service;
    public static H5Service mH5Service;
    public static AliShareListener aliShareListener;
    /**
     * Instance field with a setter. The static share methods take their listener as a parameter
     * and do not read this field.
     */
    public ShareResultListener shareResultListener;
    public void setShareResultListener(ShareResultListener shareResultListener) {
        this.shareResultListener = shareResultListener;
    }


    /**
     * Looks up the ShareService from MPFramework on the first call and caches it. If the lookup
     * yields null, the next call tries again.
     */
    public static ShareService createService() {
        if (service==null){
            service = (ShareService)MPFramework.getExternalService(ShareService.class.getName());
        }
        return service;

    }
    public static H5Service createH5Service(){
        if (mH5Service==null){
            mH5Service = (H5Service) MPFramework.getExternalService(H5Service.class.getName());
        }
        return mH5Service;
    }
    /**
     * Creates and caches one AliShareListener. The share methods here do not use it; they build
     * their own listener in shareListener.
     */
    public static AliShareListener createAliShareListener(){
        if (aliShareListener==null){
            aliShareListener = new AliShareListener();
        }
        return aliShareListener;
    }

    /**
     * Ensures extraInfo holds a byte[] under "default_icon". A missing entry, or one of any other
     * type, is replaced with the share/appicon.png asset, while an existing byte[] is kept. A null
     * map is replaced by a new map, and the map is always set back on the content.
     */
    public static void setWechatDefaultIcon(ShareContent content){
        HashMap extraInfo = content.getExtraInfo();
        if (extraInfo == null){
            extraInfo = new HashMap();
        }
        if (extraInfo.get("default_icon") == null || !(extraInfo.get("default_icon") instanceof byte[])){
            extraInfo.put("default_icon",readWechatDefaultIcon());
        }
        content.setExtraInfo(extraInfo);
    }
    /**
     * Copies the asset into memory in 1024-byte chunks until read returns -1. If opening the asset
     * fails, output is still null and toByteArray throws a NullPointerException. If a read fails
     * partway, the bytes copied so far are returned.
     */
    private static byte[] readWechatDefaultIcon(){
        InputStream input = null;
        ByteArrayOutputStream output = null;
        try {
            input = App.getWitApplication().getResources().getAssets().open("share/appicon.png");
            output = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            output.close();
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return output.toByteArray();
    }

    /**

     * 分享消息给微信联系人
     *  @param shareContent 分享的消息
     *
     */
    public static void shareToWechat(ShareContent shareContent, ShareResultListener shareResultListener){
        // 1.创建对象
        ShareService shareService = createService();
        // initWeixin runs on every share, each time with the same stored id and secret.
        shareService.initWeixin(wxAppID,wxAppSecret);
        setWechatDefaultIcon(shareContent);
        // A new listener wraps this call's callback. Because the service is shared, the next share
        // replaces it.
        shareService.setShareActionListener(shareListener(shareResultListener));
        //1参分享的消息
        //3参BIZ 业务级识别
        shareService.silentShare(shareContent, 8, bizStr);
    }

    /**
     * Builds the result string by concatenation without escaping. For example, onComplete with 8
     * gives {"statu":"onComplete","code":"8"}. An exception message is inserted as is, so any
     * quotes in it go into the string unchanged. With a null listener, both callbacks do nothing.
     */
    private static ShareService.ShareActionListener shareListener(ShareResultListener shareResultListener) {
        return new ShareService.ShareActionListener() {
            @Override
            public void onComplete(int i) {
                if (shareResultListener!=null){
                    String str="{\"statu\":\"onComplete\",\"code\":\""+i+"\"}";
                    Log.e("AliShareUtils", "onComplete--"+str );
                    shareResultListener.shareResult(str);
                }
            }
            @Override
            public void onException(int i, ShareException e) {
                if (shareResultListener!=null){
                    String str="{\"statu\":\"onException\",\"code\":\""+i+"\",\"msg\":\""+e.getMessage()+"\"}";
                    Log.e("AliShareUtils", "onException--"+str );
                    shareResultListener.shareResult(str);
                }
            }
        };
    }

    //定义分享结果回调接口
    public interface ShareResultListener {
        /**
         * Receives the string built in shareListener, for example
         * {"statu":"onException","code":"16","msg":"..."}.
         */
        void shareResult(String resultStr);
    }

    /**

     * 分享消息给微信时间线
     *  @param shareContent 分享的消息

     */
    public static void shareToWechatTimeline(ShareContent shareContent, ShareResultListener shareResultListener){
        // 1.创建对象
        ShareService shareService = createService();
        // Same sequence as shareToWechat; only the second argument to silentShare differs, 16
        // instead of 8.
        shareService.initWeixin(wxAppID,wxAppSecret);
        setWechatDefaultIcon(shareContent);
        shareService.setShareActionListener(shareListener(shareResultListener));
        //1参分享的消息
        //3参BIZ 业务级识别
        shareService.silentShare(shareContent, 16, bizStr);
    }

    /**

     * 生成一个ShareContent实体类对象
     *
     * @param content
     *            分享内容
     * @param title
     *            分享标题
     * @param jumpUrl
     *            点击后打开的网页
     * @param img
     *            分享图片的名字(在分享平台显示）
     * @return
     */
    public static ShareContent createShareContent(String content, String title, String jumpUrl, String img) {

        // The content type is always "url": img is stored as the image URL and jumpUrl as the
        // link.
        ShareContent shareContent = new ShareContent();
        shareContent.setContent(content);
        shareContent.setContentType("url");
        shareContent.setTitle(title);
        shareContent.setImgUrl(img);
        shareContent.setUrl(jumpUrl);
        return shareContent;
    }

}
