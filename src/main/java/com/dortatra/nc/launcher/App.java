/*
 * Sets up process-wide state at launch. attachBaseContext configures the Quinoxless framework, and
 * its onPostInit callback registers the H5 JS API plugin and the preset providers. onCreate then
 * stores the singleton and starts the IM SDK, the framework, foreground/background tracking, the
 * device info saved for Flutter, logging and the router. Static fields hold the singleton, the
 * shared Flutter engine, the X5 result and the notification flag that the foreground/background
 * listener flips. initX5 starts the X5 web core only while X5Init is false.
 */
package com.dortatra.nc.launcher;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.framework.quinoxless.IInitCallback;
import com.alipay.mobile.framework.quinoxless.QuinoxlessFramework;
import com.alipay.mobile.nebula.provider.H5AppCenterPresetProvider;
import com.alipay.mobile.nebula.util.H5Utils;
import com.mpaas.mas.adapter.api.MPLogger;
import com.mpaas.mpaasadapter.api.MPUtdid;
import com.mpaas.nebula.adapter.api.MPNebula;
import com.mpaas.nebula.adapter.api.MPTinyHelper;
import com.mpaas.tinyappcommonres.TinyAppCenterPresetProvider;
import com.vallalia.im.ui.sdk.QIMSdk;
import com.tencent.smtt.sdk.QbSdk;
import com.dortatra.nc.activity.RouterUtil;
import com.dortatra.nc.flutter.Flutter2NativeMethod;
import com.dortatra.nc.miniApp.H5AppCenterPresetProviderImpl;
import com.dortatra.nc.miniApp.jsapi.H5JSApiPlugin;
import com.dortatra.nc.reader.ExceptionHandler;

import io.flutter.embedding.engine.FlutterEngine;

public class App extends Application {

    /**
     * Assigned in onCreate, so getWitApplication returns null if it is called before then.
     */
    private static App sApplication;

    public static int msgTypeTemplate = 110120119;//消息模板

    public static FlutterEngine flutterEngine;

    /**
     * Holds the isX5 value reported by onViewInitFinished and stays false until that callback
     * fires.
     */
    public static boolean X5Init;

    private Handler mainHandler;

    private static String TAG = "Application";

    public static boolean exit = false;

    public static App getWitApplication() {
        return sApplication;
    }

    public static boolean isExit() {
        return exit;
    }

    public static void setExit(boolean exit) {
        App.exit = exit;
    }

    /**
     * Initialisation is asynchronous and X5Init changes only in the callback. Calls made before
     * the callback fires, or after it reports false, pass the guard again and repeat both the X5
     * start and the ExceptionHandler setup.
     */
    public static void initX5(Context context){
        if (!X5Init) {
            QbSdk.initX5Environment(context, new QbSdk.PreInitCallback() {
                @Override
                public void onCoreInitFinished() {
                    Log.e("FileDisplayActivity", "onCoreInitFinishedadding listener");
                }

                @Override
                public void onViewInitFinished(boolean isX5) {
                    Log.e("FileDisplayActivity", "onViewInitFinishedadding listener--" + isX5);
                    X5Init = isX5;
                }
            });
            // Runs right after X5 initialisation is requested, without waiting for either
            // callback.
            ExceptionHandler.getInstance().initConfig(context);
        }
    }

    /**
     * Created on the first call and reused afterwards; it posts work to the main thread.
     */
    public Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    //本参数可更改用于判断是否暂停消息通知 true为到达 false为消息暂停接收
    private static boolean pauseNotify = true;

    /**
     * Reflects the last visibility change: true after onFront, false after onBack.
     */
    public static boolean isPauseNotify() {
        return pauseNotify;
    }

