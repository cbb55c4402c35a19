/*
 * Fetches user and group names, avatars and user details from remote HTTP services, and sends
 * login, scan-login and meeting-creation requests. getInstance lazily creates one instance, and
 * its single OkHttpClient serves every request method except httpsCall. updateName and
 * getUserDetails block the calling thread and return parsed maps, or null on a network or JSON
 * failure. callUrl, login, scanLogin and httpsCall enqueue their call and hand the reply to a
 * Callback on an OkHttp thread. getUserDetails and httpsCall read the bearer token from the
 * Flutter shared preferences store.
 */
package com.dortatra.nc.reader;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.vallalia.im.base.module.Nick;
import com.vallalia.im.ui.sdk.QIMSdk;
import com.dortatra.nc.flutter.bean.UserDetailsBean;
import com.dortatra.nc.launcher.App;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户名称、头像等远程数据的请求工具
 */
public class LoadFileModel {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile LoadFileModel mInstance;
    private OkHttpClient mOkHttpClient;
    /**
     * Stays null until httpsCall first builds it.
     */
    private OkHttpClient mHttpsOkHttpClient;

    private String TAG = "LoadFileModel";

    /**
     * JSON media type with UTF-8; only httpsCall refers to it.
     */
    public final static MediaType FORM_CONTENT_TYPE
            = MediaType.parse("application/json;charset=utf-8");

