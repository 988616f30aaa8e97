/*
 * Shows one categorization as a clickable list row with a name, an optional icon and a drill-down
 * arrow. The whole row reports clicks to the inherited clickListener. bindCategorization fills the
 * row; cityId and countryId serve only to build icon URLs for parent categories that have no icon
 * of their own.
 */
package olx.com.delorean.adapters.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.olx.R;

import imageloader.ImageLoader;

import olx.com.delorean.domain.entity.category.Category;
import olx.com.delorean.domain.entity.category.ICategorization;

import utils.ImageUtils;

public class SelectViewDialogHolder extends BaseViewHolder {

    @BindView(R.id.category_name)
    TextView mName;

    @BindView(R.id.category_image)
    ImageView mImage;

    @BindView(R.id.right_icon)
    ImageView arrow;

    private String cityId;

    private String countryId;

    public SelectViewDialogHolder(View view, String cityId, String countryId) {
        super(view);
        this.cityId = cityId;
        this.countryId = countryId;
        ButterKnife.bind(this, view);
        view.setOnClickListener(this);
	}

    @Override
    public void onClick(View view) {
        // getLayoutPosition returns RecyclerView.NO_POSITION while the row has no position, so
        // such clicks are dropped, as are clicks when no listener is set.
        int absoluteAdapterPosition = getLayoutPosition();
        if (absoluteAdapterPosition != RecyclerView.NO_POSITION && clickListener != null) {
            clickListener.onItemClick(view, absoluteAdapterPosition);
        }
    }

    public void bindCategorization(ICategorization categorization, boolean fromSearchView) {

        // From the search view, an item whose parent exists and has an id other than "-1" shows
        // its path: parent Cars and child Sedans give "Cars / Sedans". Otherwise only the item's
        // own name is shown.
        if(fromSearchView && categorization.getParent() != null && !categorization.getParent().getId().equals("-1")) {
            mName.setText(categorization.getParent().getName() + " / " + categorization.getName());
        } else {
            mName.setText(categorization.getName());
        }
        // The icon source is chosen in this order: the item's own icon, then a URL built for a
        // parent Category, and otherwise the image is hidden.
        if (categorization.hasIcon()) {
            loadIcon(categorization.getIcon());
        } else if ((categorization instanceof Category) && ((Category) categorization).isParentCategory()) {
            loadIcon(ImageUtils.categoryIconUrl(cityId, countryId, categorization.getId()));
        } else {
            hideIcon();
        }

        // Remove arrow from leaves categories
        if (categorization.getChildren().size() > 1) {
            // The arrow is shown only with two or more children; zero or one child hides it.
            arrow.setVisibility(View.VISIBLE);
        } else {
            arrow.setVisibility(View.GONE);
        }
    }

    private void loadIcon(String icon) {
        // Visibility is restored first because a reused row may have been hidden by hideIcon for
        // an earlier item.
        mImage.setVisibility(View.VISIBLE);
        ImageLoader.instance.get().load(icon, mImage, ImageUtils.placeholder(R.drawable.ic_category_placeholder));
    }

    private void hideIcon() {
        mImage.setVisibility(View.GONE);
    }

}
