/*
 * Loads the posted ad on a background thread and, back on the UI thread, inflates the success
 * layout into the stub, appends the ad's title to the heading and routes the view, map and share
 * controls to the activity's click handler. A fetched title replaces activity.title, which the
 * share dialog later reads.
 */
package com.norravia.olx.activity.post;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.Item;
import com.norravia.olx.smaug.SmaugApi;

/**
 * The signed-in poster's success content: loads the posted ad off the UI thread, then shows the
 * view, map and share actions and names the ad.
 */
class GetItemTask extends AsyncTask<Void, Void, Item> {

	private final Context context;
	private final Congratulations activity;
	private final ViewStub contentStub;

	GetItemTask(Context context, Congratulations activity, ViewStub contentStub, byte unused) {
		this.context = context;
		this.activity = activity;
		this.contentStub = contentStub;
	}

	@Override
	protected Item doInBackground(Void... params) {
		return SmaugApi.getInstance().getItem(activity.itemId);
	}

	@Override
	protected void onPostExecute(Item item) {
		// Stops here so no views are inflated or bound on a screen that is going away.
		if (((Activity) context).isFinishing()) {
			return;
		}
		contentStub.setLayoutResource(R.layout.post_ad_congratulations);
		contentStub.inflate();
		((TextView) activity.findViewById(R.id.myOlxInfo)).setText(R.string.You_can_manage_your_ads_in_My_OLX);
		// A null, failed or untitled answer leaves activity.title as it was, so a title passed in
		// earlier still shows.
		if (item != null && item.isSuccess() && item.getTitle() != null) {
			activity.title = item.getTitle();
		}
		if (activity.title != null) {
			((TextView) activity.findViewById(R.id.labelCongratulations)).append("\n" + activity.title);
		}
		int[] actions = { R.id.view_my_ad_text, R.id.view_my_ad_image, R.id.map_my_ad_text, R.id.map_my_ad_image,
				R.id.share_my_ad_text, R.id.share_my_ad_image };
		// Each id must exist in the inflated layout, or the call on a null view throws.
		for (int id : actions) {
			View view = activity.findViewById(id);
			view.setOnClickListener(activity);
		}
	}
}
