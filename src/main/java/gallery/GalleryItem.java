package gallery;

import java.io.Serializable;
import java.util.Objects;

/** An item of the media gallery: an image shown from its route (a file path when it is local, else its address). */
public class GalleryItem implements Serializable {

    private final String path;
    private final Long imageId;
    private final String route;
    private final boolean isLocal;
    private final GalleryItemType type;

    public GalleryItem(String path, Long imageId, String route, boolean isLocal, GalleryItemType type) {
        this.path = path;
        this.imageId = imageId;
        this.route = route;
        this.isLocal = isLocal;
        this.type = type;
    }

    public String getRoute() {
        return route;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GalleryItem && Objects.equals(imageId, ((GalleryItem) o).imageId)
                && Objects.equals(path, ((GalleryItem) o).path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(imageId, path);
    }
}
