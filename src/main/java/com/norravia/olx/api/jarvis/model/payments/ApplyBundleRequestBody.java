/*
 * Bundles a package id, a user id and an item id into a request body that is set once in the
 * constructor and has no getters.
 */
package com.norravia.olx.api.jarvis.model.payments;

import java.io.Serializable;

public class ApplyBundleRequestBody implements Serializable {
    private int packageId;
    private String userId;
    private Long itemId;

    public ApplyBundleRequestBody(int packageId, String usrId, Long itemId) {
        this.packageId = packageId;
        this.userId = usrId;
        this.itemId = itemId;
    }
}
