// Stand-in for the IM SDK's IMDatabaseManager (outside code that can't be had): the local store, in memory, with top/mute kept in SharedPreferences.
package com.vallalia.im.core.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.vallalia.im.base.module.IMMessage;
import com.vallalia.im.base.module.Nick;
import com.vallalia.im.base.module.RecentConversation;
import com.vallalia.im.base.module.UserConfigData;
import com.vallalia.im.common.CommonConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class IMDatabaseManager {
    public static final String DOMAIN = "qtalk";
    private static final IMDatabaseManager instance = new IMDatabaseManager();
    private static final Gson gson = new Gson();

    private final Map<String, Nick> nicks = new HashMap<>();
    /** In order of their last message, oldest first. */
    private final Map<String, RecentConversation> conversations = new LinkedHashMap<>();
    private final Map<String, List<IMMessage>> messages = new HashMap<>();

    public static IMDatabaseManager getInstance() {
        return instance;
    }

    public static SharedPreferences prefs() {
        return CommonConfig.globalContext.getSharedPreferences("im_store", Context.MODE_PRIVATE);
    }

    /** A bare user part gets the code's domain: "alice" is "alice@qtalk". */
    private static String jid(String id) {
        return id.contains("@") ? id : id + "@" + DOMAIN;
    }

    public synchronized void updateDbUser(String userId, String name, String headerSrc) {
        if (userId == null || userId.isEmpty()) return;
        Nick nick = nick(jid(userId), false);
        if (name != null) nick.name = name;
        if (headerSrc != null) nick.headerSrc = headerSrc;
        nicks.put(nick.xmppId, nick);
    }

    /** The chat type of the conversation named by the subkey ("jid" or "jid<>jid"): 1 group, 0 single. */
    public synchronized int selectSessionChatType(UserConfigData data) {
        String id = data.subkey.split("<>")[0];
        RecentConversation c = conversations.get(id);
        if (c != null) return c.conversationType;
        return id.contains("@conference.") ? 1 : 0;
    }

    /** The stored card, or one made from the jid's user part. */
    public synchronized Nick nick(String id, boolean group) {
        Nick stored = nicks.get(id);
        if (stored != null) return gson.fromJson(gson.toJson(stored), Nick.class);
        Nick nick = new Nick();
        nick.xmppId = id;
        nick.name = id.contains("@") ? id.substring(0, id.indexOf('@')) : id;
        if (group) nick.groupId = id;
        else nick.userId = nick.name;
        return nick;
    }

    public synchronized Nick findNick(String id) {
        return nicks.containsKey(id) ? nick(id, false) : null;
    }

    /** Copies (as a database read gives fresh objects), top first, then newest. */
    public synchronized List<RecentConversation> conversations() {
        List<RecentConversation> list = new ArrayList<>();
        for (String id : conversations.keySet()) list.add(0, conversation(id));
        Collections.sort(list, (a, b) -> a.top != b.top ? b.top - a.top : Long.compare(b.lastMsgTime, a.lastMsgTime));
        return list;
    }

    public synchronized RecentConversation conversation(String id) {
        RecentConversation stored = conversations.get(id);
        if (stored == null) return null;
        RecentConversation c = gson.fromJson(gson.toJson(stored), RecentConversation.class);
        c.nick = nick(id, c.conversationType == 1);
        c.top = prefs().getInt("top:" + id, 0);
        c.remind = prefs().getInt("remind:" + id, 0);
        return c;
    }

    /** Stores a message in its conversation, creating the conversation when it is new. */
    public synchronized void save(IMMessage message, boolean group) {
        String id = message.conversationId;
        List<IMMessage> list = messages.get(id);
        if (list == null) messages.put(id, list = new ArrayList<>());
        list.add(message);
        RecentConversation c = conversations.remove(id);
        if (c == null) {
            c = new RecentConversation();
            c.id = id;
            c.conversationType = group ? 1 : 0;
        }
        conversations.put(id, c);
        c.lastMsg = message.body;
        c.lastFrom = message.fromID;
        c.lastMsgTime = message.time;
        c.msgType = message.msgType;
        c.ext = message.ext;
        if (message.direction == 0) c.unreadCount++;
    }

    /** Newest first: count messages from offset. */
    public synchronized List<IMMessage> history(String id, int offset, int count) {
        List<IMMessage> page = new ArrayList<>();
        List<IMMessage> list = messages.get(id);
        if (list == null) return page;
        for (int i = list.size() - 1 - offset; i >= 0 && page.size() < count; i--) {
            page.add(gson.fromJson(gson.toJson(list.get(i)), IMMessage.class));
        }
        return page;
    }

    /** Marks a conversation read; true when something was unread. */
    public synchronized boolean markRead(String id) {
        RecentConversation c = conversations.get(id);
        if (c == null || c.unreadCount == 0) return false;
        c.unreadCount = 0;
        for (IMMessage m : messages.get(id)) m.readState = 1;
        return true;
    }

    public synchronized int unreadCount() {
        int count = 0;
        for (RecentConversation c : conversations.values()) count += c.unreadCount;
        return count;
    }

    public synchronized boolean delete(String id) {
        messages.remove(id);
        return conversations.remove(id) != null;
    }

    /** Flips a persisted 0/1 flag ("top" or "remind") of a stored conversation; false when there is none. */
    public synchronized boolean toggle(String flag, String id) {
        if (!conversations.containsKey(id)) return false;
        String key = flag + ":" + id;
        prefs().edit().putInt(key, 1 - prefs().getInt(key, 0)).apply();
        return true;
    }

    public synchronized void clear() {
        nicks.clear();
        conversations.clear();
        messages.clear();
    }
}
