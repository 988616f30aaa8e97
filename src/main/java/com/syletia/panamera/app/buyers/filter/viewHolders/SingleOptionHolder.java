package com.syletia.panamera.app.buyers.filter.viewHolders;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.olx.R;
import com.syletia.panamera.domain.buyers.filter.entity.filter_field.SortingField;

import olx.com.delorean.domain.entity.category.Value;
import olx.com.delorean.view.filter.sorting.SingleOptionSelectorActivity;

/**
 * The row of a field with one option of several (the order): its title and the option chosen. A tap opens the option
 * selector with the field's options; the filters take its answer as request 25.
 */
public class SingleOptionHolder extends BaseViewHolder {

    @BindView(R.id.item_preference_title) TextView title;
    @BindView(R.id.item_preference_subtitle) TextView subtitle;
    @BindView(R.id.item_preference_image) ImageView icon;
    @BindView(R.id.right_icon) ImageView rightIcon;

    public SingleOptionHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void populate(SortingField field) {
        title.setText(field.getTitle());
        subtitle.setText(field.getData() == null ? "" : ((Value) field.getData()).name);
        itemView.setOnClickListener(view -> FragmentManager.findFragment(view).startActivityForResult(
                new Intent(view.getContext(), SingleOptionSelectorActivity.class).putExtra("com.norravia.EXTRA_OPTION_GROUP", field.getOptions()), 25));
    }
}
