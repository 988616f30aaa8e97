/*
 * Tracks the state of one slot in a photo carousel: an optional local file path, whether it is the
 * cover photo, and its position and rotation. It also carries loading and failed flags. A slot
 * counts as holding a photo only once a path is set, and getPhoto turns that path into a file URI
 * string.
 */
package com.norravia.olx.model.posting;

public class CarouselImagePhoto {
	private String url;
	private boolean isCoverPhoto;
	private boolean isLoading;
	private boolean isFailed;
	private int position;
	private int rotation;

	public void setIsCoverPhoto(boolean isCoverPhoto) {
		this.isCoverPhoto = isCoverPhoto;
	}

	/**
	 * A slot stays empty until setUri gives it a non-null path; setting null empties it again.
	 */
	public boolean hasPhoto() {
		return url != null;
	}

	public boolean isCoverPhoto() {
		return isCoverPhoto;
	}

	public void setPosition(int pos) {
		position = pos;
	}

	public int getPosition() {
		return position;
	}

	public void setLoading(boolean isLoading) {
		this.isLoading = isLoading;
	}

	public boolean isLoading() {
		return isLoading;
	}

	public void setFailed(boolean isFailed) {
		this.isFailed = isFailed;
	}

	public boolean isFailed() {
		return isFailed;
	}

	public void setUri(String uri) {
		url = uri;
	}

	public String getUri() {
		return url;
	}

	public String getPhoto() {
		return null == url ? "" : "file://" + url;
	}

	public int getRotation() {
		return rotation;
	}

	public void setRotation(int rotation) {
		this.rotation = rotation;
	}
}
