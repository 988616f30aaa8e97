/*
 * Shows the sign-in form, set up from the starting intent's "is_dialog", "contextualMessage" and
 * "back_text" extras. Email sign-in disables the controls and runs signInTask on its own thread.
 * Facebook sign-in shows a loading dialog and opens a session through FacebookHelper3 with
 * facebookListener, and onActivityResult passes results on to the active Facebook Session.
 * Register and ForgotPassword are opened for a result, and a cancelled result restores the
 * controls. setControlsEnabled swaps the form for a progress bar, and back presses are ignored
 * while the controls are disabled.
 */
package com.norravia.olx.activity.signin;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.Session;
import com.norravia.olx.R;
import com.norravia.olx.activity.NoUserSettings;
import com.norravia.olx.activity.OlxActivity;
import com.norravia.olx.util.FacebookHelper3;
import com.norravia.olx.util.OlxKontagentUtility;
import com.norravia.olx.util.OlxKontagentUtility.KEnumMyOlxPageViews;

public class SignIn extends OlxActivity implements View.OnClickListener 
{
    /**
     * Set from the "is_dialog" extra; when true, the left button shows the "back_text" extra
     * instead of Home.
     */
    boolean isDialog = false;
    
    EditText passwordField;
    private ScrollView scrollView;
    private ProgressBar progressBar;
    private String contextualMessage;
    ProgressDialog progressDialog;
    
    /**
     * Created only when the Facebook button is clicked, so it stays null until then.
     */
    FacebookHelper3 facebookHelper;
    FacebookSignInListener facebookListener = new FacebookSignInListener(this);
    
    
    boolean active = true;
    
    private Button btnLeft;
    private Button btnRight;
    private Button btnSignIn;
    /**
     * Holds the last value passed to setControlsEnabled; onBackPressed reads it to block leaving
     * during a sign-in.
     */
    private boolean controlsEnabled = true;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        OlxKontagentUtility.trackMyOlxPageView(this, KEnumMyOlxPageViews.Login);
        
        setContentView(R.layout.main);     
        
        isDialog = this.getIntent().getBooleanExtra("is_dialog", false);
        contextualMessage = this.getIntent().getStringExtra("contextualMessage");
        
        ViewStub stub = (ViewStub)findViewById( R.id.header_placeholder );
        stub.setLayoutResource(R.layout.header_title_two_buttons);
        stub.inflate();
 
        stub = (ViewStub)findViewById( R.id.content_placeholder );
        stub.setLayoutResource(R.layout.signin);
        stub.inflate();
        
        scrollView = (ScrollView) findViewById(R.id.signin_scrollView);
        progressBar = (ProgressBar) findViewById(R.id.signin_progressBar);
        
        String dialogTitle = this.getIntent().getStringExtra("back_text");
        
        TextView txtTitle = (TextView) findViewById(R.id.title);
        
        txtTitle.setText(R.string.Sign_In);

        TextView txtContextualMessage = (TextView) findViewById(R.id.txtContextualMessage);
        // The contextual message view keeps its layout visibility unless the starting intent
        // supplied a message.
        if(contextualMessage != null)
        {
            
            txtContextualMessage.setText(contextualMessage);
            txtContextualMessage.setVisibility(View.VISIBLE);
        }
        
        passwordField = (EditText) findViewById(R.id.password); 
        btnLeft = (Button) findViewById(R.id.btnLeft);
        
        btnRight = (Button) findViewById(R.id.btnRight);
        btnSignIn = (Button) findViewById(R.id.btnSign);
       
        Button btnRegister = (Button) findViewById(R.id.btnRegister);
        Button btnForgot = (Button) findViewById(R.id.btnForgot);
        Button btnFacebookSignIn = (Button) findViewById(R.id.btnFacebookSignIn);
        
        // Below API level 8 the Facebook button and the orLayout group are hidden, leaving only
        // the email sign-in.
        if (Build.VERSION.SDK_INT < 8)
        {
            btnFacebookSignIn.setVisibility(View.GONE);
            
            RelativeLayout orLayout = (RelativeLayout) findViewById(R.id.orLayout);
            orLayout.setVisibility(View.GONE);
        }
       
        btnLeft.setText(R.string.Home);
        // The register button's background is tinted by multiplying it with a fixed ARGB colour.
        btnRegister.getBackground().setColorFilter(0xF098D927, PorterDuff.Mode.MULTIPLY);
        btnRight.setText(R.string.Settings);
        
