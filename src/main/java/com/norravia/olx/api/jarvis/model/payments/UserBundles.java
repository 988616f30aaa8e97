/*
 * Wraps the list of bundles the user bought; the list starts empty rather than null.
 */
package com.norravia.olx.api.jarvis.model.payments;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserBundles implements Serializable {

    private List<UserBundle> bundles = new ArrayList<UserBundle>();

    public List<UserBundle> getBundles() {
        return bundles;
    }
}
