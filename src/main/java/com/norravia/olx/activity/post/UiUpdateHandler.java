package com.norravia.olx.activity.post;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.norravia.olx.R;
import com.norravia.smaug.api.model.PostedItem;

/**
 * The description screen's answers from its background tasks: a posted ad opens the
 * congratulations screen and ends the posting flow; a failure shows the form again with a message.
 */
class UiUpdateHandler extends Handler {

	static final int POST_FAILED = 0;
	static final int POSTED = 1;

	private final Description description;

	UiUpdateHandler(Description description) {
		this.description = description;
	}

	@Override
	public void handleMessage(Message msg) {
		if (description.isFinishing()) {
			return;
		}
		if (msg.what == POSTED) {
			PostedItem posted = (PostedItem) msg.obj;
			Intent intent = new Intent(description, Congratulations.class);
			intent.putExtra("item_id", posted.getId());
			intent.putExtra("title", Post_ad.adModel.getTitle());
			intent.putExtra("userEmail", Post_ad.adModel.getEmail());
			intent.putExtra("kontagentCategoryID", Post_ad.adModel.getParentCategory().getId());
			intent.putExtra("kontagentSubCategoryID", Post_ad.adModel.getCategory().getId());
			Description.clearAdModel();
			description.setResult(Description.RESULT_OK);
			description.startActivity(intent);
			description.finish();
		} else {
			description.finishLoading();
			description.showToast(R.string.Opps_OLX_is_experiencing_technical_issues_Please_try_again_later);
		}
	}
}
