package permissions;

/** The answer to a permission's rationale: go on and ask, or don't. */
public interface PermissionCallback {

    void onAllow();

    void cancel();
}
