// Stand-in for the IM SDK's main presenter (outside code that can't be had): counts unread messages for the view's badge.
package com.vallalia.im.ui.presenter.impl;

import com.vallalia.im.core.manager.IMDatabaseManager;
import com.vallalia.im.ui.presenter.IMainPresenter;
import com.vallalia.im.ui.presenter.views.IMainView;

public class MainPresenter implements IMainPresenter {
    private final IMainView view;

    public MainPresenter(IMainView view) {
        this.view = view;
    }

    @Override
    public void getUnreadConversationMessage() {
        view.refreshShortcutBadger(IMDatabaseManager.getInstance().unreadCount());
    }
}
