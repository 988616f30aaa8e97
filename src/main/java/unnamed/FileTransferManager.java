/*
 * Stores chat attachments as local files and records their paths and upload URLs on ChatMessage. A
 * picked content URI is either copied byte for byte or decoded, scaled down to at most 1920 pixels
 * a side and rewritten as a JPEG. readBounds lets canUseImageAsIs and compressImage check size and
 * type without decoding pixels. Output files live under the service's files directory in
 * chat_files, named by the message uuid. setUrl later puts the upload's URL in the message body
 * through the service.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.norravia.olx.R;
import com.zenvovik.xmppchat.services.XmppConnectionService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Local files of chat attachments: copies and compressed pictures are kept in the app's
 * "chat_files" folder, named by message id.
 */
public class FileTransferManager {

    /**
     * This is the limit in pixels for the longer side of a sent picture. It decides whether a JPEG
     * goes as it is, and it is the target size in compressImage.
     */
    private static final int MAX_IMAGE_SIZE = 1920;

    private final XmppConnectionService service;

    public FileTransferManager(XmppConnectionService service) {
        this.service = service;
    }

    /**
     * Carries a string resource id for the error to show. Every failure in copyFileToStorage and
     * compressImage uses chat_error_file_not_found.
     */
    public static class FileAttachException extends Exception {

        private final int errorResId;

        public FileAttachException(int errorResId) {
            this.errorResId = errorResId;
        }

        public int getErrorResId() {
            return errorResId;
        }
    }

    /**
     * True for a file URI inside this app's private data.
     */
    public static boolean isOwnFile(Context context, Uri uri) {
        if (!"file".equals(uri.getScheme()) || uri.getPath() == null) {
            return false;
        }
        try {
            // Canonical paths resolve .. segments and symbolic links before the prefix check. The
            // prefix is the parent of the files directory, which is the app's data directory.
            String dataDir = context.getFilesDir().getParentFile().getCanonicalPath();
            return new File(uri.getPath()).getCanonicalPath().startsWith(dataDir);
        } catch (IOException e) {
            return true;
        }
    }

    public String resolvePath(Uri uri) {
        return "file".equals(uri.getScheme()) ? uri.getPath() : null;
    }

    private File newFile(ChatMessage message, String extension) {
        File dir = new File(service.getFilesDir(), "chat_files");
        // Creates chat_files on first use. Because files are named by uuid, a second file for the
        // same message and extension replaces the first.
        dir.mkdirs();
        return new File(dir, message.getUuid() + extension);
    }

    /**
     * Keeps the file's path; the body stays empty until it is uploaded.
     */
    public void registerFile(ChatMessage message) {
        message.setBody("");
    }

    public void copyFileToStorage(ChatMessage message, Uri uri) throws FileAttachException {
        File file = newFile(message, "");
        try (InputStream in = service.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new FileAttachException(R.string.chat_error_file_not_found);
            }
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream. The path is
            // set only after the whole copy has succeeded.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            message.setFilePath(file.getAbsolutePath());
        } catch (IOException | SecurityException e) {
            // A partly written file is deleted before the error is raised, so no half copy stays
            // in chat_files.
            file.delete();
            throw new FileAttachException(R.string.chat_error_file_not_found);
        }
    }

    private BitmapFactory.Options readBounds(Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only outWidth, outHeight and outMimeType are filled and no pixels are allocated. A null
        // result means the URI could not be opened.
        options.inJustDecodeBounds = true;
        try (InputStream in = service.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        } catch (IOException | SecurityException e) {
            return null;
        }
        return options;
    }

    /**
     * A JPEG no larger than 1920 pixels a side is sent as it is.
     */
    public boolean canUseImageAsIs(Uri uri) {
        BitmapFactory.Options options = readBounds(uri);
        return options != null && "image/jpeg".equals(options.outMimeType)
                && options.outWidth <= MAX_IMAGE_SIZE && options.outHeight <= MAX_IMAGE_SIZE;
    }

    /**
     * Writes the picture as a JPEG scaled to at most 1920 pixels a side.
     */
    public void compressImage(ChatMessage message, Uri uri) throws FileAttachException {
        BitmapFactory.Options bounds = readBounds(uri);
        if (bounds == null || bounds.outWidth <= 0) {
            throw new FileAttachException(R.string.chat_error_file_not_found);
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        // Doubles the sample size while one more halving still leaves the longer side at or above
        // 1920. For 5000 x 3000, 5000/2 = 2500 gives 2, then 5000/4 = 1250 stops, so the picture
        // decodes at about 2500 x 1500.
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_IMAGE_SIZE) {
            options.inSampleSize *= 2;
        }
        File file = newFile(message, ".jpg");
        try (InputStream in = service.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) {
                throw new FileAttachException(R.string.chat_error_file_not_found);
            }
            // Scales exactly after sampling: 1920/2500 = 0.768 turns 2500 x 1500 into 1920 x 1152.
            // A picture already within the limit gets scale 1 and is not resized.
            float scale = Math.min(1f, (float) MAX_IMAGE_SIZE / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            if (scale < 1f) {
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
            }
            // Re-encodes as JPEG at quality 75 whatever the source format was, matching the .jpg
            // file name.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
            message.setFilePath(file.getAbsolutePath());
        } catch (IOException | SecurityException e) {
            file.delete();
            throw new FileAttachException(R.string.chat_error_file_not_found);
        }
    }

    public boolean isFileAvailable(ChatMessage message) {
        // Also true when no path is set, so only a recorded path whose file is gone counts as
        // unavailable.
        return message.getFilePath() == null || new File(message.getFilePath()).exists();
    }

    public static ImageFile getImageFile(ChatMessage message) {
        return new ImageFile(new File(message.getFilePath()));
    }

    /**
     * An uploaded attachment is sent as its URL.
     */
    public void setUrl(ChatMessage message, String url) {
        // The URL becomes the message body in memory and is also passed to the service with the
        // message.
        message.setBody(url);
        service.updateMessageBody(message, url);
    }

    public void updateFile(ImageFile file) {
        file.refresh();
    }
}
