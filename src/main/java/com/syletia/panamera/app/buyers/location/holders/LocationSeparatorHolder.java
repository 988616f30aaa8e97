/*
 * Shows a section separator row with the item's name. Tapping the name itself reports the adapter
 * position through onItemClick, the same call place rows use.
 */
package com.syletia.panamera.app.buyers.location.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import com.norravia.olx.R;
import butterknife.OnClick;

import com.syletia.panamera.domain.buyers.location.entity.SeparatorItem;

public class LocationSeparatorHolder extends BaseLocationHolder {

    @BindView(R.id.sl_places_separator_name)
    TextView text;

    public LocationSeparatorHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void accept(SeparatorItem separatorItem) {
        text.setText(separatorItem.getName());
    }

    @OnClick(R.id.sl_places_separator_name)
    public void onClick(View view) {
        listener.onItemClick(getAdapterPosition());
    }
}
