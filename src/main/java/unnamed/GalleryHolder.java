package unnamed;

import com.norravia.grog.model.GalleryImage;

import java.util.List;

/**
 * Setter and getter for the GalleryImage list attached to the implementer.
 */
public interface GalleryHolder {
    /**
     * Use this method to attach a list of GalleryImage to the implementing class
     * @param images List of galleryImage
     */
    void setGalleryImages(List<GalleryImage> images);

    /**
     * Returns the list of GalleryImage set in the implementing class
     * @return List of Gallery Image
     */
    List<GalleryImage> getGalleryImages();
}
