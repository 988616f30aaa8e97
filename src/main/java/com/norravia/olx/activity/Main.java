/*
 * Home screen with a grid of categories loaded on a background thread, a search field that opens
 * Listings in search mode, a post button and a location chooser. loadCategories disables the
 * controls and starts DownloadCategoriesRunnable. bindCategories then fills the grid, shows the
 * detected location once after markLocationChanged, dismisses the progress dialog and may ask for
 * a rating. The location button opens dialog 1 with GPS, manual and cancel choices. The manual
 * path starts ChooseCountry with request code 1, and its return reloads the categories. While
 * loading, the loaded flag blocks back and menu items.
 */
package com.norravia.olx.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Settings;
import com.norravia.olx.R;
import com.norravia.olx.activity.post.Post_ad;
import com.norravia.olx.adapter.GridViewAdapter;
import com.norravia.olx.smaug.AppConfig;
import com.norravia.olx.smaug.model.AdLocation;
import com.norravia.olx.smaug.model.SmaugCategory;
import com.norravia.olx.util.GpsLocation;
import com.norravia.olx.util.GpsLocation.LocationResult;
import com.norravia.olx.util.LocationDialogHelper;
import com.norravia.olx.util.LocationDialogHelper.EnableLocationServices;
import com.norravia.olx.util.LocationDialogHelper.LocationUpdateListener;
import com.norravia.olx.util.OlxAtInternetUtility;
import com.norravia.olx.util.OlxKontagentUtility;
import com.norravia.olx.util.OlxKontagentUtility.KEnumGeneralPageViews;
import com.norravia.olx.util.OlxKontagentUtility.KEnumPostAnAdd;
import com.norravia.olx.util.OlxKontagentUtility.KEnumPreferencesPosting;
import com.norravia.olx.util.OlxKontagentUtility.KenumLoadingTimesLocationManual;

import java.util.ArrayList;
import java.util.Calendar;

import hr.taltevio.util.DebugHelper;

