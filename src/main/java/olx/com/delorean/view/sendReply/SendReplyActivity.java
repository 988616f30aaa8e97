/*
 * Screen where the user writes a reply to the owner of an ad. The ad, a source label and a
 * return-to-chat flag arrive as intent extras, packed by newIntent and read in onCreate, which
 * then gives itself to the presenter, starts it and asks it to load the owner's big photo. The
 * presenter then drives the screen through the SendReplyView callbacks: set up the fields, enable
 * or disable sending, open login, open chat, show the image or close. Text edits and send clicks
 * are passed back to the presenter. When login returns successfully, the typed message is handed
 * over and the screen finishes.
 */
package olx.com.delorean.view.sendReply;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import javax.inject.Inject;

import navigation.ActivityRouter;

import com.norravia.olx.R;
import com.syletia.panamera.app.users.auth.activities.LoginActivity;
import com.syletia.panamera.app.users.auth.views.AuthenticationTextFieldView;
import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem;
import com.syletia.panamera.domain.buyers.common.entity.ad.PhotoSize;
import com.syletia.panamera.domain.buyers.common.repository.BuyersABTestRepository;
import com.syletia.panamera.domain.common.tracking.repository.TrackingContextRepository;

import common.Constants;
import di.AppComponent;
import imageloader.ImageLoader;
import mapper.ChatMapper;

public class SendReplyActivity extends SendReplyBaseActivity implements SendReplyView, AuthenticationTextFieldView.TextChangeListener, View.OnClickListener {

    /**
     * Tags the login launch so that onActivityResult can tell its result apart from any other
     * request.
     */
    private static final int LOGIN_REQUEST_CODE = 9932;

    @BindView(R.id.message) AuthenticationTextFieldView message;
    @BindView(R.id.title) TextView title;
    @BindView(R.id.other_user_image) ImageView otherUserImage;
    @BindView(R.id.send_button) Button sendMessage;
    @BindView(R.id.scroll_view) ScrollView scrollView;

    /**
     * The field initializers give each dependency a value even before any injection takes place.
     */
    @Inject protected SendReplyPresenter presenter = new SendReplyPresenter();
    @Inject protected TrackingContextRepository trackingRepository = getTrackingService();
    // Every experiment is in its control variant (the A/B stand-in).
    @Inject protected BuyersABTestRepository abTestRepository = () -> "control";
    @Inject ImageLoader imageLoader = new ImageLoader();

    private AdItem adItem;
    private String selectFrom;
    private boolean returnToChat = false;

    /**
     * The extra keys must match the ones read in onCreate. The ad is read back with
     * getSerializableExtra, so it travels as a Serializable.
     */
    public static Intent newIntent(AdItem ad, String selectFrom, boolean returnToChat) {
        Intent intent = new Intent(AppComponent.context, SendReplyActivity.class);
        intent.putExtra("ad", ad);
        intent.putExtra("select_from", selectFrom);
        intent.putExtra(Constants.EXTRA_RETURN_TO_CHAT, returnToChat);

        return intent;
    }

    @Override
    public void openChat(String selectedFrom) {
        // Uses adItem, so it is only valid after onCreate has read it.
        startActivity(ActivityRouter.createChatIntent(ChatMapper.toChatAd(adItem), ChatMapper.toChatProfile(adItem.getUser()), selectedFrom));
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or a cancelled login, is ignored and the screen stays open.
        if (resultCode == RESULT_OK && requestCode == LOGIN_REQUEST_CODE) {
            // The message text is handed over before finish so that the presenter gets it while
            // the view still exists.
            presenter.onLoginSuccess(message.getText());
            finish();
        }
    }

    @Override public void onClick(View v) {
        // The activity listens only on the send button, and only while showEnableSendButton has
        // attached it.
        if (v.getId() == R.id.send_button) {
            presenter.performAction();
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_reply);
        ButterKnife.bind(this);
        adItem = (AdItem) getIntent().getSerializableExtra("ad");
        selectFrom = getIntent().getStringExtra("select_from");
        returnToChat = getIntent().getBooleanExtra(Constants.EXTRA_RETURN_TO_CHAT, false);
        // The view is set before start, and the extras are read before both, because view
        // callbacks such as getAdItem and setUpView rely on them.
        presenter.setView(this);
        presenter.start();
        presenter.loadUserImage(adItem.getUser().getFirstImage(PhotoSize.BIG));
    }

    @Override public void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override public void openLogin() {
        // With the default repository the recorded variant is "control". The launch uses
        // LOGIN_REQUEST_CODE so that the result comes back to onActivityResult.
        trackingRepository.setSingleEventExperimentVariant(abTestRepository.getContactCardVariant());
        getTrackingService().itemIntentChat(adItem, selectFrom);
        startActivityForResult(LoginActivity.createIntent("Chat", returnToChat), LOGIN_REQUEST_CODE);
    }

    @Override public void setUpView() {
        title.setText(getString(R.string.send_reply_title, adItem.getUser().getName()));
        message.setHint(R.string.send_reply_hint);
        message.setMultiLine(3);
        message.setAuthenticationFieldListener(this);
        message.attachScrollOnTouch(scrollView);
    }

    @Override public void showDisableSendButton() {
        // Disabling only removes the listener and swaps the background. Taps on the button then do
        // nothing.
        sendMessage.setOnClickListener(null);
        sendMessage.setBackgroundResource(R.drawable.button_selector_disable);
    }

    @Override public void showEnableSendButton() {
        // Registers the activity itself, and onClick forwards the tap to the presenter's
        // performAction.
        sendMessage.setOnClickListener(this);
        sendMessage.setBackgroundResource(R.drawable.button_selector);
    }

    @Override public AdItem getAdItem() {
        return adItem;
    }

    @Override public void onTextUpdated() {
        presenter.onMessageChanged(message.getText());
    }

    /**
     * Called through the debouncing listener set up by the binding class.
     */
    @OnClick(R.id.close_button) public void clickClose() {
        presenter.closeButtonClicked();
    }

    @Override public void closeActivity() {
        finish();
    }

    @Override
    public void loadOtherUserImage(String thumbnailUrl) {
        imageLoader.load(thumbnailUrl, otherUserImage);
    }
}
