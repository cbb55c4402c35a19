/*
 * Checks for and opens the three map apps by package name. openOtherMap picks the package and URI
 * scheme from the map type, checks that the app is installed, and starts it from the Application
 * context. An unknown type or an app that is not installed shows a toast instead.
 */
package com.dortatra.nc.utils;

import android.content.Intent;
import android.net.Uri;

import com.dortatra.nc.launcher.App;

/**
 * Route planning in the map apps: Gaode (aMap), Baidu (baiduMap) and Tencent (tencentMap).
 */
public class MapUtil {

    private static final String GAODE = "com.autonavi.minimap";
    private static final String BAIDU = "com.baidu.BaiduMap";
    private static final String TENCENT = "com.tencent.map";

    public static boolean isGdMapInstalled() {
        return CommonUtils.isAppInstalled(App.getWitApplication(), GAODE);
    }

    public static boolean isBaiduMapInstalled() {
        return CommonUtils.isAppInstalled(App.getWitApplication(), BAIDU);
    }

    public static boolean isTencentMapInstalled() {
        return CommonUtils.isAppInstalled(App.getWitApplication(), TENCENT);
    }

    /**
     * Opens the route to lat/lon in the given map app. Coordinates go as given: GCJ-02 for aMap
     * and tencentMap, BD-09 for baiduMap.
     */
    public static void openOtherMap(String mapType, String lat, String lon, String address) {
        // A null address becomes an empty name; others are percent-encoded, so "A B" becomes
        // "A%20B".
        String name = Uri.encode(address == null ? "" : address);
        String pkg;
        String uri;
        if ("aMap".equals(mapType)) {
            pkg = GAODE;
            uri = "amapuri://route/plan/?dlat=" + lat + "&dlon=" + lon + "&dname=" + name + "&dev=0&t=0";
        } else if ("baiduMap".equals(mapType)) {
            pkg = BAIDU;
            // For example, lat 39.9 and lon 116.4 give "destination=latlng:39.9,116.4|name:…" with
            // driving mode.
            uri = "baidumap://map/direction?destination=latlng:" + lat + "," + lon + "|name:" + name
                    + "&coord_type=bd09ll&mode=driving";
        } else if ("tencentMap".equals(mapType)) {
            pkg = TENCENT;
            uri = "qqmap://map/routeplan?type=drive&tocoord=" + lat + "," + lon + "&to=" + name;
        } else {
            ToastUtils.showToast("不支持的地图：" + mapType);
            return;
        }
        if (!CommonUtils.isAppInstalled(App.getWitApplication(), pkg)) {
            ToastUtils.showToast("未安装该地图应用");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        // Binding the intent to the package keeps another app that handles the same scheme from
        // opening it.
        intent.setPackage(pkg);
        // Needed because the activity starts from the Application context, not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getWitApplication().startActivity(intent);
    }
}
