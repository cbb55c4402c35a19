/*
 * Static Android helpers for an app that hosts Flutter and mPaaS mini-app pages; nothing here
 * keeps per-call state. Map coordinate conversion, call-status text, QR scan handling, sharing,
 * permission checks, device-info JSON, push-token registration and cache or data wiping are
 * independent entry points. Scan handling and mini-app bundle building both read the
 * "FlutterSharedPreferences" store, so values the Flutter side saves there reach the scanner and
 * mini-apps. The clean and cache-size methods all go through the recursive deleteDir,
 * getFolderSize and getFormatSize at the bottom. Shared static arrays hold the share package
 * whitelist and the permission sets.
 */
package com.dortatra.nc.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.hardware.fingerprint.FingerprintManagerCompat;

import com.alipay.mobile.framework.app.ActivityApplication;
import com.amap.api.maps.model.LatLng;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hms.aaid.HmsInstanceId;
import com.mpaas.framework.adapter.api.MPFramework;
import com.mpaas.mas.adapter.api.MPLogger;
import com.mpaas.mpaasadapter.api.MPUtdid;
import com.mpaas.nebula.adapter.api.MPNebula;
import com.mpaas.nebula.adapter.api.MPTinyHelper;
import com.vallalia.im.thirdpush.QTPushConfiguration;
import com.vallalia.im.ui.other.MeetingInfoBean;
import com.vallalia.im.ui.util.RTCStatusEnum;
import com.vallalia.im.utils.HttpUtil;
import com.dortatra.nc.R;
import com.dortatra.nc.flutter.JumpPlugins;
import com.dortatra.nc.launcher.App;
import com.dortatra.nc.scan.ScanHelper;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtils {

    /**
     * Bundle and fastjson keys that getMiniAppBundle uses both to read the caller's mini-program
     * JSON and to write the launch Bundle.
     */
    private static final String PAGE = "page";
    private static final String QUERY = "query";

    /**
     * Converts a point given as an AMap LatLng and returns another AMap LatLng. It subtracts fixed
     * longitude and latitude offsets, converts to polar form, then removes small sine and cosine
     * perturbations from the radius and angle. GCJ2BD applies the same steps in reverse order with
     * the signs flipped, so the two methods are approximate inverses of each other.
     */
    public static LatLng BD2GCJ(LatLng bdLatLng) {
        double x = bdLatLng.longitude - 0.0065;
        double y = bdLatLng.latitude - 0.006;

        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);

        double gg_lng = z * Math.cos(theta);
        double gg_lat = z * Math.sin(theta);
        return new LatLng(gg_lat, gg_lng);
    }

    /**
     * Inverse of BD2GCJ: it adds the perturbations to the polar radius and angle, converts back to
     * Cartesian form and then adds the fixed offsets. It returns the Baidu map SDK's LatLng type
     * rather than the AMap one it takes.
     */
    public static com.baidu.mapapi.model.LatLng GCJ2BD(LatLng ggLatLng) {
        double x = ggLatLng.longitude, y = ggLatLng.latitude;
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000.0 / 180.0);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000.0 / 180.0);
        double bd_lng = z * Math.cos(theta) + 0.0065;
        double bd_lat = z * Math.sin(theta) + 0.006;
        return new com.baidu.mapapi.model.LatLng(bd_lat, bd_lng);
    }

    /**
     * Builds the "body" and "ext" entries for a call-status chat message. Call and answer statuses
     * get show=false; every other status gets show=true. A status outside the five named ones
     * keeps an empty body. For example, RTCStatusReject gives body "已拒绝" (rejected) and ext
     * {"show": true, "status": <its getValue()>}.
     */
    public static Map<String, String> handleCall(RTCStatusEnum rtcStatus, int talkType, String ID, String fromID) {
        Map<String, String> callMessage = new HashMap<>();

        String body = "";
        boolean show = false;
        // For a call, an audio talkType is labelled a voice call and any other talkType a video
        // call.
        if (rtcStatus == RTCStatusEnum.RTCStatusCall) {
            if (talkType == RTCStatusEnum.msgTypeAudioCall) {
                body = "语音通话";
            } else {
                body = "视频通话";
            }
            show = false;
        } else if (rtcStatus == RTCStatusEnum.RTCStatusAnswer) {
            body = "接通";
            show = false;
        } else {
            if (rtcStatus == RTCStatusEnum.RTCStatusCancel) {
                body = "已取消";
            } else if (rtcStatus == RTCStatusEnum.RTCStatusReject) {
                body = "已拒绝";
            } else if (rtcStatus == RTCStatusEnum.RTCStatusEngaged) {
                body = "忙线";
            } else if (rtcStatus == RTCStatusEnum.RTCStatusOvertime) {
                body = "超时";
            }
            show = true;
        }
        // ext is assembled by string concatenation, so it only parses as JSON if getValue() prints
        // as a JSON literal.
        String ext = "{\"show\": " + show + ", \"status\": " + rtcStatus.getValue() + "}";
        callMessage.put("body", body);
        callMessage.put("ext", ext);
        return callMessage;
    }

    /**
     * 带有自定义UI的扫描
     */
    public static void scanWithCustomUI(Activity activity, MethodChannel.Result resultCall) {
        // The scan result comes back asynchronously, so each path in the callback must answer
        // resultCall exactly once: null on cancel or empty data, a JSON string on success, or the
        // raw text if building the JSON fails.
        ScanHelper.getInstance().scan(activity, new ScanHelper.ScanCallback() {
            @Override
            public void onScanResult(boolean success, Intent data) {
                if (!success) {
                    resultCall.success(null);
                    return;
                }

                if (data != null && data.getData() != null) {
                    String result = data.getData().toString();

                    try {
                        SharedPreferences sharedPreferences = activity.getSharedPreferences(
                                "FlutterSharedPreferences",
                                Activity.MODE_PRIVATE);
                        // The login URL pattern comes from the Flutter side's saved preference.
                        // When that preference is empty, a built-in path is used so login codes
                        // are still recognised.
                        String qrLoginUrl = sharedPreferences.getString("flutter.qr_login_url", "");
                        Log.e("IM_LOG", "onScanResult: qr_login_url----" + qrLoginUrl);
                        Log.e("IM_LOG", "onScanResult: resultUrl---" + result);
                        if (qrLoginUrl.equals("")) {
                            qrLoginUrl = "portal.example/api-auth/open/v1.2/oauth2/qr/login";
                        }

                        JSONObject resultJson = new JSONObject();
                        resultJson.put("url", result);

                        // Classification order matters: a URL matching a login pattern is "login"
                        // even if it also contains "/u/". Only non-login URLs containing "/u/"
                        // become "addFriend", and everything else stays "other".
                        String type = "other";
                        if (result.contains("pretest.example/api-auth/auth/v1.2/oauth2/qr/login")
                                || result.contains("portal.example/api-auth/auth/v1.2/oauth2/qr/login")
                                || result.contains(qrLoginUrl)) {
                            type = "login";
                        } else if (result.contains("/u/")) {
                            type = "addFriend";
                        }
                        resultJson.put("type", type);
                        // IDE preview codes open only in a debuggable build; elsewhere they are text like any other.
                        if (result.startsWith("mpaas://platformapi/startapp")
                                && (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                            // Here the code opens the mini-app preview itself, so Flutter gets
                            // null rather than a result to act on.
                            MPTinyHelper.getInstance().launchIdeQRCode(data.getData(), getMiniAppBundle(activity, null, null, false));
                            resultCall.success(null);
                        } else {
                            resultCall.success(resultJson.toString());
                        }
                        Log.e("MainActivity", "onScanResult--toString-" + resultJson.toString());
                        Log.e("MainActivity", "onScanResult---" + resultJson);
                    } catch (JSONException e) {
                        Log.e("MainActivity", "onScanResult---JSONException--" + result);
                        // When building the JSON fails, Flutter receives the bare scanned text
                        // instead of the JSON envelope and a recognition-error toast is shown.
                        resultCall.success(result);
                        ToastUtils.showToast("二维码识别错误");
                        e.printStackTrace();
                    }

                } else {
                    ToastUtils.showToast(R.string.scan_failure);
                    resultCall.success(null);
                }

            }
        });
    }

    /**
     * Turns a last-message string into a preview label. For JSON input the checks run in order and
     * later ones win. With "type", "0" becomes "[语音通话]" (voice call) and anything else "[视频通话]"
     * (video call). "talkType" then overrides this with "[对话已拒绝]" for notConnectedMetting,
     * otherwise "[已挂断]" (hung up). If both "title" and "content" are present, the title is
     * returned. Non-JSON text containing createMeetingVO becomes "[音视频]"; any other text is
     * returned unchanged.
     */
    public static String parsingLastMsg(String msg) {
        try {
            JSONObject jsonObject = new JSONObject(msg);
            if (jsonObject.has("type")) {
                msg = "[" + (jsonObject.getString("type").equals("0") ? "语音" : "视频") + "通话]";
            }
            if (jsonObject.has("talkType")) {
                if (jsonObject.getString("talkType").equals("notConnectedMetting")) {
                    msg = "[对话已拒绝]";
                } else {
                    msg = "[已挂断]";
                }
            }
            if (jsonObject.has("title") && jsonObject.has("content")) {
                return jsonObject.getString("title");
            }
        } catch (JSONException e) {

            if (msg.contains("createMeetingVO")) {
                return "[音视频]";
            }
        }
        return msg;
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(float dpValue) {
        // Uses the application's display density, so no Context parameter is needed. Adding 0.5
        // before truncating rounds positive values to the nearest pixel: 10dp at density 2.75
        // gives 27.5 + 0.5 = 28.0, which becomes 28.
        final float scale = App.getWitApplication().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     *
     * @param context
     * @param packageName 包名
     * @return 判断是否已安装指定APP
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        final PackageManager packageManager = context.getPackageManager();
        // Collects the names of all packages the PackageManager reports and checks for an exact,
        // case-sensitive match.
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();
        if (packageInfos != null) {
            for (int i = 0; i < packageInfos.size(); i++) {
                packageNames.add(packageInfos.get(i).packageName);
            }
        }
        return packageNames.contains(packageName);
    }

    /**
     * <br> * 判断是否支付宝可用
     * <br> * 只可以判断支付宝大版本，具体版本不行<br> * <br> * @param context
     * <br> *            上下文<br> * <br>
     * <br> * @return 为true时是可用，false时为不可用
     */
    public static boolean isAliPayInstalled(Context context) {

        Uri uri = Uri.parse("alipays://platformapi/startApp");

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);

        // Checks for availability by asking whether any activity resolves a VIEW intent for the
        // alipays scheme URI, not by looking up a package.
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());

        return componentName != null;
    }

    /**
     * 按照设备，跳转到电话界面去打电话
     * @param context
     * @param number
     */
    public static void callPhone(Context context, String number){
        // ACTION_DIAL only opens the dialer with the number filled in; the user still has to place
        // the call, so no call permission is needed.
        Intent intent =new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + number);
        intent.setData(data);
        context.startActivity(intent);
    }


    /**
     * 若任务列表中已有本应用的task，则将其栈顶Activity切换到前台
     *
     * @param context
     */
    public static void switchCurrent(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at up to 100 running tasks and acts on the first one whose top activity belongs to
        // this app. The break stops it from relaunching more than one.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager
                .getRunningTasks(100);

        if (!runningTaskInfos.isEmpty()) {
            for (ActivityManager.RunningTaskInfo taskInfo : runningTaskInfos) {
                if (taskInfo.topActivity.getPackageName().equals(
                        context.getPackageName())) {
                    // 该task已存在，将栈顶Activity切到前台
                    String className = taskInfo.topActivity.getClassName();
                    ComponentName componentName = new ComponentName(
                            context.getPackageName(), className);
                    // Starting the same component again with ACTION_MAIN is what brings the
                    // existing task's top activity back to the foreground.
                    Intent newIntent = new Intent(Intent.ACTION_MAIN);
                    newIntent.setComponent(componentName);
                    context.startActivity(newIntent);
                    break;
                }
            }
        }
    }

    /**
     * 获取用户ID
     * @param context
     * @return
     */
    public static String getUserId(Context context, String userId){
        // The fallback id is built from the mPaaS device id with a "utdid0" prefix. It is computed
        // even when a non-empty userId is passed and then returned unchanged.
        String utdid = "utdid0" + MPUtdid.getUtdid(context);
        if (userId == null || TextUtils.isEmpty(userId)){
            return utdid;
        }else{
            return userId;
        }
    }

    /**
     * 判断activity 是否在前台
     *
     * @param cls
     * @param context
     * @return
     */
    public static boolean isActivityTop(Class cls, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Only the single most recent task is read, and the match is by the exact fully qualified
        // class name of its top activity.
        ComponentName topActivity = manager.getRunningTasks(1).get(0).topActivity;
        return topActivity.getClassName().equals(cls.getName());
    }

    /**
     * 会议转发
     *
     * @param meetingJid
     * @param sendIM2OtherFrom
     * @param itemTalkType
     */
    public static void sendIM2Other(String meetingJid, String sendIM2OtherFrom, String itemTalkType) {
        // The inner paramBody object is embedded as raw JSON, not as a quoted string. For example,
        // jid "m1", from "f1" and talkType "0" give
        // {"type":"sendIM2Other","startSingleMettingJid":"m1","fromSingleMettingJid":"f1","paramBody":{"startSingleMettingJid":"m1","talkType":"0"}}.
        String json = "{\"startSingleMettingJid\":\"" +
                meetingJid + "\",\"talkType\":\"" +
                itemTalkType + "\"}";

        String eventStr = "{\"type\":\"sendIM2Other\",\"startSingleMettingJid\":\"" +
                meetingJid + "\",\"fromSingleMettingJid\":\"" +
                sendIM2OtherFrom + "\",\"paramBody\":" +
                json + "}";
        Log.e("AliRtcChatActivity", "onPdChatSingleTalk:--breakOff -MAIN---itemTalkType---" + eventStr);
        // Delivers the event string to the Flutter side through the event sink returned by
        // JumpPlugins.getEventSinkChild().
        JumpPlugins.getEventSinkChild().success(eventStr);
    }

    /**
     * 判断字符串是否为null
     *
     * @param str
     * @return
     */
    public static String nullToEmpty(String str) {
        // Null becomes "" and a whitespace-only string becomes "". Any other string is returned as
        // given, untrimmed, so "  a " stays "  a ".
        if (str != null) {
            if (str.trim().equals("")) {
                return str.trim();
            }
        } else {
            return "";
        }
        return str;
    }


    /**
     * 字符串复制到剪切板
     *
     * @param activity
     */
    public static void copyPassword(Activity activity, MeetingInfoBean meetingInfoBean) {
        String appUrl = "https://meeting.example/meeting/#/?password=";
        // The join password appears three times in the invitation: as the passcode line, appended
        // to the meeting link, and wrapped in ¥¥ markers in the closing line.
        String invitation = meetingInfoBean.getUsername() + "邀请你参加会议\n"
                + "主题：" + meetingInfoBean.getMeetingName() + "\n" +
                "时间：" + meetingInfoBean.getStartTime() +
                "\n\n入会口令：" + meetingInfoBean.getJoinPassword() +
                "\n入会链接：" + appUrl + meetingInfoBean.getJoinPassword() +
                "\n手机快捷入会，拷贝该消息" +
                "¥¥" + meetingInfoBean.getJoinPassword() + "¥¥，打开连心桥APP即可加入";

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("Label", invitation));
        ToastUtils.showToast("入会口令已经复制到剪切板");

    }

    /**
     * 分享当前页面的URL地址
     *
     * @param url
     * @param activity
     */
    public static void shareUrl(String url, Activity activity) {
        // The literal text "null" is rejected as well, since a missing value can arrive from the
        // caller already converted to that string.
        if (url == null|| url.equals("")||url.equals("null")) {
            ToastUtils.showToast("分享失败");
            return;
        }
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        PackageManager pm = activity.getPackageManager();
        // Finds every activity that accepts plain-text ACTION_SEND. Only those whose package is in
        // shareApps and whose activity is not one of the three excluded names get an explicit
        // intent carrying the URL.
        List<ResolveInfo> resInfo = pm.queryIntentActivities(shareIntent, 0);
        if (resInfo != null && resInfo.size() > 0) {
            for (ResolveInfo resolveInfo : resInfo) {
                for (String share : shareApps) {
                    if (share.equals(resolveInfo.activityInfo.packageName) && !resolveInfo.activityInfo.name.equals("com.tencent.mm.ui.tools.AddFavoriteUI")
                            && !resolveInfo.activityInfo.name.equals("cooperation.qqfav.widget.QfavJumpActivity")
                            &&!resolveInfo.activityInfo.name.equals("com.tencent.mobileqq.activity.qfileJumpActivity")) {

                        Log.e("CommonUtils", "shareUrl----" + resolveInfo.activityInfo.packageName + "---" + resolveInfo.activityInfo.name);
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_SEND);
                        intent.setType("text/plain");
                        intent.putExtra(Intent.EXTRA_TEXT, url);
                        intent.setComponent(new ComponentName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name));

                        targetedShareIntents.add(intent);

                    }
                }
            }
        }
        if (targetedShareIntents.size() == 0) {
            ToastUtils.showToast("分享失败，只支持分享到QQ、微信、钉钉");
            return;
        }
        // The first targeted intent becomes the chooser's main target and the rest go in
        // EXTRA_INITIAL_INTENTS. Removing the first one before building the array keeps it from
        // showing twice. The empty-list check above is needed because remove(0) would throw on an
        // empty list.
        Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[]{}));
        activity.startActivity(chooserIntent);

    }

    /***
     * 判断是否有指纹识别
     * 判断是否有指纹解锁功能
     * @return
     */
    public static boolean hasFingerprint() {
        // The result reflects only whether fingerprint hardware is detected; whether any
        // fingerprint is enrolled is only written to the log.
        FingerprintManagerCompat manager = FingerprintManagerCompat.from(App.getWitApplication());
        if (manager.isHardwareDetected()) {
            Log.e("CommonUtils", "hasFingerprint" + manager.hasEnrolledFingerprints());
            return true;
        } else {
            return false;
        }
    }


    /**
     * 启动浏览器并打开指定地址
     *
     * @param url
     */
    public static void openBrowser(Context context, String url) {
        // No check is made that an activity can handle the URI; if none can, startActivity throws
        // ActivityNotFoundException to the caller.
        Uri uri = Uri.parse(url);
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * 检查读取的权限.
     * @param activity
     * @return 是否检查成功
     */
    public static boolean checkReadPhoneStatePermission(Activity activity) {
        try {
            // Checks READ_EXTERNAL_STORAGE only. If it is missing, the request dialog is shown
            // with request code 10 and false is returned at once, so the user's answer arrives
            // later in the activity's permission callback. getDevicesInfo calls this method, so
            // building device info can also bring up the dialog.
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            }

            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 10);

            return false;
        } catch (IllegalArgumentException e) {
           
            return false;
        }

    }

    /**
     * 打开应用详情
     *
     * @param context
     * @param packageName 包名
     */
    public static void launchAppDetail(Context context, String packageName) {
        try {
            if (TextUtils.isEmpty(context.getPackageName())) {
                return;
            }
            // The store link always uses this app's own package id. The packageName argument only
            // restricts which app may handle the link, through setPackage. An empty packageName
            // lets the system choose, and any exception, including no handler, is printed and
            // swallowed.
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static Boolean canHuaWeiPush() {
        try {
            // Reads the hidden SystemProperties.get(String) by reflection. It is static, so the
            // receiver passed to invoke is ignored.
            @SuppressLint("PrivateApi") Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getDeclaredMethod("get", String.class);
            String emuiApiLevel = get.invoke(c, "ro.build.hw_emui_api_level").toString();
            if (TextUtils.isEmpty(emuiApiLevel)) {
                return false;
            }
            // The property is parsed as an integer, so for example "21" gives true and "5" gives
            // false. A non-numeric value throws NumberFormatException, which the catch below turns
            // into false.
            return Integer.parseInt(emuiApiLevel) > 5.0;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Whitelist used by shareUrl, matched exactly against each resolved share activity's package
     * name.
     */
    private static String[] shareApps = new String[]{
            "com.tencent.mm",
            "com.alibaba.android.rimet",
            "com.tencent.mobileqq",
            "com.tencent.mm.ui.tools.ShareToTimeLineUI"
    };

    /**
     * Callback pair for a contacts read: passContacts receives the collected MyContacts list and
     * forbidContacts reports a refusal.
     */
    public interface ContactsCallHandler {
        void passContacts(ArrayList<MyContacts> list);

        void forbidContacts();
    }

    public static String[] contactsPermission = {
            Manifest.permission.READ_CONTACTS
    };

    /**
     * Permission set that checkPermissions tests; every entry must be granted for it to return
     * true.
     */
    public static String[] permissions = new String[]{
            // 相机
            Manifest.permission.CAMERA,
            // 录音
            Manifest.permission.RECORD_AUDIO,
            // 读取电话状态
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,

            Manifest.permission.FOREGROUND_SERVICE,

            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,

            };

    /**
     * Although this is an instance method, it writes the static field, so the last handler set is
     * shared by every caller of the class.
     */
    public void setContactsCallHandler(ContactsCallHandler handler) {
        contactsCallHandler = handler;
    }

    public static ContactsCallHandler contactsCallHandler;


    public static String timeStampToDate(long now, String... pattern) {
        // Only the first vararg pattern is used and any extras are ignored. The value is formatted
        // as epoch milliseconds in the default time zone and locale. A new formatter is built on
        // each call, so concurrent callers never share one.
        SimpleDateFormat formatter = pattern.length < 1 ? new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()) : new SimpleDateFormat(pattern[0], Locale.getDefault());
        return formatter.format(now);
    }


    public static void getToken(Activity activity) {
        // get token
        new Thread() {
            @Override
            public void run() {
                try {
                    // read from agconnect-services.json
                    String appId = AGConnectServicesConfig.fromContext(activity).getString("client/app_id");
                    String token = HmsInstanceId.getInstance(activity).getToken(appId, "HCM");
                    // The token is sent to the server together with the push platform name. Any
                    // failure, whether in config, token or registration, is only logged, with no
                    // retry.
                    HttpUtil.registPush(token,QTPushConfiguration.getPlatName());
                    Log.i("IM_LOG", "pushtoken--" + token);
                } catch (Exception e) {
                    Log.i("IM_LOG", "getToken failed, " + e);
                }
            }
        }.start();
    }


    /**
     * 检查权限.
     *
     * @param activity
     * @return 是否检查成功
     */
    public static boolean checkPermissions(Activity activity) {
        boolean result = true;
        try {
            // Only checks and never requests. The loop keeps going after a denial, but one missing
            // permission is enough for false. An IllegalArgumentException leaves whatever result
            // was reached so far.
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    result = false;
                }
            }
        } catch (IllegalArgumentException e) {
        }
        return result;
    }

    /**
     * 打开小程序
     *
     * @param activity
     * @param miniProgram
     * @param appId
     * @param isUpdate
     */
    public static void openMiniApp(final Activity activity, com.alibaba.fastjson.JSONObject miniProgram, String appId, boolean isUpdate) {
        // With an empty appId nothing is launched and no bundle is built.
        if (TextUtils.isEmpty(appId))
            return;
        MPNebula.startApp(appId,getMiniAppBundle(activity,miniProgram,appId,isUpdate));
    }

     public static Bundle getMiniAppBundle (Activity activity,com.alibaba.fastjson.JSONObject miniProgram, String appId, boolean isUpdate){
         Bundle bundle = new Bundle();
        SharedPreferences sharedPreferences = activity.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        Map<String, ?> allEntries = sharedPreferences.getAll();
        StringBuilder paramStr = new StringBuilder();
        String versionName = DeviceInfoModel.getInstance().getVersionName(activity);
        // The query string always starts with the app version, then the caller's own query text if
        // the mini-program JSON has one, then every stored Flutter preference.
        paramStr.append("flutter.version="+versionName+"&");
        if (miniProgram != null && miniProgram.containsKey(QUERY))
            paramStr.append(miniProgram.getString(QUERY));

        // Preferences with an empty key, the user_info entry and flag keys starting "flutter.is_"
        // are left out. Values are URI-encoded, keys are not. For example, version 1.2.0, query
        // "a=1" and a stored flutter.token of "x y" give
        // "flutter.version=1.2.0&a=1&flutter.token=x%20y".
        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
            if (TextUtils.isEmpty(entry.getKey())
                    || entry.getKey().equals("flutter.user_info")
                    || entry.getKey().startsWith("flutter.is_"))
                continue;
            paramStr.append(String.format("&%s=%s", entry.getKey(), Uri.encode(String.valueOf(entry.getValue()))));
        }
        bundle.putString(QUERY, paramStr.toString());
        Log.e("CommonUtils","openMiniApp--query--"+paramStr.toString());
        if (miniProgram != null && miniProgram.containsKey(PAGE)){
            bundle.putString(PAGE,miniProgram.getString(PAGE));
            Log.e("CommonUtils","openMiniApp--page--"+miniProgram.getString(PAGE));
        }
        // The top mini-app is looked up and its id read, but the bundle's "version" entry below is
        // always set to the appId argument.
        ActivityApplication miniApp = MPFramework.getMicroApplicationContext().getTopApplication();
        if (miniApp != null) {
             miniApp.getAppId();
        }
            bundle.putString("version",appId);
        Log.e("CommonUtils","openMiniApp--version--"+appId);
        // Adds "nbupdate"="synctry" to the launch bundle only when the caller asks for an update.
        if (isUpdate)
            bundle.putString("nbupdate", "synctry");
         return bundle;
    }

    /**
     * 获取设备信息
     *
     * @param activity
     * @return
     */
    public static String getDevicesInfo(final Activity activity) {
        try {
            DeviceInfoModel deviceInfoModel = DeviceInfoModel.getInstance();
            String deviceNo = deviceInfoModel.getDeviceNo(activity);
            String imei1 = deviceInfoModel.getIMEI(activity);
            String imei2 = deviceInfoModel.getIMEI2(activity);
            String meid = deviceInfoModel.getMEID(activity);
            String netMode = deviceInfoModel.getNetMode(activity);
            String phoneModel = deviceInfoModel.getPhoneModel();
            String os = deviceInfoModel.getOS();
            String resolution = deviceInfoModel.getResolution(activity);
            String netOperator = deviceInfoModel.getNetOperator(activity);
            int versionCode = deviceInfoModel.getVersionCode(activity);
            String versionName = deviceInfoModel.getVersionName(activity);
            String userId = MPLogger.getUserId();
            String utdid = MPUtdid.getUtdid(activity);

            PackageManager packageManager = activity.getPackageManager();

            // 获取所有已安装的应用程序
            List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
            boolean tencentMarket = false, xiaoMi = false; boolean huaWei = false;
            for (int i = 0; i < packageInfos.size(); i++) {
                PackageInfo info = packageInfos.get(i);
                if(info.packageName.equalsIgnoreCase("com.tencent.android.qqdownloader")){
                    tencentMarket = true;
                }
                if(info.packageName.equalsIgnoreCase("com.xiaomi.market")){
                    xiaoMi = true;
                }
                if(info.packageName.equalsIgnoreCase("com.huawei.appmarket")){
                    huaWei = true;
                }
            }
            // The JSON is built by concatenation and every value is quoted, so versionCode and the
            // booleans arrive as strings such as "12" and "true". Any exception while collecting
            // the data makes the method return "" instead.
            String data = "{" +
                    "\"deviceNo\":\"" + deviceNo + "\"," +
                    "\"imei\":\"" + imei1 + "\"," +
                    "\"imei2\":\"" + imei2 + "\"," +
                    "\"netMode\":\"" + netMode + "\"," +
                    "\"meid\":\"" + meid + "\"," +
                    "\"phoneModel\":\"" + phoneModel + "\"," +
                    "\"os\":\"" + os + "\"," +
                    "\"resolution\":\"" + resolution + "\"," +
                    "\"netOperator\":\"" + netOperator + "\"," +
                    "\"versionCode\":\"" + versionCode + "\"," +
                    "\"version\":\"" + versionName + "\"," +
                    "\"isMobileExist\":\"" + tencentMarket + "\"," +
                    "\"isXiaoMiExist\":\"" + xiaoMi + "\"," +
                    "\"isHuaWeiExist\":\"" + huaWei + "\"," +
                    "\"readStorage\":\"" + checkReadPhoneStatePermission(activity) + "\"," +
                    "\"userId\":\"" + userId + "\"," +
                    "\"utdid\":\"" + utdid + "\"" +
                    "}";
            Log.i("MainAcitivty","getDevicesInfo: "+data);
            return data;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 获取缓存大小
     * @param context
     * @return
     * @throws Exception
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        // Adds the external cache only while external storage is mounted, then formats the byte
        // total through getFormatSize.
        long cacheSize = getFolderSize(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    /**
     * 清除所有缓存
     * @param context
     */
    public static void clearAllCache(Context context) {
        // deleteDir removes the cache directories themselves as well as their contents.
        deleteDir(context.getCacheDir());
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * 清除内部缓存，/data/data/com.xxx.xxx/cache
     *
     * @param context
     */
    public static void cleanInternalCache(Context context) {
        deleteDir(context.getCacheDir());
    }

    /**
     * 清除内部数据库，/data/data/com.xxx.xxx/databases
     *
     * @param context
     */
    public static void cleanDatabases(Context context) {
        // Deletes the whole databases directory under the app's data directory, unlike
        // cleanDatabaseByName, which removes one database through the platform call.
        deleteDir(new File(context.getApplicationInfo().dataDir, "databases"));
    }

    /**
     * 清除内部配置文件，/data/data/com.xxx.xxx/shared_prefs
     *
     * @param context
     */
    public static void cleanSharedPreference(Context context) {
        // Removing the shared_prefs directory also wipes the Flutter preferences that scanning and
        // mini-app launching read.
        deleteDir(new File(context.getApplicationInfo().dataDir, "shared_prefs"));
    }

    /**
     * 按名字清除本应用数据库
     *
     * @param context
     * @param dbName
     */
    public static void cleanDatabaseByName(Context context, String dbName) {
        context.deleteDatabase(dbName);
    }

    /**
     * 清除应用files目录，/data/data/com.xxx.xxx/files
     *
     * @param context
     */
    public static void cleanFiles(Context context) {
        deleteDir(context.getFilesDir());
    }

    /**
     * 清除外部缓存，/storage/emulated/0/android/data/com.xxx.xxx/cache
     * @param context
     */
    public static void cleanExternalCache(Context context) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * 清除自定义路径下的文件，使用需小心，请不要误删。而且只支持目录下的文件删除
     *
     * @param filePath 路径
     */
    public static void cleanCustomCache(String filePath) {
        // The path is deleted as given, and the directory itself is removed too if deletion gets
        // that far.
        deleteDir(new File(filePath));
    }

    /**
     * 清除本应用所有的数据
     *
     * @param context
     * @param filepath
     */
    public static void cleanApplicationData(Context context, String... filepath) {
        // Order: internal cache, external cache, databases, preferences, files, then any extra
        // paths. Each step runs even if an earlier one failed, because the deleteDir results are
        // not checked.
        cleanInternalCache(context);
        cleanExternalCache(context);
        cleanDatabases(context);
        cleanSharedPreference(context);
        cleanFiles(context);
        // Varargs are only null when a caller explicitly passes null; with no extra arguments the
        // array is just empty and the loop does nothing.
        if (filepath == null) {
            return;
        }
        for (String filePath : filepath) {
            cleanCustomCache(filePath);
        }
    }

    /**
     * Deletes depth-first and stops at the first child that cannot be deleted, returning false and
     * leaving the rest in place. A plain file skips the loop and is deleted directly. A path that
     * does not exist reaches delete() and returns false, while null returns true.
     */
    private static boolean deleteDir(File dir) {
        if (dir != null && dir.exists() && dir.isDirectory()) {
            String[] children = dir.list();
            if (children != null) {
                for (int i = 0; i < children.length; i++) {
                    boolean success = deleteDir(new File(dir, children[i]));
                    if (!success) {
                        return false;
                    }
                }
            }
        }
        if (dir == null) {
            return true;
        } else {
            return dir.delete();
        }
    }

    /**
     * 获取文件夹大小
     *
     * @param file File实例
     * @return long值
     * @throws Exception
     */
    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            // For a plain file listFiles returns null, so reading its length throws; the catch
            // below then leaves the size at 0. An error inside a subdirectory is caught in that
            // nested call, so the parent keeps the total counted so far.
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);

                } else {
                    size = size + fileList[i].length();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }

    /**
     * 格式化单位
     *
     * @param size
     * @return
     */
    public static String getFormatSize(double size) {
        // Divides by 1024 step by step and uses the first unit whose value is at least 1. For
        // example, 500 gives "500.0Byte" from plain double concatenation, and 1536 gives 1.5
        // kilobytes, shown as "1.50KB".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return size + "Byte";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Building the BigDecimal from Double.toString keeps the short decimal form before
            // rounding half-up to two places.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        // The terabyte branch builds the BigDecimal straight from the double, so rounding starts
        // from its exact binary value.
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }


}
