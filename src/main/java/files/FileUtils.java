package files;

import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import di.AppComponent;

/** Files of the app's own. */
public final class FileUtils {

    private FileUtils() {
    }

    /** A new, empty JPEG file among the app's pictures, named after the time, for the camera to write. */
    public static File createImageFile() {
        File dir = AppComponent.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return new File(dir, "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".jpg");
    }
}
