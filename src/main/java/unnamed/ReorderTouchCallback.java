/*
 * Lets users long-press and drag photos in an image carousel to reorder them, while swiping is
 * turned off. Each drag step is forwarded to the adapter by position, and its answer decides
 * whether the move is accepted.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import com.norravia.olx.ui.viewholder.posting.ImageCarouselViewHolder;

public class ReorderTouchCallback extends ItemTouchHelper.Callback {

    private final ItemMoveCallback adapter;

    public ReorderTouchCallback(final ItemMoveCallback adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        //Swipe not needed
        return false;
    }

    @Override
    public int getMovementFlags(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder) {
        // The cast assumes every holder in this list is an image carousel holder; any other type
        // throws.
        final ImageCarouselViewHolder imageHolder = (ImageCarouselViewHolder) viewHolder;

        // The cover photo and empty slots get no movement flags, so they can't be picked up.
        if (imageHolder.isCoverPhoto() || !imageHolder.hasPhoto()) {
            return makeMovementFlags(0, 0);
        }

        // Drag flags only; the swipe flags stay 0, matching the disabled swipe.
        final int dragFlags = 48;
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(final RecyclerView recyclerView,
                          final RecyclerView.ViewHolder source,
                          final RecyclerView.ViewHolder target) {

        // Returning true tells the touch helper the item moved; false keeps it in place.
        return adapter.moveItem(source.getAdapterPosition(), target.getAdapterPosition());
    }

    @Override
    public void onSwiped(final RecyclerView.ViewHolder viewHolder, final int direction) {
        //Swipe not needed
    }
}
