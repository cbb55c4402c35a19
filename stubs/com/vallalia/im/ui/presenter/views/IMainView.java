// Stand-in for the IM SDK's IMainView (outside code that can't be had): the main screen's view as the presenter sees it.
package com.vallalia.im.ui.presenter.views;

import android.content.Context;

public interface IMainView {
    void refreshShortcutBadger(int count);

    void refreshNoticeRed(boolean show, int count);

    void synchronousing();

    void showFeedBackProgressView(String[] titles, boolean show, boolean cancelBar);

    void dimissProgress();

    void showProgress(String title);

    void showDialog(String title);

    void refresh();

    void startLoginView();

    void startOPS();

    Context getContext();

    void loginSuccess();

    void refreshOPSUnRead(boolean show);

    void restartApplication();

    void setUnreadConversationMessage(int count);

    boolean getWorkWorldPermissions();
}
