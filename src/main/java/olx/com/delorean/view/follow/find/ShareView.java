/*
 * A banner that asks the user to share, with its picture and text chosen by whether it appears on
 * a following or a followers list. The constructor inflates the layout, binds the views, sets a
 * grey background and fills in the content. Tapping the button tells the listener set through
 * setOnBannerClickListener.
 */
package olx.com.delorean.view.follow.find;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norravia.olx.R;

import adapters.FindFriendsShareView;

import di.AppComponent;

public class ShareView extends RelativeLayout implements View.OnClickListener {
    private FindFriendsShareView.OnShareClickListener listener;
    @BindView(R.id.find_friend_share_image)
    ImageView imageView;
    @BindView(R.id.find_friends_title)
    TextView textView;
    @BindView(R.id.find_friends_share_button)
    TextView button;

    /**
     * Fixed when the view is built; the content is only filled in once, in setup.
     */
    private boolean following;

    public ShareView(Context context, boolean following) {
        super(context);
        this.following = following;
        setup();
    }

    private void setup() {
        inflate(getContext(), R.layout.view_find_friends_share, this);
        ButterKnife.bind(this);
        setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background_grey));

        bindContent();
    }

    private void bindContent() {
        imageView.setImageResource(following ? R.drawable.pic_following_share: R.drawable.pic_followers_share);
        // The followers text fills a placeholder in the string with a fixed name. It reads strings
        // from the app context, not the view's own context.
        textView.setText(following ? AppComponent.appContext.getString(R.string.following_share_with_your_friends) : AppComponent.appContext.getString(R.string.follower_share_with_your_friends, "Tradeverse"));
        button.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Taps before a listener is set are ignored.
        if (listener != null) {
            listener.onShareClick();
        }
    }

    /**
     * Setting a new listener replaces the old one; passing null turns taps off.
     */
    public void setOnBannerClickListener(FindFriendsShareView.OnShareClickListener listener) {
        this.listener = listener;
    }
}
