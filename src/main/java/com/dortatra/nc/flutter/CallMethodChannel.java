/*
 * Bridges a Flutter UI to native Android features and an IM SDK. The constructor opens the
 * "hybrid_invoke" MethodChannel, whose handler dispatches each call first on its "url" argument
 * and then on "type", with the "parameters" string parsed as a JSON object. The constructor also
 * subscribes this object to IM events through ConnectionUtil and registers two broadcast receivers
 * for chat-screen actions. The connectionUtil field set in initNotifyEvent is shared by the
 * receivers, the IM branch and the event handler, so initNotifyEvent has to run before any of
 * them. Incoming IM messages become local notifications and conversation updates pushed to
 * Flutter, and unread counts go to the launcher badge and to a Flutter event sink.
 */
package com.dortatra.nc.flutter;

import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alipay.xmedia.common.biz.utils.AppUtils;
import com.amap.api.maps.model.LatLng;
import com.google.gson.Gson;
import com.mpaas.mas.adapter.api.MPLogger;
import com.orhanobut.logger.Logger;
import com.vallalia.im.base.module.IMMessage;
import com.vallalia.im.base.module.Nick;
import com.vallalia.im.base.module.RecentConversation;
import com.vallalia.im.base.shortutbadger.ShortcutBadger;
import com.vallalia.im.base.util.DataUtils;
import com.vallalia.im.base.util.Utils;
import com.vallalia.im.common.CommonConfig;
import com.vallalia.im.core.manager.IMDatabaseManager;
import com.vallalia.im.core.manager.IMLogicManager;
import com.vallalia.im.core.manager.IMNotificaitonCenter;
import com.vallalia.im.ui.broadcastreceivers.PdChatIMsgSendReceiver;
import com.vallalia.im.ui.broadcastreceivers.PdChatItemClickReceiver;
import com.vallalia.im.ui.presenter.views.IMainView;
import com.vallalia.im.ui.sdk.QIMSdk;
import com.vallalia.im.ui.services.PushServiceUtils;
import com.vallalia.im.ui.util.NotificationUtils;
import com.vallalia.im.ui.util.RTCStatusEnum;
import com.vallalia.im.ui.view.CommonDialog;
import com.vallalia.im.ui.view.bigimageview.tool.utility.ui.ToastUtil;
import com.vallalia.im.utils.ConnectionUtil;
import com.dortatra.nc.R;
import com.dortatra.nc.activity.TempRoomActivity;
import com.dortatra.nc.launcher.App;
import com.dortatra.nc.permission.PermissionsOld;
import com.dortatra.nc.qtalk.ActivityConversationList;
import com.dortatra.nc.reader.FileDisplayActivity;
import com.dortatra.nc.utils.AliLogin;
import com.dortatra.nc.utils.AliShareUtils;
import com.dortatra.nc.utils.CommonUtils;
import com.dortatra.nc.utils.DeviceInfoModel;
import com.dortatra.nc.utils.GpsUtil;
import com.dortatra.nc.utils.LogUtils;
import com.dortatra.nc.utils.MapUtil;
import com.dortatra.nc.utils.NotifyUtil;
import com.dortatra.nc.utils.ToastUtils;
import com.yuxiaor.flutter.g_faraday.Faraday;
import com.yuxiaor.flutter.g_faraday.FaradayActivity;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.sentry.Sentry;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Serves as the method-channel handler, as the IM notification delegate and as an IMainView; of
 * the IMainView methods, only refreshShortcutBadger does any work here.
 */
public class CallMethodChannel implements IMainView, IMNotificaitonCenter.NotificationCenterDelegate {
    /**
     * Assigned lazily in initNotifyEvent and then dereferenced by the receiver callbacks and by
     * imChannel, so those paths depend on initNotifyEvent having already run.
     */
    private ConnectionUtil connectionUtil;
    /**
     * The Flutter side has to open a channel with exactly this name, or its calls never reach this
     * handler.
     */
    private static final String CHANNEL = "hybrid_invoke";
    private String TAG = CallMethodChannel.class.getSimpleName();
    /**
     * The constructor order matters: initNotifyEvent sets connectionUtil before the receivers
     * whose callbacks use it are registered, and the IM auto login comes last, after the event
     * subscriptions are in place.
     */
    public CallMethodChannel(BinaryMessenger binaryMessenger) {
        init(binaryMessenger);
        // 生成事件通道
        initNotifyEvent();
        // Posting the check to the main handler runs it as a later looper message, so the dialog
        // is built from whatever activity Faraday reports as current at that time rather than
        // during construction.
        App.getWitApplication().getMainHandler().post(this::checkNotificationDialog); // after the first screen is up
        initChatItemClickReceiver();
        initChatMsgReceiver();
        //自动登录IM
        Flutter2NativeMethod.autoLoginIM();
    }

