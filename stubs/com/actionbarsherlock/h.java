// Stand-in for ActionBarSherlock's OnMenuItemSelectedListener (obfuscated com.actionbarsherlock.h).
package com.actionbarsherlock;

public interface h {
    boolean a(com.actionbarsherlock.a.h item);
}
