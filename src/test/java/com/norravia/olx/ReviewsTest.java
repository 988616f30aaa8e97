/*
 * Checks the review wizard and a seller's review list under Robolectric against the backend. The
 * list test seeds reviews by POSTing JSON to the backend's reviews endpoint. It then opens
 * ShowReviewsActivity and finds each tab's list by the rate its fragment holds. The wizard tests
 * open ReviewsActivity with buyer, seller, ad and rating extras and press next on each step,
 * checking which step follows. The bad-review test reads its saved review back from the bad tab.
 * Each test starts the backend itself, and stopBackend stops it.
 */
package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.norravia.olx.api.smaug.model.User;
import com.syletia.panamera.app.users.auth.views.AuthenticationTextFieldView;
import com.syletia.panamera.domain.buyers.review.usecase.FetchReviews;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import olx.com.delorean.view.reviews.ReviewsActivity;
import olx.com.delorean.view.reviews.badrating.ReviewBadRatingFragment;
import olx.com.delorean.view.reviews.badtoimprove.ReviewBadToImproveFragment;
import olx.com.delorean.view.reviews.excellentrating.ReviewExcellentRatingFragment;
import olx.com.delorean.view.reviews.moreinfo.ReviewMoreInfoFragment;
import olx.com.delorean.view.showreviews.ShowReviewsActivity;
import olx.com.delorean.view.tagcloud.TagCloudView;

/**
 * Reviews: the review wizard saves a review a step after another, and the reviews a seller received are listed in the all,
 * good and bad tabs, a page after another.
 */
@RunWith(RobolectricTestRunner.class)
public class ReviewsTest {

    /**
     * Set by each test as its first step; stopBackend needs it set.
     */
    private AppRun run;

    @After
    public void stopBackend() {
        run.stop();
    }

