// Stand-in for the IM SDK's HttpUtil (outside code that can't be had): calls to the IM server, which is not here.
package com.vallalia.im.utils;

import com.vallalia.im.base.module.IMMessage;

public class HttpUtil {
    /** The server's encryption info: no server, the message stays as built. */
    public static void addEncryptMessageInfo(String userId, IMMessage message, int type) {
    }

    /** No push server to register with. */
    public static void registPush(String token, String platName) {
    }
}
