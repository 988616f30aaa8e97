/*
 * Shows the device's photos in a three-column grid and keeps the list of picked photos, with an
 * optional cap. Photos are read from MediaStore, newest first, each time the view is created. Taps
 * and camera shots go through toggle or pick, which ask the GalleryListener before changing the
 * selection. The selection travels in the arguments and in saved state, while the cap comes only
 * from the arguments.
 */
package unnamed;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norravia.olx.R;

import java.util.ArrayList;
import java.util.List;

import olx.com.delorean.models.GalleryPhoto;

/**
 * Grid of the device's photos (newest first) to pick up to a maximum number from; a photo taken
 * with the camera is added on top and picked. Every pick goes through the GalleryListener.
 */
public class GalleryFragment extends Fragment {
    private static final int COLUMNS = 3;

    private final List<GalleryPhoto> photos = new ArrayList<>();
    /**
     * Picked photos are matched to grid photos by path, not by identity, so a photo restored from
     * saved state still shows as picked.
     */
    private ArrayList<GalleryPhoto> selected = new ArrayList<>();
    /**
     * Zero or less means there is no cap, since pick checks maxPhotos > 0.
     */
    private int maxPhotos;
    private GalleryListener listener;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    public static GalleryFragment newInstance(ArrayList<GalleryPhoto> selectedPhotos, int maxPhotos) {
        GalleryFragment fragment = new GalleryFragment();
        Bundle args = new Bundle();
        args.putSerializable("selected", selectedPhotos);
        args.putInt("max", maxPhotos);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(GalleryListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Saved state takes precedence over the arguments for the selection, so picks made after
        // creation survive recreation. Without either, the list stays empty.
        Bundle args = savedInstanceState != null ? savedInstanceState : getArguments();
        if (args != null && args.getSerializable("selected") != null) {
            selected = (ArrayList<GalleryPhoto>) args.getSerializable("selected");
        }
        maxPhotos = getArguments() != null ? getArguments().getInt("max") : 0;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("selected", selected);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setId(R.id.gallery_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), COLUMNS));
        adapter = new PhotoAdapter();
        recyclerView.setAdapter(adapter);
        loadDevicePhotos();
        return recyclerView;
    }

    private void loadDevicePhotos() {
        // Clears the list first because onCreateView runs again when the view is recreated, and
        // old rows would otherwise appear twice.
        photos.clear();
        Cursor cursor = null;
        try {
            cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
            // Requests only the file path column, with rows sorted by DATE_ADDED descending.
            while (cursor != null && cursor.moveToNext()) {
                photos.add(new GalleryPhoto(cursor.getString(0), photos.size(), false));
            }
        } catch (RuntimeException e) {
            GrogLog.logError("Gallery: photos could not be read: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * A photo taken with the camera goes on top of the grid and is picked like a tapped one.
     */
    public void addCapturedPhoto(Uri uri) {
        GalleryPhoto photo = new GalleryPhoto(uri.getPath(), photos.size(), true);
        // Inserts the photo at index 0 so it shows first. It stays in the grid even if pick
        // refuses it.
        photos.add(0, photo);
        pick(photo);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    private boolean isSelected(GalleryPhoto photo) {
        for (GalleryPhoto selectedPhoto : selected) {
            if (selectedPhoto.getPath().equals(photo.getPath())) {
                return true;
            }
        }
        return false;
    }

    private void toggle(GalleryPhoto photo) {
        if (listener != null) {
            listener.onImageClicked();
        }
        if (isSelected(photo)) {
            // The listener can veto the removal by returning false; with no listener, the removal
            // always goes through. The loop runs backwards so that removing an entry does not skip
            // the next one, and it drops every entry with the same path.
            if (listener == null || listener.onImageRemoved(photo.getPath(), photo)) {
                for (int i = selected.size() - 1; i >= 0; i--) {
                    if (selected.get(i).getPath().equals(photo.getPath())) {
                        selected.remove(i);
                    }
                }
            }
        } else {
            pick(photo);
        }
        adapter.notifyDataSetChanged();
    }

    private void pick(GalleryPhoto photo) {
        // At the cap nothing is added and the listener is told instead. With maxPhotos 3 and three
        // photos picked, a fourth tap only reports onMaximumPhotoReach.
        if (maxPhotos > 0 && selected.size() >= maxPhotos) {
            if (listener != null) {
                listener.onMaximumPhotoReach();
            }
        } else if (listener == null || (listener.onImageValidate(photo.getPath(), photo) && listener.onImageAdded(photo.getPath(), photo))) {
            selected.add(photo);
        }
    }

    private class PhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Cells are squares one third of the screen width, taken from the display metrics
            // rather than from the parent's measured width.
            int size = parent.getResources().getDisplayMetrics().widthPixels / COLUMNS;
            FrameLayout cell = new FrameLayout(parent.getContext());
            cell.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            ImageView image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.addView(image, new FrameLayout.LayoutParams(size, size));
            return new RecyclerView.ViewHolder(cell) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final GalleryPhoto photo = photos.get(position);
            FrameLayout cell = (FrameLayout) holder.itemView;
            ImageView image = (ImageView) cell.getChildAt(0);
            ImageLoaderHelper.displayImageDefault("file://" + photo.getPath(), image);
            // A translucent tint marks picked cells. Unpicked cells get no foreground, which
            // clears any tint left on a recycled cell.
            cell.setForeground(isSelected(photo) ? new ColorDrawable(Color.argb(96, 0, 150, 136)) : null);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(photo);
                }
            });
        }

        @Override
        public int getItemCount() {
            return photos.size();
        }
    }
}
