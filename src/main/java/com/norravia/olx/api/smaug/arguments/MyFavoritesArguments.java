/*
 * Carries paging state for listing favorite items, with settings that depend on whether a user is
 * present. With a user, cache is on, TTL is 0 and the key embeds the user id. Without a user,
 * cache is off, the instance is offline-only, cached data may be shown and TTL is
 * Integer.MAX_VALUE under a fixed anonymous key. Offset starts at 0 and advances by the shared
 * static pageSize.
 */
package com.norravia.olx.api.smaug.arguments;

import com.norravia.olx.api.smaug.model.PaginatedItems;
import com.norravia.olx.api.smaug.model.User;

import java.lang.reflect.Type;

public class MyFavoritesArguments extends AutenticatedServiceArguments {

    /**
     * %1$s takes the first format argument, so userId "42" gives "myfavorites_userId_42".
     */
    public static final String KEY = "myfavorites_userId_%1$s";
    public static final String ANONYMOUS_KEY = "anonymous_favorites";

    private int offset;
    private static int pageSize = 40;
    /**
     * Static, so each constructor call overwrites the value for every instance. getCacheKey does
     * not read it.
     */
    private static String key;

    public MyFavoritesArguments(User user) {
        super(user);

        if (user != null) {
            cache = true;
            TTL = 0;
            // userId comes from the superclass, which was already given the user by super(user)
            // above.
            key = String.format(KEY, userId);
        } else {
            cache = false;
            offlineOnly = true;
            allowShowCache = true;
            TTL = Integer.MAX_VALUE;
            key = ANONYMOUS_KEY;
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

    public void advanceOffsetToNextPage() {
        offset = offset + pageSize;
    }

    public static void setPageSize(int pageSize) {
        MyFavoritesArguments.pageSize = pageSize;
    }

    @Override
    public String getCacheKey() {
        // Recomputes the key from the current user on each call rather than reading the stored
        // key.
        return this.user != null ? String.format(KEY, userId) : ANONYMOUS_KEY;
    }

    @Override
    public Type getType() {
        return PaginatedItems.class;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String getLogMessage() {
        // For a null user, the log shows the text "anonymous user" in place of an id, followed by
        // the anonymous key.
        if (user == null) {
            return super.getLogMessage().replace("...)",
                    String.format("userId:%s %s)", "anonymous user", ANONYMOUS_KEY));
        } else {
            return super.getLogMessage().replace("...)",
                    String.format("userId:%s %s)", userId, String.format(KEY, userId)));
        }
    }


}
