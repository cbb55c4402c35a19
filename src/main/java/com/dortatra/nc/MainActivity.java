/*
 * Main Flutter-hosted screen that connects the IM SDK to the Flutter side. Each start tries an
 * automatic IM login, then either sends the user to the home screen when App reports an exit or
 * routes on through RouterUtil; a successful login pushes the recent conversation list to Flutter
 * through the JumpPlugins event sink. Unread counts reported through IMainView update the launcher
 * badge and are forwarded to Flutter as a "badge" event. As a notification delegate it reads the
 * first conversation from the local store, resolves its nick, posts a system notification and
 * forwards that conversation to Flutter as an "imMessage" event.
 */
package com.dortatra.nc;

import android.Manifest;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.antui.dialog.AUNoticeDialog;
import com.alipay.mobile.antui.dialog.AUProgressDialog;
import com.alipay.mobile.antui.load.AULineProgressBar;
import com.alipay.mobile.common.lbs.LBSLocationListener;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.mpaas.mpaasadapter.api.upgrade.MPUpgrade;
import com.orhanobut.logger.Logger;
import com.vallalia.im.base.module.Nick;
import com.vallalia.im.base.module.RecentConversation;
import com.vallalia.im.base.shortutbadger.ShortcutBadger;
import com.vallalia.im.base.util.Utils;
import com.vallalia.im.common.CommonConfig;
import com.vallalia.im.core.manager.IMDatabaseManager;
import com.vallalia.im.core.manager.IMLogicManager;
import com.vallalia.im.core.manager.IMNotificaitonCenter;
import com.vallalia.im.protobuf.entity.XMPPJID;
import com.vallalia.im.ui.broadcastreceivers.PdChatIMsgSendReceiver;
import com.vallalia.im.ui.broadcastreceivers.PdChatItemClickReceiver;
import com.vallalia.im.ui.presenter.IMainPresenter;
import com.vallalia.im.ui.presenter.impl.MainPresenter;
import com.vallalia.im.ui.presenter.views.IMainView;
import com.vallalia.im.ui.sdk.QIMSdk;
import com.vallalia.im.ui.services.PushServiceUtils;
import com.vallalia.im.utils.ConnectionUtil;
import com.dortatra.nc.activity.RouterUtil;
import com.dortatra.nc.bean.ChatBean;
import com.dortatra.nc.flutter.JumpPlugins;
import com.dortatra.nc.launcher.App;
import com.dortatra.nc.permission.PermissionsOld;
import com.dortatra.nc.reader.LoadFileModel;
import com.dortatra.nc.utils.CommonUtils;
import com.dortatra.nc.utils.LogUtils;
import com.dortatra.nc.utils.NotifyUtil;
import com.yuxiaor.flutter.g_faraday.FaradayActivity;

import io.flutter.embedding.engine.FlutterEngine;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

/**
 * Of the IMainView callbacks, refreshShortcutBadger, getContext and getWorkWorldPermissions have
 * bodies; the rest are empty, so presenter calls to them have no visible effect here.
 */
public class MainActivity extends FaradayActivity implements IMainView, IMNotificaitonCenter.NotificationCenterDelegate {

    protected static final int PERMISSION_REQUEST_CODE = 1;

