/*
 * Runs the form for posting a new ad or editing an existing one. It fills the title, phone,
 * description, image, category and location views from the static Post_ad.adModel, which it shares
 * with the other posting screens, and writes the edited values back into that model when the user
 * submits. Loading an ad for editing, loading images and posting each run on a new Thread through
 * Runnable helpers that are given this activity. Image, category and location changes go through
 * child activities started with request codes 101, 100 and 102, and onActivityResult refreshes the
 * form afterwards.
 */
package com.norravia.olx.activity.post;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.norravia.olx.R;
import com.norravia.olx.activity.OlxActivity;
import com.norravia.olx.model.AdField;
import com.norravia.olx.model.AdImage;
import com.norravia.olx.model.User2;
import com.norravia.olx.smaug.AppConfig;
import com.norravia.olx.smaug.model.CategoryOptionalItem;
import com.norravia.olx.smaug.model.SmaugCategory;
import com.norravia.olx.util.OlxAtInternetUtility;
import com.norravia.olx.util.OlxKontagentUtility;
import com.norravia.smaug.api.model.CategoryOptionalValue;

import hr.taltevio.ui.image.BitmapDecoder;
import hr.taltevio.util.TextFormatter;

import java.io.File;
import java.util.ArrayList;

/**
 * The helper tasks use package-private members (fields, showAdData, finishLoading, showToast and
 * others) to read and update this screen.
 */
public class Description extends OlxActivity implements View.OnClickListener {
	private ProgressBar progressBar;
	private ScrollView scrollView;
	private Button backButton;
	TextView titleView;
	TextView phoneView;
	TextView locationView;
	TextView categoryView;
	TextView descriptionView;
	TextView emailView;
	TextView errorTitleView;
	TextView errorDescriptionView;
	TextView errorEmailView;
	/**
	 * Starts true and is set true again before the category picker opens; resetSkipReload is what
	 * clears it.
	 */
	boolean skipReload = true;
	Uri imageUri = null;
	/**
	 * Holds exactly four image slots, which is why showAdData stops after the fourth image.
	 */
	ImageView[] imageViews;
	LinearLayout optionalsLayout;
	LinearLayout optionalFieldsLayout;
	/**
	 * Both values come from the launching Intent; itemId defaults to 0 when the "item_id" extra is
	 * absent.
	 */
	boolean editing;
	long itemId;

