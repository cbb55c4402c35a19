// Stand-in for the IM SDK's IMNotificaitonCenter (outside code that can't be had): delivers named events to subscribed delegates.
package com.vallalia.im.core.manager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMNotificaitonCenter {
    private static final Map<String, List<NotificationCenterDelegate>> delegates = new HashMap<>();

    public interface NotificationCenterDelegate {
        void didReceivedNotification(String id, Object... args);
    }

    public static synchronized void add(NotificationCenterDelegate delegate, String id) {
        List<NotificationCenterDelegate> list = delegates.get(id);
        if (list == null) delegates.put(id, list = new ArrayList<>());
        if (!list.contains(delegate)) list.add(delegate);
    }

    public static synchronized void clear() {
        delegates.clear();
    }

    /** Calls each delegate of the event on the calling thread. */
    public static void post(String id, Object... args) {
        List<NotificationCenterDelegate> list;
        synchronized (IMNotificaitonCenter.class) {
            list = delegates.containsKey(id) ? new ArrayList<>(delegates.get(id)) : new ArrayList<>();
        }
        for (NotificationCenterDelegate d : list) d.didReceivedNotification(id, args);
    }
}
