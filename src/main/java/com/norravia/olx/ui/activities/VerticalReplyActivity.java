/*
 * Hosts the verticals reply fragment built from the intent extras. When the current user's status
 * is READ_ONLY, it clears the back stack and adds a blocked-user fragment.
 */
package com.norravia.olx.ui.activities;

import android.os.Bundle;

import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.ui.fragments.BlockedUserFragment;
import com.norravia.olx.ui.fragments.VerticalsReplyFragment;

import unnamed.UserSession;

public class VerticalReplyActivity extends BaseFragmentActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        replaceFragment(VerticalsReplyFragment.newInstance(getIntent().getExtras()));
        setupToolbar();

        User user = UserSession.getCurrentUser();
        if (user != null && user.getStatus() != null && "READ_ONLY".equals(user.getStatus())) {
            clearBackStack();
            addFragment(new BlockedUserFragment());
        }
    }
}
