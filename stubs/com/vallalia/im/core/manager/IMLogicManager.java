// Stand-in for the IM SDK's IMLogicManager (outside code that can't be had): only its card callback is used.
package com.vallalia.im.core.manager;

import com.vallalia.im.base.module.Nick;

public class IMLogicManager {
    public interface NickCallBack {
        void onNickCallBack(Nick nick);
    }
}
