/*
 * Horizontal row for one social account's verification state: the constructor inflates
 * view_profile_social into itself and binds the title, the description and the connect and
 * disconnect buttons.
 */
package olx.com.delorean.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.olx.R;

public class SocialEditVerificationsView extends LinearLayout {

    @BindView(R.id.view_profile_social_title)
    TextView title;
    @BindView(R.id.view_profile_social_description)
    TextView description;
    @BindView(R.id.button_connect)
    TextView buttonConnect;
    @BindView(R.id.button_disconnect)
    TextView buttonDisconnect;



    public SocialEditVerificationsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        LinearLayout.inflate(getContext(), R.layout.view_profile_social, this);
        ButterKnife.bind(this);
    }

    public void setVerification(String title, String description, boolean isVerified) {
        // Exactly one button shows: verified accounts get disconnect, unverified ones get connect.
        buttonConnect.setVisibility(isVerified ? View.GONE : View.VISIBLE);
        buttonDisconnect.setVisibility(isVerified ? View.VISIBLE : View.GONE);
        this.title.setText(title);
        this.description.setText(description);
    }


}