        if(isDialog)
        {
            btnLeft.setText(dialogTitle);
        }
        
        btnLeft.setOnClickListener(this);
        btnRight.setOnClickListener(this);
        btnSignIn.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        btnForgot.setOnClickListener(this);
        btnFacebookSignIn.setOnClickListener(this);
        // Pressing Done in the password field acts as a click on the sign-in button.
        passwordField.setOnEditorActionListener(new EditorActionListener());
    }
   
    public class EditorActionListener implements TextView.OnEditorActionListener 
    {
        public boolean onEditorAction(final TextView textView, final int imeAction, final KeyEvent keyEvent) 
        {       
            if (imeAction == EditorInfo.IME_ACTION_DONE) 
            {
                btnSignIn.performClick();
            }
            
            // Every editor action is reported as handled, even when it is not Done, so the default
            // handling never runs.
            return true;
        }
    }
        
    public void onClick(View v) 
    {
        switch (v.getId()) 
        {
            case R.id.btnLeft:
                finish();
                break;
                
            case R.id.btnRight:
                
                Intent intent = new Intent(SignIn.this, NoUserSettings.class);  
                startActivity(intent);
                
                break;
                
            case R.id.btnSign:
            	
            	// Controls are disabled and the progress bar shown before signInTask starts, so
            	// this button cannot start a second sign-in meanwhile.
            	setControlsEnabled(false);
            	new Thread(signInTask, "login in").start();
            	
                break;
            
            case R.id.btnRegister:
                
                // Register and ForgotPassword both use request code 0, and their results arrive in
                // onActivityResult.
                startActivityForResult( new Intent( this, Register.class ), 0 );
                
                break;
            
            case R.id.btnForgot:
                
                startActivityForResult( new Intent( this, ForgotPassword.class ), 0 );
                
                break;
                
            case R.id.btnFacebookSignIn:

                // The isFinishing check keeps a dialog from being shown on an activity that is
                // closing; the dialog stays up until setControlsEnabled(true) dismisses it.
                if(!isFinishing())
                {
                    progressDialog = ProgressDialog.show(this, getResources().getString(R.string.app_name), getResources().getString(R.string.Loading));
                    facebookHelper = new FacebookHelper3(this);
                    facebookHelper.openActiveSessionForOlxConnectProcess(this, true, facebookListener);
                }
                break;
                
            default:
                break;
        }
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) 
    {
        super.onActivityResult(requestCode, resultCode, data);
    
        // enable the log-in if the user cancels
        if (resultCode == RESULT_CANCELED)
        {
        	// A cancelled result from any launched activity restores the controls, which also
        	// dismisses a dialog left open by the Facebook path.
        	setControlsEnabled(true);
        }
        
        // Every result is also forwarded to the active Facebook Session, which the Facebook SDK
        // needs to finish a login handled by another activity; with no session, nothing is
        // forwarded.
        Session session = Session.getActiveSession();
        
        if (session != null)
        {
            session.onActivityResult(this, requestCode, resultCode, data);  
        }
    }
    
    /**
     * Both this handler and signInTask are created during field initialization; the handler binds
     * to the Looper of the thread constructing the activity.
     */
    Handler handler = new SignInHandler(this);
    
	public Runnable signInTask = new SignInTask(this); 
		
	/**
	 * Enables or disables buttons and shows/hides the progress bar accordingly.
	 * @param enabled true iff buttons should be clickable and progress bar hidden.
	 */
	void setControlsEnabled(boolean enabled) { 
		controlsEnabled = enabled;
		
		btnRight.setEnabled(enabled);
		btnLeft.setEnabled(enabled);
		btnSignIn.setEnabled(enabled);
		
		// The progress bar and scroll view swap visibility, so the whole form is hidden while the
		// controls are disabled.
		progressBar.setVisibility(enabled ? View.GONE : View.VISIBLE);
		scrollView.setVisibility(enabled ? View.VISIBLE : View.GONE);
		
		// The dialog is dismissed only when enabling; disabling leaves any open dialog as it is.
		if(progressDialog != null && enabled) {
			progressDialog.dismiss();
		}
	}
	
	@Override
	public void onBackPressed() 
	{
		// Back is ignored while the controls are disabled, so the user cannot leave with that key
		// during a sign-in.
		if (controlsEnabled) 
		{
			super.onBackPressed();
		}
	}
}
