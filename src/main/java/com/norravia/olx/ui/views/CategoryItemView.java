/*
 * Renders one category row: its translated name and, when the category carries icons, a
 * green-tinted icon that the image loader loads. setData switches between two looks. With icons,
 * the icon and main divider show; without them, both are hidden and the subcategory divider shows
 * instead.
 */
package com.norravia.olx.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.Category;

import unnamed.DisplayUtils;
import unnamed.ImageLoaderHelper;
import unnamed.TintedImageLoadingListener;

public class CategoryItemView extends LinearLayout {

    private View divider;
    private View subcategoryDivider;
    /**
     * Two days in milliseconds, 172,800,000, which fits in an int. The field is public and not
     * final.
     */
    public static int TWO_DAYS_MILLIS = 1000 * 60 * 60 * 24 * 2;
    private ImageView iconView;
    private TextView nameView;

    public CategoryItemView(Context context) {
        this(context, null);
    }

    public CategoryItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @SuppressLint("NewApi")
    public CategoryItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_category_item, this);
        // Forced horizontal in code, whatever the XML says.
        setOrientation(HORIZONTAL);

        nameView = (TextView) findViewById(R.id.category_name);
        iconView = (ImageView) findViewById(R.id.category_image);
        divider = findViewById(R.id.category_divider);
        subcategoryDivider = findViewById(R.id.subcategory_divider);
    }

    public void setData(Category category) {
        // category must be non-null.
        nameView.setText(category.getTrName());
        if (category.getIcons() != null) {
            // Both branches set all three visibilities, so a reused row never keeps the previous
            // category's look.
            iconView.setVisibility(View.VISIBLE);
            ImageLoaderHelper.displayImageWithDefaultListener(category.getIcons().getCategory(), iconView, new TintedImageLoadingListener(DisplayUtils.getColor(R.color.material_green)));
            divider.setVisibility(View.VISIBLE);
            subcategoryDivider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.GONE);
            subcategoryDivider.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.GONE);
        }
    }
}