    private void review(String sellerId, String rating, String feedback) throws Exception {
        // Posts one review for the seller from buyer 7 on ad 1000, with the single tag "punctual";
        // the values go into the JSON unescaped.
        HttpURLConnection http = (HttpURLConnection) new URL(run.server.panameraBaseUrl() + "reviews").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = http.getOutputStream()) {
            out.write(("{\"seller_id\":\"" + sellerId + "\",\"buyer_id\":\"7\",\"ad_id\":\"1000\",\"rating\":\"" + rating
                    + "\",\"tags\":[\"punctual\"],\"feedback\":\"" + feedback + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode sends the request and waits for the answer; anything but 200 fails the
        // test.
        assertEquals(200, http.getResponseCode());
    }

    private static RecyclerView list(FragmentActivity screen, FetchReviews.Rate rate) {
        for (Fragment tabs : screen.getSupportFragmentManager().getFragments()) {
            for (Fragment tab : tabs.getChildFragmentManager().getFragments()) {
                // The tabs are fragments nested in a top-level fragment's child manager. Each tab
                // is matched by the object stored under "rate", compared with ==.
                if (tab.getArguments() != null && rate == tab.getArguments().getSerializable("rate")) {
                    return tab.getView().findViewById(R.id.review_list);
                }
            }
        }
        // No tab carries that rate.
        throw new AssertionError("no tab " + rate);
    }

    @Test
    public void listsTheSellersReviewsInTheirTabs() throws Exception {
        run = AppRun.start();
        User seller = Accounts.signUp("Rita Seller", "rita.reviews@example.com");
        for (int i = 1; i <= 12; i++) {
            // 12 good reviews and 1 bad, so the all tab must reach 13 and the bad tab 1.
            review(seller.getUserId(), "good", "Good deal " + i);
        }
        review(seller.getUserId(), "bad", "Never came");

        FragmentActivity screen = Robolectric.buildActivity(ShowReviewsActivity.class,
                ShowReviewsActivity.newIntent(seller.getUserId(), null)).setup().get();
        RecyclerView all = list(screen, FetchReviews.Rate.ALL);
        assertTrue(Accounts.until(() -> all.getAdapter().getItemCount() == 13));
        RecyclerView bad = list(screen, FetchReviews.Rate.BAD);
        assertTrue(Accounts.until(() -> bad.getAdapter().getItemCount() == 1));
        // The bad tab's list is measured and laid out by hand at 1000 by 1000, so its first row
        // exists as a child before it is read.
        bad.measure(0, 0);
        bad.layout(0, 0, 1000, 1000);
        assertEquals("Never came", ((TextView) bad.getChildAt(0).findViewById(R.id.review)).getText().toString());
    }

    private static Fragment step(FragmentActivity screen) {
        // The wizard's current step is the fragment in R.id.container.
        return screen.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private static void next(FragmentActivity screen, Class<?> nextStep) throws Exception {
        step(screen).getView().findViewById(R.id.next_button).performClick();
        // The wait is for the given step's fragment to be in the container or, with null, for the
        // wizard to finish.
        assertTrue(Accounts.until(() -> nextStep == null ? screen.isFinishing() : nextStep.isInstance(step(screen))));
    }

    @Test
    public void theReviewWizardSavesABadReviewWithAtMostThreeTagsAStepAfterAnother() throws Exception {
        run = AppRun.start();
        User seller = Accounts.signUp("Rita Seller", "rita.wizard@example.com");
        Intent intent = new Intent().putExtra("buyer_id", "7").putExtra("seller_id", seller.getUserId())
                .putExtra("ad_id", "1000").putExtra("rating", "bad");
        FragmentActivity screen = Robolectric.buildActivity(ReviewsActivity.class, intent).setup().get();
        TextView title = screen.findViewById(R.id.wizard_header).findViewById(R.id.title);
        // The header names the seller fetched for seller_id, so the wait also ensures that the
        // seller has loaded.
        assertTrue(Accounts.until(() -> "Did you buy from Rita Seller?".equals(title.getText().toString())));
        ((CompoundButton) screen.findViewById(R.id.toggle_review)).setChecked(true);
        next(screen, ReviewBadRatingFragment.class);

        TagCloudView tags = step(screen).getView().findViewById(R.id.tag_cloud);
        for (int i = 0; i < 4; i++) {
            // Four tags are clicked, but only the first three stay selected; the fourth, at index
            // 3, stays unchecked.
            tags.getChildAt(i).performClick();
        }
        assertEquals(Arrays.asList("Not friendly", "Late", "Item not as described"), tags.getSelectedTags());
        assertFalse(((CompoundButton) tags.getChildAt(3)).isChecked());
        next(screen, ReviewBadToImproveFragment.class);
        ((TagCloudView) step(screen).getView().findViewById(R.id.tag_cloud)).getChildAt(1).performClick();
        next(screen, ReviewMoreInfoFragment.class);
        ((AuthenticationTextFieldView) step(screen).getView().findViewById(R.id.more_info)).setText("Came an hour late");
        // Next on the last step finishes the wizard, which is the sign that the review was saved.
        next(screen, null);

        FragmentActivity reviews = Robolectric.buildActivity(ShowReviewsActivity.class,
                ShowReviewsActivity.newIntent(seller.getUserId(), null)).setup().get();
        RecyclerView bad = list(reviews, FetchReviews.Rate.BAD);
        assertTrue(Accounts.until(() -> bad.getAdapter().getItemCount() == 1));
        bad.measure(0, 0);
        bad.layout(0, 0, 1000, 1000);
        // The saved review's text is the more-info text typed on the last step.
        assertEquals("Came an hour late", ((TextView) bad.getChildAt(0).findViewById(R.id.review)).getText().toString());
    }

    @Test
    public void anExcellentReviewHasNothingToImprove() throws Exception {
        run = AppRun.start();
        User seller = Accounts.signUp("Rita Seller", "rita.excellent@example.com");
        Intent intent = new Intent().putExtra("buyer_id", "7").putExtra("seller_id", seller.getUserId())
                .putExtra("ad_id", "1000").putExtra("rating", "excellent");
        FragmentActivity screen = Robolectric.buildActivity(ReviewsActivity.class, intent).setup().get();
        // "excellent" goes from the first step to the excellent-rating step and then to more info,
        // with no to-improve step as on the bad path.
        next(screen, ReviewExcellentRatingFragment.class);
        next(screen, ReviewMoreInfoFragment.class);
    }
}
