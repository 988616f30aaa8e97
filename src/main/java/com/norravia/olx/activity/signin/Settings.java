/*
 * Shows the signed-in user's settings screen and sends each change to a background thread.
 * onCreate builds the header and form from view stubs, reads the language name, shows a loading
 * dialog and starts loadTask. Clicks sign out, change the password or email, or open the language
 * and terms screens. Check-box changes start the matching alert, newsletter or push task behind a
 * non-cancellable dialog. The runnables and handlers are built when the object is constructed,
 * each holding this activity, and the fields they may touch are left package-private.
 */
package com.norravia.olx.activity.signin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norravia.olx.R;
import com.norravia.olx.activity.Main;
import com.norravia.olx.activity.OlxActivity;
import com.norravia.olx.models.DLLanguage;
import com.norravia.olx.smaug.AnalyticsSetup;
import com.norravia.olx.smaug.AppConfig;
import com.norravia.olx.smaug.model.Country2;
import com.norravia.olx.generated.StoreLoader;
import com.norravia.olx.util.MD5;
import com.norravia.olx.util.NoConnectionRunnable;
import com.norravia.olx.util.OlxAtInternetUtility;
import com.norravia.olx.util.OlxKontagentUtility;
import com.norravia.olx.util.OlxKontagentUtility.KEnumMyOlxPageViews;

import hr.taltevio.data.source.DataRegistry;
import hr.taltevio.data.source.DefaultDataSource;
import hr.taltevio.data.push.PushRegistry;

import java.io.IOException;

/**
 * A place to come and change user settings, change email, change password, register user for push notification services
 */
