/*
 * Lists favorited ads in a paginated list, creating one item view per row and sending each view's
 * favorite clicks back to this adapter, which acts as the item click listener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norravia.olx.ui.views.MyFavoritesItemView;

import java.util.List;

public class MyFavoritesAdapter extends PaginatedListAdapter<ItemData> implements BaseListAdapter.OnItemClickListener<ItemData> {

    public MyFavoritesAdapter(Context context, List<ItemData> items, int itemLayoutResId) {
        super(context, items, itemLayoutResId);
    }

    @Override
    protected View createView(Context context, ViewGroup parent, int viewType) {
        // The item view receives the view type that the base adapter requests for this row.
        MyFavoritesItemView itemView = new MyFavoritesItemView(context, viewType);
        itemView.setOnFavoriteClickListener(this);
        return itemView;
    }

    @Override
    protected void bindView(View view, ItemData item, int position) {
        MyFavoritesItemView itemView = (MyFavoritesItemView) view;
        itemView.setData(item);
    }

    @Override
    protected void updateView(View view, ItemData item, int position) {

    }
}
