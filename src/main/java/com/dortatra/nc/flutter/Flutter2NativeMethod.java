/*
 * Static entry points that the Flutter side reaches through the native bridge: most take a
 * MethodChannel.Result and answer it once, with a string, a boolean or a JSON text, after an IM,
 * permission, location or upgrade callback fires. Conversation lists go the other way, pushed
 * through the event sink that JumpPlugins holds, and only while Flutter listens. The location path
 * runs location, then a permission request, then getLocationInfo, then a listener that answers the
 * result or, when pull is set, sends the JSON to Sentry instead. checkNewVersion stores the
 * upgrade object that startUpdate later uses, so it must run first.
 */
package com.dortatra.nc.flutter;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.android.security.upgrade.download.normal.UpgradeDownloadRequest;
import com.alipay.mobile.common.lbs.LBSLocation;
import com.alipay.mobile.common.lbs.LBSLocationListener;
import com.alipay.mobile.common.lbs.LBSLocationManagerProxy;
import com.alipay.mobileappcommon.biz.rpc.client.upgrade.model.ClientUpgradeRes;
import com.alipay.xmedia.common.biz.utils.AppUtils;
import com.google.gson.Gson;
import com.mpaas.mas.adapter.api.MPLogger;
import com.mpaas.mpaasadapter.api.upgrade.MPUpgrade;
import com.vallalia.im.base.module.IMMessage;
import com.vallalia.im.base.module.Nick;
import com.vallalia.im.base.module.RecentConversation;
import com.vallalia.im.base.module.UserConfigData;
import com.vallalia.im.base.util.MessageUtils;
import com.vallalia.im.core.manager.IMDatabaseManager;
import com.vallalia.im.protobuf.entity.XMPPJID;
import com.vallalia.im.ui.sdk.QIMSdk;
import com.vallalia.im.ui.services.PushServiceUtils;
import com.vallalia.im.utils.ConnectionUtil;
import com.vallalia.im.utils.HttpUtil;
import com.dortatra.nc.H5.WebViewActivity;
import com.dortatra.nc.bean.ChatBean;
import com.dortatra.nc.flutter.bean.UserDetailsBean;
import com.dortatra.nc.flutter.upgrade.DownloadCallbackF;
import com.dortatra.nc.flutter.upgrade.UpgradeCallBackF;
import com.dortatra.nc.launcher.App;
import com.dortatra.nc.launcher.UpgradeForceExitCallbackImpl;
import com.dortatra.nc.permission.PermissionCallback;
import com.dortatra.nc.permission.PermissionUtil;
import com.dortatra.nc.permission.PermissionsOld;
import com.dortatra.nc.permission.RequestBean;
import com.dortatra.nc.reader.LoadFileModel;
import com.dortatra.nc.utils.CommonUtils;
import com.dortatra.nc.utils.ContactUtils;
import com.dortatra.nc.utils.GpsUtil;
import com.dortatra.nc.utils.LogUtils;
import com.dortatra.nc.utils.MyContacts;
import com.dortatra.nc.utils.ToastUtils;
import com.yuxiaor.flutter.g_faraday.Faraday;

import io.flutter.plugin.common.MethodChannel;
import io.sentry.Sentry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//flutter 调native 的相关方法事件汇

public class Flutter2NativeMethod {
    private static String TAG = "Flutter2NativeMethod";

    public static String base_url = "";
    /**
     * Prefix joined with a head image's url in chatMsgBeanSendFlutter to build a full avatar
     * address.
     */
    public static String oss_url = "https://files.example/oss/store";

    private static String[] permissions = {Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.RECORD_AUDIO};

    /**
     * Replaced on every checkNewVersion call and read by startUpdate, which uses whichever object
     * was stored last.
     */
    private static MPUpgrade mMPUpgrade;

    /**
     * Checks each name in PermissionsOld.allPermissions against the application context and maps
     * it to "agree" when granted, else "deny"; a repeated name keeps a single key, since the map
     * is keyed by permission.
     */
    public static Map<String,String> permissionsStatus(){
        Map<String,String> permissionsMap = new HashMap<>();
       for(String permission:PermissionsOld.allPermissions){
           if (App.getWitApplication().checkCallingOrSelfPermission(permission) !=
                   PackageManager.PERMISSION_GRANTED){
               permissionsMap.put(permission,"deny");
           }else{
               permissionsMap.put(permission,"agree");
           }
       }
       return permissionsMap;
    }


