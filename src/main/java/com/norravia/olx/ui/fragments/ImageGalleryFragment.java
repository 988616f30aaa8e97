/*
 * Shows the device's images from MediaStore in a grid, led by a camera item, and lets the user
 * pick up to MAX_ALLOWED_IMAGES of them, either from scratch or, in edit mode, with already
 * published images placed right after the camera item. The selection lives in three structures
 * that every select and unselect path keeps in step: the selectedImages list, the selectedImageIds
 * set and the selectedPositions set of grid indexes. onResume starts loader 1001, onCreateLoader
 * queries images newest first, and onLoadFinished rebuilds the grid through setArray, marks
 * matching items selected and lets setCover flag the first selected image. Taking a photo destroys
 * the loader and inserts a MediaStore row for the camera to write to; onActivityResult scans the
 * file and restarts the loader with pictureTaken set, so the new picture is selected
 * automatically. The selection reaches the hosting activity only through
 * GalleryHolder.setGalleryImages in returnToHub.
 */
package com.norravia.olx.ui.fragments;

import android.app.Activity;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.core.view.MenuItemCompat;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import com.norravia.grog.model.GalleryImage;
import com.norravia.olx.R;
import com.norravia.olx.ui.activities.BaseFragmentActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;

import unnamed.GalleryAdapter;
import unnamed.BundleJson;
import unnamed.DialogHelper;
import unnamed.DisplayUtils;
import unnamed.GalleryHolder;

