/*
 * Tests the ad details screen with ads posted on the test backend. One test opens the page from a
 * feed row and checks the whole ad is shown. The others use buyerOnTheSellersAd, which posts an ad
 * as one user and opens it as another, to check favourites, chat, offer and call. Offer and call
 * pass through readSafetyTip, which finds the safety dialog and presses its button. The last test
 * checks the picture gallery. Each test starts its own backend, and stopBackend stops it.
 */
package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.syletia.panamera.app.buyers.adDetails.activities.ItemDetailsActivity;
import com.syletia.panamera.app.chat.activities.DeloreanChatActivity;
import com.syletia.panamera.data.seller.myads.MyAdsClient;
import com.syletia.panamera.domain.buyers.common.entity.ad.AdItem;
import com.syletia.panamera.domain.buyers.common.entity.ad.MyAdItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import di.AppComponent;
import helpers.UserIdentity;
import navigation.ActivityRouter;
import safetytip.SafetyTipDialog;
import unnamed.ApiProvider;
import com.norravia.olx.api.smaug.model.Parameters;

/** An ad's page: a feed row opens it, it shows the whole ad (its attributes too) and its seller; favourite, chat, offer, call and its pictures. */
@RunWith(RobolectricTestRunner.class)
public class LaterAdDetailsTest {

    /**
     * Backend of the current test; stopBackend stops it.
     */
    private AppRun run;
    /**
     * Id of the ad posted by buyerOnTheSellersAd; the chat test checks the conversation carries
     * it.
     */
    private String adId;
    /**
     * The seller's user id, read while the seller is still signed in.
     */
    private String sellerId;

    @After
    public void stopBackend() {
        run.stop();
    }

    @Test
    public void aFeedRowOpensTheWholeAdWithItsAttributesAndSeller() throws Exception {
        run = AppRun.start();
        AppRun.onboard();
        // Posts the ad the feed is expected to list with the title "Phone Gamma".
        Oldest.postPhone("Phone Gamma", "apple", 700);

        Activity home = AppRun.follow(ActivityRouter.landingIntent());
        // Polls the home screen until the title appears and returns the texts shown, in order.
        List<String> shown = Browse.awaitShown(home, "Phone Gamma");
        assertTrue(String.valueOf(shown), shown.contains("Phone Gamma"));
        // The price is the text just before the title in the feed row, and it must show again on
        // the page; the first feed row is then clicked to open the ad.
        String price = shown.get(shown.indexOf("Phone Gamma") - 1);
        ((RecyclerView) home.findViewById(R.id.feed_list)).getChildAt(0).performClick();

        Activity page = AppRun.follow(shadowOf(home).getNextStartedActivity());
        // Title, price, the Brand attribute with its value, the description and "Sol" all have to
        // appear on the page.
        List<String> whole = Arrays.asList("Phone Gamma", price, "Brand", "Apple", "Phone Gamma, as good as new", "Sol");
        shown = Browse.awaitShown(page, whole.toArray(new String[0]));
        assertTrue(String.valueOf(shown), shown.containsAll(whole));
    }

    /** Signs up a seller who posts an ad showing their phone, then a buyer (the session's user); opens the ad's page. */
    private Activity buyerOnTheSellersAd(String seller, String buyer) throws Exception {
        run = AppRun.start();
        AppRun.onboard();
        Accounts.signUp(seller, seller.toLowerCase() + ".page@example.com");
        // The ad is posted straight through the legacy API; the phone number is what the call
        // tests expect to dial.
        Parameters p = new Parameters();
        p.addField("title", "Bicicleta");
        p.addField("category.id", "301");
        p.addField("location", "111");
        p.addField("priceC", "15000");
        p.addField("phone", "1144556677");
        adId = String.valueOf(ApiProvider.getInstance().getLegacySmaugApi().addItem(null, p).getId());
        // Read before the buyer signs up, since that sign-up changes the session's user.
        sellerId = UserIdentity.getUserId();
        Accounts.signUp(buyer, buyer.toLowerCase() + ".page@example.com");
        // The page is opened from an AdItem holding only the id and category, so it has to load
        // the rest itself.
        Activity page = AppRun.follow(ActivityRouter.adDetailsIntent(new AdItem(adId, "301", null)));
        List<String> shown = Browse.awaitShown(page, "Bicicleta", seller);
        // The seller's name showing means the seller part of the page loaded too.
        assertTrue(String.valueOf(shown), shown.contains(seller));
        return page;
    }


    @Test
    public void theFavouriteMarkPutsTheAdAmongTheUsersFavourites() throws Exception {
        Activity page = buyerOnTheSellersAd("Ramon", "Ines");
        page.findViewById(R.id.item_ad_fav_button).performClick();

        MyAdsClient favourites = AppComponent.Instances.getRetrofit().create(MyAdsClient.class);
        // Waits for the button to turn selected before asking the backend.
        assertTrue("the ad is not a favourite", Accounts.until(() -> page.findViewById(R.id.item_ad_fav_button).isSelected()));
        // Queried for the buyer, now the session's user; exactly one favourite must be listed on
        // page "0".
        List<MyAdItem> listed = favourites.getAds(UserIdentity.getUserId(), "favourites", "0").blockingGet().data;
        assertEquals(1, listed.size());
    }

