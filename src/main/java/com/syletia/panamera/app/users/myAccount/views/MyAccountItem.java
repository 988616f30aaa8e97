/*
 * A vertical list row with an icon, a title, a description and a divider, inflated into itself and
 * bound on construction. setItem fills the icon and the title, and fills the description only when
 * one is given.
 */
package com.syletia.panamera.app.users.myAccount.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.olx.R;

public class MyAccountItem extends LinearLayout {

    @BindView(R.id.icon)
    ImageView icon;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.description)
    TextView description;
    @BindView(R.id.divider)
    View divider;

    public MyAccountItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), getLayoutResource(), this);
        ButterKnife.bind(this);
        setOrientation(VERTICAL);

    }

    /**
     * icon is a drawable resource id passed to setImageResource. A null description leaves that
     * view as it was, so a description shown by an earlier call stays with its old text.
     */
    public void setItem(int icon, String title, String description) {
        this.icon.setImageResource(icon);
        this.title.setText(title);

        if (description != null) {
            this.description.setVisibility(VISIBLE);
            this.description.setText(description);
        }
    }

    private int getLayoutResource() {
        return R.layout.my_account_list_item;
    }
}
