// Stand-in for the IM SDK's IMainPresenter (outside code that can't be had): the main screen's presenter.
package com.vallalia.im.ui.presenter;

public interface IMainPresenter {
    void getUnreadConversationMessage();
}
