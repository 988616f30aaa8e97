/*
 * One editable social-network URL row: a title, a fixed address prefix and a text field for the
 * user's part. setUrlType picks the network, setting both the title and the prefix and recording
 * the type on an internal ProfessionalUrl. The stored URL is the prefix followed by the typed
 * text. It is written by setValue, which also runs when the field loses focus with text in it, and
 * getUrlValue returns that object.
 */
package com.norravia.olx.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravia.olx.R;
import com.norravia.olx.api.smaug.model.ProfessionalUrl;

import unnamed.AdStatus;

public class ProfessionalUrlView extends LinearLayout implements View.OnFocusChangeListener {

    private TextView titleView;
    private TextView pathView;
    private EditText textInput;
    private AdStatus.Urls.UrlGroup.UrlType urlType;
    private ProfessionalUrl url;

    public ProfessionalUrlView(Context context) {
        super(context);
        init();
    }

    public ProfessionalUrlView(Context context, AttributeSet attrs ) {
        super(context, attrs);
        init();
    }

    public ProfessionalUrlView(Context context, AttributeSet attrs, int defStyleAttr ) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        inflate(getContext(), R.layout.view_professional_url, this);
        this.setOrientation(LinearLayout.VERTICAL);
        findViews();
        // Created after the views are found, so each instance has its own ProfessionalUrl from
        // construction onward.
        url = new ProfessionalUrl();
    }

    private void findViews(){
        titleView = (TextView) findViewById(R.id.professional_url_title);
        textInput = (EditText) findViewById(R.id.professional_url_text);
        textInput.setOnFocusChangeListener(this);
        pathView = (TextView) findViewById(R.id.professional_url_path);
    }

    public void setValue(String value){
        url.setUrl(pathView.getText() + value);
        textInput.setText(value);
    }

    public CharSequence getText(){
        return textInput.getText();
    }

    public AdStatus.Urls.UrlGroup.UrlType getUrlType() {
        return urlType;
    }

    public ProfessionalUrl getUrlValue(){
        return this.url;
    }

    public void setUrlType(AdStatus.Urls.UrlGroup.UrlType type) {
        // The model gets type.toString(), while the enum itself is kept for getUrlType.
        url.setUrlType(type.toString());
        this.urlType = type;
        // Types not listed leave the title and prefix at their existing text.
        switch (type){
            case FACEBOOK:{
                titleView.setText("Facebook");
                pathView.setText("www.facebook.com/");
                break;
            }
            case GOOGLE:{
                titleView.setText("Google+");
                pathView.setText("https://plus.google.com/");
                break;
            }
            case LINKEDIN:{
                titleView.setText("Linkedin");
                pathView.setText("www.linkedin.com/");
                break;
            }
            case TWITTER:{
                titleView.setText("Twitter");
                pathView.setText("www.twitter.com/");
                break;
            }
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The URL is refreshed only on focus loss, so while the field still has focus getUrlValue
        // returns the older value. Surrounding spaces are trimmed and the trimmed text is written
        // back into the field.
        if(!hasFocus  && !TextUtils.isEmpty(textInput.getText())){
            setValue(textInput.getText().toString().trim());
        }
    }

    public boolean hasText() {
        return !TextUtils.isEmpty(textInput.getText());
    }
}
