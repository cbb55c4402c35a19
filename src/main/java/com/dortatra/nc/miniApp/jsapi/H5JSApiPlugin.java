/*
 * Routes named JS bridge calls from H5 pages to native Android features: WeChat payment, sharing,
 * reading the Flutter shared preferences, opening mini apps, webviews or the browser, file and
 * video pickers, Flutter screens through FaradayActivity, permission requests, cache cleaning,
 * document preview and messages to a Flutter event sink. onPrepare registers the action names, and
 * handleEvent compares the incoming action case-insensitively against them. Each branch either
 * replies at once through the H5BridgeContext, or registers an OnH5ActivityResult listener with
 * H5ActivityResultManager and then starts an activity whose result that listener turns into the
 * reply. The three listener fields hold the most recently registered listener of each kind, and
 * the factory methods unregister the old one before building its replacement.
 */
package com.dortatra.nc.miniApp.jsapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.mobilecommon.multimedia.api.APMToolService;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.common.share.ShareContent;
import com.alipay.mobile.common.transport.utils.StringUtils;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5EventFilter;
import com.alipay.mobile.h5container.api.H5SimplePlugin;
import com.alipay.mobile.nebula.activity.H5ActivityResultManager;
import com.alipay.mobile.nebula.activity.OnH5ActivityResult;
import com.alipay.mobile.nebula.util.H5Utils;
import com.leon.lfilepickerlibrary.LFilePicker;
import com.leon.lfilepickerlibrary.utils.Constant;
import com.mpaas.framework.adapter.api.MPFramework;
import com.mpaas.mpaasadapter.api.MPUtdid;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.dortatra.nc.H5.WebViewActivity;
import com.dortatra.nc.activity.VideoActivity;
import com.dortatra.nc.flutter.JumpPlugins;
import com.dortatra.nc.permission.PermissionCallback;
import com.dortatra.nc.permission.PermissionUtil;
import com.dortatra.nc.permission.RequestBean;
import com.dortatra.nc.reader.FileDisplayActivity;
import com.dortatra.nc.utils.AliShareUtils;
import com.dortatra.nc.utils.CleanUtils;
import com.dortatra.nc.utils.CommonUtils;
import com.dortatra.nc.utils.ContextUtils;
import com.dortatra.nc.utils.ToastUtils;
import com.wlf.mediapick.MediaPicker;
import com.wlf.mediapick.entity.MediaEntity;
import com.yuxiaor.flutter.g_faraday.FaradayActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class H5JSApiPlugin extends H5SimplePlugin {

    private String TAG = "H5JSApiPlugin";

    /**
     * The JS side passes these action strings; an action only reaches handleEvent if onPrepare
     * adds it to the filter, and it is only served if handleEvent has a matching branch.
     */
    public static final String API_PAY = "tradePayWechat";//支付
    public static final String API_POI = "getPOI";
    public static final String API_CLEAN = "cleanCache";//清理缓存
    public static final String API_START = "startApp";
    public static final String API_SHARED = "getPreferences";
    public static final String API_PICK_DOC = "chooseFile";//选择文件
    public static final String API_OPEN_EDITOR = "openEditor";
    public static final String API_PREVIEW = "preview";//查看文档
    public static final String API_OPEN_FILE = "openFile";
    public static final String API_UTDID = "getUtdid";
    public static final String API_SHARE = "witShare";//分享
    public static final String API_POST_MESSAGE = "postFlutterMessage";
    public static final String WIT_PALY_VIDEO = "witPalyVideo";
    public static final String REQUEST_PERMISSION = "requestPermission";
    public static final String CHOOSE_LOCATION = "witChooseOrgPerson";
    public static final String WIT_NATIVE_API = "witNativeApi";
    public static final String API_CHOOSE_VIDEO = "witChooseVideo";
    /**
     * The launched activities return with these request codes, and the listeners compare against
     * them to pick their own results out of every activity result that H5ActivityResultManager
     * delivers.
     */
    private static final int CHOOSE_VIDEO_REQUEST_CODE = 16630;
    private static final int NATIVE_API_REQUEST_CODE = 10031;
    /**
     * The stored cipher is appended to a webview url only when the url's host equals one of these
     * entries exactly; a subdomain of a listed host does not match.
     */
    private static final List<String> CIPHER_HOSTS = Arrays.asList("portal.example", "pretest.example", "im.service.example", "meeting.service.example", "meeting.example");
    /**
     * witNativeApi and witChooseOrgPerson share this field. Starting either one unregisters a
     * listener still pending from the other, and the reply then goes to the newer request's bridge
     * context.
     */
    OnH5ActivityResult nativeApiActivityResult;
    OnH5ActivityResult onH5ActivityChooseVideoResult;
    OnH5ActivityResult onPickDocH5ActivityResult;

    /**
     * "h5PageShouldLoadUrl" is registered here, but handleEvent has no branch for it, so
     * handleEvent returns false for that action.
     */
    @Override
    public void onPrepare(H5EventFilter filter) {
        super.onPrepare(filter);
        filter.addAction(API_SHARE);
        filter.addAction(API_PAY);
        filter.addAction(API_POI);
        filter.addAction(API_CLEAN);
        filter.addAction(API_START);
        filter.addAction(API_SHARED);
        filter.addAction(API_PICK_DOC);
        filter.addAction(API_OPEN_EDITOR);
        filter.addAction(API_OPEN_FILE);
        filter.addAction(API_UTDID);
        filter.addAction(API_PREVIEW);
        filter.addAction(API_POST_MESSAGE);
        filter.addAction(WIT_PALY_VIDEO);
        filter.addAction(REQUEST_PERMISSION);
        filter.addAction(CHOOSE_LOCATION);
        filter.addAction(WIT_NATIVE_API);
        filter.addAction(API_CHOOSE_VIDEO);
        filter.addAction("h5PageShouldLoadUrl");
    }

    /**
     * Returning false means this plugin never stops an event at the intercept stage; all of its
     * work happens in handleEvent.
     */
    @Override
    public boolean interceptEvent(H5Event event, H5BridgeContext context) {
        return false;
    }

    /**
     * Returns true for every action it has a branch for, even when no reply is sent, and false
     * otherwise. The bridge context is first stored in the static ContextUtils field so that code
     * outside this class can reply to the latest request.
     */
    @Override
    public boolean handleEvent(H5Event event, H5BridgeContext h5BridgeContext) {
        ContextUtils.h5BridgeContext = h5BridgeContext;
        LoggerFactory.getTraceLogger().debug("flutter2tinyapp", event.getParam().toJSONString());
        String action = event.getAction();
        // A fresh reply object is made for each call. The permission callback and the video and
        // file-picker listeners get this same object, fill in their fields and send it, so the
        // data of one request never leaks into another.
        JSONObject json = new JSONObject();
        Log.e(TAG, "action---" + action);
        Log.e(TAG, "param---" + event.getParam().toJSONString());

        // Copies the snake_case order fields into a PayReq and hands it to the WeChat SDK. A reply
        // is sent here only when sendReq returns false; when the request is sent, this method
        // sends no reply at all.
        if (API_PAY.equalsIgnoreCase(action)) {
            JSONObject param = event.getParam();
            String pack = param.getString("package");
            String appId = param.getString("app_id");
            String sign = param.getString("sign");
            String partnerId = param.getString("partner_id");
            String prepayId = param.getString("prepay_id");
            String nonceStr = param.getString("nonce_str");
            String timeStamp = param.getString("time_stamp");
            IWXAPI api = WXAPIFactory.createWXAPI(MPFramework.getApplicationContext(), "YOUR_WECHAT_APP_ID");
            PayReq req = new PayReq();
            req.appId = appId;
            req.partnerId = partnerId;
            req.prepayId = prepayId;
            req.packageValue = pack;
            req.nonceStr = nonceStr;
            req.timeStamp = timeStamp;
            req.sign = sign;
            boolean sent = api.sendReq(req);
            if (!sent) {
                json.put("type", "onReq");
                json.put("msg", "启动微信支付失败");
                json.put("success", sent);
                h5BridgeContext.sendBridgeResult(json);
            }
            return true;
        } else if (WIT_NATIVE_API.equalsIgnoreCase(action)) {
            nativeApiActivityResult = getNativeApiActivityResult(h5BridgeContext);
            H5ActivityResultManager.getInstance().put(nativeApiActivityResult);
            JSONObject param = event.getParam();
            String api = param.getString("api");
            String jsonParams = "";
            // When "params" is missing, the Flutter route receives the literal "{}" so that it
            // always gets a JSON object string; otherwise it receives the string form of the
            // params object.
            if (param.getJSONObject("params") != null) {
                jsonParams = param.getString("params");
            } else {
                jsonParams = "{}";
            }
            Log.e(TAG, "handleEvent: jsonParams---" + jsonParams);
            // The route name comes from "api". The intent is started for result with
            // NATIVE_API_REQUEST_CODE, which is the code getNativeApiActivityResult checks.
            Intent intent = FaradayActivity.Companion.builder(api, jsonParams, false).build(event.getActivity());
            event.getActivity().startActivityForResult(intent, NATIVE_API_REQUEST_CODE);
            return true;
        } else if (WIT_PALY_VIDEO.equalsIgnoreCase(action)) {
            String videoUrl = event.getParam().getString("video_url");
            VideoActivity.start(MPFramework.getApplicationContext(), videoUrl);
            h5BridgeContext.sendBridgeResult(json);
            return true;
        } else if (API_SHARE.equalsIgnoreCase(action)) {
            JSONObject param = event.getParam();
            // A missing "type" becomes "" through nullToEmpty. It then falls to the default case,
            // which shares nothing and sends no reply.
            String shareType = CommonUtils.nullToEmpty(param.getString("type"));
            JSONObject params = param.getJSONObject("params");
            // Without a "params" object the user sees a toast, and the page gets no bridge reply.
            if (params == null) {
                ToastUtils.showToast("分享失败,请联系管理员");
                return true;
            }
            ShareContent shareContent = AliShareUtils.createShareContent(
                    CommonUtils.nullToEmpty(params.getString("shareContent")),
                    CommonUtils.nullToEmpty(params.getString("shareTitle")),
                    CommonUtils.nullToEmpty(params.getString("shareUrl")),
                    CommonUtils.nullToEmpty(params.getString("shareSmallIconUrl")));
            switch (shareType) {
                case "wechat":
                    // The share outcome arrives later through shareResultListener, which sends its
                    // own reply object.
                    AliShareUtils.shareToWechat(shareContent, shareResultListener(h5BridgeContext));
                    break;
                case "wechat-timeline":
                    AliShareUtils.shareToWechatTimeline(shareContent, shareResultListener(h5BridgeContext));
                    break;
                default:
                    break;
            }
            return true;
        } else if (API_SHARED.equalsIgnoreCase(action)) {
            JSONObject jsonSharedPreferences = new JSONObject();
            // This is the preferences file used by the Flutter side; Flutter's shared_preferences
            // plugin stores its keys with a "flutter." prefix.
            SharedPreferences sharedPreferences = event.getActivity().getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
            JSONObject param = event.getParam();
            // With no params, the reply holds every stored entry whose key is non-empty, with each
            // value in its stored type.
            if (param == null || param.isEmpty()) {
                Map<String, ?> entries = sharedPreferences.getAll();
                for (Map.Entry<String, ?> entry : entries.entrySet()) {
                    if (!StringUtils.isEmpty(entry.getKey())) {
                        jsonSharedPreferences.put(entry.getKey(), entry.getValue());
                    }
                }
            } else {
                // With {"key": k}, the reply is only {k: stored string}, or "" when k is absent.
                // SharedPreferences.getString throws ClassCastException if k holds a non-string
                // value. Params that are non-empty but lack "key" fall through and return an empty
                // object.
                if (param.containsKey("key")) {
                    String key = param.getString("key");
                    jsonSharedPreferences.put(key, sharedPreferences.getString(key, ""));
                    h5BridgeContext.sendBridgeResult(jsonSharedPreferences);
                    return true;
                }
            }
            Log.e(TAG, "handleEvent: " + jsonSharedPreferences);
            h5BridgeContext.sendBridgeResult(jsonSharedPreferences);
            return true;
        } else if (API_CHOOSE_VIDEO.equalsIgnoreCase(action)) {
            JSONObject jsonObject = event.getParam();
            // Without "count", the picker allows one video.
            int count = 1;
            if (jsonObject.containsKey("count")) {
                count = jsonObject.getInteger("count");
            }
            // The listener is built and registered before the picker opens, because the picker's
            // result comes back through H5ActivityResultManager with CHOOSE_VIDEO_REQUEST_CODE.
            onH5ActivityChooseVideoResult = chooseVideoResult(h5BridgeContext, json);
            H5ActivityResultManager.getInstance().put(onH5ActivityChooseVideoResult);
            MediaPicker.create(event.getActivity())
                    .setMaxPickNum(count)
                    .setMediaType(2)
                    .forResult(CHOOSE_VIDEO_REQUEST_CODE);
            return true;
        } else if (CHOOSE_LOCATION.equalsIgnoreCase(action)) {
            nativeApiActivityResult = getNativeApiActivityResult(h5BridgeContext);
            H5ActivityResultManager.getInstance().put(nativeApiActivityResult);
            JSONObject param = event.getParam();
            // Title, lat and lng each default to "" so that the JSON handed to the Flutter route
            // always has all three keys.
            String title = "";
            if (param.getString("title") != null) {
                title = param.getString("title");
            }
            String lat = "";
            if (param.getString("lat") != null) {
                lat = param.getString("lat");
            }
            String lng = "";
            if (param.getString("lng") != null) {
                lng = param.getString("lng");
            }
            String api = param.getString("api");
            // "params" is read here but only logged; the Flutter route receives locationParams
            // instead.
            String jsonParams = "";
            if (param.getString("params") != null) {
                jsonParams = param.getString("params");
            }
            JSONObject location = new JSONObject();
            location.put("lat", lat);
            location.put("lng", lng);
            location.put("title", title);
            // For example, lat "30.1", lng "120.2" and title "A" produce the string
            // {"lat":"30.1","lng":"120.2","title":"A"}, which is passed to the route named by
            // "api".
            String locationParams = location.toJSONString();
            Log.e(TAG, "handleEvent: jsonParams---" + jsonParams);
            Intent intent = FaradayActivity.Companion.builder(api, locationParams, false).build(event.getActivity());
            event.getActivity().startActivityForResult(intent, NATIVE_API_REQUEST_CODE);
            return true;
        } else if (API_CLEAN.equalsIgnoreCase(action)) {
            // The reply is an empty object, sent only after clearAllCache has returned.
            CleanUtils.clearAllCache(MPFramework.getApplicationContext());
            h5BridgeContext.sendBridgeResult(json);
            return true;
        } else if (API_START.equalsIgnoreCase(action)) {
            JSONObject param = event.getParam();
            String type = param.getString("type");
            // "type" picks one of three launch modes. An unknown type launches nothing, but it
            // still gets the empty reply sent after the branches.
            if (type.equals("tinyapp")) {
                JSONObject params = param.getJSONObject("params");
                String version = params.getString("version");
                // "json" holds a JSON string, not a nested object, so it is parsed here. The null
                // checks below cover the case where the string is missing and parsing yields null.
                JSONObject paramsJson = JSONObject.parseObject(params.getString("json"));
                Bundle bundle = new Bundle();

                SharedPreferences sharedPreferences = MPFramework.getApplicationContext().getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
                Map<String, ?> entries = sharedPreferences.getAll();

                StringBuilder queryStr = new StringBuilder();

                if (paramsJson != null && paramsJson.containsKey("query")) {
                    queryStr.append(paramsJson.getString("query"));
                }
                // Every stored preference is appended to the query as &key=value, with the value
                // Uri-encoded and the key left raw. "flutter.user_info" and keys starting with
                // "flutter.is_" are skipped. For example, query "a=1" with the entry
                // flutter.token="x y" gives "a=1&flutter.token=x%20y". Without a query, the string
                // starts with "&".
                for (Map.Entry<String, ?> entry : entries.entrySet()) {
                    if (!StringUtils.isEmpty(entry.getKey())) {
                        if (!entry.getKey().equals("flutter.user_info")) {
                            if (!entry.getKey().startsWith("flutter.is_")) {
                                queryStr.append(String.format("&%s=%s", entry.getKey(), Uri.encode(String.valueOf(entry.getValue()))));
                            }
                        }
                    }
                }

                bundle.putString("query", queryStr.toString());

                LoggerFactory.getTraceLogger().debug("flutter2tinyapp", queryStr.toString());

                if (paramsJson != null && paramsJson.containsKey("page")) {
                    bundle.putString("page", paramsJson.getString("page"));
                }
                // The value read as "version" is passed as the second argument of startApp, with
                // null as the first, together with the bundle holding the query and page.
                MPFramework.getMicroApplicationContext().startApp(null, version, bundle);
            } else if (type.equals("webview")) {
                JSONObject params = param.getJSONObject("params");
                String url = params.getString("url");
                String urlTitle = "";
                if (params.containsKey("url_title")) {
                    urlTitle = params.getString("url_title");
                }
                // The cipher is read from the Flutter preferences; when it is absent, "" is used
                // and nothing is appended.
                String cipher = MPFramework.getApplicationContext().getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).getString("flutter.cipher", "");
                Uri target = Uri.parse(url);
                // A page may name any url; the user's cipher goes only to the app's own servers.
                if (!TextUtils.isEmpty(cipher) && "https".equals(target.getScheme()) && CIPHER_HOSTS.contains(target.getHost())) {
                    if (url.contains("?")) {
                        url += "&info=" + cipher;
                    } else {
                        url += "?info=" + cipher;
                    }
                }
                Intent intent = new Intent(MPFramework.getApplicationContext(), WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("url", url);
                bundle.putString("title", urlTitle);
                intent.putExtras(bundle);
                // The activity is started from the application context, not an Activity, and
                // Android requires FLAG_ACTIVITY_NEW_TASK in that case. The browser branch sets it
                // for the same reason.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MPFramework.getApplicationContext().startActivity(intent);
            } else if (type.equals("browser")) {
                JSONObject params = param.getJSONObject("params");
                String url = params.getString("url");
                Uri uri = Uri.parse(url);
                // ACTION_VIEW lets the system choose any installed app that handles the url's
                // scheme.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                MPFramework.getApplicationContext().startActivity(intent);
            }
            h5BridgeContext.sendBridgeResult(json);
            return true;
        } else if (API_PICK_DOC.equalsIgnoreCase(action)) {
            JSONObject param = event.getParam();
            // The listener is registered before the picker opens; it reacts to
            // Constant.REQUESTCODE_FROM_ACTIVITY, the same code passed to withRequestCode below.
            onPickDocH5ActivityResult = getPickDocActivityResult(h5BridgeContext, json);
            H5ActivityResultManager.getInstance().put(onPickDocH5ActivityResult);
            String[] fileFilter = new String[]{"doc", "docx", "pdf", "xls", "xlsx", "txt", "ppt", "pptx", "wps", "rtf", "html", "htm", "rar", "zip", "7z", "png", "jpg", "jpeg", "gif", "apk", "bmp", "mp4"};
            if (param.containsKey("fileFilter")) {
                // A supplied "fileFilter" replaces the default extension list entirely rather than
                // adding to it.
                fileFilter = param.getJSONArray("fileFilter").toArray(new String[]{});
            }
            // The pick limit defaults to 9 files.
            int maxNum = 9;
            if (param.containsKey("maxNum")) {
                maxNum = param.getIntValue("maxNum");
            }
            boolean multiMode = true;
            // The page's key is spelled "mutilyMode". Multi mode stays on unless that key is
            // present and false.
            if (param.containsKey("mutilyMode") && !param.getBooleanValue("mutilyMode")) {
                multiMode = false;
            }
            // The default size limit is 1024 × 1024 × 1024 = 1073741824 bytes, which is 1 GiB; the
            // L suffix makes the product a long, matching the type of "fileSize".
            long fileSize = 1024 * 1024 * 1024L;
            if (param.containsKey("fileSize")) {
                fileSize = param.getLongValue("fileSize");
            }

            String title = "文件选择";
            if (param.containsKey("title")) {
                title = param.getString("title");
            }
            String notFoundBooks = "至少选择一个文件";
            if (param.containsKey("notFound")) {
                notFoundBooks = param.getString("notFound");
            }
            String startPath = "/storage/emulated/0/Download";
            if (param.containsKey("startPath")) {
                startPath = param.getString("startPath");
            }
            // The start directory is created when it is missing, so the picker opens on an
            // existing path; the mkdirs result is not checked.
            File file = new File(startPath);
            if (!file.exists()) {
                file.mkdirs();
            }
            Log.e(TAG, "LFilePicker--mutilyMode--" + multiMode);
            Log.e(TAG, "LFilePicker--title--" + title);
            Log.e(TAG, "LFilePicker--maxNum--" + maxNum);
            Log.e(TAG, "LFilePicker--startPath--" + startPath);
            Log.e(TAG, "LFilePicker--notFound--" + notFoundBooks);
            Log.e(TAG, "LFilePicker--fileSize--" + fileSize);
            Log.e(TAG, "LFilePicker--fileFilter--" + fileFilter);
            new LFilePicker()
                    .withActivity(event.getActivity())
                    .withRequestCode(Constant.REQUESTCODE_FROM_ACTIVITY)
                    .withBackIcon(1)
                    .withTitle(title)
                    .withIconStyle(0)
                    .withMutilyMode(multiMode)
                    .withMaxNum(maxNum)
                    .withStartPath(startPath)//指定初始显示路径
                    .withNotFoundBooks(notFoundBooks)//没有选择文件时显示的的toast上的文字
                    .withIsGreater(false)//过滤文件大小 小于指定大小的文件
                    .withFileSize(fileSize)
                    .withChooseMode(true)
                    .withFileFilter(fileFilter)//可支持任意个类型，举例：{"jar","txt","png","jpg","jpeg"};
                    .start();
            return true;
        } else if (API_OPEN_EDITOR.equalsIgnoreCase(action)) {
            return true;
        } else if (API_OPEN_FILE.equalsIgnoreCase(action)) {
            return true;
        } else if (API_UTDID.equalsIgnoreCase(action)) {
            // The reply has the form {"utdid": id}, with the id that MPUtdid returns for the
            // application.
            String utdid = MPUtdid.getUtdid(MPFramework.getApplicationContext());
            json.put("utdid", utdid);
            h5BridgeContext.sendBridgeResult(json);
            return true;
        } else if (API_PREVIEW.equalsIgnoreCase(action)) {
            JSONObject param = event.getParam();
            // The "url" parameter is handed to FileDisplayActivity as the file path, and no bridge
            // reply is sent.
            String filePath = param.getString("url");
            FileDisplayActivity.show(MPFramework.getApplicationContext(), filePath);
            return true;
        } else if (REQUEST_PERMISSION.equalsIgnoreCase(action)) {
            JSONObject param = event.getParam();
            String permission = param.getString("permission");
            // Only a single permission is requested. The callback replies later with its outcome
            // in "permissionStatus".
            PermissionUtil.request(h5BridgeContext.getActivity(), new String[]{permission}, getPermissionCallback(h5BridgeContext, json));
            return true;
        } else if (API_POST_MESSAGE.equalsIgnoreCase(action)) {
            try {
                Log.e(TAG, "handleEvent" + event.getParam());
                // The org.json type is used here, so the payload string reaches Flutter as
                // {"type":"postMessage","data":params}.
                org.json.JSONObject jsonObject = new org.json.JSONObject();
                JSONObject param = event.getParam();

                jsonObject.put("type", "postMessage");
                jsonObject.put("data", param);

                // The message goes to the Flutter event sink as a string. If building it throws
                // JSONException, the error is only logged and the page gets no reply.
                JumpPlugins.getEventSinkChild().success(jsonObject.toString());
                h5BridgeContext.sendBridgeResult(json);
            } catch (JSONException e) {
                Log.e(TAG, "handleEvent--API_POST_MESSAGE--" + e.getMessage());
                e.printStackTrace();
            }
            return true;
        }
        // This return is reached only by registered actions that have no branch above.
        return false;
    }

    /**
     * Each of the three outcomes writes its status into the shared reply object and sends it:
     * granted, rational or reject. The page therefore gets one reply per outcome callback that
     * PermissionUtil invokes.
     */
    private PermissionCallback getPermissionCallback(H5BridgeContext h5BridgeContext, JSONObject json) {
        return new PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                json.put("permissionStatus", "granted");
                Log.e("PermissionUtil", "onPermissionGranted: ");
                h5BridgeContext.sendBridgeResult(json);
            }

            @Override
            public void shouldShowRational(RequestBean request, String[] permission, boolean forever) {
                json.put("permissionStatus", "rational");
                Log.e("PermissionUtil", "shouldShowRational: ");
                h5BridgeContext.sendBridgeResult(json);
            }

            @Override
            public void onPermissionReject(String[] permission) {
                json.put("permissionStatus", "reject");
                Log.e("PermissionUtil", "onPermissionReject: ");
                h5BridgeContext.sendBridgeResult(json);
            }
        };
    }

    private OnH5ActivityResult chooseVideoResult(H5BridgeContext h5BridgeContext, JSONObject json) {
        // The previous video listener is unregistered first, so that an earlier unanswered pick
        // cannot also answer this request.
        if (onH5ActivityChooseVideoResult != null) {
            H5ActivityResultManager.getInstance().remove(onH5ActivityChooseVideoResult);
        }
        onH5ActivityChooseVideoResult = new OnH5ActivityResult() {
            @Override
            public void onGetResult(int requestCode, int resultCode, Intent data) {
                // Results with another request code, a non-OK result, such as a cancelled pick, or
                // no intent are ignored, and no reply is sent for them.
                if (requestCode == CHOOSE_VIDEO_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
                    APMToolService apmToolService = (APMToolService) H5Utils.findServiceByInterface(APMToolService.class.getName());
                    List<String> apFilePaths = new ArrayList<>();
                    List<String> apFilePathsFull = new ArrayList<>();
                    for (MediaEntity mediaEntity : MediaPicker.obtainMediaResults(data)) {
                        String filePath = String.format("https://resource/%s.image", apmToolService.encodeToLocalId(mediaEntity.getPath()));
                        apFilePathsFull.add(mediaEntity.getPath());
                        apFilePaths.add(filePath);
                    }
                    json.put("apFilePaths", apFilePaths.toArray());
                    json.put("apFilePathsFull", apFilePathsFull.toArray());
                    String jsonStr = json.toJSONString();
                    h5BridgeContext.sendBridgeResult(json);
                }
            }
        };

        return onH5ActivityChooseVideoResult;
    }

    private OnH5ActivityResult getPickDocActivityResult(H5BridgeContext h5BridgeContext, JSONObject json) {
        // The previous file-pick listener is unregistered so that only the listener bound to the
        // latest bridge context stays registered.
        if (onPickDocH5ActivityResult != null) {
            H5ActivityResultManager.getInstance().remove(onPickDocH5ActivityResult);
        }
        onPickDocH5ActivityResult = new OnH5ActivityResult() {
            @Override
            public void onGetResult(int requestCode, int resultCode, Intent data) {
                // The result code is checked before the request code, and the intent's RESULT_INFO
                // list is read without a null check on data.
                if (resultCode == Activity.RESULT_OK) {
                    if (requestCode == Constant.REQUESTCODE_FROM_ACTIVITY) {
                        List<String> list = data.getStringArrayListExtra(Constant.RESULT_INFO);
                        APMToolService apmToolService = (APMToolService) H5Utils.findServiceByInterface(APMToolService.class.getName());
                        List<String> apFilePaths = new ArrayList<>();
                        // The listener builds the same pair of arrays as the video picker: the
                        // container resource urls built from each path's local id, and the raw
                        // paths in matching order.
                        for (String filePath : list) {
                            apFilePaths.add(String.format("https://resource/%s.image", apmToolService.encodeToLocalId(filePath)));
                        }
                        json.put("apFilePaths", apFilePaths.toArray());
                        json.put("apFilePathsFull", list.toArray());
                        h5BridgeContext.sendBridgeResult(json);
                    }
                }

            }
        };
        return onPickDocH5ActivityResult;
    }

    private OnH5ActivityResult getNativeApiActivityResult(H5BridgeContext h5BridgeContext) {
        // The previous native-route listener is unregistered so that a result reaches only the
        // bridge context of the latest witNativeApi or witChooseOrgPerson request.
        if (nativeApiActivityResult != null) {
            H5ActivityResultManager.getInstance().remove(nativeApiActivityResult);
        }
        nativeApiActivityResult = new OnH5ActivityResult() {
            @Override
            public void onGetResult(int requestCode, int resultCode, Intent data) {
                if (data == null) {
                    return;
                }
                // The reply is whatever the Flutter screen put in the "_args" extra, converted
                // with toString and parsed as a JSON object. The extra has to hold a JSON object
                // string for parseObject to succeed.
                if (resultCode == Activity.RESULT_OK && requestCode == NATIVE_API_REQUEST_CODE) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        String args = extras.get("_args").toString();
                        Log.e(TAG, "onGetResult: " + args);
                        JSONObject result = JSONObject.parseObject(args);
                        h5BridgeContext.sendBridgeResult(result);
                    }
                }
            }
        };
        return nativeApiActivityResult;
    }

    /**
     * Each share outcome is sent in a new object of the form {"result": result}, separate from the
     * request's reply object.
     */
    private AliShareUtils.ShareResultListener shareResultListener(H5BridgeContext h5BridgeContext) {
        return new AliShareUtils.ShareResultListener() {
            @Override
            public void shareResult(String result) {
                JSONObject json = new JSONObject();
                json.put("result", result);
                h5BridgeContext.sendBridgeResult(json);
            }
        };
    }

    /**
     * Builds an org.json object of fixed business fields plus two ids derived from the current
     * time. Any exception from put is caught and dropped, so the object holds whatever was added
     * before the failure.
     */
    private org.json.JSONObject getBusinessJson() {
        org.json.JSONObject retJson = new org.json.JSONObject();
        try {
            retJson.put("OPENTRANSCODE", "IFOPF999");//交易号
            retJson.put("PRONO", "jz_month_dues");//代收类型
            // TRADENO is the current epoch time in milliseconds, and TRANFLOWNO appends "112211"
            // to it; a time of 1234 would give "1234" and "1234112211".
            String tradeNo = String.valueOf(System.currentTimeMillis());
            retJson.put("BUSTYPE", "DF");
            retJson.put("SYSCODE", "HNJZ");
            retJson.put("WXAPPID", "YOUR_WECHAT_APP_ID");
            retJson.put("TRADENO", tradeNo);
            retJson.put("TRANFLOWNO", tradeNo + "112211");
            retJson.put("USRNM", "张三");
            retJson.put("PARMEMCTFNO", "000000000000000000");
            retJson.put("USRNUM", "00000000000");
            retJson.put("ORDAPYAMT", "0.01");
            retJson.put("TRANCHNL", "0");
            retJson.put("SHOWUSRNM", "1");
            retJson.put("USRBRANCH", "1");
            retJson.put("PRONAME", "常规缴费项目");
            retJson.put("SHOWDEFAULRESULTPAGE", "0");
        } catch (Exception e) {

        }
        return retJson;
    }


}
