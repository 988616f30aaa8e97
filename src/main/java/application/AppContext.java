package application;

import com.norravia.olx.LeChuckApplication;

/** The later screens' name for the running app, LeChuckApplication (set as it starts). */
public final class AppContext {

    public static LeChuckApplication instance;

    private AppContext() {
    }
}
