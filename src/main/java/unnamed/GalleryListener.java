package unnamed;

import olx.com.delorean.models.GalleryPhoto;

/**
 * Told by GalleryFragment about taps and picks; the add, remove and validate answers decide
 * whether the pick is taken.
 */
public interface GalleryListener {

    void onImageClicked();

    boolean onImageAdded(String parsedPath, GalleryPhoto galleryPhoto);

    void onMaximumPhotoReach();

    boolean onImageRemoved(String originalPath, GalleryPhoto galleryPhoto);

    boolean onImageValidate(String path, GalleryPhoto photo);
}
