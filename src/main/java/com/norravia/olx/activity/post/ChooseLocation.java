/*
 * Lets the user set where the ad being posted is located, by GPS or by picking a country, state
 * and city, and stores the choice on the ad model shared through Post_ad. The screen only works
 * while Post_ad.adModel exists, and it gives the ad a default location before showing it, so the
 * label and the Next check always have a location to read. The "changing" extra selects between
 * two flows. In the normal posting flow, Next opens the category screen and Back returns to
 * Post_ad. When editing an existing choice, Next simply closes the screen and Back is swallowed.
 */
package com.norravia.olx.activity.post;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norravia.olx.R;
import com.norravia.olx.activity.ChooseCountry;
import com.norravia.olx.activity.OlxActivity;
import com.norravia.olx.smaug.AppConfig;
import com.norravia.olx.smaug.model.AdLocation;
import com.norravia.olx.util.GpsLocation;
import com.norravia.olx.util.GpsLocation.LocationResult;
import com.norravia.olx.util.LocationDialogHelper;
import com.norravia.olx.util.LocationDialogHelper.EnableLocationServices;

public class ChooseLocation extends OlxActivity implements OnCancelListener, OnClickListener, EnableLocationServices
{
  private volatile GpsLocation gpsLocation;
  volatile ProgressDialog loadingDialog3;
  boolean isChanging;
  public static boolean locationEnabled = true;
  TextView currentLocationText;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // Defaults to false, so an intent without the extra is treated as the normal posting flow.
    isChanging = getIntent().getBooleanExtra("changing", false);
    setContentView(R.layout.main);

    ViewStub headerStub = (ViewStub) findViewById(R.id.header_placeholder);
    headerStub.setLayoutResource(R.layout.header_title_subtitle_two_buttons);
    headerStub.inflate();

    ViewStub contentStub = (ViewStub) findViewById(R.id.content_placeholder);
    contentStub.setLayoutResource(R.layout.post_ad_location);
    contentStub.inflate();

    // The ad model is static state owned by Post_ad; without it there is nothing to attach a
    // location to, so the screen closes before any view reads it.
    if(Post_ad.adModel==null)
    {
    	finish();
    	return;
    }
    
    if(Post_ad.adModel!=null)
    {
	    if(Post_ad.adModel.getLocation()==null)
	    {
	    	// Seeding a default here keeps the getLocation() calls in this method and in the Next
	    	// handler from hitting a null location.
	    	AdLocation adLocation = AppConfig.getDefaultLocation(this);
	    	Post_ad.adModel.setLocation(adLocation);
	    }
    }
    ((TextView) findViewById(R.id.title)).setText(R.string.Post_an_Ad);
    currentLocationText = (TextView) findViewById(R.id.current_location);
    currentLocationText.setText(Post_ad.adModel.getLocation().getDisplayName());
    ((TextView) findViewById(R.id.subtitle)).setText(R.string.Select_a_location_for_your_ad);

    ((Button) findViewById(R.id.btnManualLocation)).setOnClickListener(this);
    ((Button) findViewById(R.id.btnGpsLocation)).setOnClickListener(this);
    ((Button) findViewById(R.id.btnNext)).setOnClickListener(this);

    Button left = (Button) findViewById(R.id.btnLeft);
    ((Button) findViewById(R.id.btnRight)).setVisibility(View.GONE);
    // Hidden by default and shown only in the posting flow, where it goes back to Post_ad; in the
    // changing flow it stays hidden.
    left.setVisibility(View.GONE);
    if(!isChanging)
    {
      left.setVisibility(View.VISIBLE);
      left.setText(R.string.Post_an_Ad);
      left.setOnClickListener(new OnClickListener()
      {
          public void onClick(View v)
          {
            startActivityAndFinish(Post_ad.class);
          }
      });
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    // Back in the posting flow returns to Post_ad and drops the chosen location, so the next visit
    // starts again from the default.
    if(keyCode == KeyEvent.KEYCODE_BACK && !isChanging)
    {
        startActivityAndFinish(Post_ad.class);
        if(Post_ad.adModel!=null)
        {
        	Post_ad.adModel.setLocation(null);
        }
        return true;
    }
    else if(keyCode == KeyEvent.KEYCODE_BACK && isChanging)
    {
        // Always true here, so Back is consumed and the screen stays open in the changing flow.
        return keyCode==KeyEvent.KEYCODE_BACK;
    }
    return super.onKeyDown(keyCode, event);
  }
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent)
  {
    super.onActivityResult(requestCode, resultCode, intent);
    // Request code 1 matches the manual picker started in onClick. The result code is not checked;
    // a non-null static city from ChooseCountry is what marks a completed choice. The selection is
    // cleared after copying so a later return does not reuse it.
    if (requestCode == 1 && ChooseCountry.selectedCity != null)
    {
    	AdLocation adLocation = new AdLocation();
    	adLocation.setCountry(ChooseCountry.selectedCountry);
    	adLocation.setState(ChooseCountry.selectedState);
    	adLocation.setCity(ChooseCountry.selectedCity);
    	ChooseCountry.clearSelection();
        if ( Post_ad.adModel!=null)
        {
        		Post_ad.adModel.setLocation(adLocation);
            	currentLocationText.setText(Post_ad.adModel.getLocation().getDisplayName());
        }
    }
  }
  
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btnGpsLocation:
				// The dialog is cancelable and uses this activity as its cancel listener, so
				// cancelling it runs onCancel and stops the GPS lookup.
				loadingDialog3 = ProgressDialog.show(ChooseLocation.this, null, getResources().getText(R.string.Loading), true, true, this);
				gpsLocation = new GpsLocation();
			    // A false return means no lookup was started; the spinner is dismissed and the
			    // user is asked to enable location services instead.
			    if(!gpsLocation.getLocation(this, locationResultListener))
			    {
			    	loadingDialog3.dismiss();
			    	LocationDialogHelper.showEnableLocationServicesDialog(ChooseLocation.this, this);
			    }
				break;
			case R.id.btnManualLocation:
				final Intent intent = new Intent(this, ChooseCountry.class);
				// Asks the picker to require a city, which matches the hasCity check that Next
				// performs.
				intent.putExtra("forceCity", true);
				startActivityForResult(intent, 1);
				break;
			case R.id.btnNext:
				// A location without a city blocks Next with a toast; the default location from
				// onCreate can reach this state.
				if ( Post_ad.adModel.getLocation().hasCity()==false) {
					Toast.makeText(ChooseLocation.this, getResources().getString(R.string.Please_select_a_city_for_this_posting), Toast.LENGTH_SHORT).show();
				} else {
						if(!isChanging)
						{
							Intent intent2 = new Intent(ChooseLocation.this, ChooseCategory.class);
							intent2.putExtra("back_text", getResources().getString(R.string.Post_an_Ad));
							intent2.putExtra("choose_post", true);
							startActivity(intent2);
						}
							// Runs in both flows; in the changing flow it returns to whichever
							// screen started this one.
							finish();
					}
				break;

		}
	}

	/**
	 * Built during field initialisation with this activity, so GPS results go to
	 * ChooseLocationGpsResult, which holds a reference back to this screen.
	 */
	private LocationResult locationResultListener = new ChooseLocationGpsResult(this);

	public void onCancel(DialogInterface dialog)
	{
		gpsLocation.cancel();
		loadingDialog3.dismiss();
	}

	public void enableLocationServicePositiveButtonClicked()
	{
	}
}
