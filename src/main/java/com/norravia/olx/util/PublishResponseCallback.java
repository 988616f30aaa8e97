/*
 * Handles the reply to the feed post made by PublishStatusCallback. It dismisses the progress
 * dialog that openActiveSessionAndPublish may have shown and reports any request error as a short
 * toast on the helper's context.
 */
package com.norravia.olx.util;

import android.widget.Toast;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphObject;

import org.json.JSONException;
import org.json.JSONObject;

class PublishResponseCallback implements Request.Callback {
	final PublishStatusCallback statusCallback;

	PublishResponseCallback(PublishStatusCallback statusCallback) {
		this.statusCallback=statusCallback;
	}

	public void onCompleted(Response response) {
		if (statusCallback.helper.dialog != null)
			statusCallback.helper.dialog.dismiss();
		GraphObject graphObject = response.getGraphObject();
		// a failed request has no graph object, only an error
		if (graphObject != null) {
			JSONObject graphResponse = graphObject.getInnerJSONObject();
			try {
				graphResponse.getString("id");
			} catch (JSONException e) {
			}
		}
		FacebookRequestError error = response.getError();
		// Only failures are shown to the user; a successful post shows nothing.
		if (error != null) {
			Toast.makeText(statusCallback.helper.context, error.getErrorMessage(),
					Toast.LENGTH_SHORT).show();
		}
	}

}
