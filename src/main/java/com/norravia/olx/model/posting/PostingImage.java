/*
 * Represents one image chosen for a posting: its local bitmap path, an upload status, a server id
 * once uploaded, and a rotation. New images start as READY_TO_UPLOAD, and assigning an id marks
 * them UPLOADED; LOADING and FAILED come only through setPostingImageStatus. Equality and hashing
 * use the path alone, so one file counts as one image whatever its status, id or rotation. The
 * image is parcelled field by field in a fixed order that both directions must share.
 */
package com.norravia.olx.model.posting;

import android.os.Parcel;
import android.os.Parcelable;

public class PostingImage implements Parcelable {
	public enum PostingImageStatus {
		READY_TO_UPLOAD, FAILED, LOADING, UPLOADED
	}

	private String bitmapPath;
	private String id;
	private PostingImageStatus postingImageStatus;
	private int rotation;

	/**
	 * Rotation defaults to 0 when not given.
	 */
	public PostingImage(String bitmapPath) {
		this(bitmapPath, 0);
	}

	public PostingImage(String bitmapPath, int rotation) {
		this.bitmapPath = bitmapPath;
		postingImageStatus = PostingImageStatus.READY_TO_UPLOAD;
		this.rotation = rotation;
	}

	public void setId(String id) {
		// Assigning any id, even null, switches the status to UPLOADED, so isUploaded becomes
		// true.
		postingImageStatus = PostingImageStatus.UPLOADED;
		this.id = id;
	}

	public String getBitmapPath() {
		return bitmapPath;
	}

	public String getId() {
		return id;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		PostingImage that = (PostingImage) o;

		// Two images with null paths count as equal, and hashCode returns 0 for a null path to
		// stay consistent with that.
		if (bitmapPath != null) {
			return bitmapPath.equals(that.bitmapPath);
		} else {
			return that.bitmapPath == null;
		}
	}

	@Override
	public int hashCode() {
		return bitmapPath != null ? bitmapPath.hashCode() : 0;
	}

	public boolean isUploaded() {
		return PostingImageStatus.UPLOADED == postingImageStatus;
	}

	public boolean isLoading() {
		return PostingImageStatus.LOADING == postingImageStatus;
	}

	public boolean isFailed() {
		return PostingImageStatus.FAILED == postingImageStatus;
	}

	public void setPostingImageStatus(PostingImageStatus postingImageStatus) {
		this.postingImageStatus = postingImageStatus;
	}

	public int getRotation() {
		return rotation;
	}

	public static final Parcelable.Creator<PostingImage> CREATOR = new Parcelable.Creator<PostingImage>() {
		public PostingImage createFromParcel(Parcel in) {
			return new PostingImage(in);
		}

		public PostingImage[] newArray(int size) {
			return new PostingImage[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(bitmapPath);
		dest.writeString(id);
		dest.writeSerializable(postingImageStatus);
		dest.writeInt(rotation);
	}

	/**
	 * Reads fields back in the same order writeToParcel wrote them, casting the serialized status
	 * back to the enum.
	 */
	protected PostingImage(Parcel in) {
		bitmapPath = in.readString();
		id = in.readString();
		postingImageStatus = (PostingImageStatus) in.readSerializable();
		rotation = in.readInt();
	}
}