    private LoadFileModel() {
        // Connecting gets 10 s, each read 30 s, each write 60 s. updateName, getUserDetails, callUrl,
        // login and scanLogin all use these limits.
        mOkHttpClient = new OkHttpClient.Builder()
                .readTimeout(30, TimeUnit.SECONDS)
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    /**
     * The first check skips the lock once the instance exists; the second check, inside the lock,
     * stops two threads that both saw null from each creating an instance.
     */
    public static LoadFileModel getInstance() {
        if (mInstance == null) {
            synchronized (LoadFileModel.class) {
                if (mInstance == null) {
                    mInstance = new LoadFileModel();
                }
            }
        }
        return mInstance;
    }

    /**
     * 根据Jid和群id获取名称和头像url
     *
     * @param jids  个人id集合
     * @param mucIds 群聊id集合
     * @return 名称和头像url的Map,请求失败时返回null
     */
    public Map<String, String> updateName(List<String> jids, List<String> mucIds) {
        // Ids are joined into one query string without URL encoding, e.g. jids [a,b] and mucIds
        // [g] give userId=a,b&mucId=g; with no jids the group parameter follows the question mark
        // starting with &.
        String baseUrl = "https://im.service.example/ssc-work/auth/v1.2/im/groupDetails?";

        for (int i = 0; i < jids.size(); i++) {
            String jid = jids.get(i);
            if (i == 0) {
                baseUrl += "userId=" + jid;
            } else {
                baseUrl += "," + jid;
            }
        }

        for (int i = 0; i < mucIds.size(); i++) {
            String muc = mucIds.get(i);
            if (i == 0) {
                baseUrl += "&mucId=" + muc;
            } else {
                baseUrl += "," + muc;
            }
        }

        Request request = new Request.Builder()
                .get()
                .url(baseUrl)
                .build();

        Log.e(TAG, "onFailure: updateName--baseUrl---" + baseUrl);
        try {
            //同步调用,会阻塞当前线程
            Response response = mOkHttpClient.newCall(request).execute();
            // The body is read once as text; a reply that is not JSON throws JSONException and the
            // method returns null.
            String responseBody = response.body().string();

            // One map holds two kinds of entry: names keyed by jid or group id, and avatar URLs
            // keyed by jid plus the suffix headImage, so jid a yields keys a and aheadImage. Ids
            // missing from the reply are simply absent.
            Map<String, String> names = new HashMap<>();

            JSONObject jsonObject = new JSONObject(responseBody);
            if (jsonObject.has("data")) {
                JSONObject data = jsonObject.getJSONObject("data");

                // username, mucName and headImage are each optional; a present one is cast to a
                // JSON object keyed by id, and only ids that were asked for are copied out.
                if (data.has("username")) {
                    Object username = data.get("username");
                    if (username!=null&&username.toString()!="null"){
                        JSONObject usernameJSONObject = (JSONObject) username;
                        for (String jid : jids) {
                            if (usernameJSONObject.has(jid)) {
                                names.put(jid, usernameJSONObject.getString(jid));
                            }
                        }
                    }
                }

                if (data.has("mucName")) {
                    Object mucName = data.get("mucName");

                    if (mucName!=null&&mucName.toString()!="null") {
                        JSONObject mucNameJSONObject = (JSONObject) mucName;
                        for (String muc : mucIds) {
                            if (mucNameJSONObject.has(muc)) {
                                names.put(muc, mucNameJSONObject.getString(muc));
                            }
                        }
                    }
                }

                if (data.has("headImage")) {
                    Object headImage = data.get("headImage");
                    // A JSON null headImage is skipped here rather than cast.
                    if (headImage!=null&&!headImage.toString().equals("null")) {

                        JSONObject headImageJSONObject = (JSONObject) headImage;
                        for (String jid : jids) {
                            if (headImageJSONObject.has(jid)) {
                                names.put(jid + "headImage", headImageJSONObject.getString(jid));
                            }
                        }
                    }
                }

            }


            return names;
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            // Null rather than an empty map marks failure, so a caller can tell a failed request
            // from one that matched no ids.
            return null;
        }


    }
    /**
     * Fetches details for all given jids in one blocking GET and returns them keyed by each parsed
     * bean's own jid, or null on a network or JSON failure.
     */
    public Map<String, UserDetailsBean> getUserDetails(List<String> jids) {

        // Flutter's shared_preferences plugin stores its keys with the flutter. prefix, hence
        // these key names; with no stored token the header is just Bearer followed by a space.
        SharedPreferences spref = App.getWitApplication().getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);

        String env = spref.getString("flutter.env", "");
        String token = spref.getString("flutter.token", "");
        String baseUrl = "https://im.service.example/ssc-user/auth/v1.2/addressBook/userDetails?userKeys=";

        // Every @qtalk is removed from each jid before joining, e.g. [u1@qtalk, u2@qtalk] gives
        // userKeys=u1,u2.
        for (int i = 0; i < jids.size(); i++) {
            String jid = jids.get(i);
            if (i == 0) {
                baseUrl += jid.replace("@qtalk", "");
            } else {
                baseUrl += "," + jid.replace("@qtalk", "");
            }
        }

        Request request = new Request.Builder()
                .get()
                .header("Authorization", "Bearer " + token)
                .url(baseUrl)
                .build();

        Log.e(TAG, "onFailure: updateName--baseUrl---" + baseUrl);
        try {
            Gson gson = new Gson();
            //同步调用,会阻塞当前线程
            Response response = mOkHttpClient.newCall(request).execute();
            String responseBody = response.body().string();

            Map<String, UserDetailsBean> details = new HashMap<>();

            JSONObject jsonObject = new JSONObject(responseBody);
            if (jsonObject.has("data")) {
                // If data is present but not an array, getJSONArray throws and the method returns
                // null.
                JSONArray jsonArray = jsonObject.getJSONArray("data");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject item = jsonArray.getJSONObject(i);
                    // Each element is mapped by Gson from its own JSON text, so the map key is the
                    // jid the bean reports, not the request key; if two elements share a jid, the
                    // later one wins.
                    UserDetailsBean userDetailsBean = gson.fromJson(jsonArray.getString(i), UserDetailsBean.class);
                    details.put(userDetailsBean.getJid(), userDetailsBean);
                }
            }


            return details;
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            return null;
        }


    }


    /**
     * 获取url请求
     *
     * @param url      路径
     * @param callback 请求返回函数
     */
    public void callUrl(String url, Callback callback) {

        // Plain GET on the shared client. enqueue returns at once and OkHttp invokes the callback
        // on a background thread, so any UI work there must be posted to the main thread.
        Request request = new Request.Builder()
                .url(url)
                .build();

        //new call
        Call call = mOkHttpClient.newCall(request);
        //请求加入调度
        call.enqueue(callback);
    }

    /**
     * The token goes into Authorization exactly as passed, with no Bearer prefix added, unlike
     * getUserDetails.
     */
    public void login(String url, String token, Callback callback) {

        Request request = new Request.Builder()
                .addHeader("Authorization", token)
                .url(url)
                .build();

        //new call
        Call call = mOkHttpClient.newCall(request);
        //请求加入调度
        call.enqueue(callback);
    }

    public void scanLogin(String url, String jid, String token, Callback callback) {

        // Sends authId, set to the given jid, as a form-encoded body with PUT, authorized by the
        // raw token.
        RequestBody body = new FormBody.Builder()
                .add("authId", jid)
                .build();
        Request request = new Request.Builder()
                .put(body)
                .addHeader("Authorization", token)
                .url(url)
                .build();

        //new call
        Call call = mOkHttpClient.newCall(request);
        //请求加入调度
        call.enqueue(callback);
    }

    /**
     * Base client for httpsCall, created on the first call and reused afterwards.
     */
    private OkHttpClient httpsClient;

    //https创建视频会议
    public void httpsCall() {

        if (httpsClient == null) {
            httpsClient = new OkHttpClient();
        }
        // Built once from the base client; an OkHttp client made with newBuilder shares its base
        // client's connection pool and dispatcher.
        if (mHttpsOkHttpClient == null) {
            mHttpsOkHttpClient = httpsClient.newBuilder()
                    .build();
        }


        SharedPreferences spref = App.getWitApplication().getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);

        String token = spref.getString("flutter.token", "");


        List<String> members = new ArrayList<>();
        // The member list is sent in its toString form, so a single member is sent as the
        // bracketed text [member].
        members.add("demo10000000000@qtallk");

        //创建会议
        RequestBody formBody = new FormBody.Builder()
                .add("type", "视频会议")
                .add("jids", members.toString())
                .add("ChannelId", "")
                .build();
        RequestBody body = RequestBody.create(FORM_CONTENT_TYPE, "");

        // Posts the form with the stored token; the reply is only logged.
        Request request = new Request.Builder()
                .addHeader("app", "ccpm")
                .addHeader("spid", "YOUR_SPID")
                .addHeader("clientId", "YOUR_CLIENT_ID")
                .addHeader("Authorization", "Bearer " + token)
                .addHeader("clientSecret", "YOUR_CLIENT_SECRET")
                .addHeader("Content-Type", "application/json;charset=utf-8")
                .url("https://meeting.service.example/api-work/auth/v1.2/meeting/createAndInvite")
                .post(formBody)
                .build();

        mHttpsOkHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("onFailure", e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                // string() reads the whole body and closes it, so the body cannot be read again
                // after this line.
                Log.e("mHttpsOkHttpClient", "onResponse: " + response.body().string());

            }
        });
    }

    public void initJid2Name(String jid) {

        // Takes the nick that the IM SDK holds for this jid; a null nick or an empty XMPP id ends
        // the method without reading the avatar source.
        Nick nick = QIMSdk.getInstance().getNickByJid(jid);

        if (nick != null && !TextUtils.isEmpty(nick.getXmppId())) {
            String headSrc = nick.getHeaderSrc();

            if (!TextUtils.isEmpty(headSrc)) {

            }
        }

    }

}
