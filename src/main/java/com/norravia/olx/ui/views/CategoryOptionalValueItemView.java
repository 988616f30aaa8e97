/*
 * Shows the text of a single CategoryOptionalValue in a row built from the category item layout.
 * Only the name view is bound; the icon and dividers in that layout keep the visibility the layout
 * itself gives them.
 */
package com.norravia.olx.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.CategoryOptionalValue;

public class CategoryOptionalValueItemView extends LinearLayout {

    TextView nameView;

    public CategoryOptionalValueItemView(Context context) {
        this(context, null);
    }

    public CategoryOptionalValueItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    @SuppressLint("NewApi")
    public CategoryOptionalValueItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_category_item, this);
        // Orientation is fixed to horizontal in code, as in the category row.
        setOrientation(HORIZONTAL);

        nameView = (TextView) findViewById(R.id.category_name);
    }

    public void setData(CategoryOptionalValue optionalValue) {
        // optionalValue must be non-null.
        nameView.setText(optionalValue.getValue());
    }
}
