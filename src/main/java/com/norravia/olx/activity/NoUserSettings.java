/*
 * Settings screen for a user who is not signed in. It shows the current language name, opens the
 * language chooser, opens the terms for the stored country through an ACTION_VIEW intent, and goes
 * back via the header button. The page view is reported to Kontagent, to Google Analytics on API
 * level 7 and up, and to AT Internet. Opening the terms sends its own events to AT Internet and
 * Kontagent.
 */
package com.norravia.olx.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.TextView;

import com.google.analytics.tracking.android.EasyTracker;
import com.norravia.olx.R;
import com.norravia.olx.activity.signin.Language;
import com.norravia.olx.smaug.AppConfig;
import com.norravia.olx.util.OlxAtInternetUtility;
import com.norravia.olx.util.OlxKontagentUtility;
import com.norravia.olx.util.OlxKontagentUtility.KEnumMyOlxPageViews;

public class NoUserSettings extends OlxActivity implements
    View.OnClickListener {

  private Button languageButton, backButton, termsButton,rightButton;
  private TextView currentLanguageView, titleView;
  private com.norravia.olx.smaug.model.Country2 settingsModel;

  /** Called when the activity is first created. */
  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.main);
    
    
    OlxKontagentUtility.trackMyOlxPageView(NoUserSettings.this, KEnumMyOlxPageViews.Settings);

    ViewStub header_stub = (ViewStub) findViewById(R.id.header_placeholder);
    header_stub.setLayoutResource(R.layout.header_title_back_right);
    header_stub.inflate();

    ViewStub content_stub = (ViewStub) findViewById(R.id.content_placeholder);
    content_stub.setLayoutResource(R.layout.nouser_settings);
    content_stub.inflate();

    // The country of the stored location; onClick uses it to build the terms URL.
    settingsModel = AppConfig.getLocation(NoUserSettings.this).getCountry();

    this.termsButton = (Button) this.findViewById(R.id.nouser_termsAndConditionsBtn);
    this.termsButton.setOnClickListener(this);
    this.languageButton = (Button) this.findViewById(R.id.nouser_setting_languageBtn);
    this.languageButton.setOnClickListener(this);
    backButton = (Button) this.findViewById(R.id.btnBack);
    // The header back button is labelled Sign in and acts like the system back key.
    backButton.setText(R.string.Sign_in);
    backButton.setOnClickListener(this);
    rightButton = (Button) this.findViewById(R.id.btnRight);
    rightButton.setVisibility(View.INVISIBLE);
    titleView = (TextView) this.findViewById(R.id.title);
    titleView.setText(R.string.Settings);
    final String language = AppConfig.getLanguageName(NoUserSettings.this);
    // Capitalizes the first letter only, e.g. "english" becomes "English"; the name must be at
    // least one character long.
    final String currentLanguage = language.substring(0, 1).toUpperCase()
        + language.substring(1);
    currentLanguageView = (TextView) this
        .findViewById(R.id.nouse_settings_currentLanguage);
    currentLanguageView.setText(currentLanguage);
    
    // EasyTracker runs only from ECLAIR_MR1, API level 7, upward.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1) {
			EasyTracker.getInstance().setContext(this);
			EasyTracker.getTracker().sendView(this.getClass().getName());
		}
        
    OlxAtInternetUtility atInternetTracker = OlxAtInternetUtility.getInstance();
    atInternetTracker.trackAccountPage(getApplicationContext(), "settings");

  }

  @Override
  public void onClick(final View v) {
    final int id = v.getId();
    switch (id) {
    case R.id.btnBack:
      onBackPressed();
      break;
    case R.id.nouser_setting_languageBtn:
      startActivity(new Intent(NoUserSettings.this, Language.class));
      break;
    case R.id.nouser_termsAndConditionsBtn:

      // The terms URL opens in whichever app handles ACTION_VIEW for it, usually a browser.
      Intent termsWebLinkIntent=new Intent(Intent.ACTION_VIEW); 
      final String url = AppConfig.getTermsUrl(NoUserSettings.this,
          settingsModel);
      Uri uri = Uri.parse(url);
      termsWebLinkIntent.setData(uri);
      startActivity(termsWebLinkIntent);
      
      OlxAtInternetUtility atInternetTracker = OlxAtInternetUtility.getInstance();
  	  atInternetTracker.trackStaticPage(getApplicationContext(), "terms_and_conditions");      
      OlxKontagentUtility.trackMyOlxPageView(NoUserSettings.this, KEnumMyOlxPageViews.Terms_and_Conditions);
      
      break;

    }
  }
  
  
}