    /**
     * 静音
     * @param jid      首选项id
     * @param qcHelper
     * @param result   回调到flutter层面
     */
    public static void setConversationReMindOrCancel(String jid, ConnectionUtil qcHelper, final MethodChannel.Result result) {
        // Toggles mute for one conversation under key kNoticeStickJidDic with the jid as subkey;
        // both outcomes go through result.success, so Flutter tells them apart only by the
        // "success" or "error" text, answered on whatever thread runs the callback.
        UserConfigData userConfigData = new UserConfigData();
        userConfigData.setKey("kNoticeStickJidDic");
        userConfigData.setSubkey(jid);
        qcHelper.setConversationReMindOrCancel(userConfigData, new ConnectionUtil.CallBackByUserConfig() {
            @Override
            public void onCompleted() {
                result.success("success");
            }

            @Override
            public void onFailure() {
                result.success("error");
            }
        });
    }

    /**
     * 置顶
     * @param jid      首选项id
     * @param qcHelper
     * @param result   回调到flutter层面
     */
    public static void setConversationTopOrCancel(String jid, ConnectionUtil qcHelper, final MethodChannel.Result result) {
        UserConfigData userConfigData = new UserConfigData();
        userConfigData.setKey("kStickJidDic");
        // The subkey doubles the jid, e.g. "a@d" becomes "a@d<>a@d"; topInfo is read from the
        // database session chat type for that config before the request is sent.
        userConfigData.setSubkey(jid + "<>" + jid);
        userConfigData.setTopInfo(IMDatabaseManager.getInstance().selectSessionChatType(userConfigData));
        qcHelper.setConversationTopOrCancel(userConfigData, new ConnectionUtil.CallBackByUserConfig() {
            @Override
            public void onCompleted() {
                // Posted to the UI thread because a Flutter MethodChannel result is to be answered
                // on the platform main thread.
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        result.success("success");
                    }
                });

            }

