/*
 * A location row carrying only a name, dispatched to the visitor's NearMeItem overload.
 */
package com.syletia.panamera.domain.buyers.location.entity;

/** The place the device is in. */
public class NearMeItem extends LocationItem {

    private final String name;

    public NearMeItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Picks the NearMeItem overload.
     */
    @Override
    public void accept(LocationItemVisitor visitor) {
        visitor.accept(this);
    }
}