	@Override
	protected 
	void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.main);
		ViewStub headerStub = (ViewStub) this.findViewById(R.id.header_placeholder);
		headerStub.setLayoutResource(R.layout.header_title_back);
		headerStub.inflate();
		ViewStub contentStub = (ViewStub) this.findViewById(R.id.content_placeholder);
		contentStub.setLayoutResource(R.layout.post_ad_description);
		contentStub.inflate();
		TextView title = (TextView)findViewById(R.id.title);
		LinearLayout images = (LinearLayout)findViewById(R.id.images);
		Button btnPost = (Button) findViewById(R.id.btnPost);
		
		backButton = (Button) findViewById(R.id.btnBack);
		
		
    	titleView = (TextView) findViewById(R.id.post_title);
		phoneView = (TextView) findViewById(R.id.post_phone);
    	descriptionView = (TextView) findViewById(R.id.post_description);
    	emailView = (TextView) findViewById(R.id.post_email);
    	locationView = (TextView) findViewById(R.id.location);
    	categoryView = (TextView) findViewById(R.id.category);
    	
    	errorTitleView = (TextView) findViewById(R.id.txtErrorTitle);
    	errorDescriptionView = (TextView) findViewById(R.id.txtErrorDescription);
    	errorEmailView = (TextView) findViewById(R.id.txtErrorEmail);
    	progressBar = (ProgressBar)findViewById(R.id.post_ad_description_progressBar);
    	scrollView = (ScrollView)findViewById(R.id.post_ad_description_scrollview);
    	// setLoading(false) shows the progress bar and hides the form until a background task
    	// finishes.
    	setLoading(false);
    	
    	TextView optionalInfoView = (TextView) findViewById(R.id.optionalInfo);
        optionalInfoView.setText(TextFormatter.format(this, getResources().getString(R.string.Optional_Info)));
    	
    	backButton.setOnClickListener(this);
    	
    	title.setText(R.string.Post_an_Ad);
    	
    	Intent i = getIntent();
    	
    	editing = i.getBooleanExtra("edit", false);
    	itemId = i.getLongExtra("item_id", 0);
    	
    	// Only title, description and email are restored from saved state; the phone field is
    	// filled from the model instead.
    	if (savedInstanceState != null) {
    		titleView.setText(savedInstanceState.getString("title"));
        	descriptionView.setText(savedInstanceState.getString("description"));
    		emailView.setText(savedInstanceState.getString("email"));
    	}
    	    	
    	images.setOnClickListener(this);
    	locationView.setOnClickListener(this);
    	categoryView.setOnClickListener(this);
    	btnPost.setOnClickListener(this);
    	
    	imageViews = new ImageView[4];
    	imageViews[0] = (ImageView) findViewById(R.id.image_1);
    	imageViews[1] = (ImageView) findViewById(R.id.image_2);
    	imageViews[2] = (ImageView) findViewById(R.id.image_3);
    	imageViews[3] = (ImageView) findViewById(R.id.image_4);
    	optionalsLayout = (LinearLayout) findViewById(R.id.optionals);
    	optionalFieldsLayout = (LinearLayout) findViewById(R.id.optionals_fields);
		// In edit mode the ad is fetched by editLoadTask on a background thread; in post mode the
		// form is filled straight from Post_ad.adModel, which the earlier posting screens have
		// already set up.
		if (editing) {
		    
        	OlxKontagentUtility.trackPostingPageView(Description.this, OlxKontagentUtility.KEnumPostingPageViews.Edit_Ad_Form);
			
			title.setText(R.string.Edit_Listing);
			backButton.setText(R.string.My_OLX);
			btnPost.setText(R.string.Save_Listing);
			if (!isFinishing()) {
				setLoading(false);
				Thread runner = new Thread(editLoadTask);
				runner.start();
			}
		} else {
            
	        OlxKontagentUtility.trackPostingPageView(Description.this, OlxKontagentUtility.KEnumPostingPageViews.Post_Ad_Form);
		    
			if (!isFinishing()) {
	        	backButton.setText(Post_ad.adModel.getParentCategory().getDisplayName());
	    		titleView.setText(Post_ad.adModel.getTitle());
	        	descriptionView.setText(Post_ad.adModel.getDescription());
	    		phoneView.setText(Post_ad.adModel.getPhone());

				// Track post_ad_form page
				if (Post_ad.adModel != null) {
					OlxAtInternetUtility.getInstance().trackPostingPage(getApplicationContext(), "post_ad_form", null, 0, 0, 0, null, 0, Post_ad.adModel.getParentCategory().getId(), Post_ad.adModel.getCategory().getId(), "post_ad_form", AppConfig.getInstance(getApplicationContext()).getCountryId(), AppConfig.getInstance(getApplicationContext()).getCityId());
				}
	    		
	    		// The images are decoded off the UI thread, so the thumbnails appear only after
	    		// this task runs.
	    		startLoadImagesThread();
			}
		}
    	
	}
	
	private Runnable editLoadTask = new EditAdLoader(this);
	
	private void startLoadImagesThread() {
		Thread loadTask = new Thread(loadImagesTask);
		loadTask.start();
	}
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The image picker result is not checked, so images reload even when that screen is
		// cancelled.
		if (requestCode == 101) {
			setLoading(false);
			startLoadImagesThread();
		}
		
		if (requestCode == 100) {
			if (resultCode == RESULT_OK) {
				// The picker returns both levels; both are stored in the shared model before the
				// label is redrawn.
				SmaugCategory category = data.getParcelableExtra("data_category");
				SmaugCategory parentCategory = data.getParcelableExtra("data_parent_category");
				Post_ad.adModel.setParentCategory(parentCategory);
				Post_ad.adModel.setCategory(category);
				showCategory(parentCategory, category);
				
				startLoadImagesThread();
			}
		}
		
		// The location is read back from the shared model, which the location screen is expected
		// to have updated, and resultCode is not checked here.
		if (requestCode == 102) {
    		locationView.setText(getResources().getString(R.string.Location) + ": " + Post_ad.adModel.getLocation().getName());			
            OlxKontagentUtility.trackLoadingTimesLocationManual(Description.this, OlxKontagentUtility.KenumLoadingTimesLocationManual.Manual_Location_End);
		}
	}

	// Resets the image placeholders, then shows the ad's images, category and location
	void showAdData() {
		// Every slot is reset to the upload placeholder first, so slots beyond the ad's image
		// count don't keep old thumbnails.
		for (int i = 0; i < 4; i++) {
			imageViews[i].setImageResource(R.drawable.ico_upload_pic);
			imageViews[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.background_light_gray));
			Matrix matrix = new Matrix();
			imageViews[i].setScaleType(ImageView.ScaleType.MATRIX);
			// A rotation of 0 degrees leaves the matrix as the identity, so the placeholder is
			// drawn unrotated in MATRIX scale mode.
			matrix.postRotate(0.0f, imageViews[i].getDrawable().getBounds().width() / 2,
					imageViews[i].getDrawable().getBounds().height() / 2);
			imageViews[i].setImageMatrix(matrix);
		}
		if (Post_ad.adModel.getImages() != null) {
			int i = 0;
			for (AdImage image : Post_ad.adModel.getImages()) {
				// When a file path exists, the bitmap is decoded again from the file at size 120,
				// even if a bitmap is already in memory; the cached bitmap is used only when the
				// path is null.
				if (image.getBitmap() != null) {
					if (image.getPath() != null) {
						File file = new File(image.getPath());
						new BitmapDecoder();
						Bitmap bitmap = BitmapDecoder.decodeScaled(file, 120);
						imageViews[i].setImageBitmap(bitmap);
					} else {
						imageViews[i].setImageBitmap(image.getBitmap());
					}
				} else {
					File file = new File(image.getPath());
					new BitmapDecoder();
					Bitmap bitmap = BitmapDecoder.decodeScaled(file, 120);
					imageViews[i].setImageBitmap(bitmap);
				}
				i++;
				// Stops at the fourth image so that, for example, a six-image ad fills slots 0 to
				// 3 without indexing past the array.
				if (i == 4) {
					break;
				}
			}
		}
		locationView = (TextView) findViewById(R.id.location);
		categoryView = (TextView) findViewById(R.id.category);
		showCategory(Post_ad.adModel.getParentCategory(), Post_ad.adModel.getCategory());
		locationView.setText(getResources().getString(R.string.Location) + ": " + Post_ad.adModel.getLocation().getName());
	}
	
	/**
	 * Produces text like "Category: Vehicles, Cars" from the parent and child display names; both
	 * arguments must be non-null.
	 */
	final void showCategory(SmaugCategory firstLevel, SmaugCategory secondLevel) {
    	categoryView.setText(getResources().getString(R.string.Category) + ": " + firstLevel.getDisplayName() + ", " + secondLevel.getDisplayName());
	}

	void resetSkipReload() {
		skipReload = false;
	}

	void showToast(int messageResId) {
		Toast.makeText(this, getResources().getString(messageResId), Toast.LENGTH_LONG).show();
	}

	static void clearAdModel() {
		Post_ad.adModel = null;
	}

	/**
	 * Passing true to setLoading hides the progress bar and shows the form again.
	 */
	void finishLoading() {
		setLoading(true);
	}

	ArrayList<CategoryOptionalItem> categories;
	User2 adDraft;
	Intent launchIntent;
	
	/**
	 * These tasks and the handler are built when the activity is constructed, so each one holds a
	 * reference to this instance.
	 */
	Runnable refreshImagesTask = new ImagesRefreshTask(this);
	private Runnable loadImagesTask = new ImagesLoadTask(this);
	Runnable updateCategoryTask = new CategoryUpdateTask(this);
	Runnable updateLocationTask = new LocationUpdateTask(this);
	Runnable resetFormTask = new ResetFormTask(this);
	Handler uiHandler = new UiUpdateHandler(this);

	/**
	 * The back key cancels with RESULT_CANCELED and drops the shared draft, so the next posting
	 * starts from an empty model.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent e) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(RESULT_CANCELED);
			finish();
			Post_ad.adModel = null;
			return true;
		}
		
		return super.onKeyDown(keyCode, e);
	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// Reopens Post_ad in "changing" mode; the result comes back under request code 101.
		case R.id.images:

            OlxKontagentUtility.trackAdPostingEdits(Description.this, OlxKontagentUtility.KEnumAdPostingEdits.Edit_Picture);
			intent = new Intent(this, Post_ad.class);
			intent.putExtra("changing", true);
			startActivityForResult(intent, 101);
			break;
		// The start of the manual-location timing is tracked just after launch; the end event is
		// sent in onActivityResult for code 102.
		case R.id.location:

            OlxKontagentUtility.trackAdPostingEdits(Description.this, OlxKontagentUtility.KEnumAdPostingEdits.Edit_Location);
			intent = new Intent(this, ChooseLocation.class);
			intent.putExtra("changing", true);
			startActivityForResult(intent, 102);
            
            OlxKontagentUtility.trackLoadingTimesLocationManual(Description.this, OlxKontagentUtility.KenumLoadingTimesLocationManual.Manual_Location_Start);
			
			break;
		case R.id.category:

            OlxKontagentUtility.trackAdPostingEdits(Description.this, OlxKontagentUtility.KEnumAdPostingEdits.Edit_Category);
			intent = new Intent(this, ChooseCategory.class);
	    	intent.putExtra("back_text", getString(R.string.Post_an_Ad));
	    	// The country URL is passed only when editing, and only if the ad has both a location
	    	// and a country.
	    	if (editing && Post_ad.adModel.getLocation() != null && Post_ad.adModel.getLocation().getCountry() != null) {
	    		intent.putExtra("extra_country_url", Post_ad.adModel.getLocation().getCountry().getUrl());
	    	}
			// Set before the category picker opens, so the other code that reads skipReload sees
			// it as true when this screen resumes.
			skipReload = true;
			startActivityForResult(intent, 100);
			break;
		case R.id.btnPost:
			
        	// The progress bar replaces the form while the post runs in the background.
        	setLoading(false);
        	
        	if (!editing) {
        		
        		OlxKontagentUtility.postAnAddFunnelEvent(Description.this, OlxKontagentUtility.KEnumPostAnAdd.Submit_Form);
        		OlxKontagentUtility.postPostingByCategoryEvent(Description.this, OlxKontagentUtility.KEnumPostingByCategory.Submit_Form, Post_ad.adModel.getParentCategory().getId());
        	}
        	
			//hide ime
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(titleView.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			
			// The visible text fields are copied into the shared model before PostAdTask reads it.
			Post_ad.adModel.setTitle(titleView.getText().toString());
			Post_ad.adModel.setPhone(phoneView.getText().toString());
			Post_ad.adModel.setDescription(descriptionView.getText().toString());
			Post_ad.adModel.setEmail(emailView.getText().toString());
			// Old optional fields are cleared first, so submitting twice doesn't add each field
			// twice.
			Post_ad.adModel.clearFields();

			for (int i = 0; i < optionalFieldsLayout.getChildCount(); i++) {
				View v1 = optionalFieldsLayout.getChildAt(i);
				AdField field;
				// getClass() must equal the class exactly, so a subclass of EditText, Spinner or
				// TextView is skipped here; hidden inputs and empty text are also skipped, and the
				// view's tag supplies the field key.
				if (v1.getClass() == EditText.class && v1.getVisibility() == View.VISIBLE ) {
					EditText editText = (EditText) v1;
					if (!editText.getText().toString().equals("")) {
						field = new AdField(editText.getTag().toString(),
								editText.getText().toString());
						Post_ad.adModel.addField(field);
					}
				} else if (v1.getClass() == Spinner.class && v1.getVisibility() == View.VISIBLE) {
					Spinner spin = (Spinner) v1;
					CategoryOptionalValue value = (CategoryOptionalValue) spin.getSelectedItem();
					if (value != null) {
						field = new AdField(spin.getTag().toString(), 
								value.getKey() + "");
						Post_ad.adModel.addField(field);
					}
				} else if (v1.getClass() == TextView.class && v1.getTag() instanceof ArrayList<?>) {
					@SuppressWarnings("unchecked")
					ArrayList<String> data = (ArrayList<String>) v1.getTag();
					data.get(0);
					String currencyId = data.get(1);
					field = new AdField("currencyId", currencyId);
					Post_ad.adModel.addField(field);
				}
			}

			// The post runs on a named thread, "posting Ad", so the UI thread stays free while the
			// request is sent.
			PostAdTask postAdTask = new PostAdTask(Description.this);
			Thread runner = new Thread(postAdTask, "posting Ad");
			runner.start();
			
			break;
		// The header back button drops the shared draft and finishes without setting a result.
		case R.id.btnBack:
			Post_ad.adModel = null;
			finish();
		}
	}

	/**
	 * The flag works in reverse of its name: true enables the back button, hides the progress bar
	 * and shows the form, while false disables back and shows only the progress bar.
	 */
	private void setLoading(boolean isLoading) {
		backButton.setEnabled(isLoading);
		progressBar.setVisibility(isLoading ? View.GONE : View.VISIBLE );
		scrollView.setVisibility(isLoading ? View.VISIBLE : View.GONE );
	}
}
