/*
 * Shows one item's photos in a swipeable gallery, with the item's title and price in a header and
 * footer overlay. onCreate reads the item id, title and price from the launching intent and wires
 * the back, previous and next buttons. It then either reuses item data retained from a
 * configuration change or loads it on a new thread. showLoadedItems posts the gallery update to
 * the UI thread. onItemSelected records the current position, which the previous and next buttons
 * step from, and tapping a photo shows or hides the overlays.
 */
package com.norravia.olx.activity.item;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.activity.OlxActivity;
import com.norravia.olx.util.OlxKontagentUtility;

public class ImagesPreview extends OlxActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener {

	protected final int mode = 1;

	private LinearLayout header;
	private LinearLayout footer;
	private ImageView olxIconWithFooter;
	private ImageView olxIconWithoutFooter;

	GalleryAdapter adapter;

	long itemId;

	Gallery gallery;

	private int selectedPosition;

	com.norravia.olx.model.Item2 itemData;

	private Button backButton;

	/**
	 * Ends the analytics session each time the screen stops being visible.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// End session for Kontagent
		OlxKontagentUtility.stopSession();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.gallery);
		
		OlxKontagentUtility.trackBrowseSearchPageView(
				this, 
				OlxKontagentUtility.KEnumBrowseSearchPageViews.Photo_Gallery,
				false);
		OlxKontagentUtility.trackLoadingTimesReply(this,
				OlxKontagentUtility.KenumLoadingTimesReply.Select_Photo_End);

		// A missing "item_id" extra falls back to 0, which the check below treats as no item.
		itemId = getIntent().getLongExtra("item_id", 0l);
		String title = getIntent().getStringExtra("title");
		String price = getIntent().getStringExtra("price");

		header = (LinearLayout)findViewById(R.id.header);
		footer = (LinearLayout)findViewById(R.id.footer);

		gallery = (Gallery)findViewById(R.id.gallery);
		backButton = (Button) findViewById(R.id.btnBack);
		ImageButton btnNext = (ImageButton) findViewById(R.id.btnNext);
		ImageButton btnPrev = (ImageButton) findViewById(R.id.btnPrev);
		olxIconWithFooter = (ImageView) findViewById(R.id.olx_icon_with_footer);
		olxIconWithoutFooter = (ImageView) findViewById(R.id.olx_icon_without_footer);

		TextView titleTextView = (TextView)findViewById(R.id.title);
		TextView priceTextView = (TextView)findViewById(R.id.price);


		btnNext.setOnClickListener(this);
		btnPrev.setOnClickListener(this);
		backButton.setOnClickListener(this);
		

		titleTextView.setText(title);
		priceTextView.setText(price);

		if (itemId == 0l)
			finish();

        // Retrieve data in case of rotation
        if (getLastNonConfigurationInstance() != null)
        {
            // This is the object returned by onRetainNonConfigurationInstance before a rotation,
            // so the photos are shown again without a second load.
            itemData = (com.norravia.olx.model.Item2) getLastNonConfigurationInstance();
            showLoadedItems();
        }
        else
            new Thread(new LoadItemsTask(ImagesPreview.this)).start();
	}

    final void showLoadedItems()
    {
        // Runs through runOnUiThread so the loading thread can call this and the gallery is still
        // touched only on the UI thread.
        runOnUiThread(new UpdateGalleryTask(ImagesPreview.this));
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Handing itemData to the next instance lets onCreate skip the background load after a
        // rotation; it is null if loading had not finished.
        return itemData;
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

		// Toggle the header, footer and icon overlays
		if (header.getVisibility() == View.VISIBLE) {
			header.setVisibility(View.INVISIBLE);
			footer.setVisibility(View.INVISIBLE);
			olxIconWithFooter.setVisibility(View.INVISIBLE);
			olxIconWithoutFooter.setVisibility(View.VISIBLE);
		} else {
			header.setVisibility(View.VISIBLE);
			footer.setVisibility(View.VISIBLE);
			olxIconWithFooter.setVisibility(View.VISIBLE);
			olxIconWithoutFooter.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		GalleryAdapter adapter;

		switch (v.getId()) {

		case R.id.btnBack:
			finish();
			break;


		case R.id.btnPrev:
			// Steps back one photo with animation and does nothing on the first one; for example,
			// at position 3 it selects 2, and at 0 nothing happens.
			if (selectedPosition > 0) {
				gallery.setSelection(selectedPosition-1, true);
				adapter = (GalleryAdapter)gallery.getAdapter();
				adapter.notifyDataSetChanged();
			}

			break;

		case R.id.btnNext:
			// With 5 photos the positions are 0 to 4, so from 4 nothing happens and from 2 it
			// selects 3.
			if (selectedPosition < gallery.getCount() - 1) {
				gallery.setSelection(selectedPosition+1, true);
				adapter = (GalleryAdapter)gallery.getAdapter();
				adapter.notifyDataSetChanged();
			}

			break;


		default:
			break;
		}

	}


	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
		// Every selection change updates this, and the previous and next buttons compute their
		// targets from it.
		selectedPosition = position;
	}


	@Override
	public void onNothingSelected(AdapterView<?> parent) {}

}
