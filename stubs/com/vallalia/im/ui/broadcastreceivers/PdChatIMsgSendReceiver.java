// Stand-in for the IM SDK's PdChatIMsgSendReceiver (outside code that can't be had): maps the chat screen's broadcast onto its listeners.
package com.vallalia.im.ui.broadcastreceivers;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vallalia.im.ui.util.AppManager;

/**
 * Extras by "type": "room" (userId, isRoom) calls onChatRoomClick; "msg" (userId, msg) calls
 * onChatMsgClick; "leftImage" (jid) calls onLeftImageClickEvent with the top activity;
 * "map" (lat, lng) calls onBaidiMapNaviClick.
 */
public class PdChatIMsgSendReceiver extends BroadcastReceiver {
    private OnChatMsgClick onChatMsgClick;
    private OnChatBaiMapNavi onChatBaiMapNavi;

    public interface OnChatMsgClick {
        void onChatRoomClick(String userId, boolean isRoom);

        void onChatMsgClick(String userId, String msg);

        void onLeftImageClickEvent(String jid, Context activityContext);
    }

    public interface OnChatBaiMapNavi {
        void onBaidiMapNaviClick(String lat, String lng);
    }

    public void setOnChatMsgClick(OnChatMsgClick onChatMsgClick) {
        this.onChatMsgClick = onChatMsgClick;
    }

    public void setOnChatBaiMapNavi(OnChatBaiMapNavi onChatBaiMapNavi) {
        this.onChatBaiMapNavi = onChatBaiMapNavi;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = String.valueOf(intent.getStringExtra("type"));
        if (type.equals("map")) {
            if (onChatBaiMapNavi != null) onChatBaiMapNavi.onBaidiMapNaviClick(intent.getStringExtra("lat"), intent.getStringExtra("lng"));
            return;
        }
        if (onChatMsgClick == null) return;
        if (type.equals("room")) {
            onChatMsgClick.onChatRoomClick(intent.getStringExtra("userId"), intent.getBooleanExtra("isRoom", false));
        } else if (type.equals("msg")) {
            onChatMsgClick.onChatMsgClick(intent.getStringExtra("userId"), String.valueOf(intent.getStringExtra("msg")));
        } else if (type.equals("leftImage")) {
            Activity top = AppManager.topActivity();
            onChatMsgClick.onLeftImageClickEvent(intent.getStringExtra("jid"), top != null ? top : context);
        }
    }
}
