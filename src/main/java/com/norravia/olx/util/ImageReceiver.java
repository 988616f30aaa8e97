/*
 * Downloads an image over HTTP on its own thread and delivers it through an ImageReceivedCallback
 * as an ImageDisplayer. The static getImage methods are the entry points. They answer from a
 * shared static ImageCache when it holds the URL, and give the empty-image resource for a blank
 * URL. Otherwise they construct an ImageReceiver, which starts itself. run then fetches, decodes,
 * caches and calls back from the worker thread. Where the callback is cast to Context, it must
 * also be a Context.
 */
package com.norravia.olx.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.widget.ImageView;

import com.norravia.olx.R;
import com.norravia.olx.smaug.AnalyticsSetup;

import hr.taltevio.ui.image.BitmapDecoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ImageReceiver extends Thread {

	String url;
	private String thumbUrl;
	ImageView view;
	ImageReceivedCallback callback;
	private int emptyImage;

	/**
	 * Shared by all receivers and created lazily by getImage or getImageOrSetThumbnail; while it
	 * is null, run skips caching.
	 */
	private static ImageCache imageCache = null;

	public ImageReceiver(String url, ImageReceivedCallback callback, ImageView view, int emptyImage){
		super("downloading "+url);
		this.url = url;
		this.callback = callback;
		this.view = view;
		this.emptyImage = emptyImage;
		// The thread starts inside the constructor, so every field must be assigned before this
		// call.
		this.start();
	}
	
	public ImageReceiver(String url, ImageReceivedCallback callback, ImageView view, int emptyImage, String thumbUrl){
		super("downloading "+url);
		this.url = url;
		this.callback = callback;
		this.view = view;
		this.emptyImage = emptyImage;
		this.thumbUrl = thumbUrl;
		this.start();
	}
	
	public void run(){
		ImageDisplayer v = null;
		try {
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet get = new HttpGet(url);
			HttpResponse response = httpclient.execute(get);
			// Only status 200 counts as success; any other status goes to the thumbnail branch.
			if(response.getStatusLine().getStatusCode() == 200){
				HttpEntity entity = response.getEntity();
				InputStream instream = entity.getContent();
				Bitmap b = null;
				// Above Jelly Bean MR2 the stream goes through decodeBitmap, which writes it to a
				// file and decodes with maxDim 320; older versions decode straight from the
				// stream.
				if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2)
					b = decodeBitmap(instream, 320);
				else
 					b = new BitmapDecoder().decodeStream(instream);
				instream.close();
				if(imageCache != null){
					if(b!=null)
						imageCache.put(url, b);
				}
				// A displayer is built only when both a callback and a view exist, and its EXIF
				// data comes from the cache entry just stored.
				if(callback != null && view != null){
					if(b!=null){
						if(imageCache != null)
							v = new ImageDisplayer(view, b, imageCache.getEXIF(url));
						else
							v = new ImageDisplayer(view, b);
					}
				}
				
				// A failed decode falls back to the empty-image resource even when there is no
				// callback.
				if(b==null){
					v = new ImageDisplayer(view, emptyImage);
				}
			}else{
				// If the status is not 200 and there is no thumbnail URL, v stays null and the
				// callback receives null; the same happens when the thumbnail request is not 200.
				if(thumbUrl != null){
					new DefaultHttpClient();
					HttpGet get2 = new HttpGet(thumbUrl);
					// The thumbnail reuses the first client and is never put in the cache.
					HttpResponse response2 = httpclient.execute(get2);
					if(response2.getStatusLine().getStatusCode() == 200){
						HttpEntity entity = response2.getEntity();
						InputStream instream = entity.getContent();
						Bitmap b = new BitmapDecoder().decodeStream(instream);
						instream.close();
						if(b!=null){
							v = new ImageDisplayer(view, b);
						}else{
							v = new ImageDisplayer(view, emptyImage);
						}
					}
				}
			}
		}catch (IOException e){
			// Network or stream errors show the empty-image resource instead.
			v = new ImageDisplayer(view, emptyImage);
			e.printStackTrace();
		} catch (IllegalStateException e) {
			v = new ImageDisplayer(view, emptyImage);
			e.printStackTrace();
		}
		
		// The callback runs on this worker thread, not on the thread that called getImage.
		if(callback!=null && view != null){
			callback.onImageReceived(v);
		}
	}
	
	/**
	 * Returns null when any step fails, because every exception is caught and printed.
	 */
	public Bitmap decodeBitmap(InputStream instream, int maxDim){
		
		Bitmap b = null;
			
		File cache;
		String filename;
		OutputStream fos;
		
		try{
					
			//create a temporary file and open its stream
		    filename = UUID.randomUUID().toString();
		    // The temporary file gets a random UUID name in the app's external files directory;
		    // callback must be a Context here.
		    cache = new File(((Context)callback).getExternalFilesDir(null).getPath()+"/", filename);
			fos = new FileOutputStream(cache);
			
			copyStream(instream, fos); //copy the download into the temporary file
			fos.close();
			instream.close();

			// The file is handed to the cache together with the bitmap before it is deleted.
			b = new BitmapDecoder().decodeFile(cache, maxDim);
			if(imageCache != null && b != null)
				imageCache.put(url, b, cache);
			
			//delete the file
			cache.delete();
		}catch(Exception e){e.printStackTrace();}
		
		return b;
	}
	
    public void copyStream(InputStream input, OutputStream output)
    {
        // Copies in 1024-byte chunks until the end of the stream.
        byte[] buffer = new byte[1024];

        int bytesRead;
		try {
			// read returns -1 at end of stream. An IOException is logged and rethrown unchecked,
			// so the partial file is not treated as complete.
			while ((bytesRead = input.read(buffer, 0, buffer.length)) >= 0)
			{
			    output.write(buffer, 0, bytesRead);
			}
		} catch (IOException e) {
		    AnalyticsSetup.log("ERROR: " + e.getMessage());
		    throw new RuntimeException(e);
		}
    }
    
    /**
     * With useCache false, the cache is not checked first, so any usable URL always starts a new
     * download.
     */
    public static void getImage(ImageReceivedCallback callback, ImageView view, String url, int emptyImage, boolean useCache){
    	if(useCache){
    		getImage(callback, view, url, emptyImage);
    	}else{
			// Null, empty strings and the literal text "null" all count as no URL.
			if(url != null && !url.equals("") && !url.equals("null"))
				new ImageReceiver(url, callback, view, emptyImage);
			else{
				if(callback!=null && view != null){
					callback.onImageReceived(new ImageDisplayer(view, emptyImage));
				}
			}
		}
    }
    
    public static void getImage(ImageReceivedCallback callback, ImageView view, String url, int emptyImage){
		if(imageCache == null){
			// The first call creates the shared cache and enables its disk part, using the
			// callback as the Context.
			imageCache = new ImageCache(15,5,2);
			imageCache.enableDiskCache((Context)callback, 1);
		}
		if(url != null && !url.equals("") && !url.equals("null")){
			// A cache hit is answered synchronously on the calling thread, and no ImageReceiver is
			// created.
			if(imageCache.get(url)!=null){
				if(callback!=null && view != null){
					callback.onImageReceived(new ImageDisplayer(view, imageCache.get(url), imageCache.getEXIF(url)));
				}
			}else{
				new ImageReceiver(url, callback, view, emptyImage);
			}
		}else{
			if(callback!=null && view != null){
				callback.onImageReceived(new ImageDisplayer(view, emptyImage));
			}
		}
	}
    
    //falls back to the thumbnail URL when the full image request does not succeed
    public static void getImageOrSetThumbnail(ImageReceivedCallback callback, ImageView view, String url, String fallbackThumb, int emptyImage){
		// Unlike getImage, this does not enable the disk cache, and a cache hit is shown without
		// EXIF data.
		if(imageCache == null){
			imageCache = new ImageCache(15,5,2);
		}
		if(url != null && !url.equals("") && !url.equals("null")){
			if(imageCache.get(url)!=null){
				if(callback!=null && view != null){
					callback.onImageReceived(new ImageDisplayer(view, imageCache.get(url)));
				}
			}else{
				new ImageReceiver(url, callback, view, emptyImage, fallbackThumb);
			}
		}else{
			if(callback!=null && view != null){
				callback.onImageReceived(new ImageDisplayer(view, emptyImage));
			}
		}
	}
    
    /**
     * Downloads on the calling thread. It reads imageCache without creating it, so one of the
     * getImage methods must have run first.
     */
    public static Bitmap getCacheImageThreadless(Context context, String url){
		
		Bitmap result = null;
	
		if(url != null && !url.equals("") && !url.equals("null")){
			if(imageCache.get(url)!=null){
				result = imageCache.get(url);
			}else{
				try {
					HttpClient httpclient = new DefaultHttpClient();
					HttpGet get = new HttpGet(url);
					HttpResponse response = httpclient.execute(get);
					
					if(response.getStatusLine().getStatusCode() == 200){
						HttpEntity entity = response.getEntity();
						InputStream instream = entity.getContent();
						Bitmap b = BitmapFactory.decodeStream(instream);
						instream.close();
						// The freshly decoded bitmap is cached and the cached copy is returned; a
						// non-200 response or an error falls through to the placeholder.
						imageCache.put(url, b);
						return imageCache.get(url);
					}
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Every miss ends with the bundled image_empty drawable.
		if(result == null){
			result = BitmapFactory.decodeResource(context.getResources(), R.drawable.image_empty, null);
		}
		
		return result;
	}

	/**
	 * The body is empty, so the shared cache is left as it is.
	 */
	public static void clearCache() {
	}
	
}
