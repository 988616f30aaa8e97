// Stand-in for the Google Maps v1 add-on (com.google.android.maps), which is not served: a layer of
// markers built by the subclass through populate()/createItem/size.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

    private final Drawable defaultMarker;
    private final List<Item> items = new ArrayList<Item>();

    public ItemizedOverlay(Drawable defaultMarker) {
        this.defaultMarker = defaultMarker;
    }

    protected static Drawable boundCenterBottom(Drawable balloon) {
        if (balloon != null) {
            int w = balloon.getIntrinsicWidth();
            int h = balloon.getIntrinsicHeight();
            balloon.setBounds(-w / 2, -h, w - w / 2, 0);
        }
        return balloon;
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    protected final void populate() {
        items.clear();
        for (int i = 0; i < size(); i++) {
            items.add(createItem(i));
        }
    }

    public Item getItem(int position) {
        return items.get(position);
    }

    protected boolean onTap(int index) {
        return false;
    }

    /**
     * A tap hits an item here only when it is at that item's exact point, where the Maps add-on
     * hit-tests the area of the item's marker drawable.
     */
    @Override
    public boolean onTap(GeoPoint p, MapView mapView) {
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getPoint().equals(p)) {
                return onTap(i);
            }
        }
        return false;
    }
}
