package olx.com.delorean.models;

import java.io.Serializable;

/**
 * A photo offered by the posting gallery: its file path, its position in the gallery (the source
 * index the posting keeps it under) and whether it was just taken with the camera.
 */
public class GalleryPhoto implements Serializable {
    private final String path;
    private final int source;
    private final boolean fromCamera;

    public GalleryPhoto(String path, int source, boolean fromCamera) {
        this.path = path;
        this.source = source;
        this.fromCamera = fromCamera;
    }

    public String getPath() {
        return path;
    }

    public int getSource() {
        return source;
    }

    public boolean isFromCamera() {
        return fromCamera;
    }
}
