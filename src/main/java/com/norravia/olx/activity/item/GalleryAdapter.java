/*
 * Feeds the image preview's gallery with the ad's photo addresses: each position is its own item
 * id, and each row is an image view filling the cell, handed to ImageReceiver with its address and
 * the empty-image drawable.
 */
package com.norravia.olx.activity.item;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.norravia.olx.R;
import com.norravia.olx.util.ImageReceiver;

import java.util.List;

/**
 * The ad's photos, full width, for the gallery.
 */
class GalleryAdapter extends BaseAdapter {

	private final ImagesPreview preview;
	private final List<String> photos;

	GalleryAdapter(ImagesPreview preview, List<String> photos) {
		this.preview = preview;
		this.photos = photos;
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public Object getItem(int position) {
		return photos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled ImageView is reused and any other convert view is replaced; layout and scale
		// type are set on every call, so either kind ends up the same.
		ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(preview);
		view.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		view.setScaleType(ImageView.ScaleType.FIT_CENTER);
		ImageReceiver.getImage(preview, view, photos.get(position), R.drawable.image_empty);
		return view;
	}
}