    @Test
    public void chatOpensTheChatWithTheSellerAboutTheAd() throws Exception {
        Activity page = buyerOnTheSellersAd("Tomas", "Julia");
        page.findViewById(R.id.chat_button).performClick();

        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(DeloreanChatActivity.class.getName(), chat.getComponent().getClassName());
        String conversation = chat.getStringExtra("conversationExtra");
        // The conversation extra is a string, which must name the seller's id, the ad's id and the
        // seller's name.
        assertTrue(conversation, conversation.contains(sellerId) && conversation.contains(adId) && conversation.contains("Tomas"));
    }

    /** The safety tip the page shows, after checking its button goes on with the given action. */
    private static void readSafetyTip(Activity page, int action) {
        // Idling the main looper lets the dialog fragment commit before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // The tip is a child of the fragment in R.id.container, tagged with SafetyTipDialog's
        // class name.
        AlertDialog tip = (AlertDialog) ((DialogFragment) ((FragmentActivity) page).getSupportFragmentManager().findFragmentById(R.id.container)
                .getChildFragmentManager().findFragmentByTag(SafetyTipDialog.class.getName())).getDialog();
        // The positive button's text names the action that follows, so the right tip is shown.
        assertEquals(page.getString(action), tip.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        tip.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idles again so the action started by the button runs before the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anOfferIsMadeInTheChatWithTheSellerAfterTheSafetyTip() throws Exception {
        Activity page = buyerOnTheSellersAd("Lorena", "Bruno");
        // The offer button must be visible for a buyer on someone else's ad.
        assertTrue(page.findViewById(R.id.make_offer_button).isShown());
        page.findViewById(R.id.make_offer_button).performClick();
        readSafetyTip(page, R.string.first_time_user_safety_cta_offer);

        Intent chat = shadowOf(page).getNextStartedActivity();
        assertEquals(DeloreanChatActivity.class.getName(), chat.getComponent().getClassName());
        assertTrue(chat.getStringExtra("conversationExtra"), chat.getStringExtra("conversationExtra").contains("Lorena"));
    }

    @Test
    public void callShowsTheSafetyTipThenDialsTheSellersPhone() throws Exception {
        Activity page = buyerOnTheSellersAd("Marta", "Pablo");
        page.findViewById(R.id.phone_action_button).performClick();
        readSafetyTip(page, R.string.first_time_user_safety_cta_call);

        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the phone posted with the ad.
        assertEquals("tel:1144556677", dial.getDataString());
    }

    @Test
    public void theSafetyTipShownAgainAfterARotationStillDials() throws Exception {
        Activity first = buyerOnTheSellersAd("Sara", "Hugo");
        ActivityController<ItemDetailsActivity> screen = Robolectric.buildActivity(ItemDetailsActivity.class,
                ActivityRouter.adDetailsIntent(((ItemDetailsActivity) first).getAdItem())).setup(); // the whole ad, as a feed row hands it
        Browse.awaitShown(screen.get(), "Sara");
        screen.get().findViewById(R.id.phone_action_button).performClick();
        // Idles so the safety tip is shown before the rotation.
        shadowOf(Looper.getMainLooper()).idle();
        // After recreate, readSafetyTip looks up the tip on the new instance, so the tip must be
        // restored there and still lead to the dial.
        screen.recreate();
        Browse.awaitShown(screen.get(), "Sara");
        readSafetyTip(screen.get(), R.string.first_time_user_safety_cta_call);

        assertEquals("tel:1144556677", shadowOf(screen.get()).getNextStartedActivity().getDataString());
    }

    @Test
    public void theGalleryShowsTheAdsPicturesOneAPage() throws Exception {
        run = AppRun.start();
        AppRun.onboard();
        // Two uploaded images, joined with a comma, are attached to the ad.
        long id = Oldest.postPhone("Camara", "apple", 900, "seller@example.com", Oldest.uploadImage() + "," + Oldest.uploadImage());
        Activity page = AppRun.follow(ActivityRouter.adDetailsIntent(new AdItem(String.valueOf(id), "301", null)));
        Browse.awaitShown(page, "Camara, as good as new");

        ViewPager pictures = page.findViewById(R.id.item_images);
        // One pager page per picture, so 2.
        assertEquals(2, pictures.getAdapter().getCount());
        // Moving to the second page must select the second indicator dot and clear the first.
        pictures.setCurrentItem(1);
        ViewGroup dots = page.findViewById(R.id.scrollingPagerIndicator);
        assertTrue(dots.getChildAt(1).isSelected() && !dots.getChildAt(0).isSelected());
    }
}
