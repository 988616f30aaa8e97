package olx.com.delorean.domain.entity;

import java.io.Serializable;

/** A picture of a gallery: its address (or a local file's path), and the texts shown with it. */
public class PagerImage implements Serializable {

    private final String imageUrl;
    private final boolean localImage;

    public PagerImage(String imageUrl, boolean localImage) {
        this.imageUrl = imageUrl;
        this.localImage = localImage;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isLocalImage() {
        return localImage;
    }

    /** A smaller copy shown while the picture loads; none here. */
    public String getPlaceholderUrl() {
        return null;
    }

    public String getImageLabel() {
        return null;
    }

    public String getImageTitle() {
        return null;
    }

    public String getImageDescription() {
        return null;
    }
}
