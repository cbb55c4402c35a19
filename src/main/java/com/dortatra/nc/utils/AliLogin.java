/*
 * Starts Alipay account authorization through OpenAuthTask and answers a Flutter MethodChannel
 * result with the outcome. openAuthScheme stores the caller's result in a static field, and the
 * shared callback answers it: a JSON string of the returned bundle on result code 9000, otherwise
 * "no". The callback then clears the field. Only one request is tracked at a time, so a second
 * call made before the callback overwrites the stored result.
 */
package com.dortatra.nc.utils;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.alipay.sdk.app.OpenAuthTask;
import com.dortatra.nc.launcher.App;

import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AliLogin {
    /**
     * Result of the request in flight. The callback sets it back to null after answering, so each
     * stored result is answered at most once.
     */
    private static MethodChannel.Result pendingResult;
    static final OpenAuthTask.Callback openAuthCallback = new OpenAuthTask.Callback() {
        @Override
        public void onResult(int resultCode, String memo, Bundle bundle) {
            // The callback treats only 9000 as success. Any other code answers "no" and ignores
            // the memo and the bundle.
            if (resultCode == 9000) {
                if (pendingResult!=null){
                    pendingResult.success(bundleToString(bundle));
                }
            } else {
                if (pendingResult!=null)
                    pendingResult.success("no");
            }
            if (pendingResult!=null){
                pendingResult=null;
            }
        }
    };
    public static void openAuthScheme(String authParam, MethodChannel.Result result, Activity mainActivity) {
        pendingResult=result;
        Map<String, String> params = new HashMap<>();
        params.put("url", authParam);
        String targetAppId =  App.getWitApplication().getPackageName();
        // The auth URL goes in under the key "url", and this app's package name is passed as the
        // target app id.
        new OpenAuthTask(mainActivity).execute(
                targetAppId,
                OpenAuthTask.BizType.AccountAuth,
                params, openAuthCallback, true);

    }

    /**
     * Returns the string of a JSON object with one entry per bundle key, for example {"a":"b"} for
     * a bundle holding a="b". A null bundle gives the literal string "null".
     */
    private static String bundleToString(Bundle bundle) {
        if (bundle == null) {
            return "null";
        }

        StringBuilder sb = new StringBuilder();
        JSONObject jsonObject = new JSONObject();
        for (String key : bundle.keySet()) {
            if (sb.length() != 0) {
                sb.append("&");
                sb.append(key)
                        .append("=")
                        .append(bundle.get(key));
            } else {
                sb.append(key)
                        .append("=")
                        .append(bundle.get(key));
            }
            // A JSONException for one key is printed and that key is left out of the JSON. The
            // loop goes on with the remaining keys.
            try {
                jsonObject.put(key,bundle.get(key));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.e("AliLogin", "bundleToString--支付宝返回数据--"+jsonObject.toString() );
        return jsonObject.toString();
    }
}
