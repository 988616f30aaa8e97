package com.mopub.nativeads;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Stand-in for the MoPub SDK's click handler: clicks on the view go to the callback, and the
 * destination URL opens in a browser.
 */
public class NativeClickHandler {

    private final Context context;

    public NativeClickHandler(Context context) {
        this.context = context;
    }

    public void setOnClickListener(View view, final ClickInterface clickInterface) {
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickInterface.handleClick(v);
                }
            });
        }
    }

    public void openClickDestinationUrl(String url, View view) {
        if (url != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