    /**
     * Set in onCreate and cleared in onDestroy; being weak, it does not keep a finished activity
     * in memory, so callers must check get() for null.
     */
    public static WeakReference<MainActivity> sRef;
    private static final String CHANNEL = "hybrid_invoke";
    /**
     * 30 seconds expressed as 30000 ms; the timeout below is one second longer, 31000 ms.
     */
    private static final long DEFAULT_LOCATION_INTERVAL = TimeUnit.SECONDS.toMillis(30);
    private static final long LOCATION_TIME_OUT = TimeUnit.SECONDS.toMillis(31);
    private LBSLocationListener lbsLocationListener;
    private AUNoticeDialog mInstallDialog;
    private IMainPresenter mMainPresenter;
    private Toast mToast;
    private MPUpgrade mMPUpgrade = new MPUpgrade();
    private AUNoticeDialog mDownloadDialog;
    private AUProgressDialog mCheckUpgradeProgressDialog;
    private AUNoticeDialog mDownloadProgressDialog;
    private AULineProgressBar mDownloadProgressBar;
    private String marketUrl;
    private String yybUrl;
    private AUNoticeDialog mTencentDialog;
    private ConnectionUtil connectionUtil;
    /**
     * Raw bytes of the bundled share/appicon.png asset, filled once in onCreate.
     */
    private byte[] mWechatDefaultIconBytes;
    private String tip;
    private String tipQa;
    private String TAG = "MainActivity";
    private PdChatItemClickReceiver pdChatItemClickReceiver;
    private PdChatIMsgSendReceiver mPdChatIMsgSendReceiver;

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only the first, so returning to the screen can log in again
        // whenever the SDK reports it can.
        autoLoginIM();
        Log.e(TAG, "onStart: " + App.isExit());
        // The exit flag is reset before launching the home intent, so the next start takes the
        // normal routing branch instead of leaving again.
        if (App.isExit()) {
            App.setExit(false);
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
        } else {
            new RouterUtil().start2First(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent() calls see the newest launch data rather
        // than the one that first created the activity.
        setIntent(intent);
    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ImmersionBar.with(this).init();
        // Runs before the presenter and sRef are set up; both reflection steps only log their
        // failures, so onCreate always continues.
        closeAndroidPDialog();
        initWechatDefaultIcon();
        mMainPresenter = new MainPresenter(this);
        connectionUtil = ConnectionUtil.getInstance();
        // Assigned last, so code reaching the activity through sRef finds the presenter and
        // connection helper already set.
        sRef = new WeakReference<>(this);
    }

    private void autoLoginIM() {
        // The callback ignores its boolean flag: it pushes the conversation list to Flutter, then
        // registers for push, asking for a token where CommonUtils.canHuaWeiPush allows it and
        // otherwise starting the AMD push service.
        if (QIMSdk.getInstance().isCanAutoLogin()) {
            QIMSdk.getInstance().autoLogin(new QIMSdk.LoginStatesListener() {
                @Override
                public void isScuess(boolean b, String s) {
                    Log.e("IM_LOG", "login-isScuess: " + "autoLoginIM---" + s);
                    MainActivity.this.getMessage();
                    if (CommonUtils.canHuaWeiPush()) {
                        CommonUtils.getToken(MainActivity.this);
                    } else {
                        PushServiceUtils.startAMDService(MainActivity.this);
                    }
                }
            });
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.e("MyContacts: ", "onRequestPermissionsResult");
        // Results are handed to the PermissionsOld singleton, which matches them against the
        // request code it used.
        PermissionsOld.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Copies the asset in 1024-byte chunks until read returns -1; a 2500-byte file takes three
     * reads of 1024, 1024 and 452 bytes.
     */
    private void initWechatDefaultIcon() {
        InputStream is = null;
        ByteArrayOutputStream baos = null;
        try {
            is = getResources().getAssets().open("share/appicon.png");
            baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            // Closing a ByteArrayOutputStream has no effect on its contents, so toByteArray still
            // returns the collected bytes afterwards.
            baos.close();
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mWechatDefaultIconBytes = baos.toByteArray();
    }

    /**
     * Two independent reflection steps, each in its own try, so failure of the first does not skip
     * the second.
     */
    private void closeAndroidPDialog() {
        try {
            Class aClass = Class.forName("android.content.pm.PackageParser$Package");
            Constructor declaredConstructor = aClass.getDeclaredConstructor(String.class);
            declaredConstructor.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            Class cls = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cls.getDeclaredMethod("currentActivityThread");
            declaredMethod.setAccessible(true);
            // currentActivityThread is static, hence the null receiver; the returned object is the
            // instance whose field is changed next.
            Object activityThread = declaredMethod.invoke(null);
            Field mHiddenApiWarningShown = cls.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            // Setting this field to true marks the platform's hidden-API warning as already shown
            // for this process.
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The null checks keep unregisterReceiver from being called for a receiver that was never
        // set, which would throw IllegalArgumentException.
        if (pdChatItemClickReceiver != null) {
            unregisterReceiver(pdChatItemClickReceiver);
            pdChatItemClickReceiver = null;
        }
        // Drops the static reference so other code no longer reaches this destroyed instance.
        if (sRef != null) {
            sRef.clear();
            sRef = null;
        }

        if (mPdChatIMsgSendReceiver != null) {
            unregisterReceiver(mPdChatIMsgSendReceiver);
        }
    }

    private long firstTime = 0;

    private String[] permissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.RECORD_AUDIO
    };
    private String[] locationPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };

    @Override
    public void onResume() {
        super.onResume();
        // X5 setup is lazy: done here on the first resume where App reports it has not run yet.
        if (!App.X5Init) {
            App.initX5(this);
        }

        // Sent on each resume, limited to this app's own package, asking the receiver of
        // CLEAR_NOTIFY to clear notifications now that the screen is in front.
        Intent intent = new Intent();
        intent.setAction("com.vallalia.ops.push.CLEAR_NOTIFY");
        intent.setPackage(getApplicationContext().getPackageName());
        Utils.sendLocalBroadcast(intent, getApplicationContext());

        // Any failure from the presenter is only logged, so resume completes either way.
        try {
            mMainPresenter.getUnreadConversationMessage();
        } catch (Exception e) {
            Log.e(TAG, "onResume" + "mMainPresenter.getUnreadConversationMessage()");
        }
    }

    @Override
    public void refreshShortcutBadger(final int count) {
        // Badge work is posted to the UI thread so the method can be called from any thread; on
        // MIUI the count is applied through a built notification instead of applyCount.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!Utils.isMIUI()) {
                    boolean success = ShortcutBadger.applyCount(MainActivity.this, count);
                    Logger.i("ShortcutBadger", "Set count=" + count + ", success=" + success);
                } else {
                    Notification notification = new Notification.Builder(CommonConfig.globalContext).build();
                    ShortcutBadger.applyNotification(CommonConfig.globalContext.getApplicationContext(), notification, count);
                }
            }
        });

