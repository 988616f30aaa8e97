/*
 * Base fragment for a photo picker grid over the device's images. A CursorLoader queries
 * MediaStore images, onLoadFinished hands the cursor to a GalleryImagesViewModel, and the observed
 * result is swapped into a GalleryAdapter. The adapter's items are a camera entry, a PhotoAlbum
 * entry and the images. The selection lives in two collections, selectedPhotos for membership and
 * currentPhotos for order, which clicks, folder results and restored state all update. Subclasses
 * decide through abstract hooks whether a photo may be selected or deselected. A camera capture
 * sets a pending flag and a target path, and when a reloaded cursor's newest row matches that path
 * the photo is selected through the normal click rules.
 */
package com.syletia.panamera.app.seller.posting.fragments;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.norravia.olx.R;
import com.syletia.panamera.app.seller.posting.viewModels.GalleryImagesViewModel;
import com.syletia.panamera.domain.buyers.common.entity.ad.Action;
import com.syletia.panamera.domain.buyers.common.entity.ad.Status;
import com.syletia.panamera.domain.common.tracking.repository.TrackingContextRepository;
import com.syletia.panamera.domain.seller.posting.entity.CameraItem;
import com.syletia.panamera.domain.seller.posting.entity.IGalleryItem;
import com.syletia.panamera.domain.seller.posting.entity.PhotoAlbum;
import com.syletia.panamera.domain.seller.posting.entity.PostingDraftPhoto;
import com.syletia.panamera.domain.seller.posting.repository.PostingTrackingService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.ListIterator;

import olx.com.delorean.activities.FolderViewActivity;
import olx.com.delorean.view.GridSpacingItemDecoration;

import kotlin.Pair;

import gallery.GalleryAdapter;
import gallery.GalleryAdapterListener;

import helpers.FieldValidator;

import files.FileUtils;

import di.ViewModelFactory;

import di.AppComponent;

public abstract class GalleryBaseFragment extends CarInfoUseCase implements LoaderManager.LoaderCallbacks<Cursor> {

