/*
 * Shows the conversation list screen. It inflates the layout, sets a black status bar that the
 * content fits below, titles the header bar, and places a new ConversationFragment in the root
 * container through a fragment transaction.
 */
package com.dortatra.nc.qtalk;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alipay.mobile.antui.basic.AUTitleBar;
import com.gyf.immersionbar.ImmersionBar;
import com.vallalia.im.ui.fragment.ConversationFragment;
import com.dortatra.nc.R;

public class ActivityConversationList extends AppCompatActivity {

    private FrameLayout rootContainer;
    private AUTitleBar headerBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_conversation_list);
        // fitsSystemWindows(true) pads the content so it sits below the black status bar instead
        // of under it.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor("#000000")
                .init();
        rootContainer = findViewById(R.id.root_container);

        // Builds an intent for this same activity only to log its intent-scheme URI under the
        // MiPush tag; the intent is never started.
        Intent intent = new Intent(this,ActivityConversationList.class);
        String uri = intent.toUri(Intent.URI_INTENT_SCHEME);
        Log.i("MiPush", "onCreate: mUri---" + uri);

        headerBar = findViewById(R.id.headBar);
        headerBar.setTitleText("消息");


        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction =  fragmentManager.beginTransaction() ;
        ConversationFragment conversationFragment = new ConversationFragment();
        // replace() removes any fragment already in root_container before adding this one, and the
        // transaction is not added to the back stack.
        transaction.replace(R.id.root_container,conversationFragment);
        transaction.commit();
    }



}
