/*
 * Form for giving a title and description to a recorded video before uploading it. onCreate reads
 * the video URI from the intent, inflates the header and form, and gives the upload button an
 * UploadClickListener. The static helpers take the activity as an argument so listeners and tasks
 * in this package can call them: validateInput checks the form, requestYoutubeAuthToken obtains a
 * login token over HTTP, and two dialog helpers report success or failure. setLoading puts a
 * full-screen LoadingLayout over the screen and removes it again. While that overlay is present,
 * the back key asks before cancelling. uploadInProgress is static, so its value is shared by every
 * instance.
 */
package com.norravia.olx.activity.post;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.activity.OlxActivity;
import com.norravia.olx.util.Rest;

import hr.taltevio.ui.LoadingLayout;
import hr.taltevio.util.TextStyler;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.RequestExpectContinue;

public class AddVideo extends OlxActivity {

	String videoUri;
	EditText videoTitleField;
	EditText videoDescriptionField;
	LoadingLayout loadingLayout;
	AlertDialog cancelDialog;
	/**
	 * Static and volatile, so a change made on any thread or by any instance is visible to all the
	 * others.
	 */
	public static volatile boolean uploadInProgress = false;
	ProgressDialog progressDialog;
	Handler handler3 = new Handler();
	Runnable uploadTask = new UploadTask(AddVideo.this);

	int retryCount;
	String accessToken;
	String userEmail;
	String videoPath;
	Runnable loginTask = new LoginTask(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		handler3 = new Handler();

		// Set header view
		ViewStub vs = (ViewStub)findViewById(R.id.header_placeholder);
		vs.setLayoutResource(R.layout.header_title);
		vs.inflate();

		((TextView)findViewById(R.id.title)).setText(R.string.Add_Video);

		// Set content view
		vs = (ViewStub)findViewById(R.id.content_placeholder);
		vs.setLayoutResource(R.layout.add_video);
		vs.inflate();
		
		TextView videoDetailLabel = (TextView)findViewById(R.id.videoDetailLabel);
		videoDetailLabel.setText(TextStyler.style(this, getResources().getString(R.string.Video_detail)));


		videoUri = getIntent().getStringExtra("Video_uri");
		videoTitleField = (EditText) findViewById(R.id.videoTitle);
		videoDescriptionField = (EditText) findViewById(R.id.videoDescription);
		((Button) findViewById(R.id.btn_upload)).setOnClickListener(new UploadClickListener(this));
	}

	private LinearLayout getLayout() {
		return (LinearLayout)findViewById(R.id.layout);
	}

