package com.syletia.laquesis.main;

import android.app.Activity;

/** Stand-in for the A/B testing library's developer panel: there is no panel here. */
public final class Laquesis {
    private Laquesis() {
    }

    public static void startDevPanel(Activity activity) {
    }
}
