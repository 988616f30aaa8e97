package permissions;

/** The answer to the explanation shown before the storage permission is asked: ask it, or give up. */
public interface DownloadPermissionCallback {

    void proceed();

    void cancel();
}
