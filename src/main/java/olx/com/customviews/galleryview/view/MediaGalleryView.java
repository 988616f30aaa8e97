/*
 * A FrameLayout that shows its own list of GalleryItems in a horizontal RecyclerView that snaps
 * one page at a time, loading each page's image with Glide. Every change to the list goes through
 * showItems, which refreshes the adapter and switches between the pager and an empty-state
 * illustration with a label. A tap on a page goes to the listener with the page's adapter
 * position. The page shown can be set by scrolling and read back from the layout manager.
 */
package olx.com.customviews.galleryview.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.norravia.olx.R;

import java.util.ArrayList;

import gallery.GalleryItem;

/**
 * The photos picked so far, one a page (a tap on one is handed to the listener); with none, an illustration
 * and a label say what to pick.
 */
public class MediaGalleryView extends FrameLayout {

    public interface OnGalleryClickListener {
        void onGalleryItemClick(int position);
    }

    /**
     * The adapter reads this list directly, so it changes only through the methods that then call
     * showItems. The field is final and incoming lists are copied into it, never swapped in.
     */
    private final ArrayList<GalleryItem> items = new ArrayList<>();
    private final RecyclerView pager;
    private final ImageView illustration;
    private final TextView label;
    private OnGalleryClickListener listener;
    private String source;

    public MediaGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_media_gallery, this);
        pager = findViewById(R.id.media_gallery_pager);
        illustration = findViewById(R.id.media_gallery_illustration);
        label = findViewById(R.id.media_gallery_label);
        pager.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // Snapping makes a swipe settle on a whole page, so the first visible item is the page
        // shown.
        new PagerSnapHelper().attachToRecyclerView(pager);
        pager.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ImageView page = new ImageView(parent.getContext());
                // Pages take the pager's width so each fills the view. Before the pager is
                // measured its width is 0, so MATCH_PARENT is used instead.
                page.setLayoutParams(new ViewGroup.LayoutParams(parent.getWidth() > 0 ? parent.getWidth() : ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                page.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return new RecyclerView.ViewHolder(page) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                Glide.with(holder.itemView).load(items.get(position).getRoute()).into((ImageView) holder.itemView);
                holder.itemView.setOnClickListener(v -> {
                    if (listener != null) {
                        // The position is read at tap time rather than captured at bind, so it
                        // stays correct after items are added or removed.
                        listener.onGalleryItemClick(holder.getAdapterPosition());
                    }
                });
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
        // Sets the starting state: with no items, the illustration and label show and the pager is
        // hidden.
        showItems();
    }

    /** Where the gallery is shown ("posting_photos"). */
    public void setMediaGalleryViewSource(String source) {
        this.source = source;
    }

    public void setOnGalleryClickListener(OnGalleryClickListener listener) {
        this.listener = listener;
    }

    public void setIllustration(int drawable) {
        illustration.setImageResource(drawable);
    }

    public void setLabel(int text) {
        label.setText(text);
    }

    public void setImagesForPager(ArrayList<GalleryItem> images) {
        items.clear();
        items.addAll(images);
        showItems();
    }

    public void addItem(GalleryItem item) {
        items.add(item);
        showItems();
    }

    public void removeItem(GalleryItem item) {
        // Removes the first item equal by GalleryItem's equals. If none is equal the list is
        // unchanged, but the view still refreshes.
        items.remove(item);
        showItems();
    }

    public void setSelectedPhoto(int position) {
        // Jumps without animation. MediaGalleryActivity calls this after filling the list, so the
        // position can refer to a page.
        pager.scrollToPosition(position);
    }

    /** The page shown. */
    public int getSelectedPhoto() {
        // Returns the first page that is even partly visible, or -1 when none is laid out, as with
        // an empty list.
        return ((LinearLayoutManager) pager.getLayoutManager()).findFirstVisibleItemPosition();
    }

    private void showItems() {
        // notifyDataSetChanged rebinds every page, since changes are not tracked per item.
        pager.getAdapter().notifyDataSetChanged();
        pager.setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
        illustration.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        label.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
