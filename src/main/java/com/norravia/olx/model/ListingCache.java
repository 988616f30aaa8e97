package com.norravia.olx.model;

import android.content.Context;

import com.norravia.olx.api.smaug.model.Item;
import com.norravia.olx.api.smaug.model.PaginatedItems;
import com.norravia.olx.util.LazyLoadable;
import com.norravia.olx.util.Listable;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Ads loaded from Smaug a page at a time; the end is reached when a page comes back short.
 */
public abstract class ListingCache implements LazyLoadable {

    public static final int PAGE_SIZE = 20;

    private final ArrayList<Listable> items = new ArrayList<Listable>();
    private boolean eof;
    protected int pageSize = PAGE_SIZE;

    /**
     * One page of ads from offset.
     */
    protected abstract PaginatedItems fetch(int offset, int limit);

    @Override
    public synchronized void load(Context context) throws IOException {
        PaginatedItems page = fetch(items.size(), pageSize);
        if (page == null || !page.isSuccess() || page.getRawData() == null) {
            throw new IOException(page == null ? "no answer" : page.getStatusMessage());
        }
        for (Item item : page.getRawData()) {
            items.add(new Item2(item));
        }
        eof = page.getRawData().size() < pageSize;
    }

    @Override
    public boolean EOF() {
        return eof;
    }

    @Override
    public ArrayList<Listable> getAll() {
        return items;
    }

    @Override
    public synchronized void clearCache() {
        items.clear();
        eof = false;
    }

    /**
     * The loaded ad at position, null past the end.
     */
    public Item2 getAdById(int position) {
        return position >= 0 && position < items.size() ? (Item2) items.get(position) : null;
    }
}
