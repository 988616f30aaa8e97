/*
 * Callbacks from a photo carousel: retrying a photo, tapping the carousel, deleting by index.
 */
package unnamed;

import com.norravia.olx.model.posting.CarouselImagePhoto;

public interface CarouselPhotoListener {

    public void retryClick(CarouselImagePhoto carouselImagePhoto);
    public void onImageCarouselClick();
    public void onDeletePhoto(int index);

}
