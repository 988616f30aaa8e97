/*
 * Opens the splash screen when the session asks for it and the posting screen with a home origin
 * otherwise, then finishes so it never stays on the back stack.
 */
package com.norravia.olx.ui.activities;

import android.content.Intent;
import android.os.Bundle;

import com.norravia.olx.model.posting.PostingOrigin;

import unnamed.NavigationIntents;
import unnamed.UserSession;

/**
 * This activity is used to start the posting screen through the widget.
 */
public class PostAdWidgetActivity extends BaseFragmentActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(UserSession.shouldShowSplash()) {
            startActivity(new Intent(this, SplashActivity.class));
        } else {
            startActivity(NavigationIntents.createPostingIntentWithFab(null, true, PostingOrigin.fromHome));
        }
        finish();
    }

}
