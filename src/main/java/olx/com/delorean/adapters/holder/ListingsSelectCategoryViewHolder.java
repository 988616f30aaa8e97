/*
 * Shows one category in a listings category picker: its name, an icon, and a right arrow when it
 * has more than one child. The site ID and language code are fixed per holder at construction and
 * are used only to build parent-category icon URLs. The constructor makes the holder the row's
 * click listener, and onClick forwards the row position to the inherited click listener.
 */
package olx.com.delorean.adapters.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.olx.R;
import com.syletia.panamera.domain.buyers.common.entity.CategoryDataListings;

import mw.ImageLoader;

import tw.CategoryImageUtils;

public class ListingsSelectCategoryViewHolder extends BaseViewHolder {

    /**
     * Set once in the constructor and passed to bindIcon on every bind.
     */
    private String siteId;
    private String langCode;

    @BindView(R.id.category_name)
    TextView mName;
    @BindView(R.id.category_image)
    ImageView mImage;
    @BindView(R.id.right_icon)
    ImageView arrow;

    public ListingsSelectCategoryViewHolder(View itemView, String selectedSiteId, String selectedLangCode) {
        super(itemView);
        siteId = selectedSiteId;
        langCode = selectedLangCode;
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);
    }

    private void setName(CategoryDataListings item) {
        mName.setText(item.getName());
    }

    private void bindName(CategoryDataListings item) {
        setName(item);
    }

    /**
     * Shows the image view before loading, since an earlier bind of this reused row may have
     * hidden it.
     */
    private void loadIcon(String icon) {
        mImage.setVisibility(View.VISIBLE);
        ImageLoader.instance.get().load(icon, mImage, CategoryImageUtils.getPlaceholder(R.drawable.ic_category_placeholder));
    }

    private void hideIcon() {
        mImage.setVisibility(View.GONE);
    }

    /**
     * Picks the icon source in order: the category's own icon if it has one; otherwise, for a
     * parent category, a URL built from the site, language and category ID; otherwise no icon,
     * with the image view hidden.
     */
    private void bindIcon(CategoryDataListings item, String siteId, String langCode) {
        if (item.getHasIcon()) {
            loadIcon(item.getIcon());
        } else if (item.isParentCategory()) {
            loadIcon(CategoryImageUtils.getParentCategoryIconUrl(siteId, langCode, item.getId()));
        } else {
            hideIcon();
        }
    }

    private void updateArrow(CategoryDataListings category) {
        // The arrow appears only for more than one child; a category with one or zero children
        // hides it.
        if (category.getChildren().size() > 1) {
            arrow.setVisibility(View.VISIBLE);
        } else {
            arrow.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int position = getLayoutPosition();
        if (position != RecyclerView.NO_POSITION && clickListener != null) {
            clickListener.onItemClick(v, position);
        }
    }

    /**
     * Each call resets the name, icon and arrow, so nothing from a previous category stays on the
     * row.
     */
    public void bind(CategoryDataListings item) {
        bindName(item);
        bindIcon(item, siteId, langCode);
        updateArrow(item);
    }
}
