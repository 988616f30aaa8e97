/*
 * Shows the posting photo picker's grid with one view type per item: a camera tile, an albums tile
 * or a photo. A photo's overlay and number come from its place in the shared selectedPhotos list.
 * When showCover is set, the cover label marks the first selected photo. Taps go to the
 * GalleryAdapterListener, and setItems swaps the whole list. The cursor is only held for callers
 * through getCursor and swapCursor; no bind reads it.
 */
package gallery;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norravia.olx.R;
import com.syletia.panamera.app.seller.posting.adapters.CameraViewHolder;
import com.syletia.panamera.app.seller.posting.adapters.FolderViewHolder;
import com.syletia.panamera.app.seller.posting.adapters.PhotoViewHolder;
import com.syletia.panamera.domain.seller.posting.entity.CameraItem;
import com.syletia.panamera.domain.seller.posting.entity.IGalleryItem;
import com.syletia.panamera.domain.seller.posting.entity.PostingDraftPhoto;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo picker's grid: the camera tile, the albums tile and the device's photos (a picked one shows its
 * place in the selection, the first one marked as the cover). It keeps the cursor the photos were read from.
 */
public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and switched on in onCreateViewHolder.
     */
    private static final int CAMERA = 0;
    private static final int FOLDER = 1;
    private static final int PHOTO = 2;

    private final Context context;
    /**
     * Only read here: a photo's index in this list gives its shown number, so a change to it shows
     * once rows are rebound.
     */
    private final ArrayList<PostingDraftPhoto> selectedPhotos;
    private final GalleryAdapterListener listener;
    private final boolean showCover;
    private List<IGalleryItem> items;
    /**
     * Stored and handed back unread; swapCursor only replaces the reference.
     */
    private Cursor cursor;

    public GalleryAdapter(Context context, List<IGalleryItem> items, ArrayList<PostingDraftPhoto> selectedPhotos,
                          GalleryAdapterListener listener, boolean showCover) {
        this.context = context;
        this.items = items;
        this.selectedPhotos = selectedPhotos;
        this.listener = listener;
        this.showCover = showCover;
    }

    public Cursor getCursor() {
        return cursor;
    }

    public void swapCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    public void setItems(List<IGalleryItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        IGalleryItem item = items.get(position);
        // Any item that is neither a CameraItem nor a PostingDraftPhoto gets the albums tile.
        return item instanceof CameraItem ? CAMERA : item instanceof PostingDraftPhoto ? PHOTO : FOLDER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == PHOTO) {
            return new PhotoViewHolder(inflater.inflate(R.layout.item_gallery_photo, parent, false));
        }
        // The camera and albums tiles share this branch and differ only in their layout and holder
        // class.
        View tile = inflater.inflate(viewType == CAMERA ? R.layout.item_gallery_camera : R.layout.item_gallery_folder, parent, false);
        return viewType == CAMERA ? new CameraViewHolder(tile) : new FolderViewHolder(tile);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CameraViewHolder) {
            ((CameraViewHolder) holder).getFolderNameTV().setText(R.string.gallery_take_photo);
            holder.itemView.setOnClickListener(v -> listener.onAddPhotoClicked());
        } else if (holder instanceof FolderViewHolder) {
            ((FolderViewHolder) holder).getFolderNameTV().setText(R.string.gallery_albums);
            holder.itemView.setOnClickListener(v -> listener.onFolderClicked());
        } else {
            // A holder that is neither a camera nor a folder holder is taken to be a photo holder,
            // matching the PostingDraftPhoto at this position.
            PhotoViewHolder row = (PhotoViewHolder) holder;
            row.setPhoto((PostingDraftPhoto) items.get(position));
            Glide.with(context).load(row.getPhoto().getPath()).into(row.getImage());
            // indexOf matches by equals and gives -1 for a photo not picked, which hides the
            // overlay and the number; the third picked photo has index 2 and shows "3".
            int index = selectedPhotos.indexOf(row.getPhoto());
            row.getWhiteOverlay().setVisibility(index < 0 ? View.GONE : View.VISIBLE);
            row.getTxtImageNumber().setVisibility(index < 0 ? View.GONE : View.VISIBLE);
            row.getTxtImageNumber().setText(String.valueOf(index + 1));
            // The cover label shows only on the photo at index 0, the first one picked, and only
            // when showCover is set.
            row.getTxtCoverIndicator().setVisibility(showCover && index == 0 ? View.VISIBLE : View.GONE);
            // The position is read at tap time rather than at bind time, so it follows later
            // moves; it is NO_POSITION (-1) if the holder is no longer in the list.
            holder.itemView.setOnClickListener(v -> listener.onPhotoClicked(row.getPhoto(), holder.getAdapterPosition()));
        }
    }
}
