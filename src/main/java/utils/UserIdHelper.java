package utils;

/** The id of the user whose ad or profile is being opened (the seller of an ad opened from a link). */
public final class UserIdHelper {

    private static String current;

    private UserIdHelper() {
    }

    public static String fromId(String userId) {
        return userId;
    }

    public static void setCurrent(String userId) {
        current = userId;
    }
}
