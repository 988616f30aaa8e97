package olx.com.delorean.domain.entity;

import java.io.Serializable;

/** An image of a gallery, by its address. */
public class PagerImage implements Serializable {

    private final String imageUrl;

    public PagerImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