	public final void setLoading(boolean isLoading) {
		// The keyboard is hidden both when loading starts and when it ends.
		InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getLayout().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

		if (isLoading) {
			// The null check stops a second overlay from being added if loading is requested twice
			// in a row.
			if (loadingLayout == null) {
				loadingLayout = new LoadingLayout(this);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT);

				((ViewGroup) getLayout().getRootView()).addView(loadingLayout, params);
			}
		} else {
			((ViewGroup) getLayout().getRootView()).removeView(loadingLayout);
			// Clearing the field matters because onKeyDown treats a non-null loadingLayout as
			// meaning an upload is running.
			loadingLayout = null;
		}
	}

	// Shakes and focuses the first empty field; true when title and description are filled in
	static boolean validateInput(AddVideo video) {
		boolean valid = false;

		// Trimming makes a field holding only spaces count as empty, so "   " fails just like "".
		if (video.videoTitleField.getText().toString().trim().length() == 0) {
			video.videoTitleField.startAnimation(AnimationUtils.loadAnimation(video.getApplicationContext(), R.anim.shake));
			video.videoTitleField.requestFocus();
		} else if (video.videoDescriptionField.getText().toString().trim().length() == 0) {
			video.videoDescriptionField.startAnimation(AnimationUtils.loadAnimation(video.getApplicationContext(), R.anim.shake));
			video.videoDescriptionField.requestFocus();
		} else {
			valid = true;
		}

		return valid;
	}

	/**
	 * Method to request auth token from Youtube via embedded HTTP post request.
	 * 
	 * @return an auth Token from Youtube.
	 */
	static String requestYoutubeAuthToken(String email, String password) {
		HttpResponse httpResponse = null;
		HttpPost httpPost = new HttpPost("https://www.google.com/youtube/accounts/ClientLogin");
		httpPost.addHeader("Content-Type", "application/x-www-form-urlencoded");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		String response = null;

		// The credentials go in a URL-encoded form body, in the encoding UrlEncodedFormEntity uses
		// by default.
		params.add(new BasicNameValuePair("Email", email));
		params.add(new BasicNameValuePair("Passwd", password));
		params.add(new BasicNameValuePair("source", "gdataSample-YouTubeAuth-1"));
		params.add(new BasicNameValuePair("service", "youtube"));
		params.add(new BasicNameValuePair("accountType", "HOSTED_OR_GOOGLE"));

		UrlEncodedFormEntity postParams = null;
		try {
			postParams = new UrlEncodedFormEntity(params);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		httpPost.setEntity(postParams);
		DefaultHttpClient httpclient = new DefaultHttpClient();
		// Removing this interceptor stops HttpClient from sending an "Expect: 100-continue"
		// header, so the form body goes out with the request headers.
		httpclient.removeRequestInterceptorByClass(RequestExpectContinue.class);

		try {
			httpResponse = httpclient.execute(httpPost);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (httpResponse.getStatusLine().getStatusCode() == 200) {
			try {
				response = Rest.convertStreamToString(httpResponse.getEntity().getContent());
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} else {
			System.out.println("Status code: " + httpResponse.getStatusLine().getStatusCode());
		}
		// Shutting down the connection manager closes the connections of this one-off client.
		httpclient.getConnectionManager().shutdown();


		// Keeps the first line of the body and then the text after its first '='; for a body
		// "K=v\nX=y" the result is "v".
		response = response.substring(0, response.indexOf('\n'));
		response = response.substring(response.indexOf('=') + 1);

		return response;
	}

	static void showUploadedDialog(AddVideo video) {
		AlertDialog.Builder alert = new AlertDialog.Builder(video);

		alert.setTitle(TextStyler.style(video, video.getResources().getString(R.string.Video_Uploaded)));
		alert.setPositiveButton(TextStyler.style(video, video.getResources().getString(R.string.Ok)), new UploadedDialogListener(video));

		// The dialog is shown only while the activity is not finishing, so no dialog is attached
		// to a window that is closing.
		if (!video.isFinishing()) {
			alert.show();
		}
	}

	static void showErrorDialog(AddVideo video) {
		AlertDialog.Builder alert = new AlertDialog.Builder(video);

		alert.setTitle(TextStyler.style(video, video.getResources().getString(R.string.Sorry)));
		alert.setMessage(TextStyler.style(video, video.getResources().getString(R.string.OLX_is_experiencing_connection_problems_Please_try_again)));
		alert.setPositiveButton(TextStyler.style(video, video.getResources().getString(R.string.Ok)), new UploadErrorDialogListener(video));

		if (!video.isFinishing()) {
			alert.show();
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean catched = true;

		if(keyCode == KeyEvent.KEYCODE_BACK) {
			// A non-null loadingLayout means the overlay is on screen; back then asks for
			// confirmation and returns true, so the key does not close the screen yet.
			if (loadingLayout != null) {
				AlertDialog.Builder alert = new AlertDialog.Builder(this);

				alert.setTitle(TextStyler.style(this, getResources().getString(R.string.OLX_Classifieds)));
				alert.setMessage(TextStyler.style(this, getResources().getString(R.string.Are_you_sure_you_wish_to_cancel)));
				alert.setPositiveButton(TextStyler.style(this, getResources().getString(R.string.Yes)), new ExitConfirmListener(this));
				alert.setCancelable(true);
				alert.setNegativeButton(R.string.No, new ExitCancelListener(this));

				if (!isFinishing()) {
					// The shown dialog is kept in cancelDialog so the exit listeners can reach it
					// later.
					cancelDialog = alert.show();
				}
			}
			else {
				catched = super.onKeyDown(keyCode, event);
			}
		}
		else {
			catched = super.onKeyDown(keyCode, event);
		}

		return catched;
	}
}
