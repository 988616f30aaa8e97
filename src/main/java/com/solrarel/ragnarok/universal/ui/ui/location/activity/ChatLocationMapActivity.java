/*
 * Hosts a new ChatLocationFragment as the screen's content and enables the back button, on a fresh
 * start only.
 */
package com.solrarel.ragnarok.universal.ui.ui.location.activity;

import android.os.Bundle;

import com.syletia.panamera.app.common.activities.BaseFragmentActivity;

import location.ChatLocationFragment;

public class ChatLocationMapActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the earlier fragment, so adding one only
        // when there is no saved state avoids a duplicate.
        if (savedInstanceState == null) {
            setBackButtonEnabled(true);
            ChatLocationFragment fragment = new ChatLocationFragment();
            addFragment(fragment, true);
        }
    }
}
