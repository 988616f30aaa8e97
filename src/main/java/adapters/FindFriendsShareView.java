package adapters;

/** The banner that invites the user to share the app with friends. */
public interface FindFriendsShareView {

    interface OnShareClickListener {
        void onShareClick();
    }
}
