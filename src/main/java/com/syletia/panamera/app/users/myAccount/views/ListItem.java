/*
 * A vertical list row that inflates its own layout into itself, binds an arrow, a title and a
 * description, and lets callers fill them through setItem.
 */
package com.syletia.panamera.app.users.myAccount.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.olx.R;

public class ListItem extends LinearLayout {

    @BindView(R.id.arrow)
    ImageView arrow;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.description)
    TextView description;

    public ListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Inflation must come before binding, because binding looks up the arrow, title and
     * description among the inflated children.
     */
    private void initView() {
        inflate(getContext(), getLayoutResource(), this);
        ButterKnife.bind(this);
        setOrientation(VERTICAL);
    }

    public void setItem(boolean showArrow, String title, String description) {
        arrow.setVisibility(showArrow ? VISIBLE : GONE);
        this.title.setText(title);
        // A null description leaves that view's visibility and text as they were. A non-null one,
        // even an empty string, makes the view visible.
        if (description != null) {
            this.description.setVisibility(VISIBLE);
            this.description.setText(description);
        }
    }

    private int getLayoutResource() {
        return R.layout.view_list_item;
    }

}