            @Override
            public void onFailure() {
                AppUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        result.success("error");
                    }
                });
            }
        });
    }

    /**
     * 确保进入app默认自动登陆聊天
     */
    public static void autoLoginIM() {
        // Does nothing unless the SDK reports that auto-login is possible; the push setup below
        // runs in the login callback whatever isSuccess says.
        if (QIMSdk.getInstance().isCanAutoLogin()) {
            QIMSdk.getInstance().autoLogin(new QIMSdk.LoginStatesListener() {
                @Override
                public void isScuess(boolean isSuccess, String msg) {
                    Log.i("IM_LOG", "login-isScuess: autoLoginIM---" + msg);
                    //开启推送服务或者华为推送
                    if(CommonUtils.canHuaWeiPush()) {
                        // Huawei push gets a token through the current activity; every other
                        // device starts the AMD push service instead.
                        CommonUtils.getToken(Faraday.getCurrentActivity());
                    }else{
                        PushServiceUtils.startAMDService(Faraday.getCurrentActivity());
                    }
                }
            });
        }
    }


    /**
     * 解析消息体中的route，打开对应的小程序
     * @param imMessage 消息
     */
    public static void parseMessageBody(IMMessage imMessage) {
        try {
            // The message body must be JSON; on a parse error the trace is printed and no mini app
            // opens. Without a route object, param and href stay null.
            JSONObject bodyJson = new JSONObject(imMessage.getBody());
            String param = null;
            String href = null;
            if (bodyJson.has("route")) {
                JSONObject routeJson = bodyJson.getJSONObject("route");
                if (routeJson.has("param")) {
                    param = routeJson.getString("param");
                }
                if (routeJson.has("href")) {
                    href = routeJson.getString("href");
                }
            }
            // param holds JSON text parsed with fastjson; a null or empty param becomes an empty
            // object, and href may be null.
            openMiniApp(TextUtils.isEmpty(param) ? new com.alibaba.fastjson.JSONObject()
                    : com.alibaba.fastjson.JSONObject.parseObject(param), href, false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 纯文本消息
     * @param userId  用户Id
     * @param domain  域名
     * @param body    内容
     * @param msgType 消息类型 等同于应用ID
     * @param qcHelper
     */
    public static void sendTextMessage(String userId, String domain, Map<String, String> body, int msgType, ConnectionUtil qcHelper) {
        // msgType serves both as the text argument and as the int type. Keys read from body are
        // "body", "maType" and "ext"; maType is set only when present, while ext is set even when
        // null.
        IMMessage imMessage = MessageUtils.generateSingleIMMessage(domain, userId, msgType + "", userId, "");
        imMessage.setBody(body.get("body"));
        imMessage.setMsgType(msgType);
        if (body.get("maType") != null) {
            imMessage.setMaType(body.get("maType"));
        }
        imMessage.setExt(body.get("ext"));
        // Encryption info is attached before sending, so the message goes out in its final form.
        HttpUtil.addEncryptMessageInfo(userId, imMessage,1);
        qcHelper.sendTextOrEmojiMessage(imMessage);
    }


    /**
     * 版本更新接口
     */
    public static void checkNewVersion(String tipQa,String tip,String yybUrl,String marketUrl) {
        Log.e("IM_LOG", "checkNewVersion----" + MPLogger.getUserId());
        //在MPaaS console获取的灰度分组配置，进行对应灰度用户匹配
        if (MPLogger.getUserId() == null) {
            Log.e("IM_LOG", "checkNewVersion--游客模式--" + MPLogger.getUserId());
            // With no user id, a fixed id is set so the upgrade check has a user id to match grey
            // groups against.
            MPLogger.setUserId("12345678910");
        }
        //获取升级对象
        mMPUpgrade = new MPUpgrade();//可以在Application onCreate执行此段代码
        //设置强制退出callback类，开发者进行具体业务的退出
        mMPUpgrade.setForceExitCallback(new UpgradeForceExitCallbackImpl());
        //设置升级回调接口类
        mMPUpgrade.setUpgradeCallback(new UpgradeCallBackF(tipQa,tip,yybUrl,marketUrl));
        //设置一个间隔，可以选择将上次升级信息记录到本地缓存中，距离下次查询时间不足，则不会进行升级检查
        mMPUpgrade.setIntervalTime(1000 * 60);//60s
        //提交查询升级事务
        mMPUpgrade.checkNewVersion(Faraday.getCurrentActivity());//建议在UI显示前进行升级检查,也可以在登陆的时候检查
    }

    /**
     * 进行新版本下载
     * @param clientUpgradeRes  更新详情信息
     * @param packageName  包名
     */
    public static void startUpdate(ClientUpgradeRes clientUpgradeRes,String packageName) {
            // An empty or null package name means downloading through mMPUpgrade; any other name
            // opens that package's store detail page. Any exception in the download path is shown
            // as a toast and sent to Sentry.
            if(TextUtils.isEmpty(packageName)) {
                try {
                    UpgradeDownloadRequest upgradeDownloadRequest = new UpgradeDownloadRequest();
                    upgradeDownloadRequest.setShowRunningNotification(false);
                    upgradeDownloadRequest.setShowDefaultNotification(false);
                    DownloadCallbackF downloadCallback = new DownloadCallbackF();
                    downloadCallback.onLoadNotificationConfig(upgradeDownloadRequest);
                    mMPUpgrade.update(clientUpgradeRes, downloadCallback);//通过事务对象进行下载更新任务--使用外置下载管理器下载
                }catch (Exception e){
                    ToastUtils.showToast("startUpdate---"+e.getMessage());
                    Sentry.captureMessage("startUpdate--进行更新--"+e.getMessage());
                }
            }else {
                CommonUtils.launchAppDetail(App.getWitApplication(),packageName);//进入应用商店下载最新版本
            }
    }

    //选择系统视频播放器
    public static void chooseVideo() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        // Request code 100251 identifies this pick in the current activity's onActivityResult.
        Faraday.getCurrentActivity().startActivityForResult(intent, 100251);
    }


    /**
     * Reads one page of contacts after the contacts permission is granted and answers a JSON text
     * such as {"type":"success","contacts":[{"name":"A","phone":"1"}]}. Every callback path
     * answers result once, with type "error" or "shouldShowRational" and an empty list when it
     * fails or is refused.
     */
    public static void getAllContacts(final MethodChannel.Result result, final int pageSize,final int page) {
        Log.e("MyContacts: ", "getAllContacts");
        PermissionUtil.request(App.getWitApplication(), PermissionUtil.readContacts, new PermissionCallback() {
            @Override
            public void onPermissionGranted() {

                Log.e("MyContacts: ", "准备读取通讯录--- ");
                ArrayList<MyContacts> contactsList = new ContactUtils(App.getWitApplication()).getContacts(pageSize,page);
                JSONArray jsonArray;
                JSONObject jsonObject;
                String jsonStr = "";
                try {
                    jsonArray = new JSONArray();
                    jsonObject = new JSONObject();
                    jsonObject.put("type","success");
                    for (MyContacts mc : contactsList) {
                        JSONObject contactJson = new JSONObject();
                        contactJson.put("name", mc.getName());
                        contactJson.put("phone", mc.getPhone());
                        jsonArray.put(contactJson);
                    }
                    jsonObject.put("contacts",jsonArray);
                    jsonStr = jsonObject.toString();
                } catch (JSONException e) {
                    Log.e("contacts","JSONException---"+e.getMessage());
                    // Built by hand because the JSONObject path just failed; it keeps the same
                    // shape with an empty list.
                    jsonStr = "{"+"\"type\":\"error\","+"\"contacts\":"+"[]"+"}";
                }
                Log.e("contacts","jsonStr-----"+jsonStr);
                result.success(jsonStr); //只能回调一次 --因为异步保持联通
               
                Log.e("MyContacts: ", "读取通讯录完成--" + contactsList.size());
            }


            @Override
            public void shouldShowRational(RequestBean of, String[] permissionList, boolean ret) {
                Log.e("MyContacts: ", "shouldShowRational-----获取读取通讯录权限被拒绝");
                         String reply = "{"+"\"type\":\"shouldShowRational\","+"\"contacts\":"+"[]"+"}";
                         Log.e("contacts","forbidContacts"+reply);
                          result.success(reply);
            }

            @Override
            public void onPermissionReject(String[] permissionList) {
                Log.e("MyContacts: ", "onPermissionReject-----没有读取通讯录权限，且勾选不再提示");
                          String reply = "{"+"\"type\":\"error\","+"\"contacts\":"+"[]"+"}";
                          Log.e("contacts","forbidContacts"+reply);
                           result.success(reply);
            }
        });

    }



    //定位权限问题
    private static String[] locationPermissions = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * 获取位置信息
     */
    public static void location(final MethodChannel.Result result, final boolean pull) {
        // Shared by all callbacks below, so whichever path runs fills the same object before
        // answering.
        JSONObject jsonObject = new JSONObject();
        PermissionUtil.request(Faraday.getCurrentActivity(), locationPermissions, new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                getLocationInfo(result,jsonObject,pull);
            }

            @Override
            public void shouldShowRational(RequestBean of, String[] permissionList, boolean ret) {
               Log.e("flutter","shouldShowRational---result--success-"+jsonObject);
               // A rationale case is answered exactly like a rejection.
               onPermissionReject(permissionList);
            }

            @Override
            public void onPermissionReject(String[] permissionList) {
                try {
                    jsonObject.put("code","500");
                    jsonObject.put("msg","未获取权限");
                    jsonObject.put("data",new JSONObject());
                    if(result != null) {
                        Log.e("flutter","onLocationUpdate---result--success-"+jsonObject);
                        // With pull set, the failure is reported to Sentry and the Flutter result
                        // is not answered.
                        if (pull) {
                            Sentry.captureMessage(jsonObject.toString());
                        } else {
                            result.success(jsonObject.toString());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Updates are asked for every 30000 ms, with a timeout one second longer at 31000 ms.
     */
    private static final long DEFAULT_LOCATION_INTERVAL = TimeUnit.SECONDS.toMillis(30);
    private static final long LOCATION_TIME_OUT = TimeUnit.SECONDS.toMillis(31);

    /**
     * Holds only the listener of the latest request; each getLocationInfo call replaces it.
     */
    private static LBSLocationListener lbsLocationListener;
    public static void getLocationInfo(final MethodChannel.Result result,final JSONObject jsonObject,boolean pull){
        //是否开启定位
        if(!GpsUtil.isOpen(Faraday.getCurrentActivity())){
            if(result != null){
                try {
                    jsonObject.put("code","500");
                    jsonObject.put("msg","获取定位失败，手机没有开启定位");
                    Log.e("flutter","onLocationUpdate---result--success-"+jsonObject);
                    if(pull){
                        Sentry.captureMessage(jsonObject.toString());
                    }else {
                        result.success(jsonObject.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return;
        }
        lbsLocationListener = new LBSLocationListener() {
            @Override
            public void onLocationUpdate(LBSLocation lbsLocation) {
                // One fix answers the call: later updates would answer the same result again.
                LBSLocationManagerProxy.getInstance().removeUpdates(App.getWitApplication(), this);
                try {
                    jsonObject.put("code","200");
                    jsonObject.put("msg","获取定位成功");
                    // Gson turns the location's fields into JSON text, which is parsed again so
                    // "data" holds a nested object rather than a quoted string.
                    String jsonStr = new Gson().toJson(lbsLocation);
                    JSONObject locationJson = new JSONObject(jsonStr);
                    jsonObject.put("data",locationJson);
                    if(result != null) {
                        Log.e("flutter","onLocationUpdate---result--success-"+jsonObject);
                        if (pull) {
                            Sentry.captureMessage(jsonObject.toString());
                        } else {
                            result.success(jsonObject.toString());
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onLocationFailed(int i) {//定位失败&取消定位不回调

            }
        };
        // Listens through the current activity with the interval and timeout above; the first fix
        // removes the listener again.
        LBSLocationManagerProxy.getInstance().doRequestLocationUpdates(Faraday.getCurrentActivity()
                ,true,lbsLocationListener,DEFAULT_LOCATION_INTERVAL,LOCATION_TIME_OUT,true,"online",false,"F");

    }



    /**
     * 请求当前所有会话消息
     */
    public static void getMessage(){
        // Pushes the current conversation list to Flutter with type "imConversationList".
        chatMsgBeanSendFlutter(getImMessageList(),false);
    }


    /**
     *
     * 会话列表统一数据处理
     */

    public static void chatMsgBeanSendFlutter(List<RecentConversation> list,boolean sync){
        // When Flutter is not listening the list is dropped and nothing is sent.
        if (JumpPlugins.getEventSinkChild() != null) {
            try{
                Gson gson = new Gson();
                List<String> userIds = new ArrayList<>();
                for (RecentConversation recentConversation:list) {
                    //数据处理
                    recentConversation.setLastMsg(CommonUtils.parsingLastMsg(recentConversation.getLastMsg()));
                    //如果当前是系统内置会话--进行统一设置头像以及任务小助手名称信息
                    switch (recentConversation.getNick().getName()){
                        case "sys_notice":
                            recentConversation.getNick().setName("通知小助手");
                            break;
                        case "sys_work":
                            recentConversation.getNick().setName("工作小助手");
                            break;
                        case "sys_file":
                            recentConversation.getNick().setName("文件小助手");
                            break;
                    }
                    //---如果是用户Id或者用户头像有问题--进行用户详情加载
                    Nick nick = recentConversation.getNick();
                    // Details are needed when the xmpp id contains the display name, e.g. name
                    // "u1" with id "u1@d", or when the avatar path contains "/download/perm".
                    if(nick.getXmppId().contains(nick.getName())||nick.getHeaderSrc().contains("/download/perm")){//表明需要获取用户详情
                        XMPPJID xmppjid = XMPPJID.parseJID(nick.getXmppId());
                        if(xmppjid.getUser() != null){
                            userIds.add(xmppjid.getUser());
                        }

                        }
                   }
                // With ids to look up, details load on a new thread and the JSON is posted back to
                // the UI thread for the sink; without ids it is sent at once on the caller's
                // thread.
                if(userIds.size()> 0){
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                        Map<String, UserDetailsBean> userDetailsByXmppId = LoadFileModel.getInstance().getUserDetails(userIds);
                            for (RecentConversation recentConversation:list){
                                Nick nick = recentConversation.getNick();
                                if (nick.getHeaderSrc().contains("http://203.0.113.52:8080/file/v2/download")) {
                                    nick.setHeaderSrc(""); //黄边头像-更新为默认头像
                                }
                                XMPPJID xmppjid = XMPPJID.parseJID(nick.getXmppId());
                                // The details map is looked up by the full xmpp id, while the
                                // request above used only the user part of each id.
                                if(xmppjid != null && xmppjid.getUser() != null && userDetailsByXmppId != null && userDetailsByXmppId.get(nick.getXmppId())!=null){
                                    UserDetailsBean userDetails =  userDetailsByXmppId.get(nick.getXmppId());
                                    if(userDetails.getUsername() != null){
                                        nick.setName(userDetails.getUsername());
                                    }
                                    if(userDetails.getHeadImage() != null){
                                        // A head image without a value clears the avatar to "".
                                        nick.setHeaderSrc(oss_url+userDetails.getHeadImage().getUrl());
                                    }else {
                                        nick.setHeaderSrc("");
                                    }
                                    //更新数据库
                                    IMDatabaseManager.getInstance().updateDbUser(xmppjid.getUser(),nick.getName(),nick.getHeaderSrc());
                                }
                            }
                            ChatBean chatBean = new ChatBean();
                            // sync true marks incoming messages as "imMessage"; false marks a full
                            // list as "imConversationList".
                            chatBean.setType(sync?"imMessage":"imConversationList");
                            chatBean.setChatMessages(list);
                            String jsonStr = gson.toJson(chatBean);
                            // Renames the Gson key, e.g.
                            // {"type":"imConversationList","chatMessages":[...]} becomes
                            // {"type":"imConversationList","data":[...]}.
                            jsonStr = jsonStr.replace("\"chatMessages\":","\"data\":");

                            // A final copy is needed because the anonymous Runnable below can
                            // capture only effectively final locals.
                            String finalJsonStr = jsonStr;
                            AppUtils.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    JumpPlugins.getEventSinkChild().success(finalJsonStr); //回调到flutter层面--确保数据准确性原则
                                }
                            });


                            LogUtils.im("-----发送IM消息----->"+ finalJsonStr);
                        }
                    }).start();
                }else {
                    ChatBean chatBean = new ChatBean();
                    chatBean.setType(sync?"imMessage":"imConversationList");
                    chatBean.setChatMessages(list);
                    String jsonStr = gson.toJson(chatBean);
                    jsonStr = jsonStr.replace("\"chatMessages\":","\"data\":");
                    JumpPlugins.getEventSinkChild().success(jsonStr); //回调到flutter层面
                    LogUtils.im("-----发送IM消息----->"+ jsonStr);
                }
                }catch (Exception e){
                    LogUtils.im("-----发送IM消息Exception----->JumpPlugins---"+e.getMessage());
                    e.printStackTrace();
                }
        }
    }

    /**
     * 获取IM消息列表
     */
    public static List<RecentConversation> getImMessageList(){
        return QIMSdk.getInstance().getRecentConversationList(false);
    }


    /**
     * 展示弹窗
     * @param msg
     */
    public static void showTipDialog(String msg){
        // Built on the UI thread with the current activity; the dialog has a title and message but
        // no buttons.
        AppUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog alertDialog = new AlertDialog.Builder(Faraday.getCurrentActivity())
                        .setTitle("注意:")
                        .setMessage(msg)
                        .create();
                alertDialog.show();
            }
        });
    }

    //跳转H5
    public static void openWebViewActivity(String title,String url) {
        // The page receives "url" and "title" in its extras, with a null title sent as "".
        Intent intent = new Intent(Faraday.getCurrentActivity(), WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title==null ?"":title);
        intent.putExtras(bundle);
        Faraday.getCurrentActivity().startActivity(intent);
    }

    //flutter端发起权限申请
    public static void runTimePermission(final MethodChannel.Result result, String permissionsJson) {
        try {
            // permissionsJson must be a JSON array of permission names; on a parse error the trace
            // is printed and result is never answered.
            JSONArray jsonArray = new JSONArray(permissionsJson);
            List<String> stringList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                stringList.add(jsonArray.getString(i));
            }
            // This local array shadows the static permissions field. Flutter gets true only when
            // all are granted, and false on rationale or rejection.
            String[] permissions = stringList.toArray(new String[stringList.size()]);
            PermissionUtil.request(Faraday.getCurrentActivity(), permissions, new PermissionCallback() {
                @Override
                public void onPermissionGranted() {
                    result.success(true);
                    Log.e("PermissionUtil", "onPermissionGranted: ");
                }

                @Override
                public void shouldShowRational(RequestBean of, String[] permissionList, boolean ret) {
                    result.success(false);
                    Log.e("PermissionUtil", "shouldShowRational: ");
                }

                @Override
                public void onPermissionReject(String[] permissionList) {
                    result.success(false);
                    Log.e("PermissionUtil", "onPermissionReject: ");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("parameters","onMethodCall: ");
    }


    /**
     * 打开小程序
     * @param jsonObject
     */
    public static void openMiniApp(com.alibaba.fastjson.JSONObject jsonObject,String url,boolean login){
        // Opens the mini app from the current activity; login is passed on unchanged, and
        // parseMessageBody passes false.
        CommonUtils.openMiniApp(Faraday.getCurrentActivity(),jsonObject,url,login);
    }
}
