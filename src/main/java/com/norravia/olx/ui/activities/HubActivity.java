/*
 * Base class for hubs that keep a StepStatus and the list of chosen gallery images, exposed
 * through GalleryHolder. Setting images marks the photo step OK, moves the cover to the front and
 * flags the images as loaded and the content as changed.
 */
package com.norravia.olx.ui.activities;

import com.norravia.grog.model.GalleryImage;
import com.norravia.grog.model.StepStatus;

import java.util.ArrayList;
import java.util.List;

import unnamed.GalleryHolder;

public class HubActivity extends BaseFragmentActivity implements GalleryHolder {
	public StepStatus stepStatus = new StepStatus().reset();
	protected List<GalleryImage> galleryImages = new ArrayList<>();
	protected boolean imagesLoaded;
	protected boolean contentChanged;

    @Override
    public List<GalleryImage> getGalleryImages() {
		return galleryImages;
	}

    @Override
	public void setGalleryImages(List<GalleryImage> galleryImages) {

		stepStatus.setStepPhoto(StepStatus.Status.OK);
        this.galleryImages = galleryImages;
        sortCoverFirst();
        imagesLoaded = true;
        setContentChanged(true);
    }

	/**
	 * Moves the first cover image to index 0 and keeps the others in order, e.g. [A, B(cover), C]
	 * becomes [B, A, C]. It edits the list in place and does nothing for a null list or one
	 * without a cover.
	 */
	public void sortCoverFirst() {
		int imageSize = galleryImages != null ? galleryImages.size() : 0;
		for(int i = 0; i < imageSize; i++){
			GalleryImage image = galleryImages.get(i);
			if(image.isCover()){
				galleryImages.remove(i);
				galleryImages.add(0, image);
				break;
			}
		}
	}


	public GalleryImage getFirstImage() {
        return hasImages() ? galleryImages.get(0) : null;
	}

	public void setContentChanged(boolean contentChanged) {
		this.contentChanged = contentChanged;
	}

	/**
	 * Whether back may leave the current step; a hub that is in the middle of a selection says no.
	 */
	public boolean canGoBack() {
		return true;
	}

	protected boolean hasImages() {
		return galleryImages != null && galleryImages.size() > 0;
	}

}
