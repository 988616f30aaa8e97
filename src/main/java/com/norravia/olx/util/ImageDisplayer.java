/*
 * Holds a bitmap and its target ImageView so the picture can be applied later by running this
 * object; ImageReceiver builds these and passes them to an ImageReceivedCallback.
 */
package com.norravia.olx.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.widget.ImageView;

import com.norravia.olx.custom.RotatingImageView;

public class ImageDisplayer implements Runnable {

	public ImageView view;
	public Bitmap bmp;
	private ExifInterface exifi;

	public ImageDisplayer(ImageView ii,Bitmap bb){
		view = ii; bmp=bb;
	}
	
	public ImageDisplayer(ImageView ii,Bitmap bb, ExifInterface exif){
		view = ii; bmp=bb;
		exifi  = exif;
	}
	
	/**
	 * With a null view nothing is decoded and both fields stay null, so run does nothing.
	 */
	public ImageDisplayer(ImageView ii,int resource){
		if(ii!=null){
			view = ii;
			bmp = BitmapFactory.decodeResource(view.getResources(), resource);
		}
	}

	/**
	 * A RotatingImageView gets a rotation computed from the stored EXIF data, which stays null
	 * unless the three-argument constructor was used.
	 */
	public void run() {
		if(view!=null)
			if(view instanceof RotatingImageView)
				((RotatingImageView)view).setRotatedBitmap(bmp, AiImageUtils.rotationForImage(view.getContext(), exifi));
			else
				view.setImageBitmap(bmp);
	}

	public Bitmap getImage(){
		return bmp;
	}

}
