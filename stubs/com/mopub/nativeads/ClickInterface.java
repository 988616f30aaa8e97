package com.mopub.nativeads;

import android.view.View;

/**
 * Stand-in for the MoPub SDK's click callback.
 */
public interface ClickInterface {
    void handleClick(View view);
}