    /**
     * Registers one handler for the whole channel; every Flutter call passes through the single
     * if/else chain below, keyed by exact string matches on url and type.
     */
    private void init(BinaryMessenger binaryMessenger) {
        MethodChannel methodChannel = new MethodChannel(binaryMessenger, CHANNEL);
        methodChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(MethodCall call, MethodChannel.Result result) {
                Log.e("MainActivity", "onMethodCall---" + call.method);

                // Each argument is read through an unchecked generic cast, so Flutter has to send
                // these as strings or null; a value of another type raises ClassCastException at
                // this assignment, outside any try block.
                String version = call.argument("version");
                String url = call.argument("url");
                String type = call.argument("type");
                String parameters = call.argument("parameters");
                String vpn = call.argument("vpn");

                //增加forceLatestVersion字段
                boolean forceLatestVersion = false;
                try {
                    // The Boolean is auto-unboxed; a null or non-boolean value throws, and the
                    // catch leaves the flag at false.
                    if ( call.hasArgument("forceLatestVersion")) forceLatestVersion = call.argument("forceLatestVersion");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                LogUtils.e("----flutter调用------>" + url + "----type---" + type);
                LogUtils.e("----flutter调用------parameters>" + parameters);
                JSONObject jsonObject = null;

                try {
                    // A null or empty parameters string yields an empty object; a malformed one
                    // throws inside the try, and the catch substitutes an empty object, so the
                    // branches below can call getString, which returns null for missing keys.
                    if (parameters != null && !TextUtils.isEmpty(parameters)) {
                        jsonObject = JSONObject.parseObject(parameters);
                    } else {
                        jsonObject = new JSONObject();
                    }
                    if(vpn!=null&& !TextUtils.isEmpty(vpn)){
                        JSONObject.parseObject(vpn);
                    }else{
                        JSONObject j = new JSONObject();
                    }
                } catch (Exception e) {
                    if(jsonObject==null){
                       jsonObject = new JSONObject();
                    }
                    JSONObject j = new JSONObject();
                    e.printStackTrace();
                    Log.e(TAG, "onMethodCall: parameters--解析出错");
                }
                // url, and type in most branches, are dereferenced without a null check, so every
                // call from Flutter has to carry them; an unmatched url falls through to the final
                // "other" reply.
                if (url.equals("hrd://system")) {
                    if (type.equals("scan")) {
                        //打开扫一扫
                        CommonUtils.scanWithCustomUI(Faraday.getCurrentActivity(), result);
                    } else if (type.equals("permission")) {
                        //调用原生权限
                        Flutter2NativeMethod.runTimePermission(result, parameters);
                    } else if (type.equals("setDbName")) {
                        // Overwrites the stored name and avatar for userId in the IM database;
                        // missing keys reach updateDbUser as null.
                        String userId = jsonObject.getString("userId");
                        String name = jsonObject.getString("name");
                        String headerSrc = jsonObject.getString("headerSrc");
                        IMDatabaseManager.getInstance().updateDbUser(userId, name, headerSrc);

                    } else if (type.equals("shareToWechat")) {
                        //微信好友
                        String shareContent = jsonObject.getString("shareContent");
                         String shareTitle = jsonObject.getString("shareTitle");
                         String shareUrl = jsonObject.getString("shareUrl");
                        String shareSmallIconUrl = jsonObject.getString("shareSmallIconUrl");

                        // The reply is sent asynchronously from the share listener with whatever
                        // result string the share utility reports.
                        AliShareUtils.shareToWechat(AliShareUtils.createShareContent(shareContent,shareTitle,shareUrl,shareSmallIconUrl),new AliShareUtils.ShareResultListener(){
                            @Override
                            public void shareResult(String shareResultValue) {
                                result.success(shareResultValue);
                            }
                        });
                    } else if (type.equals("shareToWechatTimeline")) {
                        //微信朋友圈
                        String shareContent = jsonObject.getString("shareContent");
                        String shareTitle = jsonObject.getString("shareTitle");
                        String shareUrl = jsonObject.getString("shareUrl");
                        String shareSmallIconUrl = jsonObject.getString("shareSmallIconUrl");

                        // Same field set as the branch above; only the share target differs.
                        AliShareUtils.shareToWechatTimeline(AliShareUtils.createShareContent(shareContent,shareTitle,shareUrl,shareSmallIconUrl), new AliShareUtils.ShareResultListener(){
                            @Override
                            public void shareResult(String shareResultValue) {
                                result.success(shareResultValue);
                            }
                        });
                    } else if (type.equals("loaction")) {
                        //初始化定位
                        Flutter2NativeMethod.location(result,false);
                    } else if (type.equals("checkPermissions")) {
                        //检查权限
                        result.success(CommonUtils.checkPermissions(Faraday.getCurrentActivity()));
                    }else if(type.equals("startRequestPermissions")){
                        // Starts the permission request without answering the method call.
                        PermissionsOld.getInstance().startRequestPermissions(Faraday.getCurrentActivity());
                    }else if (type.equals("isHardwareDetected")) {
                        //指纹识别
                        result.success(CommonUtils.hasFingerprint());
                    } else if (type.equals("getAllContacts")) {
                        //获取IM所有的联系人
                        Flutter2NativeMethod.getAllContacts(result, Integer.parseInt(jsonObject.getString("pageSize")),Integer.parseInt(jsonObject.getString("page")));
                    } else if (type.equals("exit")) {
                        //退出程序
                        Intent i = new Intent(Intent.ACTION_MAIN);
                        // Starts the home screen with NEW_TASK, moving the app to the background;
                        // the process keeps running.
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        i.addCategory(Intent.CATEGORY_HOME);
                        Faraday.getCurrentActivity().startActivity(i);
                    } else if (type.equals("clear")) {
                        //清除缓存
                        CommonUtils.clearAllCache(App.getWitApplication());

                    } else if (type.equals("cache")) {
                        //获取缓存
                        String totalCacheSize = null;
                        try {
                            // If measuring the cache throws, the reply falls back to the string
                            // "0", so Flutter always receives a string from this branch.
                            totalCacheSize = CommonUtils.getTotalCacheSize(App.getWitApplication());
                        } catch (Exception e) {
                            e.printStackTrace();
                            totalCacheSize = "0";
                        }
                        result.success(totalCacheSize);
                    } else if (type.equals("isOpenGPS")) {
                        result.success(GpsUtil.isOpen(Faraday.getCurrentActivity()));
                    }else if (type.equals("")) {
                        // An empty type string selects this branch, which opens browserUrl from
                        // the parameters in an external browser.
                        String browserUrl = jsonObject.getString("browserUrl");
                        CommonUtils.openBrowser(Faraday.getCurrentActivity(), browserUrl);
                    } else if (type.equals("openSysSetting")) {
                        GpsUtil.openSysSetting(Faraday.getCurrentActivity());
                    }
                } else if (url.equals("hrd://map")) {
                    /**
                     * lat 纬度
                     * lon 经度
                     * address String 地址
                     * mapType String 高德地图 aMap 腾讯地图 tencentMap 百度地图 baiduMap
                     * */
                    if (type.equals("open")) {
                        //打开地图
                        MapUtil.openOtherMap(jsonObject.getString("mapType"), jsonObject.getString("lat")
                                , jsonObject.getString("lon"), jsonObject.getString("address"));

                    } else if (type.equals("mapApps")) {
                        //获取设备是否已安装地图程序
                        StringBuffer stringBuffer = new StringBuffer();
                        // Builds a comma-separated list in a fixed order; with aMap and tencentMap
                        // installed the reply is "aMap,tencentMap", and with none installed it is
                        // an empty string.
                        if (MapUtil.isGdMapInstalled()) {
                            stringBuffer.append("aMap");
                        }
                        if (MapUtil.isBaiduMapInstalled()) {
                            // The comma is added only when something precedes it, so the list
                            // never starts with a separator.
                            if (stringBuffer.length() > 0) {
                                stringBuffer.append(",");
                            }
                            stringBuffer.append("baiduMap");
                        }
                        if (MapUtil.isTencentMapInstalled()) {
                            if (stringBuffer.length() > 0) {
                                stringBuffer.append(",");
                            }
                            stringBuffer.append("tencentMap");
                        }
                        result.success(stringBuffer.toString());
                    }
                } else if (url.equals("hrd://callPhone")) {
                    String phoneNum = jsonObject.getString("phoneNum");
                    // A null or empty number shows a tip dialog instead of starting the call.
                    if (phoneNum != null && !TextUtils.isEmpty(phoneNum)) {
                        CommonUtils.callPhone(Faraday.getCurrentActivity(), phoneNum);
                    } else {
                        Flutter2NativeMethod.showTipDialog("电话号码为空");
                    }

                } else if (url.equals("hrd://tinyapp")) {
                    // The top-level version argument and the forceLatestVersion flag travel
                    // alongside the parsed parameters.
                    Flutter2NativeMethod.openMiniApp(jsonObject, version,forceLatestVersion);
                } else if (url.equals("hrd://webview")) {
                    if(jsonObject!=null) {
                        String webviewUrl = jsonObject.getString("url");
                        // Flutter's shared_preferences plugin stores values in the
                        // "FlutterSharedPreferences" file under keys prefixed with "flutter.",
                        // which lets native code read the cipher that Flutter saved.
                        String cipher = App.getWitApplication().getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).getString("flutter.cipher", "");
                        String title = jsonObject.getString("url_title");
                        // Appends the cipher as an info query parameter, choosing the separator
                        // from the URL: "page?x=1" becomes "page?x=1&info=<cipher>", while "page"
                        // becomes "page?info=<cipher>".
                        if (!TextUtils.isEmpty(cipher)) {
                            if (webviewUrl.contains("?")) {
                                webviewUrl += "&info=" + cipher;
                            } else {
                                webviewUrl += "?info=" + cipher;
                            }
                        }
                        Flutter2NativeMethod.openWebViewActivity(title, webviewUrl);
                    }
                } else if (url.equals("hrd://shareUrl")) {
                    // Passes the version argument, not the parsed parameters, to the share helper.
                    CommonUtils.shareUrl(version, Faraday.getCurrentActivity());
                } else if (url.equals("hrd://sentry")) {
                    if (type != null) {
                        if (type.equals("permission")) {
                            // Serializes the permission-name-to-status map with Gson and records
                            // it as a single Sentry message.
                            Map<String, String> data = Flutter2NativeMethod.permissionsStatus();
                            Gson gson = new Gson();
                            Sentry.captureMessage(gson.toJson(data));
                        } else if (type.equals("location")) {
                            Flutter2NativeMethod.location(result,true);
                        } else if (type.equals("userInfo")) {
                            // Forwards the raw parameters string unchanged as the Sentry message.
                            Sentry.captureMessage(parameters);
                        } else if(type.equals("clearCache")){
                        }
                    }
                } else if (url.equals("hrd://deviceInfo")) {
                    //获取设备的一些基本信息
                    result.success(CommonUtils.getDevicesInfo(Faraday.getCurrentActivity()));
                } else if (url.equals("hrd://setUserId")) {
                    // Clears the logger's user id before computing a new one from the cellphone
                    // value, so a failure in getUserId does not leave the previous id in place.
                    MPLogger.setUserId(null);
                    String phone = jsonObject.getString("cellphone");
                    Log.e("MainActivity", "setUserId--phone---" + phone);
                    MPLogger.setUserId(CommonUtils.getUserId(Faraday.getCurrentActivity(), phone));
                } else if (url.equals("hrd://checkNewVersion")) {
                    try {
                        // Setting the user id is optional here; any exception is logged and the
                        // version check below still runs.
                        String userId = jsonObject.getString("user_id");
                        Log.e("MainActivity", "checkNewVersion--phone---" + userId);
                        if (userId != null && !userId.isEmpty()) {
                            MPLogger.setUserId(userId);
                        }
                    } catch (Exception e) {
                        Log.e("Mainactivity", "onMethodCall: setUserId" + e.getMessage());
                    }

                    String tipQa = jsonObject.getString("tip_qa");
                    String tip = jsonObject.getString("tip");
                    String yybUrl = jsonObject.getString("yyb_url");
                    String marketUrl = jsonObject.getString("market_url");

                    // The four strings are passed through as read, and any of them may be null if
                    // its key is absent.
                    Flutter2NativeMethod.checkNewVersion(tipQa, tip, yybUrl, marketUrl);

                } else if (url.equals("hrd://nativeInfo")) {
                    //获取应用版本信息
                    String deviceInfo = "{" + "\"version\":\"" + DeviceInfoModel.getInstance().getVersionName(Faraday.getCurrentActivity()) + "\"}";
                    Log.e("MainActivity", "nativeInfo" + deviceInfo);
                    result.success(deviceInfo);
                }else if(url.equals("hrd://im")){
                    // All IM sub-commands are handled in imChannel, which receives the
                    // already-parsed object.
                    imChannel(type,jsonObject,result);
                }else if(url.equals("hrd://chat")){
                    // A missing jid gives null, which TextUtils.isEmpty treats as empty, so the
                    // toast branch covers both the absent and the blank case.
                    if(!TextUtils.isEmpty(jsonObject.getString("jid"))){
                        String jid = jsonObject.getString("jid");
                        Log.i("IM_LOG", "chat-开启聊天-jid: "+jid);
                        // A jid containing "@conference." opens a group conversation and any other
                        // jid a single chat; either way, the conversation is then marked read with
                        // the same jid for both arguments.
                        if(jid.contains("@conference.")){
                            QIMSdk.getInstance().goToGroupConv(Faraday.getCurrentActivity(), jsonObject.getString("jid"),1);
                        }else{
                            String realJid = jsonObject.getString("jid");
                            QIMSdk.getInstance().goToChatConv(Faraday.getCurrentActivity(), realJid,0);

                        }
                        ConnectionUtil.getInstance().sendSingleAllRead(jid,jid, "4");
                        Log.i("IM_LOG", "chat-isScuess: type---- "+type);

                    }else{
                        ToastUtils.showToast("用户id为空");
                    }
                }else if(url.equals("hrd://aliLogin")){
                    // When the auth app is not installed, Flutter receives the string "false"
                    // instead of an authorization result.
                    if(CommonUtils.isAliPayInstalled(App.getWitApplication())) AliLogin.openAuthScheme(type,result,Faraday.getCurrentActivity());
                    else result.success("false");
                }else if(url.equals("hrd://preview")){
                    //[{"fileUrl":"","fileName":""}]
                    String fileUrl = jsonObject.getString("fileUrl");
                    // Expects a fileUrl key; a null or empty value shows a long toast instead of
                    // opening the viewer.
                    if(fileUrl==null||fileUrl.equals("")){
                        ToastUtil.getInstance()._long(Faraday.getCurrentActivity(),"文件地址错误");
                    }else{
                        FileDisplayActivity.show(Faraday.getCurrentActivity(),fileUrl);
                    }
                }else {
                    // A recognised url whose type matches no inner branch falls through without a
                    // reply; only an unknown url gets "other".
                    result.success("other");
                }
            }
        });
    }

    /**
     * Registers the receiver for chat-page broadcasts and then attaches the click, close, avatar
     * and navigation callbacks it forwards to.
     */
    private void initChatMsgReceiver(){
        PdChatIMsgSendReceiver receiver =new  PdChatIMsgSendReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.broadcasereceiver.PdChatIMsgSendReceiver");
        // Registration goes through registerAppReceiver so that the export flag is handled by API
        // level.
        registerAppReceiver(receiver, filter);

        receiver.setOnChatMsgClick(new PdChatIMsgSendReceiver.OnChatMsgClick() {
            @Override
            public void onChatRoomClick(String userId, boolean isRoom) {
                // Rooms and single users follow the same pattern: fetch the card, then look up the
                // recent conversation off the callback thread, build a settings JSON and open
                // TempRoomActivity with a Flutter route; they differ only in the id source and the
                // route.
                if(isRoom){
                    connectionUtil.getMucCard(userId, new IMLogicManager.NickCallBack() {
                        @Override
                        public void onNickCallBack(Nick nick) {

                            // The conversation lookup and JSON building run on a new thread, and
                            // only the activity launch is posted back to the UI thread.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        RecentConversation selectedRecent = connectionUtil.SelectConversation4Id(nick.getGroupId());
                                        org.json.JSONObject jsonObject = new org.json.JSONObject();
                                        jsonObject.put("id" , nick.getGroupId());
                                        jsonObject.put("name" , nick.getName());
                                        jsonObject.put("avatar", nick.getHeaderSrc());
                                        // Without a matching recent conversation, remind and top
                                        // default to "0" and conversationType to an empty string.
                                        jsonObject.put("remind", selectedRecent == null ? "0" : "" + selectedRecent.getRemind());
                                        jsonObject.put("top", selectedRecent == null ? "0" : "" + selectedRecent.getTop());
                                        jsonObject.put("conversationType" , selectedRecent == null ? "" : "" + selectedRecent.getConversationType());
                                        jsonObject.put("realUser" , nick.getGroupId());
                                        final String stringToReturn = jsonObject.toString();
                                        Log.e(TAG, "onNickCallBack: "+jsonObject );
                                        // With no current activity, the built JSON is dropped and
                                        // no page opens.
                                        if (Faraday.getCurrentActivity() != null) {
                                            Faraday.getCurrentActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Intent intent = new Intent(Faraday.getCurrentActivity(), TempRoomActivity.class);
                                                    intent.putExtra("json",stringToReturn);
                                                    intent.putExtra("routerName","/flutter/imGroupSettingPage");
                                                    Faraday.getCurrentActivity().startActivity(intent);
                                                }
                                            });
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();
                        }
                    }, true, false);
                }else{
                    connectionUtil.getUserCard(userId, new IMLogicManager.NickCallBack() {
                        @Override
                        public void onNickCallBack(Nick nick) {
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // The single-chat variant keys everything on the XMPP id
                                        // instead of the group id.
                                        RecentConversation selectedRecent = connectionUtil.SelectConversation4Id(nick.getXmppId());
                                        org.json.JSONObject jsonObject = new org.json.JSONObject();
                                        jsonObject.put("id" , nick.getXmppId());
                                        jsonObject.put("name" , nick.getName());
                                        jsonObject.put("avatar", nick.getHeaderSrc());
                                        jsonObject.put("remind", selectedRecent == null ? "0" : "" + selectedRecent.getRemind());
                                        jsonObject.put("top", selectedRecent == null ? "0" : "" + selectedRecent.getTop());
                                        jsonObject.put("conversationType" , selectedRecent == null ? "" : "" + selectedRecent.getConversationType());
                                        jsonObject.put("realUser" , nick.getXmppId());
                                        final String stringToReturn = jsonObject.toString();
                                        Log.e(TAG, "onNickCallBack: "+jsonObject );
                                        if (Faraday.getCurrentActivity() != null) {
                                            Faraday.getCurrentActivity().runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    Intent intent = new Intent(Faraday.getCurrentActivity(), TempRoomActivity.class);
                                                    intent.putExtra("json",stringToReturn);
                                                    intent.putExtra("routerName","/flutter/imFriendSettingPage");
                                                    Faraday.getCurrentActivity().startActivity(intent);
                                                }
                                            });
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }).start();

                        }
                    }, true, false);
                }
            }

            @Override
            public void onChatMsgClick(String userId, String msg) {
                // Only the "stop" message is handled; it pushes the current message list to
                // Flutter with the flag set to false.
                if (msg.equals("stop")) {
                    LogUtils.im("------------收到关闭页面广播---------->" + userId);
                    Flutter2NativeMethod.chatMsgBeanSendFlutter(Flutter2NativeMethod.getImMessageList(), false);
                }
            }

            @Override
            public void onLeftImageClickEvent(String jid, Context activityContext) {
                // 跳转到flutter 个人信息
                String data = "{\"phone\":\"" + jid+ "\",\"type\":\"" + "1" + "\"}";
                activityContext.startActivity(FaradayActivity.Companion
                        .builder(
                        "/flutter/lookFriendInfoPage",
                        data,
                        false )
                        .build(activityContext));
            }
        });

        receiver.setOnChatBaiMapNavi(new PdChatIMsgSendReceiver.OnChatBaiMapNavi() {

            @Override
            public void onBaidiMapNaviClick(String lat, String lng) {
                // Map apps are tried in a fixed priority, aMap, then baiduMap, then tencentMap;
                // aMap and tencentMap receive coordinates converted by CommonUtils.BD2GCJ, while
                // baiduMap gets the raw strings. Non-numeric lat or lng strings throw
                // NumberFormatException from parseDouble.
                if (MapUtil.isGdMapInstalled()) {
                    LatLng latLng = CommonUtils.BD2GCJ(new LatLng(Double.parseDouble(lat),Double.parseDouble(lng)));
                    MapUtil.openOtherMap("aMap", ""+latLng.latitude, ""+latLng.longitude, "");
                }else if(MapUtil.isBaiduMapInstalled()){
                    MapUtil.openOtherMap("baiduMap", lat, lng, "");
                }else if(MapUtil.isTencentMapInstalled()) {
                    LatLng latLng = CommonUtils.BD2GCJ(new LatLng(Double.parseDouble(lat),Double.parseDouble(lng)));
                    MapUtil.openOtherMap("tencentMap", ""+latLng.latitude, ""+latLng.longitude,"");
                }else{
                    // With no map app installed, a web map opens in the browser if an activity is
                    // available; otherwise a toast is shown.
                    if(Faraday.getCurrentActivity()!=null){
                        CommonUtils.openBrowser(Faraday.getCurrentActivity(),"https://mobile.amap.com");
                    }else ToastUtils.showToast("未找到导航软件");

                }
            }
        });


    }
    /**
     * Registers the receiver for message-item clicks; notice, work and file items all go through
     * Flutter2NativeMethod.parseMessageBody, and the meeting callback is empty.
     */
    private void initChatItemClickReceiver(){
       PdChatItemClickReceiver receiver =new  PdChatItemClickReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.broadcasereceiver.PdChatItemClickReceiver");
        registerAppReceiver(receiver, filter);
        receiver.setOnPdChatTextItemClick(new PdChatItemClickReceiver.OnPdChatTextItemClick() {
            @Override
            public void onPdChatNoticeMeetingClick(String fromId, String messageId, String groupId) {

            }

            @Override
            public void onPdChatNoticeItemClick(IMMessage message) {
                Flutter2NativeMethod.parseMessageBody(message);
            }

            @Override
            public void onPdChatWorkItemClick(IMMessage message) {
                Flutter2NativeMethod.parseMessageBody(message);
            }

            @Override
            public void onPdChatFileItemClick(IMMessage message) {
                Flutter2NativeMethod.parseMessageBody(message);
            }

            @Override
            public void onPdChatSingleTalk(String jid,String name,String avatar,String talkTime) {
                // A null jid stops the call with a toast, before any message is built.
                if(jid==null){
                    ToastUtils.showToast("错误,请退出登录重新操作");
                    return;
                }
                // The caller id includes the domain and serves as both sender and call originator;
                // the call payload is built by CommonUtils.handleCall and sent as an audio-call
                // message type.
                String from = QIMSdk.getInstance().getUserIDWithDomain();
                int msgTypeAudioCall = RTCStatusEnum.msgTypeAudioCall;
                String to = jid;
                Flutter2NativeMethod.sendTextMessage(jid,from,CommonUtils.handleCall(RTCStatusEnum.RTCStatusCall,msgTypeAudioCall,from,to),msgTypeAudioCall,connectionUtil);
            }
        });
    }

    /**
     * From API 33 (TIRAMISU) the receiver is registered as not exported, so only broadcasts from
     * this app reach it; older versions have no such flag and use the two-argument overload.
     */
    private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            App.getWitApplication().registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            App.getWitApplication().registerReceiver(receiver, filter);
        }
    }

    /**
     * The "do not remind" choice is stored as a flag plus a timestamp in preferences, and together
     * they control whether the notification prompt is shown.
     */
    private void checkNotificationDialog(){
        boolean  isCheckNotification =    DataUtils.getInstance(Faraday.getCurrentActivity()).getPreferences("CheckNotification",false);
        long lastCheckTime =    DataUtils.getInstance(Faraday.getCurrentActivity()).getPreferences("lastCheckTime",0);
        //大于一周后弹出
        if((isCheckNotification)&&(System.currentTimeMillis() - lastCheckTime > 7 * 24 * 60 * 60 * 1000)){
            //置为false
            DataUtils.getInstance(Faraday.getCurrentActivity()).putPreferences("CheckNotification",false);
        }
        // The dialog appears only when notifications are off and the user has not suppressed it.
        if(!NotificationUtils.areNotificationsEnabled(Faraday.getCurrentActivity())&&!isCheckNotification){
            CommonDialog.Builder builder = new CommonDialog.Builder(Faraday.getCurrentActivity());

            builder.setTitle(Faraday.getCurrentActivity().getString(R.string.atom_ui_tip_dialog_prompt));
            builder.setMessage(Faraday.getCurrentActivity().getString(R.string.atom_ui_open_notification_switch));
            builder.setPositiveButton(Faraday.getCurrentActivity().getString(R.string.atom_ui_setting_title), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    NotificationUtils.startNotificationSettings(Faraday.getCurrentActivity());
                }
            });
            // Records the flag and the current time, which starts the seven-day suppression window
            // checked above.
            builder.setNeutralButton(Faraday.getCurrentActivity().getString(R.string.atom_ui_btn_not_remind), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    DataUtils.getInstance(Faraday.getCurrentActivity()).putPreferences("CheckNotification",true);
                    DataUtils.getInstance(Faraday.getCurrentActivity()).putPreferences("lastCheckTime",System.currentTimeMillis());
                    dialog.dismiss();
                }
            });

            // Cancel only dismisses the dialog without touching preferences, so the prompt returns
            // on the next check.
            builder.setNegativeButton(Faraday.getCurrentActivity().getString(R.string.atom_ui_common_cancel), new DialogInterface.OnClickListener(){
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.create().show();
        }
    }

    /**
     * From here to loginSuccess, the IMainView methods have empty bodies or return fixed values.
     */
    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public void showFeedBackProgressView(String[] vehicleList, boolean newQuestion, boolean noKnow) {

    }

    @Override
    public boolean getWorkWorldPermissions() {
        return false;
    }

    @Override
    public void setUnreadConversationMessage(int count) {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void refreshNoticeRed(boolean isShow, int tipCount) {

    }

    @Override
    public void refreshOPSUnRead(boolean b) {

    }

    @Override
    public void restartApplication() {

    }

    @Override
    public void showDialog(String msg) {

    }

    @Override
    public void startLoginView() {

    }

    @Override
    public void startOPS() {

    }

    @Override
    public void showProgress(String msg) {

    }

    @Override
    public void dimissProgress() {

    }

    @Override
    public void synchronousing() {

    }

    @Override
    public void loginSuccess() {

    }


    /**
     * Subscribes this delegate to each IM event name through connectionUtil; of these,
     * didReceivedNotification acts only on "show_list" and the two After_DB message events, and
     * the rest are received and ignored.
     */
    public void initNotifyEvent(){
        //生成事件通道
        if (connectionUtil == null) {
            connectionUtil = ConnectionUtil.getInstance();
        }
        connectionUtil.addEvent(this, "Chat_Message_Text");
        connectionUtil.addEvent(this, "Group_Chat_Message_Text");
        connectionUtil.addEvent(this, "Message_Read_Mark");
        connectionUtil.addEvent(this,"QTALK_LOGIN_EVENT");
        connectionUtil.addEvent(this,"remove_session");
        connectionUtil.addEvent(this,"chat_message_subscription");
        connectionUtil.addEvent(this,"Update_ReMind");
        //其他端已读
        connectionUtil.addEvent(this,"Chat_Message_Read_State");
        connectionUtil.addEvent(this,"refreshOPSUnRead");
        connectionUtil.addEvent(this,"clear_message");
        connectionUtil.addEvent(this, "show_list");
        connectionUtil.addEvent(this,"clear_bridge_ops");
        //******* 数据库更新 *******//
        connectionUtil.addEvent(this, "Chat_Message_Text_After_DB");
        connectionUtil.addEvent(this, "Group_Chat_Message_Text_After_DB");
        connectionUtil.addEvent(this,"show_home_unread_count");
        connectionUtil.addEvent(this,"WORK_WORLD_NOTICE");
        connectionUtil.addEvent(this,"WORK_WORLD_FIND_NOTICE");
        connectionUtil.addEvent(this,"SHOWPRODIALOG");
        connectionUtil.addEvent(this,"DIMISSPRODIALOG");
        connectionUtil.addEvent(this,"RESTART");
        connectionUtil.addEvent(this,"Work_World_Remind");
        //工单反馈
        connectionUtil.addEvent(this,"FEED_BACK");
    }

    private void imChannel(String type,JSONObject jsonObject,MethodChannel.Result result){
        if(type.equals("login")){
            //登录参数 account  im_certification  im_url
            String imUrl = jsonObject.getString("im_url");
            String account = jsonObject.getString("account");
            String password = jsonObject.getString("im_certification");
            // The built-in navigation address is used only when im_url is absent; an empty string
            // is passed through as is.
            if(imUrl==null){
                //默认导航地址
                imUrl = "http://203.0.113.10:8080/newapi/nck/qtalk_nav.qunar";
            }
            QIMSdk.getInstance().setNavigationUrl(imUrl);
            Log.i("IM_LOG", "login-imUrl: "+imUrl);
            Log.i("IM_LOG", "account: "+account);
            // The password is masked in the log, which shows "******" when it is set and nothing
            // when it is empty.
            Log.i("IM_LOG", "密码--im_certification: "+(TextUtils.isEmpty(password) ? "" : "******"));
            QIMSdk.getInstance().login(account, password, new QIMSdk.LoginStatesListener() {
                @Override
                public void isScuess(boolean isSuccess, String msg) {
                    Log.i("IM_LOG", "login-isScuess: "+msg);

                    //初始化会话列表
                    Flutter2NativeMethod.getMessage();
                    // When CommonUtils.canHuaWeiPush() holds, a push token is requested; otherwise
                    // PushServiceUtils.startAMDService starts the alternative push service.
                    if (CommonUtils.canHuaWeiPush()) {
                        CommonUtils.getToken(Faraday.getCurrentActivity());
                    } else {
                        PushServiceUtils.startAMDService(Faraday.getCurrentActivity());
                    }
                }
            });
        }else if(type.equals("getMessage")){
            //会话列表随登录一起获取
        }else if(type.equals("readMessage")){
            String jid = jsonObject.getString("jid");
            // A missing or empty jid falls back to "file-transfer@qtalk" before the conversation
            // is marked read.
            if(jid==null||TextUtils.isEmpty(jid)) jid = "file-transfer@qtalk";
             ConnectionUtil.getInstance().sendSingleAllRead(jid,jid, "4");

        }else if(type.equals("chat")){
            //历史会话列表
            Intent intent = new Intent(Faraday.getCurrentActivity(), ActivityConversationList.class);
             // The intent carries an empty bundle, so the conversation list opens with no extras.
             Bundle toBundle = new Bundle();
             intent.putExtras(toBundle);
            Faraday.getCurrentActivity().startActivity(intent);
        }else if(type.equals("selectHistoryChatMessage")){

            //[{"realJid": "user@example.qtalk", "chatType": 0, "msgId": null, "order": null, "page": 1}]
            String realJid = jsonObject.getString("realJid");
            String chatType = jsonObject.getString("chatType");
            // getInteger returns an Integer that is unboxed here, so a missing page throws. The
            // query is given page * 10 and a count of 10, so page=2 passes 20 and 10.
            int page = jsonObject.getInteger("page");
            // Group history is chosen when realJid contains "@conference.qtalk", and only the
            // single-chat branch also marks the conversation as read.
            if(realJid.contains("@conference.qtalk")){
                connectionUtil.SelectHistoryGroupChatMessage(realJid, realJid, page * 10, 10,
                        getHistoryMessage(result));
            }else{
               connectionUtil.SelectHistoryChatMessage(chatType, realJid, realJid, page * 10, 10,
                        getHistoryMessage(result));
                ConnectionUtil.getInstance().sendSingleAllRead(realJid,realJid, "4");
            }
        }else if(type.equals("toggleConversationTop")){
            // The toggle helpers receive the result and answer Flutter themselves.
            Flutter2NativeMethod.setConversationTopOrCancel(jsonObject.getString("realUser"),connectionUtil,result);
        }else if(type.equals("toggleConversationRemind")){
            Flutter2NativeMethod.setConversationReMindOrCancel(jsonObject.getString("jid"),connectionUtil,result);
        }else if(type.equals("logout")){
            Log.i("IM_LOG", "login-isScuess: logout");
            // Signs out and then drops the SDK's in-memory caches.
            QIMSdk.getInstance().signOut();
            QIMSdk.getInstance().clearMemoryCache();
            QIMSdk.getInstance();
        }else if(type.equals("deleteCoversation")){
            String jid = jsonObject.getString("jid");
            String realUser=  jsonObject.getString("realUser");
            Log.i("IM_LOG", "--deleteCoversation--jid--"+jid+"--realUser--"+realUser);
           // Deletion is skipped when connectionUtil has not been set.
           if(connectionUtil!=null) connectionUtil.deleteCoversationAndMessage(jid,realUser);
        }
    }

    /**
     * Wraps the result in a callback that serializes the loaded messages with Gson and replies
     * once.
     */
    private ConnectionUtil.HistoryMessage getHistoryMessage(MethodChannel.Result result) {
        return new ConnectionUtil.HistoryMessage() {
            @Override
            public void onMessageResult(List<IMMessage> list) {

                Gson gson = new Gson();
                for(IMMessage message:list){
                    // Double quotes in each body are replaced with single quotes before
                    // serialization, so a body He said "hi" is sent as He said 'hi'. A null body
                    // would throw here.
                    message.setBody(message.getBody().replaceAll("\"","'"));
                }
                final String listToJson = gson.toJson(list);
                Log.e("GSON", "onMessageResult: "+listToJson );
                // Flutter requires MethodChannel replies on the platform main thread, and the
                // history callback may arrive on another thread, so the reply is posted.
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        result.success(listToJson);
                    }
                });
            }
        };
    }

    /**
     * 消息监听，刷新会话列表
     *
     * @param id   事件名
     * @param args 参数列表
     */
    @Override
    public void didReceivedNotification(String id, Object... args) {
        // The whole handler runs inside a try, so a bad argument such as a non-IMMessage args[0]
        // is logged with the event id instead of propagating to the notification center.
        try {
            if ("show_list".equals(id)) {
                Log.e("IM_LOG", "didReceivedNotification: Show_List");
                //更新会话列表
                Flutter2NativeMethod.getMessage();
            } else if ("Chat_Message_Text_After_DB".equals(id) || "Group_Chat_Message_Text_After_DB".equals(id)) {
                // Every recent conversation whose last sender equals this message's sender is
                // processed, so one message can trigger several updates.
                IMMessage message = (IMMessage) args[0];
                //通过查询数据库获取会话内容
                List<RecentConversation> recentConversationList = connectionUtil.SelectConversationList(true);

                if(recentConversationList.size() > 0){
                    for(RecentConversation conversation : recentConversationList){
                        if(conversation.getLastFrom().equals( message.getFromID())) {
                            if (conversation.getConversationType() == 1) {
                                // Conversation type 1 is looked up as a group card, and every
                                // other type as a user card.
                                QIMSdk.getInstance().getMucCard(conversation.getId(), new IMLogicManager.NickCallBack() {

                                            @Override
                                            public void onNickCallBack(Nick nick) {
                                                // The "name" fallback only affects the log line; the
                                                // notification and the Flutter push still run with a
                                                // null nick.
                                                String name = nick != null ? nick.getName() : "name";
                                                Log.e("didReceivedNotification", conversation.getLastMsg() + "isChatRoom--true--onNickCallBack: " + name);
                                                if (nick != null) conversation.setNick(nick);
                                                // A local notification is posted only when remind is
                                                // 0; the Flutter update below is sent either way.
                                                if (conversation.getRemind() == 0) {
                                                    NotifyUtil.sendSimpleNotification(App.getWitApplication(), conversation, nick, QIMSdk.getInstance().getUserIDWithDomain());
                                                }
                                                List<RecentConversation> recentList = new ArrayList<>();
                                                recentList.add(conversation);
                                                // 通知flutter 消息更新了
                                                Flutter2NativeMethod.chatMsgBeanSendFlutter(recentList, true);
                                                // Stores the fetched name and avatar so that later
                                                // database reads use the refreshed card.
                                                if (nick != null) IMDatabaseManager.getInstance().updateDbUser(nick.getUserId(), nick.getName(), nick.getHeaderSrc());
                                            }
                                        },
                                        true, false);
                            } else {
                                QIMSdk.getInstance().getUserCard(conversation.getId(), new IMLogicManager.NickCallBack() {
                                    @Override
                                    public void onNickCallBack(Nick nick) {
                                        String name = nick != null ? nick.getName() : "name";
                                        Log.e("didReceivedNotification", conversation.getLastMsg() + "isChatRoom--false--onNickCallBack: " + name);
                                        Log.e("didReceivedNotification", "App是否在前台--" + App.isPauseNotify());
                                        App.isPauseNotify();
                                        if (nick != null) conversation.setNick(nick);
                                        // Single chats additionally skip notifications for
                                        // conversation ids containing "remote-pull".
                                        if (conversation.getRemind() == 0 && !conversation.getId().contains("remote-pull")) {
                                            NotifyUtil.sendSimpleNotification(App.getWitApplication(), conversation, nick, QIMSdk.getInstance().getUserIDWithDomain());
                                        }
                                        // Flutter receives a one-element list per matched
                                        // conversation, with the flag set to true.
                                        List<RecentConversation> recentList = new ArrayList<>();
                                        recentList.add(conversation);
                                        // 通知flutter 消息更新了
                                        Flutter2NativeMethod.chatMsgBeanSendFlutter(recentList, true);
                                        if (nick != null) IMDatabaseManager.getInstance().updateDbUser(nick.getUserId(), nick.getName(), nick.getHeaderSrc());

                                    }
                                }, true, false);
                            }

                        }
                    }
                }

            }
        } catch (Exception e) {

            // Logs the exception with the event id so failures can be traced to the event that
            // caused them.
            Log.e(TAG, "didReceivedNotification: " + id, e);
        }

    }

    @Override
    public void refreshShortcutBadger(int count) {
        // The launcher badge is set on the UI thread; outside MIUI the count is applied directly,
        // while on MIUI it is attached to a notification built from the global context.
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!Utils.isMIUI()) {
                    boolean success = ShortcutBadger.applyCount(Faraday.getCurrentActivity(), count);
                    Logger.i("ShortcutBadger", "Set count=" + count + ", success=" + success);
                } else {
                    // create notification like you always do
                    Notification notification = new Notification.Builder(CommonConfig.globalContext).build();

                    // call this method while passing it your application context and notification
                    ShortcutBadger.applyNotification(CommonConfig.globalContext.getApplicationContext(), notification, count);
                }
            }
        });
         // Separately from the launcher badge, Flutter gets a JSON event on the event sink when
         // one is attached; a count of 5 is sent as {"type":"badge","unread":5}.
         if(JumpPlugins.getEventSinkChild()!=null){
             JSONObject jsonObject = new JSONObject();
             jsonObject.put("type","badge");
             jsonObject.put("unread",count);
              JumpPlugins.getEventSinkChild().success(jsonObject.toJSONString());
         }


    }

}
