/*
 * Renders an autocomplete suggestion row: the place name with its parent, with the user's typed
 * input highlighted by HighlightUtils. The row body reports onSuggestionClick and the autocomplete
 * control reports onAutocompleteClick, each with the adapter position.
 */
package com.syletia.panamera.app.buyers.location.holders;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import com.norravia.olx.R;
import butterknife.OnClick;

import com.solrarel.olxautos.shell.location.domain.entity.PlaceDescription;
import com.syletia.panamera.domain.buyers.location.entity.SuggestionItem;

import utils.HighlightUtils;

public class LocationSuggestionHolder extends BaseLocationHolder {

    @BindView(R.id.title)
    TextView title;

    public LocationSuggestionHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void accept(SuggestionItem suggestionItem) {
        PlaceDescription placeDescription = suggestionItem.getPlaceDescription();
        title.setText(HighlightUtils.highlight(placeDescription.getNameAndParentV2(), suggestionItem.getUserInput()));
    }

    @OnClick(R.id.place_search_layout)
    public void onClick(View view) {
        listener.onSuggestionClick(getAdapterPosition());
    }

    @OnClick(R.id.autocomplete)
    void onAutocompleteClick(View view) {
        listener.onAutocompleteClick(getAdapterPosition());
    }

}
