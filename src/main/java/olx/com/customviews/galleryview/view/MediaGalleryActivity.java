/*
 * Shows a list of gallery items full screen in a MediaGalleryView. Launcher starts it for a
 * result, putting the items, the start position and the source in the intent, and onCreate reads
 * them back. On back it returns the index of the page then shown under the same key, so the caller
 * can reopen at that page.
 */
package olx.com.customviews.galleryview.view;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import gallery.GalleryItem;

/** The picked photos full screen, from the one tapped; leaving hands back the one shown ("gallery_media_index"). */
public class MediaGalleryActivity extends AppCompatActivity {

    public static final Launcher launcher = new Launcher();

    private MediaGalleryView gallery;

    public static class Launcher {
        public void launch(Fragment fragment, ArrayList<GalleryItem> items, int position, String source, int requestCode) {
            Intent intent = new Intent(fragment.requireContext(), MediaGalleryActivity.class)
                    .putExtra("gallery_items", items)
                    .putExtra("gallery_media_index", position)
                    .putExtra("gallery_source", source);
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        gallery = new MediaGalleryView(this, null);
        setContentView(gallery);
        gallery.setMediaGalleryViewSource(getIntent().getStringExtra("gallery_source"));
        // The cast relies on the extra holding an ArrayList of GalleryItem, as Launcher puts
        // there.
        gallery.setImagesForPager((ArrayList<GalleryItem>) getIntent().getSerializableExtra("gallery_items"));
        gallery.setSelectedPhoto(getIntent().getIntExtra("gallery_media_index", 0));
    }

    @Override
    public void onBackPressed() {
        // findFirstVisibleItemPosition gives -1 when no page is laid out, and max turns that into
        // 0.
        setResult(RESULT_OK, new Intent().putExtra("gallery_media_index", Math.max(0, gallery.getSelectedPhoto())));
        super.onBackPressed();
    }
}