public class Main extends OlxActivity implements
        DialogInterface.OnCancelListener, View.OnClickListener, EnableLocationServices,
        LocationUpdateListener {

    GridView categoryGrid;
    ProgressDialog progressDialog;
    Dialog locationDialog;
    EditText searchField;

    GpsLocation gpsLocation;
    AdLocation locationModel;
    ArrayList<SmaugCategory> categories;

    Location lastLocation;

    String locationName;

    View rateUsView;

    private Button postButton, locationButton;
    private ViewStub contentStub;
    private ProgressBar categoryProgress;
    /**
     * True only while the controls are enabled; set by setControlsEnabled and read by
     * onBackPressed and onOptionsItemSelected.
     */
    private boolean loaded;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        OlxKontagentUtility.trackGeneralPageView(Main.this, KEnumGeneralPageViews.Homepage);
        OlxAtInternetUtility atInternetTracker = OlxAtInternetUtility.getInstance();
		atInternetTracker.trackHomePage(getApplicationContext(), "home_page");

        if (AppConfig.DEBUG) DebugHelper.enable();

        ViewStub header_stub = (ViewStub) findViewById(R.id.header_placeholder);
        header_stub.setLayoutResource(R.layout.header_logo);
        header_stub.inflate();

        contentStub = (ViewStub) findViewById(R.id.content_placeholder);
        contentStub.setLayoutResource(R.layout.category);
        contentStub.inflate();
        
        loaded = false;

        categoryProgress = (ProgressBar) findViewById(R.id.category_progressBar);
        categoryGrid = (GridView) findViewById(R.id.grid_view);
        postButton = (Button) findViewById(R.id.btnPost);
        locationButton = (Button) findViewById(R.id.btnLocation);
        searchField = (EditText) findViewById(R.id.search);
        // Any editor action with non-empty text opens Listings with that text as search_query,
        // which puts Listings in search mode. The action is consumed on every path, so empty text
        // does nothing.
        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String initialText = v.getText().toString();
                if (!initialText.equals("")) {
                    Intent intent = new Intent(v.getContext(), Listings.class);
                    intent.putExtra("search_query", initialText);
                    intent.putExtra("back_text", Main.this.getString(R.string.Home));
                    startActivity(intent);
                }
                return true;
            }
        });
        postButton.setOnClickListener(this);
        locationButton.setOnClickListener(this);

        // The download starts at once; the grid stays hidden behind the progress bar until the
        // controls are enabled again.
        loadCategories();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Builds the location source dialog for id 1, whose buttons get listeners that hold this
        // activity. Any other id returns whatever locationDialog already holds, which is null
        // until id 1 has been built.
        if (id == 1) {
            locationDialog = new Dialog(this);
            locationDialog.setContentView(R.layout.dialog_location_source);
            locationDialog.setTitle(R.string.Choose_Location);
            Button gpsLocationButton = (Button) locationDialog.findViewById(R.id.btnGpsLocation);
            Button manualLocationButton = (Button) locationDialog.findViewById(R.id.btnManualLocation);
            Button cancelButton = (Button) locationDialog.findViewById(R.id.btnCancel);

            gpsLocationButton.setOnClickListener(new GpsLocationButtonListener(this));
            manualLocationButton.setOnClickListener(new ManualLocationButtonListener(this));
            cancelButton.setOnClickListener(new CancelLocationButtonListener(this));
        }

        return locationDialog;
    }

    /**
     * Started with startActivity, not for a result, so returning from ChooseCountry here does not
     * reach onActivityResult or reload the categories.
     */
    void showUnableToLocate() {
        Toast.makeText(getApplicationContext(), R.string.unable_to_autolocate, Toast.LENGTH_LONG).show();
        startActivity(new Intent(this, ChooseCountry.class));
    }

    /**
     * Makes the next bindCategories show the you-were-located dialog once.
     */
    void markLocationChanged() {
        locationChanged = true;
    }

    void bindCategories() {
        // With categories still null, the home screen closes.
        if (categories == null) {
            if (AppConfig.DEBUG) {
                Log.d("MarketApp", "Main -- bind data -- categories == null");
            }
            finish();
        } else {
            // The grid adapter and the click listener share a copy of the list, not the field
            // itself.
            ArrayList<SmaugCategory> categoryList = new ArrayList<SmaugCategory>(categories);
            GridViewAdapter categoryAdapter = new GridViewAdapter(this, R.layout.category_item, categoryList);
            categoryGrid.setAdapter(categoryAdapter);
            categoryAdapter.notifyDataSetChanged();
            if (locationName != null) {
                // The flag is cleared before the dialog appears, so the dialog shows once per
                // change.
                if (locationChanged) {
                    locationChanged = false;
                    LocationDialogHelper.showLocationDialog(this, this,
                            getResources().getString(R.string.You_were_located_in_s),
                            getResources()
                            .getString(R.string.Change_your_location_any_time_using_Location_button_in_home_page),
                            locationName);
                }
                ((TextView) findViewById(R.id.textView_location_label)).setText(locationName);
            }
            // The dismiss is skipped when the dialog is absent, already hidden, or the activity is
            // finishing.
            if (progressDialog != null && progressDialog.isShowing() && !isFinishing()) {
                progressDialog.dismiss();
            }
            categoryGrid.setOnItemClickListener(new CategoryItemClickListener(this, categoryList));
            // The stored rate date has the form "dayOfYear-year"
            try {
                String[] dateParts = AppConfig.getRateCounterDate(this).split("-");
                int year = Integer.valueOf(dateParts[1]);
                Integer.valueOf(dateParts[0]).intValue();
                // A stored year other than the current one resets the counter. The date is then
                // read again, so the day count below uses the reset value.
                if (year != Calendar.getInstance().get(Calendar.YEAR)) {
                    AppConfig.resetRateCounter(this);
                }
                String[] currentDateParts = AppConfig.getRateCounterDate(this).split("-");
                Integer.valueOf(currentDateParts[1]).intValue();
                int dayOfYear = Integer.valueOf(currentDateParts[0]);
                // Days are counted within the year. E.g. stored day 100 and today day 112 give 12;
                // with at least five launches and the dialog enabled, that brings up the prompt.
                int daysPassed = Calendar.getInstance().get(Calendar.DAY_OF_YEAR) - dayOfYear;
                int launchCount = AppConfig.getLaunchCount(this);
                if (daysPassed >= 10 && launchCount >= 5 && AppConfig.isRateDialogEnabled(this)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    // The dialog cannot be cancelled, so one of its two buttons must close it. The
                    // counter is reset right after it is shown.
                    builder.setCancelable(false);
                    builder.setTitle(R.string.Rate_OLX);
                    builder.setMessage(R.string.If_you_enjoy_using_OLX_please_take_a_few_seconds_to_rate_us_Thanks_for_your_support);
                    builder.setPositiveButton(R.string.Ok, new RateUsOkListener(this));
                    builder.setNegativeButton(R.string.No_thanks, new RateUsNoThanksListener(this));
                    rateUsView = getLayoutInflater().inflate(R.layout.dialog_rate_us, null);
                    builder.setView(rateUsView);
                    builder.create().show();
                    AppConfig.resetRateCounter(this);
                }
            } catch (Exception e) {
                // a missing or malformed rate date skips the rate dialog
            }
        }
    }

    /**
     * Request code 1 makes onActivityResult reload the categories when the country screen returns.
     */
    protected final void startManualLocation() {
        Intent intent = new Intent(this, ChooseCountry.class);
        intent.putExtra("set_location", true);
        startActivityForResult(intent, 1);
        OlxKontagentUtility.trackLoadingTimesLocationManual( Main.this, KenumLoadingTimesLocationManual.Manual_Location_Start );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Categories reload for any result code, including a cancelled chooser.
        if (requestCode == 1) {
            loadCategories();
            
            if (AppConfig.DEBUG) Log.d("MarketApp", "onActivityResult");
            OlxKontagentUtility.trackLoadingTimesLocationManual( Main.this, KenumLoadingTimesLocationManual.Manual_Location_End );
        }
    }
    
    
    
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btnLocation:
                // Id 1 is the location source dialog built in onCreateDialog.
                showDialog(1);
                break;
            case R.id.btnPost:
                intent = new Intent(this, Post_ad.class);                
                startActivity(intent);
                OlxKontagentUtility.postAnAddFunnelEvent(Main.this, KEnumPostAnAdd.Tap_Post);
                OlxKontagentUtility.trackPreferencesPosting(Main.this, KEnumPreferencesPosting.Tap_Post_Action_Bar);
        }
    }

    LocationResult locationResult = new GpsLocationResult(this);

    Runnable bindRunnable = new BindCategoriesRunnable(this);

    /**
     * Disabled controls show the progress bar in place of the grid, and loaded takes the same
     * value.
     */
    void setControlsEnabled(boolean enabled) {
        searchField.setEnabled(enabled);
        locationButton.setEnabled(enabled);
        postButton.setEnabled(enabled);
        categoryProgress.setVisibility(enabled ? View.GONE : View.VISIBLE);
        categoryGrid.setVisibility(enabled ? View.VISIBLE : View.GONE);
        loaded = enabled;
    }

    private Runnable downloadRunnable = new DownloadCategoriesRunnable(this);

    Runnable postBindRunnable = new PostBindRunnable(this);

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling the progress dialog also stops a running GPS lookup, when one was started.
        if (gpsLocation != null) gpsLocation.cancel();
        progressDialog.dismiss();
    }

    boolean locationChanged = false;

    protected final void loadCategories() {
        if (AppConfig.DEBUG) Log.d("MarketApp", "on activity result");
        // Controls are left alone when the activity is finishing; the download thread starts
        // either way.
        if (!this.isFinishing()) setControlsEnabled(false);
        new Thread(null, downloadRunnable, "downloading categories").start();
    }

    @Override
    public void enableLocationServicePositiveButtonClicked() {
    }

    @Override
    public void locationUpdatePositiveButtonClicked() {
    }

    @Override
    public void manuallySetLocation() {
        startManualLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the app install to Facebook using the app_id string resource.
        Settings.publishInstallAsync(Main.this, getString(R.string.app_id));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void onBackPressed() {
        // Back is ignored while categories are loading.
        if (loaded) super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // While loading, menu selections are consumed and nothing else happens.
        return loaded ? super.onOptionsItemSelected(item) : true;
    }
}
