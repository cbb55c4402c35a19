// Stand-in for the IM SDK's ConnectionUtil (outside code that can't be had): reads and writes the local store, posts its events.
package com.vallalia.im.utils;

import com.vallalia.im.base.module.IMMessage;
import com.vallalia.im.base.module.RecentConversation;
import com.vallalia.im.base.module.UserConfigData;
import com.vallalia.im.core.manager.IMDatabaseManager;
import com.vallalia.im.core.manager.IMLogicManager;
import com.vallalia.im.core.manager.IMNotificaitonCenter;
import com.vallalia.im.ui.sdk.QIMSdk;

import java.util.List;

public class ConnectionUtil {
    private static final ConnectionUtil instance = new ConnectionUtil();
    private final IMDatabaseManager db = IMDatabaseManager.getInstance();

    public interface CallBackByUserConfig {
        void onCompleted();

        void onFailure();
    }

    public interface HistoryMessage {
        void onMessageResult(List<IMMessage> list);
    }

    public static ConnectionUtil getInstance() {
        return instance;
    }

    public void addEvent(IMNotificaitonCenter.NotificationCenterDelegate delegate, String id) {
        IMNotificaitonCenter.add(delegate, id);
    }

    public void sendSingleAllRead(String jid, String realJid, String type) {
        if (db.markRead(jid)) IMNotificaitonCenter.post("show_list");
    }

    public List<RecentConversation> SelectConversationList(boolean fromDb) {
        return db.conversations();
    }

    public RecentConversation SelectConversation4Id(String id) {
        return db.conversation(id);
    }

    public void getMucCard(String id, IMLogicManager.NickCallBack callBack, boolean force, boolean fromServer) {
        QIMSdk.getInstance().getMucCard(id, callBack, force, fromServer);
    }

    public void getUserCard(String id, IMLogicManager.NickCallBack callBack, boolean force, boolean fromServer) {
        QIMSdk.getInstance().getUserCard(id, callBack, force, fromServer);
    }

    public void SelectHistoryGroupChatMessage(String jid, String realJid, int offset, int count, HistoryMessage callBack) {
        callBack.onMessageResult(db.history(jid, offset, count));
    }

    public void SelectHistoryChatMessage(String chatType, String jid, String realJid, int offset, int count, HistoryMessage callBack) {
        callBack.onMessageResult(db.history(jid, offset, count));
    }

    public void deleteCoversationAndMessage(String jid, String realUser) {
        if (db.delete(jid)) IMNotificaitonCenter.post("show_list");
    }

    /** Mute: the subkey is the jid. */
    public void setConversationReMindOrCancel(UserConfigData data, CallBackByUserConfig callBack) {
        toggle("remind", data.subkey, callBack);
    }

    /** Top: the subkey is "jid<>jid". */
    public void setConversationTopOrCancel(UserConfigData data, CallBackByUserConfig callBack) {
        toggle("top", data.subkey == null ? null : data.subkey.split("<>")[0], callBack);
    }

    private void toggle(String flag, String jid, CallBackByUserConfig callBack) {
        if (jid == null || !db.toggle(flag, jid)) {
            callBack.onFailure();
            return;
        }
        callBack.onCompleted();
        IMNotificaitonCenter.post("show_list");
    }

    /** Stores the outgoing message in the conversation with its receiver; the server is not here. */
    public void sendTextOrEmojiMessage(IMMessage message) {
        message.conversationId = message.toID;
        message.direction = 1;
        message.readState = 1;
        db.save(message, message.toID.contains("@conference."));
        IMNotificaitonCenter.post("show_list");
    }
}
