/*
 * Shows the success screen after an ad is posted, and fires the posting-success analytics events
 * once per fresh launch (not when the activity is recreated from saved state). Item data and user
 * data come from intent extras, and onCreate then picks the content layout. An anonymous user with
 * at most one item gets a registration form. An anonymous user with more items gets an email
 * notice. Everyone else gets content built by GetItemTask from the uninflated stub. One click
 * handler serves every button and link, opening item details, a share dialog, or login and
 * register tasks. The Facebook helper extends its access token on resume and receives its
 * authorization result in onActivityResult.
 */
package com.norravia.olx.activity.post;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.Tracker;
import com.inmobi.adtracker.androidsdk.IMAdTrackerAnalytics;
import com.norravia.olx.R;
import com.norravia.olx.activity.Main;
import com.norravia.olx.activity.OlxActivity;
import com.norravia.olx.activity.item.Details;
import com.norravia.olx.activity.signin.ForgotPassword;
import com.norravia.olx.model.ItemCache;
import com.norravia.olx.model.User2;
import com.norravia.olx.smaug.AppConfig;
import com.norravia.olx.util.FacebookHelper;
import com.norravia.olx.util.OlxKontagentUtility;
import com.norravia.olx.util.OlxKontagentUtility.KEnumFirstTimesViews;
import com.norravia.olx.util.OlxKontagentUtility.KEnumPostingPageViews;
import com.norravia.olx.util.TwitterHelper;
import com.melnovio.tracking.api.TMUniversalTracking;

import hr.taltevio.util.TextFormatter;

public class Congratulations extends OlxActivity implements OnClickListener
{
  long itemId;
  String title;
  private boolean isAnonymous;
  private String userEmail;
  private int countryId;
  int approval;
  private int itemCount;
  EditText passwordField;
  TwitterHelper twitterHelper;
  FacebookHelper facebookHelper;
     private com.mobileapptracker.MobileAppTracker mobileAppTracker;
    
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    // A null bundle means a fresh launch; skipping this on recreation keeps a screen rotation from
    // counting the same post twice.
    if(savedInstanceState==null){
    	OlxKontagentUtility.trackPostingPageView(this, KEnumPostingPageViews.Post_Ad_Success_Message);
    	if(AppConfig.isFirstTimePost(this)) OlxKontagentUtility.trackFirstTimesView(this, KEnumFirstTimesViews.Post);
    }
    
    // -1 stands for "not supplied" when the extra is missing.
    kontagentCategoryId = getIntent().getIntExtra("kontagentCategoryID", -1);
    kontagentSubCategoryId= getIntent().getIntExtra("kontagentSubCategoryID", -1);
    
  	// All third-party tracking sits in one try block, so a failure in any SDK is logged only in
  	// debug builds and the screen is still built.
  	try {
		IMAdTrackerAnalytics.getInstance().startSession(this, "YOUR_INMOBI_APP_ID");

		if(savedInstanceState==null){
		IMAdTrackerAnalytics.getInstance().reportCustomGoal("posting_successful");
		// These SDK calls run only on API level 7 or higher.
		if (Build.VERSION.SDK_INT >= 7) 
		{
			AppsFlyerLib.sendTrackingWithEvent(this, "YOUR_APPSFLYER_DEV_KEY", "posting_successful", "posting_successful");
		} 
		TMUniversalTracking tmUniversalTracking = TMUniversalTracking.getInstance();
		tmUniversalTracking.initialize(this);
		tmUniversalTracking.trackEvent("posting_successful", 102, "");
        if (Build.VERSION.SDK_INT >= 7) 
		{
	     	mobileAppTracker = new com.mobileapptracker.MobileAppTracker(this.getBaseContext(), "YOUR_MAT_ADVERTISER_ID", "YOUR_MAT_CONVERSION_KEY");
	     	mobileAppTracker.trackAction("posting_successful");
		}
		if(AppConfig.debug) Log.d("OLX","posting_successful");
		}
	}
	catch (Exception e)
	{
		if(AppConfig.debug) Log.d("OLX", "_roblem");
	}

