/*
 * Shows gallery images as GalleryImageItemView rows on top of BaseListAdapter. A full bind hands
 * the item and the current scrolling flag to setData, while the refresh after scrolling settles
 * calls setImage for each visible row instead.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.norravia.grog.model.GalleryImage;
import com.norravia.olx.ui.views.GalleryImageItemView;

import java.util.ArrayList;

public class GalleryAdapter extends BaseListAdapter<GalleryImage> {

    public GalleryAdapter(Context context, ArrayList<GalleryImage> items) {
        super(context, items);
    }

    @Override
    public View createView(Context context, ViewGroup group, int position) {
        return new GalleryImageItemView(context);
    }

    @Override
    protected void bindView(View view, GalleryImage item, int position) {
        setImageData(view, item, position);
    }

    @Override
    protected void updateView(View view, GalleryImage item, int position) {
        bindImage(view, item, position);
    }

    protected void setImageData(View view, GalleryImage item, int position) {
        ((GalleryImageItemView)view).setData(item, isScrolling());
    }

    protected void bindImage(View view, GalleryImage item, int position) {
        ((GalleryImageItemView)view).setImage(item);
    }
}
