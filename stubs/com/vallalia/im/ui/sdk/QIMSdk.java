// Stand-in for the IM SDK's QIMSdk (outside code that can't be had): a local client, no server; sign-in accepts any non-empty account and password.
package com.vallalia.im.ui.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.vallalia.im.base.module.Nick;
import com.vallalia.im.base.module.RecentConversation;
import com.vallalia.im.common.CommonConfig;
import com.vallalia.im.core.manager.IMDatabaseManager;
import com.vallalia.im.core.manager.IMLogicManager;
import com.vallalia.im.core.manager.IMNotificaitonCenter;
import com.vallalia.im.ui.activity.PbChatActivity;
import com.vallalia.im.ui.util.AppManager;

import java.util.List;

public class QIMSdk {
    private static final QIMSdk instance = new QIMSdk();
    private final IMDatabaseManager db = IMDatabaseManager.getInstance();
    private String navigationUrl;
    private String userId;

    public interface LoginStatesListener {
        void isScuess(boolean isScuess, String introduce);
    }

    public static QIMSdk getInstance() {
        return instance;
    }

    /** A new application is a new process: nothing in memory is kept from before. */
    public void init(Application application) {
        CommonConfig.globalContext = application;
        AppManager.register(application);
        IMNotificaitonCenter.clear();
        db.clear();
        userId = null;
    }

    /** Kept only; nothing connects to it. */
    public void setNavigationUrl(String url) {
        navigationUrl = url;
    }

    /** Accepts a non-empty account and password as "account@qtalk" and keeps them for auto-login. */
    public void login(String account, String password, LoginStatesListener listener) {
        if (account == null || account.isEmpty() || password == null || password.isEmpty()) {
            listener.isScuess(false, "account or password is empty");
            return;
        }
        IMDatabaseManager.prefs().edit().putString("account", account).putString("password", password).apply();
        userId = account + "@" + IMDatabaseManager.DOMAIN;
        listener.isScuess(true, "login success: " + userId);
    }

    public boolean isCanAutoLogin() {
        SharedPreferences prefs = IMDatabaseManager.prefs();
        return !prefs.getString("account", "").isEmpty() && !prefs.getString("password", "").isEmpty();
    }

    public void autoLogin(LoginStatesListener listener) {
        SharedPreferences prefs = IMDatabaseManager.prefs();
        login(prefs.getString("account", ""), prefs.getString("password", ""), listener);
    }

    public void signOut() {
        IMDatabaseManager.prefs().edit().remove("account").remove("password").apply();
        userId = null;
    }

    public void clearMemoryCache() {
        db.clear();
    }

    /** The signed-in user's jid, or null when nobody is signed in. */
    public String getUserIDWithDomain() {
        return userId;
    }

    public List<RecentConversation> getRecentConversationList(boolean fromServer) {
        return db.conversations();
    }

    public void getMucCard(String id, IMLogicManager.NickCallBack callBack, boolean force, boolean fromServer) {
        callBack.onNickCallBack(db.nick(id, true));
    }

    public void getUserCard(String id, IMLogicManager.NickCallBack callBack, boolean force, boolean fromServer) {
        callBack.onNickCallBack(db.nick(id, false));
    }

    public Nick getNickByJid(String jid) {
        return db.findNick(jid);
    }

    public void goToGroupConv(Context context, String jid, int chatType) {
        openChat(context, jid, chatType, true);
    }

    public void goToChatConv(Context context, String jid, int chatType) {
        openChat(context, jid, chatType, false);
    }

    private void openChat(Context context, String jid, int chatType, boolean group) {
        if (context == null) context = CommonConfig.globalContext;
        Intent intent = new Intent(context, PbChatActivity.class);
        intent.putExtra("jid", jid);
        intent.putExtra("chatType", String.valueOf(chatType));
        intent.putExtra("isFromChatRoom", group);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
