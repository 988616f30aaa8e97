// Stand-in for ActionBarSherlock's OnCreatePanelMenuListener (obfuscated com.actionbarsherlock.d).
package com.actionbarsherlock;

public interface d {
    boolean a(com.actionbarsherlock.a.f menu);
}
