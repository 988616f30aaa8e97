/*
 * Where a login started. Each constant carries a display string from getValue that differs from
 * name(), e.g. fromDrawer gives Drawer.
 */
package com.norravia.olx.model;

public enum LoginOrigin {

    fromWalkthrough   ("Tutorial"),
    fromItem          ("Item"),
    fromDrawer        ("Drawer"),
    fromPosting       ("Posting"),
    fromReply         ("Reply"),
    fromProfile       ("Profile"),
    fromUnknown       ("Unknown"),
    ;

    private final String value;

    private LoginOrigin( String value ){
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