    public static void setFlutterEngine(FlutterEngine flutterEngine) {
        App.flutterEngine = flutterEngine;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Setup happens here, before onCreate runs QuinoxlessFramework.init(). The provider and
        // plugin registrations are deferred to onPostInit rather than made directly.
        QuinoxlessFramework.setup(App.this, new IInitCallback() {
            @Override
            public void onPostInit() {
                H5Utils.setProvider(H5AppCenterPresetProvider.class.getName(), new H5AppCenterPresetProviderImpl());

                MPNebula.registerH5Plugin(
                        H5JSApiPlugin.class.getName(),// H5插件的className
                        "",//污染地址的正则
                        "page",//页面绑定类型
                        new String[]{    //addJavascriptInterface的名称，与前端的接口名对应
                                "tradePayWechat",//微信支付接口
                                "getPOI",//发送定位
                                "witShare",//分享
                                "cleanCache",//清楚缓存
                                "startApp",//启动应用小程序
                                "getPreferences",//获取缓存参数
                                "chooseFile",//选择文件打开
                                "openEditor",//选择文件编译
                                "openFile",//根据后台文件id选择文件打开
                                "getUtdid",//获取唯一识别ID
                                "preview",//预览文件
                                "postFlutterMessage",//调用手机系统传入flutter处理消息
                                "witPalyVideo",//播放视频
                                "requestPermission",//请求权限
                                "witChooseOrgPerson",//选择人员
                                "witNativeApi",//自定义调起native,
                                "witChooseVideo",//选择视频
                                "h5PageShouldLoadUrl"//H5打开链接获取状态
                        }
                );

                // Uses the same provider name as the earlier setProvider call in this callback.
                H5Utils.setProvider(H5AppCenterPresetProvider.class.getName(), new TinyAppCenterPresetProvider());
                MPTinyHelper.getInstance().setTinyAppVHost("h5app.com");
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be assigned first, because initFrontBackHelper below registers through
        // getWitApplication().
        sApplication = this;
        QIMSdk.getInstance().init(sApplication);
        //初始化全局配置
        QuinoxlessFramework.init();
        initFrontBackHelper();
        //手机当前版本、机器码上传flutter
        JSONObject object = new JSONObject();
        // getVersionName yields an empty string if the package lookup fails, so the JSON still
        // gets a version key.
        object.put("version", getVersionName(getApplicationContext()));
        object.put("utdid", MPUtdid.getUtdid(getApplicationContext()));
        // Stored in a preferences file named "flutter.native_info" under a key of the same name,
        // holding JSON with version and utdid fields.
        preferencesPut("flutter.native_info", object.toJSONString());
        MPLogger.init(this);
        if (isApkInDebug(getApplicationContext())) {
            //统计打印机器吗
            LoggerFactory.getTraceLogger().debug("用户id:", MPUtdid.getUtdid(getApplicationContext()));
        }

        new RouterUtil().init(this);
    }

    private AppFrontBackHelper helper;

    /**
     * Each return to the foreground sets pauseNotify to true and runs the IM auto-login again.
     * Going to the background only clears the flag.
     */
    private void initFrontBackHelper() {
        helper = new AppFrontBackHelper();
        helper.register(getWitApplication(),
                new AppFrontBackHelper.OnAppStatusListener() {
                    @Override
                    public void onFront() {
                        Log.i("IM_LOG", "onFront: " + pauseNotify);
                        //可自定义前后台标志
                        pauseNotify = true;
                        //目前已经实现前后台唤醒时重新自动登录功能
                        Flutter2NativeMethod.autoLoginIM();
                    }

                    @Override
                    public void onBack() {
                        pauseNotify = false;
                    }
                });
    }

    /**
     * Chooses the typed setter from the runtime class. Any other type is saved as its toString(),
     * so a Double 1.5 is stored as the string "1.5". A null object falls through to the else
     * branch and throws NullPointerException.
     */
    public void preferencesPut(String name, Object object) {
        // Each name gets its own private preferences file and is reused as the key inside it.
        SharedPreferences sp = getSharedPreferences(name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        if (object instanceof String) {
            editor.putString(name, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(name, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(name, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(name, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(name, (Long) object);
        } else {
            editor.putString(name, object.toString());
        }
        // apply() commits the edit to memory at once and writes it to disk in the background.
        editor.apply();
    }

    public String getVersionName(Context context) {
        try {
            // Flags 0 request the basic package info, which is enough to read versionName.
            PackageInfo packageInfo = context.getPackageManager().
                    getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    public boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Masks out the FLAG_DEBUGGABLE bit: flags with that bit set give a non-zero result
            // and true, otherwise false. Any exception also yields false.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

}
