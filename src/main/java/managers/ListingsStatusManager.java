package managers;

/** Where the user is browsing from, kept for the screens that report it. */
public final class ListingsStatusManager {

    private static final ListingsStatusManager INSTANCE = new ListingsStatusManager();

    private String originSocialFollowing;

    public static ListingsStatusManager getInstance() {
        return INSTANCE;
    }

    public void setOriginSocialFollowing(String originSocialFollowing) {
        this.originSocialFollowing = originSocialFollowing;
    }

    public String getOriginSocialFollowing() {
        return originSocialFollowing;
    }
}
