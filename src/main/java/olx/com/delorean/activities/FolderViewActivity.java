/*
 * Lists every image in the device's media store as one row, sorted by album name and then newest
 * first within each album. The rows sit in a multiple-choice list whose checks start from the
 * selection passed in. Each tap adds or removes that row's photo in the LinkedHashSet read from
 * the intent. On back, that set is returned whole under the key it came in with. The launcher uses
 * a fixed request code, which the calling fragment has to match in its result handling.
 */
package olx.com.delorean.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.syletia.panamera.domain.seller.posting.entity.PostingDraftPhoto;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * The device's photos album by album ("album: file" a row), the photos already picked checked; a tap picks or
 * drops one, and leaving hands the whole selection back ("selectedPhotos").
 */
public class FolderViewActivity extends AppCompatActivity {

    public static final Launcher launcher = new Launcher();

    private LinkedHashSet<PostingDraftPhoto> selectedPhotos;

    public static class Launcher {
        public void launch(Fragment fragment, LinkedHashSet<PostingDraftPhoto> selectedPhotos) {
            fragment.startActivityForResult(new Intent(fragment.requireContext(), FolderViewActivity.class)
                    .putExtra("selectedPhotos", selectedPhotos), 11050);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        selectedPhotos = (LinkedHashSet<PostingDraftPhoto>) getIntent().getSerializableExtra("selectedPhotos");
        List<PostingDraftPhoto> photos = new ArrayList<>();
        List<String> rows = new ArrayList<>();
        // A null projection asks for all columns. The sort orders rows by album name, then by date
        // added, newest first. Try-with-resources closes the cursor even if building a row throws.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + ", " + MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            // If query returns a null cursor, the list is simply left empty.
            while (cursor != null && cursor.moveToNext()) {
                PostingDraftPhoto photo = new PostingDraftPhoto.Builder()
                        .imageId(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)))
                        .path(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)))
                        .smallPhotoUrl("").fullPhotoUrl("").photoBackendId(0L)
                        .mimeType(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.MIME_TYPE)))
                        .build();
                photos.add(photo);
                // Row i and photo i come from the same cursor step, so one list position indexes
                // both.
                rows.add(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME))
                        + ": " + new File(String.valueOf(photo.getPath())).getName());
            }
        }
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, rows));
        for (int i = 0; i < photos.size(); i++) {
            // Pre-checking uses contains, so it relies on PostingDraftPhoto's equals and hashCode
            // matching a photo rebuilt here to the one passed in.
            list.setItemChecked(i, selectedPhotos.contains(photos.get(i)));
        }
        list.setOnItemClickListener((parent, view, position, id) -> {
            // In multiple-choice mode the ListView toggles the row's check before calling this
            // listener, so the state read here is already the new one.
            if (list.isItemChecked(position)) {
                selectedPhotos.add(photos.get(position));
            } else {
                selectedPhotos.remove(photos.get(position));
            }
        });
        setContentView(list);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK, new Intent().putExtra("selectedPhotos", selectedPhotos));
        super.onBackPressed();
    }
}
