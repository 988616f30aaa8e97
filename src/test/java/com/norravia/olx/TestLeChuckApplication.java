package com.norravia.olx;

import butterknife.internal.ClickDebounce;

/** The app as each test runs it (robolectric.properties): ButterKnife's clicks on from the start. */
public class TestLeChuckApplication extends LeChuckApplication {

    @Override
    public void onCreate() {
        ClickDebounce.reset();
        super.onCreate();
    }
}