    // Missing extras fall back to 0, false or null; a null userEmail matters later for
    // registration.
    itemId = getIntent().getLongExtra("item_id", 0);
    title = getIntent().getStringExtra("title");
    countryId = getIntent().getIntExtra("countryId", 0);
    approval = getIntent().getIntExtra("onApproval", 0);
    itemCount = getIntent().getIntExtra("getItemCount", 0);
    isAnonymous = getIntent().getBooleanExtra("isAnonymous", false);
    userEmail = getIntent().getStringExtra("userEmail");
    setContentView(R.layout.main);

    if (Build.VERSION.SDK_INT >= 7 && savedInstanceState==null) 
    {
			EasyTracker.getInstance().setContext(this);
		Tracker tracker = EasyTracker.getTracker();
		tracker.sendEvent("Ads",
           "New item", "Successful", 0L);

    }

    ViewStub headerStub = (ViewStub) findViewById(R.id.header_placeholder);
    headerStub.setLayoutResource(R.layout.header_title_two_buttons);
    headerStub.inflate();


    // Not inflated yet; the branch below chooses which layout fills it.
    ViewStub contentStub = (ViewStub) findViewById(R.id.content_placeholder);


    ((TextView) findViewById(R.id.title)).setText(TextFormatter.format(this, getResources().getString(R.string.Success)));

    final Button myads = (Button) findViewById(R.id.btnRight);
    myads.setText(TextFormatter.format(this, getResources().getString(R.string.Close)));
    myads.setOnClickListener(this);
    ((Button) findViewById(R.id.btnLeft)).setVisibility(View.INVISIBLE);
    // Example: an anonymous user with itemCount 1 gets the registration form, with 3 gets the
    // email notice, and a signed-in user with any count goes to GetItemTask.
    if(isAnonymous && itemCount <= 1)
    {
      contentStub.setLayoutResource(R.layout.post_ad_congratulations_new_user);
      contentStub.inflate();
      Button register = (Button) findViewById(R.id.btnRegister);
      passwordField = (EditText) findViewById(R.id.password);
      final TextView viewMyAdText = (TextView) findViewById(R.id.view_my_ad_text);
      final ImageView viewMyAdImage = (ImageView) findViewById(R.id.view_my_ad_image);
      final TextView mapMyAdText = (TextView) findViewById(R.id.map_my_ad_text);
      final ImageView mapMyAdImage = (ImageView) findViewById(R.id.map_my_ad_image);
      final TextView shareMyAdText = (TextView) findViewById(R.id.share_my_ad_text);
      final ImageView shareMyAdImage = (ImageView) findViewById(R.id.share_my_ad_image);
      viewMyAdText.setOnClickListener(this);
      viewMyAdImage.setOnClickListener(this);
      mapMyAdText.setOnClickListener(this);
      mapMyAdImage.setOnClickListener(this);
      shareMyAdText.setOnClickListener(this);
      shareMyAdImage.setOnClickListener(this);
      register.setOnClickListener(this);
    }
    else if(isAnonymous && itemCount > 1)
    {
        contentStub.setLayoutResource(R.layout.post_ad_congratulations);
        contentStub.inflate();
        ((TextView) findViewById(R.id.myOlxInfo)).setText(
        		R.string.You_will_receive_soon_an_email_with_the_links_to_edit_and_delete_your_ad);
        final TextView viewMyAdText = (TextView) findViewById(R.id.view_my_ad_text);
        final ImageView viewMyAdImage = (ImageView) findViewById(R.id.view_my_ad_image);
        final TextView mapMyAdText = (TextView) findViewById(R.id.map_my_ad_text);
        final ImageView mapMyAdImage = (ImageView) findViewById(R.id.map_my_ad_image);
        final TextView shareMyAdText = (TextView) findViewById(R.id.share_my_ad_text);
        final ImageView shareMyAdImage = (ImageView) findViewById(R.id.share_my_ad_image);
        viewMyAdText.setOnClickListener(this);
        viewMyAdImage.setOnClickListener(this);
        mapMyAdText.setOnClickListener(this);
        mapMyAdImage.setOnClickListener(this);
        shareMyAdText.setOnClickListener(this);
        shareMyAdImage.setOnClickListener(this);
    }
    else
    {
        // The stub is handed over uninflated, so in this branch the content is built by the task
        // rather than here.
        new GetItemTask(this, this, contentStub, (byte) 0).execute();
    }
    if(approval>0)
    {
      // findViewById returns null when the current content has no such label, for example before
      // GetItemTask has inflated the stub, so the review notice is set only when the label exists.
      TextView congrats = (TextView) findViewById(R.id.labelCongratulations);
      if(congrats!=null)
      {
    	  congrats.setText(R.string.Your_ad_will_be_reviewed_shortly_You_will_receive_an_email_when_it_is_approved_and_published_on_OLX);
      }
    }
    final ItemCache model = new ItemCache(this);
    //clear cached items
    model.clearCache();
    
