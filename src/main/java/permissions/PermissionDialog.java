package permissions;

/** A permission request waiting on the user's answer to its explanation: go on asking, or give up. */
public interface PermissionDialog {

    void confirm();

    void cancel();
}
