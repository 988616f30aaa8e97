package utils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/** The ids of the users the logged-in user follows, as last loaded or changed. */
public final class FollowStatusUtils {

    private static final Set<String> FOLLOWED = Collections.synchronizedSet(new HashSet<String>());

    private FollowStatusUtils() {
    }

    public static boolean isFollowed(String userId) {
        return FOLLOWED.contains(userId);
    }

    public static void setFollowed(String userId, boolean followed) {
        if (followed) {
            FOLLOWED.add(userId);
        } else {
            FOLLOWED.remove(userId);
        }
    }
}
