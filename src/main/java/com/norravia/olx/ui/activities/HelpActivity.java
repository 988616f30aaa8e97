/*
 * Shows HelpFragment for the "url" extra, or for the app's help page URL when the extra is absent.
 * The back key first steps back inside that fragment before leaving the screen.
 */
package com.norravia.olx.ui.activities;

import android.os.Bundle;
import android.view.KeyEvent;

import com.norravia.olx.LeChuckApplication;
import com.norravia.olx.ui.fragments.HelpFragment;

import unnamed.BundleJson;

public class HelpActivity extends BaseFragmentActivity {

    private HelpFragment helpFragment;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String helpUrl = getHelpUrl();
        this.helpFragment =
                (HelpFragment) HelpFragment.newInstance(BundleJson.getFromBundleOrDefault(getIntent().getExtras(), "url",helpUrl));
        showFragment(helpFragment);
        setupHomeButton();
    }


    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // goBack returning true means the fragment handled the key.
            if (keyCode == KeyEvent.KEYCODE_BACK && helpFragment.goBack()) {
                return true; // consumed
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private String getHelpUrl(){
        String helpPage = LeChuckApplication.getInstance().getHelpPageUrl();
        if(helpPage != null && !helpPage.toUpperCase().startsWith("HTTP")){
            helpPage = "http://" + helpPage;
        }
        return helpPage;
    }

}
