/*
 * On the UI thread, fills the ad screen from the loaded item: each text goes through
 * setTextOrHide, the location, call button and first photo only where data exists, the favourite
 * label from the item's state, and prev/next from the position in the paged list; it then ends the
 * loading state and tracks the page view.
 */
package com.norravia.olx.activity.item;

import android.text.format.DateFormat;
import android.view.View;

import com.norravia.olx.R;
import com.norravia.olx.model.Item2;
import com.norravia.olx.util.ImageReceiver;

/**
 * On the UI thread: shows the loaded ad (texts, first photo, call and map actions, favourite
 * state, the browse buttons) and tracks the page.
 */
class RefreshTask implements Runnable {

	private final Details details;

	RefreshTask(Details details) {
		this.details = details;
	}

	@Override
	public void run() {
		Item2 item = details.item;
		// Nothing is shown until an ad has been loaded, or once the screen is closing.
		if (item == null || details.isFinishing()) {
			return;
		}
		Details.setTextOrHide(details.descriptionText, item.getDescription());
		Details.setTextOrHide(details.priceText, item.getDisplayPrice());
		Details.setTextOrHide(details.usernameText, item.getPosterName());
		// Without a location, the state, city and map texts keep whatever they showed before.
		if (item.getLocation() != null) {
			Details.setTextOrHide(details.stateText, item.getLocation().getState() == null ? null
					: item.getLocation().getState().getName());
			Details.setTextOrHide(details.cityText, item.getLocation().getCity() == null ? null
					: item.getLocation().getCity().getName());
			details.mapLocationText.setText(item.getLocation().getDisplayName());
			details.mapLocationText.setVisibility(View.VISIBLE);
		}
		Details.setTextOrHide(details.dateText, item.getJavaDate() == null ? null
				: DateFormat.getDateFormat(details).format(item.getJavaDate()));
		details.approvalText.setVisibility(Details.isOwnItemWithStatusOne(details) ? View.VISIBLE : View.GONE);
		if (details.hasPhoneNumber()) {
			// The phone number is kept on the button as its tag.
			details.callButton.setTag(item.getPhone());
			details.callButton.setVisibility(View.VISIBLE);
		} else {
			details.callButton.setVisibility(View.GONE);
		}
		details.favoriteButton.setText(item.isFavorite() ? R.string.Remove_Favorite : R.string.Add_Favorite);
		boolean hasPhotos = item.getPhotos() != null && item.getPhotos().size() > 0;
		// The more-photos marker needs at least two photos; a single photo shows only the main
		// image.
		details.moreImages.setVisibility(hasPhotos && item.getPhotos().size() > 1 ? View.VISIBLE : View.GONE);
		if (hasPhotos) {
			ImageReceiver.getImage(details, details.image, item.getPhotos().get(0), R.drawable.image_empty);
		} else {
			details.image.setImageResource(R.drawable.image_empty);
		}
		details.prevButton.setEnabled(details.itemList != null && details.position > 0);
		// Next stays enabled at the last loaded ad while the list is not at EOF, so another page
		// can still come: with 20 loaded, position 19 and no EOF, it is enabled.
		details.nextButton.setEnabled(details.itemList != null
				&& (details.position < details.itemList.getAll().size() - 1 || !details.itemList.EOF()));
		Details.finishLoading(details);
		Details.trackDetailPageLoaded(details);
	}
}
