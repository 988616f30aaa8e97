/*
 * Wraps a chat picture's local file and caches its size in bytes, read at construction and again
 * on each refresh.
 */
package unnamed;

import java.io.File;

/**
 * The local file of a chat picture.
 */
public class ImageFile {

    private final File file;
    private long size;

    public ImageFile(File file) {
        this.file = file;
        refresh();
    }

    void refresh() {
        this.size = file.length();
    }

    public long getSize() {
        return size;
    }

    public String getPath() {
        return file.getAbsolutePath();
    }
}
