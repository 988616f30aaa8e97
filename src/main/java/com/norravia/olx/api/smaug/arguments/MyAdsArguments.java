/*
 * Carries paging state for listing a user's own ads. Results are reported as PaginatedItems under
 * one fixed cache key. Caching is switched off for every instance. With no user, the instance is
 * marked offline-only, may show cached data, and has a TTL of Integer.MAX_VALUE.
 */
package com.norravia.olx.api.smaug.arguments;

import com.norravia.olx.api.smaug.model.PaginatedItems;
import com.norravia.olx.api.smaug.model.User;

import java.lang.reflect.Type;

public class MyAdsArguments extends AutenticatedServiceArguments {

    public static final String KEY = "anonymous_myads";

    private int offset;
    /**
     * Static, so setPageSize changes the step for every instance, including ones already paging.
     */
    private static int pageSize = 40;

    public MyAdsArguments(User user) {
        super(user);

        cache = false;
        if (user == null) {
            offlineOnly = true;
            allowShowCache = true;
            TTL = Integer.MAX_VALUE;
        }
    }

    public int getOffset() {
        return offset;
    }

    public void resetOffset() {
        setOffset(0);
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * The number of items retrieved per page
     *
     * @return page size
     */
    public static int getPageSize() {
        return pageSize;
    }

    /**
     * Adds the current shared pageSize, e.g. from 40 to 80 with the default of 40.
     */
    public void advanceOffsetToNextPage() {
        offset = offset + pageSize;
    }

    public static void setPageSize(int pageSize) {
        MyAdsArguments.pageSize = pageSize;
    }

    @Override
    public String getCacheKey() {
        return KEY;
    }

    @Override
    public Type getType() {
        return PaginatedItems.class;
    }

    @Override
    public String getLogMessage() {
        return super.getLogMessage().replace("...)",
                String.format("userId:%s %s)", userId, KEY));
    }
}
