/*
 * Tests the ad promotion and payment flow. Some tests open PaymentActivity directly, for an item
 * or for a bundle context. Others build ItemActivity with the fromPosting origin and capture the
 * PaymentActivity intent it starts. Screen text is polled through Accounts.until and
 * Accounts.texts. In the checkout test, the payment provider's redirect is fed to the WebView's
 * client by hand, and the ad is read back to confirm it was not featured.
 */
package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.smaug.model.Item;
import com.norravia.olx.api.smaug.model.User;
import com.norravia.olx.api.smaug.model.State;
import com.norravia.olx.model.Origin;
import com.norravia.olx.model.PaymentContext;
import com.norravia.olx.model.PurchaseOrigin;
import com.norravia.olx.model.ResolvedLocation;
import com.norravia.olx.ui.activities.ItemActivity;
import com.norravia.olx.ui.activities.PaymentActivity;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import unnamed.ApiProvider;
import unnamed.NavigationIntents;
import unnamed.UserPreferences;

/** Promoting a posted ad opens the payment flow with the seed's packages and their prices; after posting, the ad page opens it. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    private AppRun run;

    @Before
    public void startBackend() throws Exception {
        run = AppRun.start();
        AppRun.onboard();
        Accounts.deviceServices();
    }

    @After
    public void stopBackend() {
        run.stop();
    }

    /** The ad's place, as an ad carries it: country, state and city. */
    private static ResolvedLocation where() {
        ResolvedLocation session = UserPreferences.getResolvedLocation();
        return new ResolvedLocation(session.getCountry(), new State(11, "Capital Federal", "capital.example.com.ar", null),
                session.getCity(), null);
    }

    @Test
    public void promotingAnAdShowsThePackagesWithPrices() throws Exception {
        User user = Accounts.signUp("Ana", "ana.pay@example.com");
        long itemId = Accounts.post(user, "Red bike");
        final Activity screen = AppRun.follow(NavigationIntents.createPaymentIntentForItem(PurchaseOrigin.FROM_MYADS,
                null, itemId, where(), 3, 301, false, null, null));
        // All three must show up in the same poll. The price is matched against the joined text,
        // so 150 may sit inside any label.
        boolean shown = Accounts.until(() -> Accounts.texts(screen).contains("Highlight")
                && Accounts.texts(screen).contains("Premium")
                && Accounts.texts(screen).toString().contains("150"));
        // On failure, the message lists every text the screen showed.
        assertTrue(Accounts.texts(screen).toString(), shown);
    }

    /** The ad page after posting opens the promotion: package, billing details (optional here), card, checkout; unpaid, the app shows its not-paid screen. */
    @Test
    public void afterPostingTheAdPageOpensThePromotion() throws Exception {
        User user = Accounts.signUp("Ana", "ana.promo@example.com");
        long itemId = Accounts.post(user, "Bicicleta roja");
        // The page is set up but not kept. It must start the payment flow itself, and paymentFlow
        // catches that from the application.
        Robolectric.buildActivity(ItemActivity.class, NavigationIntents.createMyAdsItemIntentWithOrigin(itemId, Origin.fromPosting)).setup();
        final Activity flow = AppRun.follow(paymentFlow());
        assertTrue(Accounts.texts(flow).toString(), Accounts.until(() -> Accounts.texts(flow).contains("Highlight")));
        ((ViewGroup) flow.findViewById(R.id.payment_flow_popup_available_packages)).getChildAt(0).findViewById(R.id.payment_flow_package_price_container).performClick();
        assertTrue("no billing step", Accounts.until(() -> flow.findViewById(R.id.billing_info_continue) != null));
        flow.findViewById(R.id.billing_info_continue).performClick();
        assertTrue("no payment step", Accounts.until(() -> flow.findViewById(R.id.payment_flow_products_spinner) != null));
        Spinner products = (Spinner) flow.findViewById(R.id.payment_flow_products_spinner);
        // Selects the second product, position 1 and id 1, by calling the spinner's listener
        // directly.
        products.getOnItemSelectedListener().onItemSelected(products, null, 1, 1);
        // A one-element array lets the lambda below store the WebView it finds.
        final WebView[] checkout = new WebView[1];
        // Waits for a WebView to appear in the window and to have loaded a URL.
        assertTrue("no checkout", Accounts.until(() -> (checkout[0] = webView(flow.getWindow().getDecorView())) != null
                && shadowOf(checkout[0]).getLastLoadedUrl() != null));
        // the stand-in's checkout page only leads back to the app (the provider's redirect): nothing is paid
        String transaction = Uri.parse(shadowOf(checkout[0]).getLastLoadedUrl()).getLastPathSegment();
        // Hands the redirect to the page's WebViewClient, as if the checkout page had navigated
        // there.
        shadowOf(checkout[0]).getWebViewClient().shouldOverrideUrlLoading(checkout[0], "http://localhost/?transactionId=" + transaction);
        assertTrue("no not-paid screen", Accounts.until(() -> flow.findViewById(R.id.payment_error_title) != null));
        List<Object> answer = new ArrayList<>();
        // Reads the ad back through the Smaug client, to check that the unpaid checkout left it
        // unfeatured.
        ApiProvider.getInstance().getSmaugApi().getItem(itemId, new CallId(this, CallType.ITEM_GET), Accounts.into(answer));
        assertFalse("the ad was featured", ((Item) Accounts.await(answer)).isFeatured());
    }

    /** The payment flow that the ad page starts, or a failed test when it starts none. */
    private static Intent paymentFlow() throws Exception {
        final Intent[] started = new Intent[1];
        assertTrue("the payment flow did not open", Accounts.until(() -> {
            // Each poll takes the next started activity off the application's shadow, so intents
            // for other screens are dropped.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent().getClassName().equals(PaymentActivity.class.getName())) started[0] = next;
            return started[0] != null;
        }));
        return started[0];
    }

    /** A location resolved only after the ad has loaded still opens the promotion: the page waited on its country. */
    @Test
    public void theAdPageOpensThePromotionWhenTheLocationComesAfterTheAd() throws Exception {
        User user = Accounts.signUp("Ana", "ana.late@example.com");
        long itemId = Accounts.post(user, "Bicicleta azul");
        ResolvedLocation location = UserPreferences.getResolvedLocation();
        // With no resolved location, the page can load the ad but not its country.
        UserPreferences.setResolvedLocation(null);
        final Activity page = Robolectric.buildActivity(ItemActivity.class, NavigationIntents.createMyAdsItemIntentWithOrigin(itemId, Origin.fromPosting)).setup().get();
        // The page shows the title as "Bicicleta Azul", although it was posted as "Bicicleta
        // azul".
        assertTrue("the ad did not load", Accounts.until(() -> Accounts.texts(page).contains("Bicicleta Azul")));
        // Delivers the saved location on the default EventBus only after the ad has loaded.
        EventBus.getDefault().post(location);
        // Fails the test if the page never starts PaymentActivity.
        paymentFlow();
    }

    /** A bundle that needs a receipt asks for billing details: an empty name or company is refused and the step stays. */
    @Test
    public void aBundleNeedingAReceiptRefusesEmptyBillingDetails() throws Exception {
        Accounts.signUp("Ana", "ana.bundle@example.com");
        final Activity flow = AppRun.follow(NavigationIntents.createPaymentIntentForContext(
                new PaymentContext(PurchaseOrigin.FROM_BUNDLES_TOUCHPOINT, where(), 3, 301, "Cars")));
        final RecyclerView bundles = (RecyclerView) flow.findViewById(R.id.wallet_top_up_packages);
        assertTrue(Accounts.texts(flow).toString(), Accounts.until(() -> Accounts.texts(flow).contains("Pro")));
        // Header rows have no price view, so price is null for them and they are skipped. Every
        // row whose price contains 2500 is clicked.
        for (int i = 0; i < bundles.getChildCount(); i++) { // the Pro bundle's row, under its header
            TextView price = (TextView) bundles.getChildAt(i).findViewById(R.id.bundle_package_price);
            if (price != null && price.getText().toString().contains("2500")) bundles.getChildAt(i).performClick();
        }
        assertTrue("no billing step", Accounts.until(() -> flow.findViewById(R.id.billing_info_continue) != null));
        flow.findViewById(R.id.billing_info_continue).performClick();
        // Idling lets the form's validation run before its error is read.
        shadowOf(Looper.getMainLooper()).idle();
        EditText name = (EditText) flow.findViewById(R.id.billing_info_name_or_company);
        // String.valueOf turns a missing error into "null", so the comparison fails instead of
        // throwing.
        assertEquals(flow.getString(R.string.required_field), String.valueOf(name.getError()));
        // With no product spinner in the window, the flow stayed on the billing step.
        assertNull("the empty form went on", flow.findViewById(R.id.payment_flow_products_spinner));
    }

    /**
     * Searches depth-first in child order and returns the first WebView found, or null if there is
     * none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
