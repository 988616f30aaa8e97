/*
 * Holds the user's packages as one serializable list.
 */
package com.syletia.panamera.domain.monetization.listings.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** The packages of the user's orders, as one list. */
public class ConsumptionPackages implements Serializable {

    private final ArrayList<ConsumptionPackage> packages;

    public ConsumptionPackages(List<ConsumptionPackage> packages) {
        // Copies the given list, so later changes to the caller's list don't show here; a null
        // list throws.
        this.packages = new ArrayList<>(packages);
    }

    public ArrayList<ConsumptionPackage> getPackages() {
        return packages;
    }
}
