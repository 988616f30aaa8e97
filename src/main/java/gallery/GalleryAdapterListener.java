package gallery;

import com.syletia.panamera.domain.seller.posting.entity.PostingDraftPhoto;

/** The taps on the photo picker's grid. */
public interface GalleryAdapterListener {

    void onFolderClicked();

    void onPhotoClicked(PostingDraftPhoto photo, int position);

    void onAddPhotoClicked();
}
