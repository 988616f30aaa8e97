package unnamed;

/**
 * An upload of a chat attachment in progress.
 */
public interface UploadTask {

    boolean isCancelable();

    int getUploadType();

    long getTotalSize();

    int getProgressPercent();

    void onCancel();
}
