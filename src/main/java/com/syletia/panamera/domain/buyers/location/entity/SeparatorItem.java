/*
 * A location row holding only a title and no place description.
 */
package com.syletia.panamera.domain.buyers.location.entity;

/** A titled gap between groups of rows. */
public class SeparatorItem extends LocationItem {

    private final String name;

    public SeparatorItem(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Reaches the visitor's SeparatorItem overload.
     */
    @Override
    public void accept(LocationItemVisitor visitor) {
        visitor.accept(this);
    }
}
