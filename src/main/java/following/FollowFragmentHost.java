package following;

/** The screen that holds the follow lists. */
public interface FollowFragmentHost {

    /** Told when the user stops following someone from a list. */
    interface Listener {
        void unFollowUser(String userId);
    }
}
