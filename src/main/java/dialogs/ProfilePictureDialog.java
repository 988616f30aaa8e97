/*
 * Shows a list dialog of two or three picture sources and turns the tapped row's index into one
 * Listener call. The delete row is added only when the dialog was made with hasImage true.
 * setListener must be called before show() and before a row is tapped.
 */
package dialogs;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.norravia.olx.R;

/** Asks where the profile picture comes from: the camera, the gallery, or (when there is one) none. */
public class ProfilePictureDialog {

    public interface Listener {
        void onTakePictureRequested();

        void onPickFromGalleryRequested();

        void onDeleteImageRequested();
    }

    private final Context context;
    private final boolean hasImage;
    private Listener listener;

    public ProfilePictureDialog(Context context, Activity activity, boolean hasImage) {
        this.context = context;
        this.hasImage = hasImage;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void show() {
        // Rows keep a fixed order, camera, then gallery, then delete, so the index alone tells
        // which row was tapped.
        String[] choices = hasImage
                ? new String[]{context.getString(R.string.profile_picture_camera), context.getString(R.string.profile_picture_gallery), context.getString(R.string.profile_picture_delete)}
                : new String[]{context.getString(R.string.profile_picture_camera), context.getString(R.string.profile_picture_gallery)};
        new AlertDialog.Builder(context).setItems(choices, (dialog, which) -> {
            if (which == 0) {
                listener.onTakePictureRequested();
            } else if (which == 1) {
                listener.onPickFromGalleryRequested();
            } else {
                listener.onDeleteImageRequested();
            }
        }).show();
    }
}
