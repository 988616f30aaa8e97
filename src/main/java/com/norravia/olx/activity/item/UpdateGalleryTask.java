package com.norravia.olx.activity.item;

/**
 * On the UI thread: puts the loaded ad's photos in the gallery.
 */
class UpdateGalleryTask implements Runnable {

	private final ImagesPreview preview;

	UpdateGalleryTask(ImagesPreview preview) {
		this.preview = preview;
	}

	@Override
	public void run() {
		if (preview.itemData == null || preview.itemData.getPhotos() == null || preview.isFinishing()) {
			return;
		}
		preview.adapter = new GalleryAdapter(preview, preview.itemData.getPhotos());
		preview.gallery.setAdapter(preview.adapter);
		preview.gallery.setOnItemClickListener(preview);
		preview.gallery.setOnItemSelectedListener(preview);
	}
}
