package com.norravia.olx.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Downloaded images by URL: the last ones in memory and, once the disk cache is on, as files in
 * the app's cache folder (so their EXIF data can be read).
 */
public class ImageCache {

    private final LruCache<String, Bitmap> memory;
    private File diskFolder;

    /**
     * @param memoryCount images kept in memory
     * @param diskCount   not used (the disk keeps every image)
     * @param quality     not used
     */
    public ImageCache(int memoryCount, int diskCount, int quality) {
        memory = new LruCache<String, Bitmap>(memoryCount);
    }

    public void enableDiskCache(Context context, int version) {
        diskFolder = new File(context.getCacheDir(), "images" + version);
        diskFolder.mkdirs();
    }

    private File fileFor(String url) {
        return diskFolder == null ? null : new File(diskFolder, Integer.toHexString(url.hashCode()));
    }

    public void put(String url, Bitmap bitmap) {
        if (url == null || bitmap == null) {
            return;
        }
        memory.put(url, bitmap);
        File file = fileFor(url);
        if (file != null && !file.exists()) {
            try {
                FileOutputStream out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
            } catch (IOException e) {
                file.delete();
            }
        }
    }

    /**
     * As put, keeping the orientation in the downloaded file's EXIF data in the file on disk.
     */
    public void put(String url, Bitmap bitmap, File downloaded) {
        put(url, bitmap);
        File file = fileFor(url);
        if (file != null && file.exists()) {
            try {
                ExifInterface exif = new ExifInterface(file.getPath());
                exif.setAttribute(ExifInterface.TAG_ORIENTATION,
                        new ExifInterface(downloaded.getPath()).getAttribute(ExifInterface.TAG_ORIENTATION));
                exif.saveAttributes();
            } catch (IOException e) {
                // the file on disk keeps no orientation
            }
        }
    }

    public Bitmap get(String url) {
        if (url == null) {
            return null;
        }
        Bitmap bitmap = memory.get(url);
        File file = fileFor(url);
        if (bitmap == null && file != null && file.exists()) {
            bitmap = android.graphics.BitmapFactory.decodeFile(file.getPath());
            if (bitmap != null) {
                memory.put(url, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * The EXIF data of the cached file, null when it is not on disk.
     */
    public ExifInterface getEXIF(String url) {
        File file = url == null ? null : fileFor(url);
        if (file == null || !file.exists()) {
            return null;
        }
        try {
            return new ExifInterface(file.getPath());
        } catch (IOException e) {
            return null;
        }
    }
}