    //facebook and twitter
    facebookHelper = new FacebookHelper(this);
    twitterHelper = new TwitterHelper(this);
  }

  public void onClick(View v)
  {
    switch (v.getId())
    {
      case R.id.btnRight:
          Intent main = new Intent(this, Main.class);
          // CLEAR_TOP returns to an existing Main instance in the task and closes the activities
          // above it, including this one, instead of stacking another Main.
          main.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          startActivity(main);

      	break;

      case R.id.view_my_ad_text:
      // The text and the image for each action share one case, so either one triggers the same
      // action.
      case R.id.view_my_ad_image:
        Intent intent = new Intent(this, Details.class);
        intent.putExtra("item_id", itemId);
        intent.putExtra("back_text", getResources().getString(R.string.Success));
        startActivity(intent);
        break;
      case R.id.map_my_ad_text:
      case R.id.map_my_ad_image:
    	  // Unlike the view-ad case, no back_text extra is passed.
    	  Intent intent2 = new Intent(this, Details.class);
    	    intent2.putExtra("item_id", itemId);
    	    startActivity(intent2);
        break;
      case R.id.share_my_ad_text:
      case R.id.share_my_ad_image:
    	  showShareDialog();
        break;
      case R.id.btnSignin:
          // Signs in with the email from the posting and the password typed in the form.
          new PerformLoginTask(this, this, (byte) 0).execute(new User2(userEmail, passwordField.getText().toString()));
        break;
      case R.id.btnForgotPassword:
          Intent intent3 = new Intent(this, ForgotPassword.class);
          intent3.putExtra("backText", getString(R.string.Close));
          startActivity(intent3);
        break;
      case R.id.btnRegister:
          // The username is the email cut to at most 20 characters: a 25-character email keeps its
          // first 20, and a 12-character email is used whole.
          User2 newUser = new User2(userEmail.substring(0, userEmail.length()<=20?userEmail.length():20), userEmail, passwordField.getText().toString(), countryId);
          new RegisterTask(this, this, (byte) 0).execute(newUser);
        break;
    }
  }

  private void showShareDialog()
  {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.Share);
		// setItems reports the tapped index to the listener, so changing the order of these three
		// entries changes which share action runs.
		String[] values = new String[] { "Facebook", "Twitter", getResources().getString(R.string.Other) };
		builder.setItems(values, new CongratulationsShareListener(this));

		AlertDialog alert = builder.create();
		alert.show();
  }
  

  private int kontagentCategoryId;
  private int kontagentSubCategoryId;

  /**
   * The InMobi session is stopped on both pause and destroy, so it ends whichever of these
   * callbacks runs.
   */
  @Override
  protected void onPause()
  {
      //stop IMAdTracker analytics session

      IMAdTrackerAnalytics.getInstance().stopSession();
	  super.onPause();
  
  }
  @Override
  protected void onDestroy()
  {
      //stop IMAdTracker analytics session

      IMAdTrackerAnalytics.getInstance().stopSession();
	  super.onDestroy();
  
  }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only a successful result for this request code is passed to the Facebook
		// authorization callback.
		if ((resultCode == RESULT_OK) && requestCode == FacebookHelper.FACEBOOK_CODE)
		{
			facebookHelper.getFacebook().authorizeCallback(requestCode, resultCode, data);
		}
		// Called for every result, after the Facebook handling.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		
		// Runs on every resume, including the first one after onCreate has created the helper.
		facebookHelper.extendFacebookAccessToken();
	}
}
