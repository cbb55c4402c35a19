// Stand-in for the IM SDK's conversation list (outside code that can't be had): a plain fragment listing conversation names.
package com.vallalia.im.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.vallalia.im.base.module.RecentConversation;
import com.vallalia.im.ui.sdk.QIMSdk;

public class ConversationFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (RecentConversation c : QIMSdk.getInstance().getRecentConversationList(false)) {
            TextView name = new TextView(getContext());
            name.setText(c.getNick().getName());
            list.addView(name);
        }
        return list;
    }
}
