/*
 * Loads bitmaps for RemoteImageView off the main thread through a single shared instance. display
 * first checks an LRU memory cache keyed by url and target size, and otherwise pushes a LoadTask
 * onto a shared stack. Four low-priority worker threads wait on that stack, pop the newest task,
 * download or decode its bitmap, cache it and post the task to the view's main looper, where it
 * sets the bitmap or a placeholder. A task is only posted if the view's tag still equals its url.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Handler;
import androidx.collection.LruCache;
import android.view.ContextThemeWrapper;

import com.norravia.olx.LeChuckApplication;
import com.norravia.olx.ui.views.CategoryItemView;
import com.norravia.olx.ui.views.RemoteImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Stack;

public class ImageLoader {
    private static ImageLoader instance;
    /**
     * ActivityManager reports the memory class in megabytes, e.g. 64.
     */
    final int memoryClass = ((ActivityManager) LeChuckApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
    // an eighth of the app's memory class, in bytes
    final int cacheSize = ((1048576 * this.memoryClass) / 8);
    private File cacheDir;
    /**
     * Field initializers run in order, so cacheSize is already set here; sizeOf counts bytes to
     * match that limit.
     */
    private final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(this.cacheSize) {
        protected int sizeOf(String key, Bitmap value) {
            return bitmapSize(key, value);
        }

        protected int bitmapSize(String key, Bitmap value) {
            return value.getRowBytes() * value.getHeight();
        }
    };
    /**
     * The queue's stack is both the lock and the wait/notify monitor shared by enqueue and the
     * workers.
     */
    private final TaskQueue queue = new TaskQueue();
    private final ArrayList<LoaderThread> workers = new ArrayList();

    /**
     * A Stack is last-in first-out, so the most recent request is loaded first.
     */
    class TaskQueue {
        private final Stack<LoadTask> tasks = new Stack();

        TaskQueue() {
        }
    }

    class LoadTask implements Runnable {
        /**
         * Filled in by a worker thread and read on the main thread when run executes.
         */
        public Bitmap bitmap;
        public String fileName;
        public int sampleSize;
        public PointF targetSize = new PointF(64.0f, 64.0f);
        public Uri uri;
        public String url;
        public RemoteImageView view;

        public LoadTask(Uri uri, RemoteImageView view, String fileName, PointF targetSize, int sampleSize) {
            this.uri = uri;
            this.url = uri.toString();
            this.view = view;
            this.fileName = fileName;
            this.targetSize = targetSize;
            this.sampleSize = sampleSize;
        }

        public LoadTask(String url, RemoteImageView view, String fileName, PointF targetSize, int sampleSize) {
            this.url = url;
            this.view = view;
            this.fileName = fileName;
            this.targetSize = targetSize;
            this.sampleSize = sampleSize;
        }

        /**
         * Runs on the main looper once posted by a worker.
         */
        public void run() {
            if (this.bitmap != null) {
                this.view.setImageBitmap(this.bitmap);
            } else {
                this.view.showPlaceholder();
            }
        }
    }

    class LoaderThread extends Thread {
        LoaderThread() {
        }

        public void run() {
            // An exception ends only the current task; the worker keeps running.
            while (true) {
                try {
                    synchronized (ImageLoader.this.queue.tasks) {
                        // A worker woken with an empty stack, because another worker took the
                        // task, falls through the check below and waits again.
                        if (ImageLoader.this.queue.tasks.size() == 0) {
                            ImageLoader.this.queue.tasks.wait();
                        }
                    }
                    // The size is read outside the lock, so the pop below rechecks under the lock
                    // and two workers cannot take the same task.
                    if (ImageLoader.this.queue.tasks.size() != 0) {
                        LoadTask task = null;
                        synchronized (ImageLoader.this.queue.tasks) {
                            if (!ImageLoader.this.queue.tasks.isEmpty()) {
                                task = (LoadTask) ImageLoader.this.queue.tasks.pop();
                            }
                        }
                        if (task != null) {
                            Bitmap bitmap;
                            long maxAgeValue = Long.MAX_VALUE;
                            String cacheKey = ImageLoader.cacheKey(task.url, task.targetSize);
                            // String-url tasks are downloaded; Uri tasks decode a local file whose
                            // path is taken from the url string.
                            if (task.uri == null) {
                                // URLs containing "android" get a two-day maximum age; all others
                                // use Long.MAX_VALUE.
                                if (task.url.contains("android")) {
                                    maxAgeValue = CategoryItemView.TWO_DAYS_MILLIS;
                                }
                                bitmap = ImageUtils.downloadBitmap(task.url, task.fileName, maxAgeValue, task.targetSize);
                            } else {
                                bitmap = ImageUtils.decodeBitmapFile(new File(task.url), task.targetSize, task.sampleSize);
                            }
                            if (bitmap != null) {
                                ImageLoader.this.memoryCache.put(cacheKey, bitmap);
                                if (task.bitmap != null) {
                                    task.bitmap.recycle();
                                }
                                task.bitmap = bitmap;
                            } else {
                                // A failed load deletes the cache file so a later attempt starts
                                // fresh; cacheDir is whatever display last set.
                                new File(ImageLoader.this.cacheDir, task.fileName).delete();
                            }
                            // only deliver if the view still shows this url
                            if (task.url.equalsIgnoreCase((String) task.view.getTag())) {
                                // The cast requires the view's context to be a
                                // ContextThemeWrapper; otherwise the exception is caught below and
                                // the task is dropped.
                                ContextThemeWrapper context = (ContextThemeWrapper) task.view.getContext();
                                new Handler(context.getMainLooper()).post(task);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Four workers start on first use and loop for the life of the process.
     */
    private ImageLoader() {
        for (int i = 0; i < 4; i++) {
            LoaderThread w = new LoaderThread();
            w.setName("Photo_Loader_" + i);
            w.setPriority(1);
            w.start();
            this.workers.add(w);
        }
    }

    public static ImageLoader getInstance() {
        // Lazy creation with no locking.
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public Bitmap getCachedBitmap(String url, PointF targetSize) {
        Bitmap requestedBitmap = null;
        if (url != null) {
            requestedBitmap = (Bitmap) this.memoryCache.get(cacheKey(url, targetSize));
        }
        return requestedBitmap;
    }

    public static String toFileName(String url) {
        if (url == null) {
            return null;
        }
        if (url.contains("/")) {
            return (url == null || url.length() <= 0) ? null : ImageUtils.md5Hex(url.substring(url.lastIndexOf("/"), url.length()).replace("?", "_").replace("=", "_").replace(":", "_")) + ".png";
        }
        return url + ".png";
    }

    /**
     * The key is the last path segment plus the size, e.g. "/p.jpg_64.0_64.0", hashed; two urls
     * with the same last segment and size share a cache entry. A null url throws at contains.
     */
    public static String cacheKey(String url, PointF targetSize) {
        if (url.contains("/")) {
            return (url == null || url.length() <= 0) ? null : ImageUtils.md5Hex(url.substring(url.lastIndexOf("/"), url.length()).replace("?", "_").replace("=", "_").replace(":", "_") + "_" + targetSize.x + "_" + targetSize.y);
        }
        return ImageUtils.md5Hex(url + "_" + targetSize.x + "_" + targetSize.y);
    }

    /**
     * A null cacheLocation makes this do nothing, not even show a placeholder; the cache key uses
     * the full uri string while the file name comes from its path only.
     */
    public void display(Uri uri, RemoteImageView imageView, String cacheLocation, String fileName, PointF targetSize, int sampleSize) {
        if (cacheLocation != null) {
            this.cacheDir = new File(cacheLocation);
            String shortenFileName;
            if (fileName != null) {
                shortenFileName = fileName;
            } else if (uri.getPath() == null) {
                imageView.showPlaceholder();
                return;
            } else {
                shortenFileName = toFileName(uri.getPath());
            }
            String cacheKey = cacheKey(uri.toString(), targetSize);
            if (shortenFileName == null) {
                imageView.showPlaceholder();
                return;
            }
            Bitmap b = (Bitmap) this.memoryCache.get(cacheKey);
            if (b != null) {
                imageView.setImageBitmap(b);
            } else {
                enqueue(uri, imageView, shortenFileName, targetSize, sampleSize);
            }
        }
    }

    /**
     * Same flow as the Uri overload, with the url string used both for the file name and the cache
     * key.
     */
    public void display(String url, RemoteImageView imageView, String cacheLocation, String fileName, PointF targetSize, int sampleSize) {
        if (cacheLocation != null) {
            this.cacheDir = new File(cacheLocation);
            String shortenFileName;
            if (fileName != null) {
                shortenFileName = fileName;
            } else {
                shortenFileName = toFileName(url);
            }
            if (shortenFileName == null) {
                imageView.showPlaceholder();
                return;
            }
            String cacheKey = cacheKey(url, targetSize);
            Bitmap b = (Bitmap) this.memoryCache.get(cacheKey);
            if (b != null) {
                imageView.setImageBitmap(b);
            } else {
                enqueue(url, imageView, shortenFileName, targetSize, sampleSize);
            }
        }
    }

    private void enqueue(Uri uri, RemoteImageView image, String fileName, PointF targetSize, int sampleSize) {
        LoadTask task = new LoadTask(uri, image, fileName, targetSize, sampleSize);
        synchronized (this.queue.tasks) {
            this.queue.tasks.push(task);
            // notifyAll wakes every worker; one pops the task and the others go back to waiting.
            this.queue.tasks.notifyAll();
        }
    }

    private void enqueue(String uri, RemoteImageView image, String fileName, PointF targetSize, int sampleSize) {
        LoadTask task = new LoadTask(uri, image, fileName, targetSize, sampleSize);
        synchronized (this.queue.tasks) {
            this.queue.tasks.push(task);
            this.queue.tasks.notifyAll();
        }
    }
}
