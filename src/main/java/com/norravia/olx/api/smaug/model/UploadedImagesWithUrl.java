/*
 * Holds a list of uploaded images and can show their ids as one comma-separated string.
 */
package com.norravia.olx.api.smaug.model;

import com.norravia.olx.api.APIResponse;

import java.util.ArrayList;
import java.util.List;

public class UploadedImagesWithUrl extends APIResponse {

	private List<UploadedImageWithUrl> images;

	public UploadedImagesWithUrl() {
		images = new ArrayList<UploadedImageWithUrl>();
	}

	public void setImages(ArrayList<UploadedImageWithUrl> images) {
		this.images = images;
	}

	public List<UploadedImageWithUrl> getImages() {
		return images;
	}

	/**
	 * Returns null both when the list is null and when it is empty.
	 */
	public UploadedImageWithUrl getFirstImage() {
		if (images != null && images.size() > 0)
			return images.get(0);
		return null;
	}

	@Override
	public String toString() {
		List<Object> imageIds = new ArrayList<Object>();
		for(UploadedImageWithUrl image : images){
			imageIds.add(image.getId());
		}		
		// For ids 12 and 34, List.toString gives "[12, 34]", and stripping brackets and spaces
		// leaves "12,34". An empty list returns null, not "".
		return (imageIds.size()>0)?imageIds.toString().replace("[", "").replace("]", "").replace(" ", ""):null;
	}

}
