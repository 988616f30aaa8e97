// Stand-in for ActionBarSherlock's OnPreparePanelListener (obfuscated com.actionbarsherlock.e).
package com.actionbarsherlock;

public interface e {
    boolean b(com.actionbarsherlock.a.f menu);
}