    private static final String[] PROJECTION = {
            MediaStore.Images.Media._ID, MediaStore.Images.ImageColumns.BUCKET_ID, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
            MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.Media.ORIENTATION
    };
    private final static int REQUEST_FOLDER_VIEW_CODE = 11050;
    private final static int REQUEST_TAKE_PHOTO = 9999;
    /**
     * Set when the camera is launched. Cleared on a cancelled result, or once the newest gallery
     * row is the captured file. Saved with instance state so a pending capture survives
     * recreation.
     */
    private boolean expectingNewPhoto = false;
    /**
     * Filled from the FieldValidator singleton in onCreate, together with maxPhotos and
     * photoLimit.
     */
    protected int minPhotos;
    protected int maxPhotos;
    protected int photoLimit;
    /**
     * Absolute path of the file handed to the camera. Used to match the newest gallery row and to
     * request a media scan after a successful capture.
     */
    private String lastCapturePath;
    /**
     * Adapter item count when the camera was launched, or 0 when there is no adapter; saved and
     * restored with instance state.
     */
    private int photoCountBeforeCapture;
    protected TrackingContextRepository trackingContextRepository;
    protected PostingTrackingService trackingService;
    @BindView(R.id.grid)
    protected RecyclerView grid;
    protected GalleryAdapter adapter;
    /**
     * Membership of the selection. A LinkedHashSet ignores duplicates by equals and keeps
     * insertion order; every click checks it.
     */
    protected LinkedHashSet<PostingDraftPhoto> selectedPhotos = new LinkedHashSet<>();
    /**
     * Ordered selection handed to the adapter. indexOfPhoto reads 1-based positions from it, and
     * every add or remove changes it alongside selectedPhotos.
     */
    protected ArrayList<PostingDraftPhoto> currentPhotos = new ArrayList<>();
    /**
     * Rebuilt in place by buildGalleryItems on each load, and the same list object is passed to
     * adapter.setItems each time.
     */
    protected List<IGalleryItem> galleryItems = new ArrayList<>();
    /**
     * Mirror of selectedPhotos.size(), refreshed by notifyItemChangedAt and restored from saved
     * state.
     */
    protected int selectedCount = 0;
    /**
     * Read from FieldValidator in onCreate. A value above 1 turns off singleSelection and caps how
     * many photos multi-select accepts.
     */
    protected int maxSelectable = 1;
    protected boolean singleSelection = true;
    /**
     * Prevents registering adapterObserver twice, or unregistering it when it is not registered.
     */
    private boolean observerRegistered = false;
    // Re-checks for a freshly captured photo whenever the adapter's cursor changes.
    private DataSetObserver adapterObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            handleCapturedPhoto();
            super.onChanged();
        }
    };
    private GalleryImagesViewModel viewModel;

    /**
     * Attaches the observer only to a non-null cursor and only once; unregisterAdapterObserver
     * resets the flag.
     */
    private void registerAdapterObserver() {
        if (!observerRegistered && adapter.getCursor() != null) {
            adapter.getCursor().registerDataSetObserver(adapterObserver);
            observerRegistered = true;
        }
    }

    /**
     * Removes only the first entry whose imageId equals the photo's. It compares long values, so
     * equal ids held in different Long objects still match.
     */
    private void removeFromCurrentPhotos(PostingDraftPhoto photo) {
        ListIterator<PostingDraftPhoto> li = currentPhotos.listIterator();
        while (li.hasNext()) {
            if (li.next().getImageId().longValue() == photo.getImageId().longValue()) {
                li.remove();
                break;
            }
        }
    }

    /**
     * Replaces the whole selection, for example with the set returned from the folder screen.
     * currentPhotos is rebuilt from the set so both share its order, then the subclass hook runs
     * before a full adapter refresh.
     */
    private void replaceSelectedPhotos(LinkedHashSet<PostingDraftPhoto> completeSelectedPhotos) {
        selectedPhotos.clear();
        selectedPhotos.addAll(completeSelectedPhotos);
        currentPhotos.clear();
        currentPhotos.addAll(selectedPhotos);
        onSelectedPhotosReplaced();
        adapter.notifyDataSetChanged();
    }

    private void unregisterAdapterObserver() {
        if (adapter != null && adapter.getCursor() != null && observerRegistered) {
            adapter.getCursor().unregisterDataSetObserver(adapterObserver);
            observerRegistered = false;
        }
    }

    /**
     * Accepts a photo whose MIME type is null or empty, or exactly image/png, image/jpeg or
     * image/webp. For example, image/gif returns false and the click is refused.
     */
    private boolean isSupportedMimeType(PostingDraftPhoto postingDraftPhoto) {
        String mimeType = postingDraftPhoto.getMimeType();
        return isEmptyMimeType(mimeType) ||
                Arrays.asList("image/png", "image/jpeg", "image/webp").contains(mimeType);
    }

    /**
     * Builds the list shown after the album entry: selected photos that the loaded list does not
     * contain (by equals) come first, then every loaded item. For a missing photo with backend id
     * 42, the photo's path is rewritten to "42"; an id of null or 0 leaves the path unchanged. The
     * selected photo objects themselves are modified.
     */
    private Collection<? extends IGalleryItem> mergeWithSelectedPhotos(List<IGalleryItem> galleryItemList) {
        List<IGalleryItem> itemList = new ArrayList<>();
        if (selectedPhotos != null && !selectedPhotos.isEmpty()) {
            for (PostingDraftPhoto postingDraftPhoto : selectedPhotos) {
                if (!galleryItemList.contains(postingDraftPhoto)) {
                    Long photoBackendId = postingDraftPhoto.getPhotoBackendId();
                    if (photoBackendId != null && photoBackendId != 0L) {
                        postingDraftPhoto.setPath(photoBackendId + "");
                    }
                    itemList.add(postingDraftPhoto);
                }
            }
        }
        itemList.addAll(galleryItemList);
        return itemList;
    }

    /**
     * Returns the photo's 1-based position in currentPhotos by imageId, or 0 when absent; for
     * example, with currentPhotos [A, B], photo B gives 2. Entries where either id is null are
     * logged and skipped.
     */
    private int indexOfPhoto(PostingDraftPhoto photo) {
        for (int index = 0; index < currentPhotos.size(); ++index) {
            Long imageId = currentPhotos.get(index).getImageId();
            Long newImageId = photo.getImageId();
            if (imageId == null || newImageId == null) {
                AppComponent.Instances.getAppComponent().getLogger()
                        .log(photo.toString());
                continue;
            }

            if (currentPhotos.get(index).getImageId().equals(photo.getImageId())) {
                return index + 1;
            }
        }
        return 0;
    }

    /**
     * Order matters here. The observer is detached from the old cursor before the swap and
     * attached to the new one after it. The captured-photo check runs once the new items are in
     * place, so it reads the newest row from the fresh cursor.
     */
    private void onGalleryDataLoaded(Cursor cursor, List<IGalleryItem> galleryItemsList) {
        unregisterAdapterObserver();
        adapter.swapCursor(cursor);
        buildGalleryItems(galleryItemsList);
        adapter.setItems(galleryItems);
        handleCapturedPhoto();
        registerAdapterObserver();
    }

    /**
     * The camera entry is always first. The album entry and the photos follow only when the loaded
     * list is non-empty, so an empty gallery shows only the camera entry and no selected photos.
     */
    private void buildGalleryItems(final List<IGalleryItem> galleryItemList) {
        galleryItems.clear();
        galleryItems.add(new CameraItem());

        if (!galleryItemList.isEmpty()) {
            galleryItems.add(PhotoAlbum.getDummyInstance());
            galleryItems.addAll(mergeWithSelectedPhotos(galleryItemList));
        }
    }

    /**
     * Drops the photo from both collections without an adapter refresh or a selectedCount update.
     */
    public void removePhoto(PostingDraftPhoto photo) {
        selectedPhotos.remove(photo);
        removeFromCurrentPhotos(photo);
    }

    /**
     * Does nothing when the photo is not selected; otherwise it removes the photo from both
     * collections and refreshes position i.
     */
    protected void deselectPhoto(PostingDraftPhoto photo, int i) {
        if (selectedPhotos.contains(photo)) {
            selectedPhotos.remove(photo);
            removeFromCurrentPhotos(photo);
            notifyItemChangedAt(i);
        }
    }

    /**
     * Marks a capture as pending and records the target file path and the current item count
     * before starting the chooser. onActivityResult and handleCapturedPhoto use them to find the
     * new image later.
     */
    public void launchCamera() {
        trackingService.setPictureOrigin("camera");
        expectingNewPhoto = true;
        File photoFile = FileUtils.createImageFile();
        Uri photoURI;
        boolean fileProvider = TextUtils.isEmpty("com.norravia.olx.provider");
        if (fileProvider) {
            photoURI = Uri.fromFile(photoFile);
        } else {
            photoURI = FileProvider.getUriForFile(getContext(), "com.norravia.olx.provider", photoFile);
        }
        lastCapturePath = photoFile.getAbsolutePath();
        photoCountBeforeCapture = adapter != null ? adapter.getItemCount() : 0;
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        Intent chooser = Intent.createChooser(takePictureIntent, "Capture new Photo");
        takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(chooser, REQUEST_TAKE_PHOTO);
    }

    /**
     * Recomputes selectedCount from selectedPhotos before refreshing. A null position means a full
     * refresh, and with no adapter only the count is updated.
     */
    protected void notifyItemChangedAt(Integer integer) {
        selectedCount = selectedPhotos.size();
        if (adapter != null) {
            if (integer != null) {
                adapter.notifyItemChanged(integer);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Both collections take the new list's contents. The identity check stops currentPhotos from
     * being cleared when the caller passes currentPhotos itself, which would empty the list before
     * addAll could copy it.
     */
    public void setSelectedPhotos(List<PostingDraftPhoto> newList) {
        selectedPhotos.clear();
        selectedPhotos.addAll(newList);
        if (currentPhotos != newList) {
            currentPhotos.clear();
            currentPhotos.addAll(newList);
        }

        notifyItemChangedAt(null);
    }

    /**
     * Adds to both collections with no refresh or count update. A duplicate is ignored by the set
     * but appended again to the list.
     */
    public void addPhoto(PostingDraftPhoto photo) {
        selectedPhotos.add(photo);
        currentPhotos.add(photo);
    }

    /**
     * Appends a photo that is not yet selected to the end of both collections, so it takes the
     * next number, then refreshes position i. An already selected photo changes nothing.
     */
    public void selectPhoto(PostingDraftPhoto photo, int i) {
        if (!selectedPhotos.contains(photo)) {
            selectedPhotos.add(photo);
            currentPhotos.add(photo);
            notifyItemChangedAt(i);
        }
    }

    /**
     * Builds a photo from the cursor's current row. The optional fullPhotoUrl column falls back to
     * an empty string, and backend id 0 keeps mergeWithSelectedPhotos from rewriting the path.
     */
    protected PostingDraftPhoto createPhotoFromCursor(Cursor cursor) {
        Long imageId = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
        String imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
        String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.MIME_TYPE));
        int fullPhotoUrlIndex = cursor.getColumnIndex("fullPhotoUrl");
        String fullPhotoUrl = fullPhotoUrlIndex != -1 ? cursor.getString(fullPhotoUrlIndex) : "";
        return new PostingDraftPhoto.Builder()
                .imageId(imageId)
                .path(imagePath)
                .smallPhotoUrl("")
                .fullPhotoUrl(fullPhotoUrl)
                .photoBackendId(0L)
                .mimeType(mimeType)
                .build();
    }

    /**
     * Folder name passed to the selection hooks; this base version always reports all.
     */
    protected String getBucketFilter() {
        return "all";
    }

    protected boolean isExpectingNewPhoto() {
        return expectingNewPhoto;
    }

    /**
     * Returns true when the caller should refresh the clicked item. Single-selection mode ignores
     * the validation result, refreshes everything and returns true. Otherwise a selected photo is
     * deselected if canDeselectPhoto allows it. An unselected photo, while the count is below
     * maxSelectable, is checked for MIME type, then canSelectPhoto and validatePhotoSelection.
     * Every refused case returns false; for example, with maxSelectable 3 and three photos
     * selected, a new photo triggers onSelectionLimitReached.
     */
    protected boolean onPhotoClicked(PostingDraftPhoto photo) {
        if (singleSelection) {
            validatePhotoSelection(getBucketFilter(), photo);
            adapter.notifyDataSetChanged();
            return true;
        }
        if (selectedPhotos.contains(photo)) {
            if (canDeselectPhoto(getBucketFilter(), photo)) {
                deselectPhoto(photo, GalleryBaseFragment.this.indexOfPhoto(photo));
                adapter.notifyDataSetChanged();
                onSelectionUpdated();
                return true;
            }
        } else if (selectedPhotos.size() < maxSelectable) {
            if (!isSupportedMimeType(photo)) {
                onUnsupportedMimeType();
                return false;
            }
            if (canSelectPhoto(getBucketFilter(), photo) && validatePhotoSelection(getBucketFilter(), photo)) {
                GalleryBaseFragment.this.selectPhoto(photo, GalleryBaseFragment.this.indexOfPhoto(photo));
                onSelectionUpdated();
                return true;
            }
        } else {
            onSelectionLimitReached();
        }
        return false;
    }

    protected abstract boolean canDeselectPhoto(String folder, PostingDraftPhoto photo);

    protected abstract boolean validatePhotoSelection(String folder, PostingDraftPhoto photo);

    protected abstract boolean canSelectPhoto(String folder, PostingDraftPhoto photo);

    /**
     * Creates a fresh adapter over an empty item list and currentPhotos, first detaching the
     * observer from any previous adapter's cursor; grid must already be bound. Loader id 0 then
     * starts with this fragment as its callbacks, and the items arrive later through
     * onGalleryDataLoaded.
     */
    protected void setupAdapter() {
        List<IGalleryItem> items = new ArrayList<>();
        unregisterAdapterObserver();

        this.adapter = new GalleryAdapter(
                requireContext(),
                items,
                currentPhotos,
                new GalleryAdapterListener() {
                    @Override
                    public void onFolderClicked() {
                        // Tracks the folder selection, then opens the folder screen with the
                        // current selection.
                        trackingService.postingFolderSelect();
                        FolderViewActivity.launcher.launch(
                                GalleryBaseFragment.this,
                                selectedPhotos
                        );
                    }

                    @Override
                    public void onPhotoClicked(PostingDraftPhoto photo, int position) {
                        // Routes the click through the fragment's selection rules, and refreshes
                        // the clicked position only when they report a change.
                        if (GalleryBaseFragment.this.onPhotoClicked(photo)) {
                            GalleryBaseFragment.this.notifyItemChangedAt(position);
                        }
                    }

                    @Override
                    public void onAddPhotoClicked() {
                        GalleryBaseFragment.this.onAddPhotoClicked();
                    }
                },
                true);
        grid.setAdapter(this.adapter);
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    protected abstract void onSelectedPhotosReplaced();

    protected abstract void onUnsupportedMimeType();

    protected abstract void showMaxPhotosMessage();

    protected abstract void onSelectionUpdated();

    /**
     * Shows the max-photos message only while the fragment is attached to its activity.
     */
    protected void onSelectionLimitReached() {
        if (!isAdded()) return;
        showMaxPhotosMessage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_CANCELED) {
            expectingNewPhoto = false;
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_FOLDER_VIEW_CODE) {
            replaceSelectedPhotos((LinkedHashSet<PostingDraftPhoto>) data.getSerializableExtra("selectedPhotos"));
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_TAKE_PHOTO) {
            if (lastCapturePath != null) {
                File file = new File(lastCapturePath);
                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            }
            retryGalleryLoad();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        maxSelectable = FieldValidator.getInstance().getMaxSelectable();
        if (maxSelectable > 1) {
            singleSelection = false;
        }
        viewModel = new ViewModelProvider(this, new ViewModelFactory(getDefaultViewModelProviderFactory())).get(GalleryImagesViewModel.class);
        viewModel.getItems().observe(this, this::onGalleryResult);
        minPhotos = FieldValidator.getInstance().getMinPhotos();
        maxPhotos = FieldValidator.getInstance().getMaxPhotos();
        photoLimit = FieldValidator.getInstance().getPhotoLimit();

        if (savedInstanceState != null) {
            selectedPhotos = (LinkedHashSet<PostingDraftPhoto>) savedInstanceState.getSerializable("currentSelectedPhotos");
            currentPhotos = (ArrayList<PostingDraftPhoto>) savedInstanceState.getSerializable("listCurrentPhotos");
            selectedCount = savedInstanceState.getInt("numberOfPhoto");
            expectingNewPhoto = savedInstanceState.getBoolean("isExpectingNewPhoto", false);
            lastCapturePath = savedInstanceState.getString("lastRequestFileToSavePath");
            photoCountBeforeCapture = savedInstanceState.getInt("numberOfPhotosBeforeCapture");
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        MimeTypeMap mimeMap = MimeTypeMap.getSingleton();
        String[] filters = {
                mimeMap.getMimeTypeFromExtension("gif")
        };

        return new CursorLoader(
                requireActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null,
                MediaStore.Images.Media.MIME_TYPE + "!=?",
                filters,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
    }

    @Override
    public void onDestroyView() {
        if (grid != null) {
            grid.setAdapter(null);
        }
        unregisterAdapterObserver();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        viewModel.cancelLoading();
        unregisterAdapterObserver();

        if (adapter != null) {
            adapter.swapCursor(null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterAdapterObserver();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adapter != null && adapter.getCursor() != null) {
            adapter.notifyDataSetChanged();
            if (!observerRegistered) {
                adapter.getCursor().registerDataSetObserver(adapterObserver);
                observerRegistered = true;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("currentSelectedPhotos", selectedPhotos);
        outState.putSerializable("listCurrentPhotos", currentPhotos);
        outState.putInt("numberOfPhoto", selectedCount);
        outState.putBoolean("isExpectingNewPhoto", expectingNewPhoto);
        outState.putString("lastRequestFileToSavePath", lastCapturePath);
        outState.putInt("numberOfPhotosBeforeCapture", photoCountBeforeCapture);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        grid.addItemDecoration(new GridSpacingItemDecoration(getResources().getDimensionPixelSize(R.dimen.module_base), 3));
        grid.setLayoutManager(new GridLayoutManager(getNavigationActivity(), 3));
    }

    // Selects the newest gallery image if it is the photo just taken with the camera.
    protected void handleCapturedPhoto() {
        try {
            if (expectingNewPhoto) {
                Cursor cursor = adapter.getCursor();
                if (cursor != null && cursor.moveToFirst()) {
                    PostingDraftPhoto latestPhoto = createPhotoFromCursor(cursor);
                    // When the newest row is not yet the captured file, the flag stays set so the
                    // next cursor change or load tries again; with no recorded path, the newest
                    // row is taken as is.
                    if (lastCapturePath != null) {
                        if (!latestPhoto.getPath().equals(lastCapturePath)) {
                            return;
                        }
                    }
                    // Cleared before selecting, so this capture is handled only once.
                    expectingNewPhoto = false;
                    String imagePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    Long imageId = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                    String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.MIME_TYPE));
                    // Unlike createPhotoFromCursor, this photo is marked ADD and PENDING and has
                    // an empty fullPhotoUrl.
                    PostingDraftPhoto photo = new PostingDraftPhoto.Builder()
                            .imageId(imageId)
                            .path(imagePath)
                            .smallPhotoUrl("")
                            .fullPhotoUrl("")
                            .photoBackendId(0L)
                            .action(Action.ADD)
                            .status(Status.PENDING)
                            .mimeType(mimeType)
                            .build();
                    // Selection goes through the normal click rules. On success the refreshed item
                    // is the row position plus one, so row 0 refreshes item 1.
                    if (onPhotoClicked(photo)) {
                        notifyItemChangedAt(cursor.getPosition() + 1);
                    }
                }
            }
        } catch (IllegalStateException e) {
            // Cursor access failures are logged instead of propagating; if one happens before the
            // flag is cleared, the capture stays pending.
            AppComponent.Instances.getAppComponent().getLogger().logException(e);
        }
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // Ignores results until setupAdapter has created an adapter; otherwise it hands the cursor
        // to the view model for processing.
        if (adapter == null) {
            return;
        }
        viewModel.loadImageFromGallery(cursor);
    }

    protected abstract void onAddPhotoClicked();

    /**
     * Restarts loader 0 after 500 ms on the calling thread's looper, and skips it if the fragment
     * has lost its activity by then.
     */
    private void retryGalleryLoad() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    LoaderManager.getInstance(GalleryBaseFragment.this).restartLoader(0, null, GalleryBaseFragment.this);
                }
            }
        }, 500);
    }

    /**
     * True for a null or empty string.
     */
    private boolean isEmptyMimeType(String mimeType) {
        return TextUtils.isEmpty(mimeType);
    }

    /**
     * Unpacks the view model's cursor and item list for onGalleryDataLoaded.
     */
    private void onGalleryResult(Pair<Cursor, List<IGalleryItem>> result) {
        onGalleryDataLoaded(result.getFirst(), result.getSecond());
    }
}
