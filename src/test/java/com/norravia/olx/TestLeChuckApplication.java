package com.norravia.olx;

import java.lang.reflect.Field;

import butterknife.internal.ClickDebounce;
import de.greenrobot.event.EventBus;

/**
 * The app as each test runs it (robolectric.properties): ButterKnife's clicks on and a fresh default EventBus
 * from the start. Robolectric drops the main looper's messages between tests, so a bus left from an earlier test
 * can wait forever for its main-thread delivery and never hand main-thread events on again.
 */
public class TestLeChuckApplication extends LeChuckApplication {

    @Override
    public void onCreate() {
        ClickDebounce.reset();
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }
}