public class ImageGalleryFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor>, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Cap on the selection, checked in onItemClick both before selecting and before opening the
     * camera, because a new photo is selected automatically; the same value appears in the warning
     * toast.
     */
    private static final int MAX_ALLOWED_IMAGES = 20;
    /**
     * Request code that onActivityResult matches to recognise the camera result.
     */
    private static final int REQ_CODE_CAPTURE_IMAGE = 1234;
    /**
     * Current selection action mode, null until one is first started; a tag of "OK" on it tells
     * onDestroyActionMode to keep the selection when it ends.
     */
    private ActionMode action;
    private BaseFragmentActivity activity; 		        // Hub activity
    private GalleryAdapter adapter;			            // Gallery custom adapter
    
    private Uri cameraImagePath;                        // The path where the camera intent stores the taken image
    private GridView gridView;			                // The grid view hosting the images
    private GalleryHolder iImageGalleryConnector;	    // The hub view connector to pass the list of selected images
    private int imageDataIndex;                         // The image path index. To be used in combination with a cursor
    private final ArrayList<GalleryImage> images = new ArrayList<>(); // The gallery image list shown by the adapter
    private int imageIdIndex;					        // The index of the image id field to be used in combination with a cursor
    private int rotationIndex;                          // The index of the rotation field to be used in combination with a cursor
    private int sizeIndex;						        // The index of the image size field to be used in combination with a cursor
    private ArrayList<GalleryImage> selectedImages;     // The list of selected images
    private boolean pictureTaken;                       // True if the intent to take pictures successfully returned.
    private HashSet<Long> selectedImageIds = new HashSet<>(); // The set of selected image ids
    /**
     * Indexes into images of selected entries; setArray rebuilds it on each load and
     * clearSelection uses it to reset the item flags.
     */
    private HashSet<Integer> selectedPositions = new HashSet<>();

    /**
     * Non-null only when created through newEditGalleryInstance, and isEditingAd keys on that;
     * these images occupy grid positions 1 to n.
     */
    private ArrayList<GalleryImage> publishedImages;

    /**
     * No arguments are set, so publishedImages stays null and the fragment runs in plain selection
     * mode.
     */
    public static ImageGalleryFragment newInstance() {
        return new ImageGalleryFragment();
    }

    /**
     * The list is stored under the "publishedImages" key, which onCreate reads back.
     */
    public static ImageGalleryFragment newEditGalleryInstance(ArrayList<GalleryImage> publishedImages) {
        ImageGalleryFragment fragment = new ImageGalleryFragment();

        Bundle args = new Bundle();
        args.putParcelableArrayList("publishedImages", publishedImages);
        fragment.setArguments(args);



        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        // Restores before reading the arguments so that a restored selection wins over seeding
        // from the published images.
        retrieveSavedState(savedInstanceState);

        if (args != null) {

            publishedImages = args.getParcelableArrayList("publishedImages");

            // onAttach runs before onCreate, so the connector is already set. Published images
            // seed the selection only when none was restored and the hub holds no gallery images yet.
            if(selectedImages == null && iImageGalleryConnector.getGalleryImages() == null) {
                selectedImages = new ArrayList<>();
                selectedImages.addAll(publishedImages);
            }

        }

    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter created in setViews is used later by setCover and the click handlers, which
        // run after the loader started in onResume delivers data.
        View v = inflater.inflate(R.layout.fragment_gallery, null);
        setViews(v);
        return v;
    }

    /**
     * Retrieves the previous state
     * @param savedInstanceState The previous state
     */
    private void retrieveSavedState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Keys must match those written in onSaveInstanceState; the id and position sets fall
            // back to empty sets, and the camera Uri comes back from its string form.
            selectedImages = savedInstanceState.getParcelableArrayList("selectedImages");

            selectedImageIds = BundleJson.getFromBundleOrDefault(savedInstanceState, "selectedImagesIds", new HashSet<Long>());

            selectedPositions = BundleJson.getFromBundleOrDefault(savedInstanceState, "selectedPositions", new HashSet<Integer>());

            String path = (String) BundleJson.getFromBundle(savedInstanceState, "imagePath");
            if (path != null) {
                cameraImagePath = Uri.parse(path);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both casts require the hosting activity to implement GalleryHolder and extend
        // BaseFragmentActivity, otherwise attaching throws ClassCastException.
        iImageGalleryConnector = (GalleryHolder) activity;
        this.activity = (BaseFragmentActivity) activity;
        updateSelectionTitle();
    }

    @Override
    public void setActionBar(ActionBar actionbar){
        super.setActionBar(actionbar);
        setTitle(actionbar, R.string.gallery_select_photos);
        setSubtitle(actionbar, null);
    }

    /**
     * Initializes all the views
     * @param v The root view
     */
    private void setViews(View v) {
        gridView = (GridView) v.findViewById(R.id.grid_view);
        // The adapter shares the images list, so edits to that list show up after
        // notifyDataSetChanged; it also receives scroll events from the grid.
        adapter = new GalleryAdapter(getActivity(), images);
        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(adapter);
        gridView.setOnItemClickListener(this);
    }

    /**
     * Initializes the selected image list and the selected image id set
     */
    private void setImageArrays() {
        // Falls back to a copy of the hub's list, so changes made here reach the hub only through
        // returnToHub, or to an empty list when the hub has none.
        if (selectedImages == null) {
            selectedImages = iImageGalleryConnector.getGalleryImages() == null
                    ? new ArrayList<GalleryImage>()
                    : new ArrayList<>(iImageGalleryConnector.getGalleryImages());
        }
        if (selectedImages.size() > 0) {
            // Keeps the selection when the new mode replaces one that is still open.
            if (action != null) {
                action.setTag("OK");
            }
            // Runs on every load with a non-empty selection, so a fresh mode is opened each time;
            // adding the ids to a set keeps repeats from inflating the count.
            action = activity.startSupportActionMode(new SelectionActionBarCallBack());

            for (GalleryImage galleryImage : selectedImages) {
                selectedImageIds.add(galleryImage.getImageId());
            }

            updateSelectionTitle();
        }
        setCover();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The id and position sets are stored as Serializable HashSets; the camera Uri is saved as
        // a string only once takePhoto has set it.
        outState.putParcelableArrayList("selectedImages", selectedImages);
        outState.putSerializable("selectedImagesIds", selectedImageIds);
        outState.putSerializable("selectedPositions", selectedPositions);
        if(cameraImagePath != null) {
            outState.putSerializable("imagePath", cameraImagePath.toString());
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA , MediaStore.Images.ImageColumns.ORIENTATION , MediaStore.MediaColumns.SIZE};
        // Sorting by _ID descending puts the newest image first, which is what lets
        // selectTakenPicture find a just-taken photo at a fixed index; column order is free
        // because onLoadFinished looks indexes up by name.
        return new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns,
                null, null, MediaStore.Images.Media._ID + " DESC");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        if (cursor != null) {
            // Indexes are cached in fields so that setArray can read each row without looking them
            // up again.
            imageIdIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            rotationIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.ORIENTATION);
            imageDataIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            sizeIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.SIZE);
            setArray(cursor);
        } else {
            // Keep only the empty camera item
            selectedImages = new ArrayList<>();
            images.clear();
            images.add(new GalleryImage());

        }
        // pictureTaken is set only by refreshLoader, so only the reload that follows a capture
        // selects the new picture.
        if (pictureTaken) {
            selectTakenPicture();
        }
        setCover();
    }

    /**
     * Grid layout is camera item at 0, then published images, then gallery rows newest first; with
     * 3 published images the new photo sits at 3 + 1 = 4, and without edit mode at 1.
     */
    private void selectTakenPicture() {
        int selectedPosition;

        if(isEditingAd()) {
            selectedPosition = publishedImages.size() + 1;
        } else {
            selectedPosition =  1;
        }

        GalleryImage selectedImage = images.get(selectedPosition);

        // Called before the add so that the empty-selection check in startActionMode still sees
        // the old count and opens the mode for a first selection.
        startActionMode();

        selectedImage.setSelected(true);
        selectedImages.add(selectedImage);
        selectedImageIds.add(selectedImage.getImageId());
        selectedPositions.add(selectedPosition);

        updateSelectionTitle();

        // Cleared so that later reloads, such as the one from onResume, do not select the image
        // again.
        pictureTaken = false;

    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {
        // Do nothing
    }

    @Override
    public void onSelectedItem(int viewId, int value, String result) {
        super.onSelectedItem(viewId, value, result);
    }

    /**
     * Order matters: the lists are cleared, setImageArrays rebuilds the selection, the camera
     * placeholder goes to index 0 and published images to 1..n, then the gallery rows follow.
     */
    private void setArray(Cursor c) {
        images.clear();
        selectedPositions.clear();
        setImageArrays();
        images.add(new GalleryImage());

        if(isEditingAd()) {
            addOriginalPostImages();
        }

        HashSet<Long> imagesNotFound = new HashSet<>(selectedImageIds);

        if(isEditingAd()) {
            for (GalleryImage publishedImage : publishedImages) {
                imagesNotFound.remove(publishedImage.getImageId());
            }
        }

        // Load all images from gallery
        if (c.moveToFirst()) {
            do {
                int imageId = c.getInt(imageIdIndex);
                int rotation = c.getInt(rotationIndex);
                String imageData = c.getString(imageDataIndex);
                int fileSize = c.getInt(sizeIndex);

                // Rows with a size of zero or less get no grid item and no position.
                if (fileSize > 0) {
                    GalleryImage gi = new GalleryImage(imageId, rotation);
                    gi.setImageUri(imageData);
                    File file = new File(imageData);
                    // An image is marked selected only if its id is selected and the file exists
                    // on disk; images.size() before the add is the index it will take, e.g. the
                    // camera item plus 2 published images gives 3.
                    if (selectedImageIds.contains(gi.getImageId()) && file.exists()) {
                        imagesNotFound.remove(gi.getImageId());
                        gi.setSelected(true);
                        selectedPositions.add(images.size()); // Add the current position to the list of selected positions
                    }
                    images.add(gi);
                }
            } while (c.moveToNext());
        }

        updateSelectionTitle();
        setCover();
    }

    /**
     * Every published position i + 1 goes into selectedPositions, whether or not the image is
     * selected, while only images whose id is selected get the selected flag.
     */
    private void addOriginalPostImages() {
        int postImagesSize = this.publishedImages.size();

        for (int i = 0; i < postImagesSize; i++) {
            GalleryImage publishedImage = this.publishedImages.get(i);
            if (selectedImageIds.contains(publishedImage.getImageId())) {
                publishedImage.setSelected(true);
            }
            images.add(publishedImage);
            selectedPositions.add(i + 1);
        }
    }

    private boolean isEditingAd() {
        return publishedImages != null;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Replaces any inherited items with the ok menu; a click on the first item's action view
        // hands the selection to the hub.
        menu.clear();
        hideDrawerToggle();
        inflater.inflate(R.menu.ok, menu);
        MenuItemCompat.getActionView(menu.getItem(0)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { returnToHub(); }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        if (item.getItemId() == android.R.id.home) {
            returnToHub();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * Passes the list held in selectedImages to the hosting activity, which is how the selection
     * leaves this fragment.
     */
    private void returnToHub() {
        iImageGalleryConnector.setGalleryImages(selectedImages);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQ_CODE_CAPTURE_IMAGE) {
            if (resultCode == Activity.RESULT_OK) {
                // Opens the selection mode ahead of the reload, because the new photo will be
                // selected once loading finishes.
                startActionMode();
                if (cameraImagePath != null) {
                    // Resolves the file path through MediaStore and scans it, then reloads only
                    // when the scan completes, so the new row carries its metadata when the query
                    // runs.
                    File file = new File(getPathFromURI(cameraImagePath));
                    MediaScannerConnection.scanFile(getApp(),
                            new String[] {file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                @Override
                                public void onScanCompleted(String path, Uri uri) {
                                    refreshLoader();
                                }
                            });
                } else {
                    // Without an output Uri, as on API levels before Honeycomb, the loader is
                    // restarted right away.
                    refreshLoader();
                }
            } else {
                // Remove the image file if any was actually created
                if(cameraImagePath != null) {
                    // On cancel or failure the row inserted in takePhoto is deleted; its id is
                    // parsed from the last segment of the content Uri.
                    long id = Long.parseLong(cameraImagePath.getLastPathSegment());
                    Uri uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);
                    getActivity().getContentResolver().delete(uri, null, null);

                    try {
                        File imageFile = new File(cameraImagePath.getPath());
                        if (imageFile.exists()) {
                            imageFile.delete();
                        }
                    } catch (Exception e) {
                        // omitir
                    }

                }
            }
        }
    }

    /**
     * The scan callback may arrive off the main thread, so the flag and the restart of loader 1001
     * are posted to the UI thread; the restart triggers onLoadFinished, which then calls
     * selectTakenPicture.
     */
    private void refreshLoader() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                pictureTaken = true;
                activity.getSupportLoaderManager().restartLoader(1001, null, ImageGalleryFragment.this);
            }
        });
    }

    /**
     * Reads the DATA column of the first row for the given content Uri; the cursor is closed in
     * finally even when the lookup throws.
     */
    private String getPathFromURI(Uri imageUri) {
        String path = null;
        Cursor cursor = null;
        try {
            // Query the uri
            String[] projection = { MediaStore.MediaColumns.DATA };
            cursor = getActivity().getContentResolver().query(imageUri, projection, null, null, null);
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
            cursor.moveToFirst();
            // Get the image's absolute path
            path = cursor.getString(columnIndex);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return path;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Selection state for the tap is read from the frame's visibility rather than from the
        // model flag.
        FrameLayout selectionFrame = (FrameLayout) view.findViewById(R.id.gallery_selection_frame);
        GalleryImage image = images.get(position);
        // An id of 0 marks the camera placeholder that setArray adds at index 0 with the no-arg
        // constructor.
        if (image.getImageId() == 0) {
            if(selectedImages.size() >= MAX_ALLOWED_IMAGES) {
                showMaxSelectedWarning();
            } else {
                takePhoto();
            }
        } else {
            startActionMode();
            if (selectionFrame.isShown()) {
                unselectImage(position, selectionFrame);
            } else {
                if(selectedImages.size() < MAX_ALLOWED_IMAGES) {
                    selectImage(position, selectionFrame);
                } else {
                    showMaxSelectedWarning();
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Starts the action bar mode for the gallery. It only happens if no image is selected yet.
     */
    private void startActionMode() {
        // Callers invoke this before adding, so the mode opens on the first selection and is not
        // restarted for later ones.
        if (selectedImages.size() == 0) {
            action = activity.startSupportActionMode(new SelectionActionBarCallBack());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Selects an item on the view and updates the internal arrays
     * @param position The position inside the main array
     * @param selectionFrame The selection frame to be made visible
     */
    private void selectImage(int position, FrameLayout selectionFrame) {
        // Keeps the list, id set and position set in step and then moves the cover flag, since a
        // first selection becomes the cover.
        selectionFrame.setVisibility(View.VISIBLE);
        GalleryImage image = images.get(position);
        image.setSelected(true);
        selectedImages.add(image);
        selectedImageIds.add(image.getImageId());
        selectedPositions.add(position);
        updateSelectionTitle();
        setCover();
    }

    /**
     * Unselects an image on the view and updates the internal arrays
     * @param position The position inside the main array
     * @param selectionFrame The selection frame to be hidden
     */
    private void unselectImage(int position, FrameLayout selectionFrame) {
        selectionFrame.setVisibility(View.GONE);
        GalleryImage image = images.get(position);
        removeSelection(position, image);
    }

    /**
     * Removes the first list entry with the same id, then drops the id and the position; when the
     * list becomes empty the mode is finished, and onDestroyActionMode skips clearing because
     * nothing is left.
     */
    private void removeSelection(int position, GalleryImage image) {
        int selectedItems = selectedImages.size();
        long imageId = image.getImageId();
        image.setSelected(false);

        // Search the selected array and remove the id
        for (int i = 0; i < selectedItems; i++) {
            long item = selectedImages.get(i).getImageId();
            if (item == imageId) {
                selectedImages.remove(i);
                break;
            }
        }
        selectedImageIds.remove(image.getImageId());
        selectedPositions.remove(position);
        if (selectedImages.isEmpty()) {
            action.finish();
        } else {
            updateSelectionTitle();
        }
        setCover();
    }

    /**
     * Cover is the first entry of selectedImages, or -1 when nothing is selected; selecting ids 42
     * then 17 makes 42 the cover, and unselecting 42 moves the cover to 17.
     */
    private void setCover() {
        long coverId = selectedImages.size() > 0 ? selectedImages.get(0).getImageId() : -1;
        for (GalleryImage image : images) {
            image.setCover(false);
            if(image.getImageId() == coverId) {
                image.setCover(true);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // initLoader reuses a live loader with id 1001 and redelivers its data; takePhoto destroys
        // it, so after the camera returns it is created anew.
        activity.getSupportLoaderManager().initLoader(1001, null, this);
    }

    /**
     * Shows a toast indicating the user selected too many images.
     */
    private void showMaxSelectedWarning() {
        // The toast text is formatted with the cap value.
        DialogHelper.showShortToast(DisplayUtils.getStringWithArgs(R.string.gallery_max_selected, new Object[]{Integer.valueOf(MAX_ALLOWED_IMAGES)}));
    }

    /**
     * Updates the title header for the selection action bar
     */
    private void updateSelectionTitle() {
        if (action != null) {
            // Finishes the mode when nothing is selected or the fragment is detached; the count
            // comes from the id set, so an image is counted once.
            if(selectedImageIds.size() == 0 || !isAdded()) {
                action.finish();
            } else {
                action.setTitle(String.format(DisplayUtils.getString(R.string.gallery_selected), selectedImageIds.size()));
            }
        }
    }

    /**
     * Unselects all selected images
     */
    private void clearSelection() {
        // Only the recorded positions are reset, so the model flags of items outside
        // selectedPositions stay as they are.
        if (images.size() > 0) {
            for(Integer pos : selectedPositions) {
                images.get(pos).setSelected(false);
                images.get(pos).setCover(false);
            }
            selectedImages.clear();
            selectedImageIds.clear();
            selectedPositions.clear();

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        takePhoto();
    }

    private void takePhoto() {
        // Stops the loader while the camera runs; onActivityResult restarts it.
        activity.getSupportLoaderManager().destroyLoader(1001);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues values = new ContentValues(2);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN ,System.currentTimeMillis());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Inserts an image row with MIME type and capture time and passes its Uri as
            // EXTRA_OUTPUT so the camera writes there; onSaveInstanceState keeps the Uri so it can
            // survive recreation.
            cameraImagePath = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImagePath);
        } else {
            cameraImagePath = null;
        }
        startActivityForResult(intent, REQ_CODE_CAPTURE_IMAGE);
    }

    @Override
    public boolean canIGoBack() {
        if(action != null) {
            // The mode has no "OK" tag here, so ending it clears the selection in
            // onDestroyActionMode before going back.
            action.finish();
        }
        return super.canIGoBack();
    }

    /**
     * Drives the selection action mode; the tag on the mode decides whether ending it keeps or
     * clears the selection.
     */
    public class SelectionActionBarCallBack implements ActionMode.Callback {

        @Override
        public boolean onCreateActionMode(final ActionMode mode, Menu menu) {
            menu.clear();
            mode.getMenuInflater().inflate(R.menu.gallery, menu);
            final MenuItem item = menu.getItem(0);
            View v = MenuItemCompat.getActionView(item);
            // Clicks on the item's custom action view are routed to onActionItemClicked so that
            // they act like a menu selection.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onActionItemClicked(mode, item);
                }
            });
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
            // Returns false because the menu never changes after creation.
            return false;
        }

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            boolean result = false;
            if (item.getItemId() == R.id.action_selection_ok) {
                returnToHub();
                // Tagged before finish so that onDestroyActionMode keeps the selection just handed
                // to the hub.
                mode.setTag("OK");
                mode.finish();
                result = true;
            }
            return result;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Any end of the mode not tagged "OK", such as back, the close button or canIGoBack,
            // clears a non-empty selection.
            if (selectedImages.size() > 0 && mode.getTag() != "OK") {
                clearSelection();
            }
        }
    }

}
