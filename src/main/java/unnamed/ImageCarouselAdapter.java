/*
 * Drives the photo carousel of a posting form. Rows are bound from a list of carousel photos,
 * updatePhoto refreshes one slot as its image progresses, and addEmptyPhoto appends a placeholder
 * slot. Drag reordering through moveItem repeats every swap in PostingManager so that both orders
 * stay in step. Slot 0 is pinned: it can neither be dragged nor displaced.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norravia.olx.R;
import com.norravia.olx.model.posting.CarouselImagePhoto;
import com.norravia.olx.model.posting.PostingImage;
import com.norravia.olx.ui.viewholder.posting.ImageCarouselViewHolder;

import java.util.Collections;
import java.util.List;

public class ImageCarouselAdapter extends RecyclerView.Adapter<ImageCarouselViewHolder> implements ItemMoveCallback{
    private CarouselPhotoListener listener;
    private List<CarouselImagePhoto> photos;

    public ImageCarouselAdapter(CarouselPhotoListener listener, List<CarouselImagePhoto> photos) {
        this.listener = listener;
        this.photos = photos;
    }

    @Override
    public ImageCarouselViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View viewHolder = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_image_carousel, parent, false);
        return new ImageCarouselViewHolder(viewHolder, listener);
    }

    @Override
    public void onBindViewHolder(ImageCarouselViewHolder holder, int position) {
        // A null list or a null slot resets the holder, so a reused holder does not show a stale
        // photo.
        if (photos != null && photos.get(position) != null) {
            holder.bindAt(position, photos.get(position));
        } else {
            holder.resetPhoto();
        }
    }

    /**
     * Returns the updated photo, or null without any notification when position is past the end of
     * the list.
     */
    public CarouselImagePhoto updatePhoto(int position, String imageUri, PostingImage image) {
        CarouselImagePhoto photo = null;
        if (position < photos.size()) {
            photo = photos.get(position);
            // Default used before the image state is known: slot 0 is not loading and any other
            // slot is, so position 2 with no image stays loading. A given image overrides this in
            // the branches below, except that a failed image keeps this default loading value next
            // to the failed flag.
            photo.setLoading(position != 0);
            photo.setUri(imageUri);
            if (image != null) {
                photo.setRotation(image.getRotation());
                if(image.isFailed()) {
                    photo.setFailed(true);
                } else if (image.isLoading()) {
                    photo.setLoading(true);
                } else {
                    photo.setLoading(false);
                }
            }
            notifyItemChanged(position);
        }
        return photo;
    }

    public CarouselImagePhoto updatePhoto(int position, String imageUri) {
        return updatePhoto(position, imageUri, null);
    }

    @Override
    public int getItemCount() {
        return photos.size();
    }

    @Override
    public boolean moveItem(int fromPosition, int toPosition) {
        if (isMoveBlocked(fromPosition, toPosition)) {
            return false;
        } else {
            // Moves by adjacent swaps so that the list and PostingManager shift identically.
            // Moving 1 to 3 swaps 1↔2 and then 2↔3, which leaves the dragged photo at 3 and moves
            // the other two one step earlier; each swapped photo's stored position is rewritten to
            // its new index.
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(photos, i, i + 1);
                    PostingManager.INSTANCE.swapPhotos(i, i + 1);
                    photos.get(i).setPosition(i);
                    photos.get(i + 1).setPosition(i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(photos, i, i - 1);
                    PostingManager.INSTANCE.swapPhotos(i, i - 1);
                    photos.get(i).setPosition(i);
                    photos.get(i - 1).setPosition(i - 1);
                }
            }
            notifyItemMoved(fromPosition, toPosition);
            return true;
        }
    }

    private boolean isMoveBlocked(int fromPosition, int toPosition) {
        CarouselImagePhoto fromPhoto = photos.get(fromPosition);
        CarouselImagePhoto toPhoto = photos.get(toPosition);
        return fromPosition == 0 || toPosition == 0 || isPhotoBusy(fromPhoto) || isPhotoBusy(toPhoto);
    }

    private boolean isPhotoBusy(CarouselImagePhoto photo) {
        return !photo.hasPhoto() || photo.isFailed() || photo.isLoading();
    }

    public void addEmptyPhoto() {
        CarouselImagePhoto photo = new CarouselImagePhoto();
        photos.add(photo);
        photo.setPosition(photos.size() - 1);
        notifyItemInserted(photos.size() - 1);
    }
}