        // The sink is null until the Flutter side listens; with a count of 3 Flutter receives a
        // JSON object with type "badge" and unread 3.
        if (JumpPlugins.getEventSinkChild() != null) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("type", "badge");
            jsonObject.put("unread", count);
            JumpPlugins.getEventSinkChild().success(jsonObject.toJSONString());
        }
    }

    @Override
    public void refreshNoticeRed(boolean show, int count) {
    }

    @Override
    public void synchronousing() {

    }

    @Override
    public void showFeedBackProgressView(String[] titles, boolean show, boolean cancelBar) {

    }

    @Override
    public void dimissProgress() {

    }

    @Override
    public void showProgress(String title) {

    }

    @Override
    public void showDialog(String dialogTitle) {

    }

    @Override
    public void refresh() {

    }

    @Override
    public void startLoginView() {
    }

    @Override
    public void startOPS() {

    }

    @Override
    public Context getContext() {
        // Returns the application context, not the activity, so the presenter cannot hold on to
        // this screen through it.
        return getApplicationContext();
    }

    @Override
    public void loginSuccess() {

    }

    @Override
    public void refreshOPSUnRead(final boolean show) {

    }

    @Override
    public void restartApplication() {

    }

    @Override
    public void setUnreadConversationMessage(int count) {

    }

    @Override
    public boolean getWorkWorldPermissions() {
        return false;
    }

    private List<RecentConversation> getImMessageList() {
        return QIMSdk.getInstance().getRecentConversationList(false);
    }

    private void getMessage() {
        // Called from the login callback with push false, so Flutter receives the full list typed
        // "imConversationList".
        chatMsgBeanSendFlutter(getImMessageList(), false);
    }


    /**
     * Does nothing while the Flutter sink is null. Conversations are changed in place: lastMsg is
     * summarized and three system accounts get fixed display names. If any nick still needs
     * resolving, lookups, database writes and sending run on a new thread; otherwise the list is
     * sent at once on the calling thread.
     */
    private void chatMsgBeanSendFlutter(List<RecentConversation> imMessageList, boolean push) {
        if (JumpPlugins.getEventSinkChild() != null) {
            try {
                Gson gson = new Gson();
                List<String> userIds = new ArrayList<>();
                for (RecentConversation imMessage : imMessageList) {
                    imMessage.setLastMsg(parsingLastMsg(imMessage.getLastMsg()));
                    switch (imMessage.getNick().getName()) {
                        case "sys_notice":
                            imMessage.getNick().setName("通知小助手");
                            break;
                        case "sys_work":
                            imMessage.getNick().setName("工作小助手");
                            break;
                        case "sys_file":
                            imMessage.getNick().setName("文件小助手");
                            break;
                    }
                    // Queues a user whose display name is still part of its XMPP id, e.g. id
                    // "alice@host" with name "alice", or whose header image contains a fixed
                    // string.
                    if (imMessage.getNick().getXmppId().contains(imMessage.getNick().getName()) || imMessage.getNick().getHeaderSrc().contains("3ca05f2d92f6c0034ac9aee14d341fc7")) {
                        userIds.add(XMPPJID.parseJID(imMessage.getNick().getXmppId()).getUser());
                    }
                }
                if (userIds.size() > 0) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The returned map keys names by user id and avatars by user id plus
                            // "headImage", e.g. "alice" and "aliceheadImage".
                            Map<String, String> map = LoadFileModel.getInstance().updateName(userIds, new ArrayList<>());
                            for (RecentConversation recentConversation : imMessageList) {
                                Nick nick = recentConversation.getNick();
                                XMPPJID xmppJid = XMPPJID.parseJID(nick.getXmppId());
                                // Entries whose JID has no user part are skipped, so they are
                                // neither renamed nor written to the database.
                                if (null == xmppJid || null == xmppJid.getUser()) {
                                    continue;
                                }
                                if (null != map && null != map.get(xmppJid.getUser())) {
                                    nick.setName(map.get(xmppJid.getUser()));
                                }
                                if (null != map && null != map.get(xmppJid.getUser() + "headImage")) {
                                    nick.setHeaderSrc(map.get(xmppJid.getUser() + "headImage"));
                                }
                                // Every conversation with a user part is written back, with its
                                // current name and avatar when the map held nothing new for it.
                                IMDatabaseManager.getInstance().updateDbUser(xmppJid.getUser(), nick.getName(), nick.getHeaderSrc());
                            }
                            ChatBean chatBean = new ChatBean();
                            chatBean.setType(push ? "imMessage" : "imConversationList");
                            chatBean.setChatMessages(imMessageList);
                            // A text replace on the serialized JSON renames the key
                            // "chatMessages" to "data"; in message text the quotes are escaped, so
                            // it stays as written.
                            String s = gson.toJson(chatBean).replace("\"chatMessages\":", "\"data\":");
                            // Events go back to the UI thread because Flutter platform channel
                            // messages must be sent from the main thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    JumpPlugins.getEventSinkChild().success(s);
                                }
                            });
                            LogUtils.im("-----发送IM消息----->" + s);
                        }
                    }).start();
                } else {
                    // Same payload as the threaded path, built without lookups because no nick
                    // needed resolving.
                    ChatBean chatBean = new ChatBean();
                    chatBean.setType(push ? "imMessage" : "imConversationList");
                    chatBean.setChatMessages(imMessageList);
                    String s = gson.toJson(chatBean).replace("\"chatMessages\":", "\"data\":");
                    JumpPlugins.getEventSinkChild().success(s);
                    LogUtils.im("-----发送IM消息----->" + s);
                }
            } catch (Exception e) {
                LogUtils.im("-----发送IM消息Exception----->JumpPlugins---" + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks run in order and each later match overwrites the earlier one: "type" 0 gives a
     * voice-call label and any other type a video-call label, "talkType" gives a rejected or
     * hung-up label, and "title" with "content" gives the title itself. Unparsable text mentioning
     * createMeetingVO becomes an audio/video label.
     */
    private String parsingLastMsg(String lastMsg) {
        // Double quotes become single quotes in the text parsed, and org.json still accepts
        // single-quoted strings. Text that is not JSON is returned as it is.
        String json = lastMsg.replaceAll("\"", "'");
        try {
            org.json.JSONObject jsonObject = new org.json.JSONObject(json);
            if (jsonObject.has("type")) {
                String callType = jsonObject.getString("type").equals("0") ? "语音" : "视频";
                lastMsg = "[" + callType + "通话]";
            }
            if (jsonObject.has("talkType")) {
                if (jsonObject.getString("talkType").equals("notConnectedMetting")) {
                    lastMsg = "[对话已拒绝]";
                } else {
                    lastMsg = "[已挂断]";
                }
            }
            if (jsonObject.has("title") && jsonObject.has("content")) {
                lastMsg = jsonObject.getString("title");
            }
        } catch (JSONException e) {
            if (lastMsg.contains("createMeetingVO")) {
                lastMsg = "[音视频]";
            }
        }
        return lastMsg;
    }

    @Override
    public void didReceivedNotification(String id, Object... args) {
        try {
            boolean isChatRoom = false;
            List<RecentConversation> messages = connectionUtil.SelectConversationList(true);
            if (messages.size() > 0) {
                RecentConversation recentConversation = messages.get(0);
                // Type 1 is looked up as a group card, any other type as a user card; both
                // callbacks then do the same work.
                isChatRoom = recentConversation.getConversationType() == 1;
                if (isChatRoom) {
                    QIMSdk.getInstance().getMucCard(recentConversation.getId(), new IMLogicManager.NickCallBack() {
                        @Override
                        public void onNickCallBack(Nick nick) {
                            // "name" only feeds the log. The nick passed on may still be null;
                            // the conversation then keeps its own.
                            String name = "name";
                            if (nick != null)
                                name = nick.getName();
                            Log.e("didReceivedNotification", recentConversation.getLastMsg() + "isChatRoom--true--onNickCallBack: " + name);
                            NotifyUtil.sendSimpleNotification(MainActivity.this, recentConversation, nick, QIMSdk.getInstance().getUserIDWithDomain());
                            // The resolved nick replaces the stored one only when it is not null,
                            // before the single conversation is sent with push true.
                            if (nick != null) recentConversation.setNick(nick);
                            List<RecentConversation> imMessageList = new ArrayList<>();
                            imMessageList.add(recentConversation);
                            chatMsgBeanSendFlutter(imMessageList, true);
                        }
                    }, false, false);
                } else {
                    QIMSdk.getInstance().getUserCard(recentConversation.getId(), new IMLogicManager.NickCallBack() {
                        @Override
                        public void onNickCallBack(Nick nick) {
                            String name = "name";
                            if (nick != null)
                                name = nick.getName();
                            Log.e("didReceivedNotification", recentConversation.getLastMsg() + "isChatRoom--false--onNickCallBack: " + name);
                            Log.e("didReceivedNotification", "App是否在前台--" + App.isPauseNotify());
                            App.isPauseNotify();
                            NotifyUtil.sendSimpleNotification(MainActivity.this, recentConversation, nick, QIMSdk.getInstance().getUserIDWithDomain());
                            if (nick != null) recentConversation.setNick(nick);
                            List<RecentConversation> imMessageList = new ArrayList<>();
                            imMessageList.add(recentConversation);
                            chatMsgBeanSendFlutter(imMessageList, true);
                        }
                    }, false, false);
                }
            }
        } catch (Exception e) {
            // Any exception, including one from the store query, is caught and logged at info
            // level, so a failed notification never reaches the caller.
            Log.i("Mainactivity", "didReceivedNotification: 心跳包连接报错");
        }
    }

}
