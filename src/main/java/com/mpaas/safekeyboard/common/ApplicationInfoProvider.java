/*
 * Lazily caches package-level facts for the running app: its PackageManager, package name,
 * ApplicationInfo with metadata or with configurations, debuggable flag and version name. Each
 * getter returns the cached value when present, and otherwise resolves it through
 * getAvailableContext. That method prefers the context given to setContext and falls back to the
 * logging framework's application context. A failed lookup is logged and leaves the cache empty,
 * so the next call retries; isDebuggable is the exception and caches false. Values already cached
 * are not refreshed when setContext is called later.
 */
package com.mpaas.safekeyboard.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.mobile.common.logging.api.LoggerFactory;

/**
 * 框架配置信息提供者
 * 
 */
public class ApplicationInfoProvider {

    private static final String TAG = "ApplicationInfoProvider";

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static ApplicationInfoProvider sInstance = new ApplicationInfoProvider();

    private Context          mContext                 = null;

    private PackageManager   mPackageManager          = null;

    private ApplicationInfo  mMetaDataAppInfo         = null;

    private ApplicationInfo  mConfigurationsAppInfo   = null;

    /**
     * Three states: -1 means not yet computed, 0 means not debuggable, 1 means debuggable.
     */
    private int              debuggableTag            = -1;

    private String           mPackageName             = null;

    private String           mPackageVersionName      = null;

    /**
     * 获取实例
     */
    public static ApplicationInfoProvider getInstance() {
        return sInstance;
    }

    public void setContext(Context context) {
        this.mContext = context;
    }

    public Context getContext() {
        return this.mContext;
    }

    /**
     * 配置信息提供者
     */
    public ApplicationInfo getConfigurationsAppInfo() {
        if (mConfigurationsAppInfo != null) {
            return mConfigurationsAppInfo;
        }
        try {
            // A failed lookup leaves the field null, so the next call queries the PackageManager
            // again.
            mConfigurationsAppInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Throwable e) {
            Log.e(TAG, "getMetaDataAppInfo", e);
        }
        return mConfigurationsAppInfo;
    }

    /**
     * 配置信息提供者
     */
    public ApplicationInfo getMetaDataAppInfo() {
        if (mMetaDataAppInfo != null) {
            return mMetaDataAppInfo;
        }
        try {
            mMetaDataAppInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
        } catch (Throwable e) {
            Log.e(TAG, "getMetaDataAppInfo", e);
        }
        return mMetaDataAppInfo;
    }

    /**
     * 从配置文件中获取配置信息
     */
    public Object getFromMetaData(String key) {
        Object ret = null;
        ApplicationInfo appInfo = getMetaDataAppInfo();
        if (appInfo != null && appInfo.metaData != null) {
            // Yields null when the key is absent or the manifest has no metadata. The value's type
            // depends on how the manifest entry is written.
            ret = appInfo.metaData.get(key);
        }
        LoggerFactory.getTraceLogger().info(TAG, ret + " is getFromMeta: " + key);
        return ret;
    }

    /**
     * 获取包名
     */
    public String getPackageName() {
        // An empty name, as well as a null one, triggers a fresh lookup.
        if (!TextUtils.isEmpty(mPackageName)) {
            return mPackageName;
        }
        try {
            mPackageName = getAvailableContext().getPackageName();
        } catch (Throwable e) {
            Log.e(TAG, "getPackageName", e);
        }
        return mPackageName;
    }

    /**
     * 获取包名管理器
     */
    public PackageManager getPackageManager() {
        if (mPackageManager != null) {
            return mPackageManager;
        }
        try {
            mPackageManager = getAvailableContext().getPackageManager();
        } catch (Throwable e) {
            Log.e(TAG, "getPackageManager", e);
        }
        return mPackageManager;
    }

    private Context getAvailableContext() {
        return mContext != null ? mContext : LoggerFactory.getLogContext().getApplicationContext();
    }

    /**
     * 是否是可调试的应用
     */
    public boolean isDebuggable() {
        // Computed once. If getConfigurationsAppInfo returns null, reading info.flags throws, the
        // catch fixes the answer at false, and it is not recomputed afterwards.
        if (debuggableTag < 0) {
            try {
                ApplicationInfo info = getConfigurationsAppInfo();
                boolean debug = ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) == ApplicationInfo.FLAG_DEBUGGABLE);
                debuggableTag = debug ? 1 : 0;
            } catch (Throwable e) {
                Log.e(TAG, "isDebuggable", e);
                debuggableTag = 0;
            }
        }
        return debuggableTag == 1;
    }


    /**
     * 获取包版本
     */
    public String getPackageVersionName() {
        if (!TextUtils.isEmpty(mPackageVersionName)) {
            return mPackageVersionName;
        }
        try {
            // Without setContext, falls back to the logging context like the other lookups.
            mPackageVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Throwable e) {
            Log.e(TAG, "getPackageVersionName", e);
        }
        return mPackageVersionName;
    }

    /**
     * 设置版本名称
     */
    public void setPackageVersionName(String versionName) {
        // Overrides the value read from the package. Passing null or an empty string makes the
        // next getPackageVersionName read the value from the package again.
        mPackageVersionName = versionName;
    }
}