public class Settings extends OlxActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
    /**
     * Milliseconds (15 s) that pushTimeout waits on pushHandler after a push toggle; each new
     * toggle cancels and restarts this wait.
     */
    private static final int PUSH_TIMEOUT = 15000;
	
	EditText emailField;
	private EditText oldPasswordField;
	EditText newPasswordField;
	private EditText confirmPasswordField;
	ProgressDialog progressDialog;
    private Country2 country;
    
    CheckBox adviceAlertsBox;
    CheckBox newsletterBox;
    CheckBox refreshAlertsBox;
    CheckBox pushBox;
    
    boolean busy = false;
    boolean pending = false;
    
    /**
     * Created while the activity object is constructed, so it posts to that thread's Looper;
     * onCheckedChanged recreates it if it has become null.
     */
    Handler pushHandler = new Handler();
    boolean dirty = false;
    /**
     * Posted with a PUSH_TIMEOUT delay whenever the push box changes; at most one copy is queued,
     * because each toggle removes the previous one first.
     */
    Runnable pushTimeout = new PushTimeout(this);
    
	@Override
	protected void onStart() {
		
		super.onStart();
	}	
	
	/** Called when the activity is first created. */
    @Override
    protected void onCreate(final Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);        
        // The main layout holds the header and content ViewStubs, which must be inflated before
        // any findViewById call for the buttons and fields inside them, or those lookups return
        // null.
        setContentView(R.layout.main);        
        OlxKontagentUtility.trackMyOlxPageView(this, KEnumMyOlxPageViews.Settings);
        
        ViewStub stub = (ViewStub)findViewById( R.id.header_placeholder );
        stub.setLayoutResource(R.layout.header_title_back_right);
        stub.inflate();
 
        stub = (ViewStub)findViewById( R.id.content_placeholder );
        stub.setLayoutResource(R.layout.signin_settings);
        stub.inflate(); 
 
        Button btnBack = (Button) findViewById(R.id.btnBack);
        Button btnRight = (Button) findViewById(R.id.btnRight);
        TextView txtTitle = (TextView) findViewById(R.id.title);
        
        btnRight.setText(R.string.Sign_Out);
        txtTitle.setText(R.string.Settings);
        btnBack.setText(R.string.My_OLX);
        
        btnRight.setOnClickListener(this);
        btnBack.setOnClickListener(this);
        
        TextView langTextView = (TextView) findViewById(R.id.languageTextView);
        String langName = AppConfig.getLanguage(this);
        langTextView.setText(langName);
        
        // A DefaultDataSource is registered with DataRegistry before the StoreLoader query runs;
        // the name of the DLLanguage it returns replaces the text just set from AppConfig.
        DefaultDataSource dataSource = new DefaultDataSource();
        DataRegistry.register(dataSource);
        DLLanguage language = (DLLanguage) StoreLoader.from(this).query().listen(new LanguageQuery(this)).get();
        
        langTextView.setText(language.getName());
        
        Button btnLanguage = (Button) findViewById(R.id.btnLanguage);
        btnLanguage.setOnClickListener(this);
        
        // The views are held in fields, most package-private, so other classes in this package
        // that receive this activity can reach them.
        emailField = (EditText) findViewById(R.id.email);
        oldPasswordField = (EditText) findViewById(R.id.old_password);
        newPasswordField = (EditText) findViewById(R.id.new_password);
        confirmPasswordField = (EditText) findViewById(R.id.confirm_new_password);
        adviceAlertsBox = (CheckBox) findViewById(R.id.checkAdviceAlerts);
        newsletterBox = (CheckBox) findViewById(R.id.checkEmailNewsletter);
        refreshAlertsBox = (CheckBox) findViewById(R.id.checkRefreshAlerts);
        // No check-change listener is attached to the four boxes here; only setChecked attaches
        // one, so taps reach onCheckedChanged only after a box has been set that way.
        pushBox = (CheckBox) findViewById(R.id.checkPushNotifications);
        
        
        //some preloaded data
        country = AppConfig.getSession(this).load();
        
        // Below API level 8 the push box stays disabled, so its toggle path is never reached
        // there.
        if (Build.VERSION.SDK_INT < 8)
        {
            pushBox.setEnabled(false);
        }
        
        Button termsButton = (Button) findViewById(R.id.signin_settings_termsAndConditionsBtn);
        termsButton.setOnClickListener(this);
        
        Button changePasswordButton = (Button) findViewById(R.id.btnChangePassword);
        Button changeEmailButton = (Button) findViewById(R.id.btnChangeEmail);
        
        changeEmailButton.setOnClickListener(this);
        changePasswordButton.setOnClickListener(this);
        
        // The loading dialog is shown before loadTask starts on a separate thread, so the form
        // stays covered while settings load.
        progressDialog = ProgressDialog.show(Settings.this, getResources().getString(R.string.app_name), getResources().getString(R.string.Loading));
        
        OlxAtInternetUtility.getInstance().trackAccountPage(this.getApplicationContext(), "settings");
        
        new Thread(loadTask).start();
    }
	
	 public void onClick(final View v) 
	    {
	        switch (v.getId()) 
	        {
	            case R.id.btnBack:
	                finish();
	            	break;
	        
	            case R.id.btnRight:
	                
	                AnalyticsSetup.log("C2D: " + PushRegistry.getRegistrationId(this));
	                
	                // The push registration id picks the sign-out path: an empty id signs out
	                // locally at once, and any other id runs logoutTask in the background behind a
	                // non-cancellable dialog.
	                if( PushRegistry.getRegistrationId(this).equals("") )
	                {
	                	AppConfig.clearUser(this);	                
		                
		                // Result code 10 goes back to whichever activity started this one for a
		                // result.
		                this.setResult(10);
		                
		                Intent intent = new Intent(this, Main.class);
		                // CLEAR_TOP brings an existing Main to the front and finishes every
		                // activity above it in the task; finish() then also closes this one if it
		                // was not cleared.
		                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		                startActivity(intent);
		                
		                finish();
	                }
	                else
	                {
	                    progressDialog = ProgressDialog.show(Settings.this, getResources().getString(R.string.app_name), getResources().getString(R.string.Loading));
	                    progressDialog.setCancelable(false);
	                    
	                	new Thread(logoutTask).start();
	                }
	            	
	                break;
	            	
	            case R.id.btnChangePassword:
	            	
	            	boolean error = false;
	            	
	            	try
                    {
	            	    String oldPassword = oldPasswordField.getText().toString();
	            	    // The typed current password is MD5-hashed and compared with the stored
	            	    // user hash; the new password is checked only when they match.
	            	    String oldPasswordHash = MD5.getMd5Hash(oldPassword);
	            	    
	            	    if (oldPasswordHash.equals(AppConfig.getUser(this).getPasswordHash()))
                        {
	            	        // The new password needs at least six characters and must equal the
	            	        // confirmation: "abc12" (length 5) fails, while "abc123" typed twice
	            	        // passes; both failures show the same toast.
	            	        if (newPasswordField.getText().toString().length() <= 5 || !newPasswordField.getText().toString().equals(confirmPasswordField.getText().toString()))
	            	        {
	            	            Toast.makeText(this, R.string.Password_and_password_confirmation_dont_match, Toast.LENGTH_LONG).show();
	            	            error = true;
	            	        }
                        }
	            	    else
                        {
	            	        Toast.makeText(this, R.string.Please_enter_your_current_password, Toast.LENGTH_LONG).show();
                            error = true;
                        }
                    }
                    catch (IOException e)
                    {
                        // An IOException from the calls above is reported as no connection and
                        // blocks the task.
                        notifyNoConnection();
                        error = true;
                    }
	            	
	            	if (!error)
                    {
	            	    // Reuses the existing dialog object rather than creating a new one, then
	            	    // starts ChangePasswordTask only when every check has passed.
	            	    progressDialog.show();
	            	    
	            	    new Thread(new ChangePasswordTask(this)).start();
                    }
	            	
	            	break;
	            	
	            case R.id.btnChangeEmail:
	            	
	            	if (emailField.getText().toString().length() > 6)
                    {
	            	    new Thread(new ChangeEmailTask(this)).start();
                    }
	            	
	            	break;
	            
	            case R.id.btnLanguage:
	            	Intent langIntent = new Intent(Settings.this, Language.class);
	            	startActivity(langIntent);
	            	break;
	            	
	            case R.id.signin_settings_termsAndConditionsBtn:
	                
	                Intent termsIntent = new Intent(Intent.ACTION_VIEW);
                    // The terms URL is built for the country loaded in onCreate and opened by any
                    // app that handles ACTION_VIEW; the two tracking calls run after the launch.
                    termsIntent.setData(Uri.parse(AppConfig.getTermsUrl(this, country)));
                    startActivity(termsIntent);
                    
                    OlxAtInternetUtility.getInstance().trackStaticPage(getApplicationContext(), "terms_and_conditions");
                    OlxKontagentUtility.trackMyOlxPageView(this, KEnumMyOlxPageViews.Terms_and_Conditions);

	            	break;
	        }
	    }
	    
	    /**
	     * Sets a box without treating it as the user's change.
	     */
	    final void setChecked(CompoundButton box, boolean checked)
	    {
	        // Removing the listener first keeps this programmatic change from reaching
	        // onCheckedChanged and starting a task; reattaching it afterwards also enables
	        // user-driven updates for the box.
	        box.setOnCheckedChangeListener(null);
	        box.setChecked(checked);
	        box.setOnCheckedChangeListener(this);
	    }
	    
	    final void notifyNoConnection()
	    {
	        // Wrapping NoConnectionRunnable in runOnUiThread lets background threads call this, as
	        // well as the click handler.
	        final Runnable noConnection = new NoConnectionRunnable(this, 1);
	        runOnUiThread(noConnection);
	    }
	    
	    public void onCheckedChanged(final CompoundButton checkBox, final boolean isChecked)
	    {
	        // Each change opens a non-cancellable loading dialog before its task starts on a new
	        // named thread.
	        progressDialog = ProgressDialog.show(Settings.this, getResources().getString(R.string.app_name), getResources().getString(R.string.Loading));
	        progressDialog.setCancelable(false);
	        
	        switch (checkBox.getId())
	        {
	            case R.id.checkPushNotifications:
	                // Any queued timeout is removed before reposting, so quick on/off toggles
	                // leave one timeout that fires PUSH_TIMEOUT ms after the last toggle.
	                if (pushHandler != null)
	                {
	                    pushHandler.removeCallbacks(pushTimeout);
	                }
	                else
	                {
	                    pushHandler = new Handler();
	                }
                    pushHandler.postDelayed(pushTimeout, PUSH_TIMEOUT);
	                
	                
	                if (isChecked)
                    {
	                    new Thread(pushEnableTask, "Push notifications enabled").start();
                    }
	                else
                    {
	                    new Thread(pushDisableTask, "Push notifications disabled").start();
                    }
	                
	                break;
	            
	            case R.id.checkEmailNewsletter:
	                new Thread(newsletterTask, "changing newsletter alerts").start();
	                
	                break;
	                
	            case R.id.checkAdviceAlerts:
	                new Thread(adviceTask, "changing advice alerts").start();
	                
	                break;
	                
	            case R.id.checkRefreshAlerts:
	                new Thread(refreshTask, "changing refresh alerts").start();
	                
	                break;
	                
	            default:
	                break;
	        }
	    }
	    
	    /**
	     * Built once during field initialization, each holding this activity, and reused by every
	     * thread started for its action.
	     */
	    private Runnable pushEnableTask = new PushEnableTask(this);
	    private Runnable pushDisableTask = new PushDisableTask(this);
	    
	    private Runnable logoutTask = new LogoutTask(this);	    
	    private Runnable loadTask = new LoadTask(this);
        private Runnable adviceTask = new AdviceTask(this);
        private Runnable newsletterTask = new NewsletterTask(this);
        private Runnable refreshTask = new RefreshTask(this);
	    
        Runnable pendingTask = new PendingTask(this);
        
        /**
         * pendingTask and updateHandler are package-private and reachable from other classes in
         * this package; updateHandler, like pushHandler, is bound to the thread that constructs
         * the activity.
         */
        Handler updateHandler = new UpdateHandler(this);
}
