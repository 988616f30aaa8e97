/*
 * Drives the app's credits and billing screens under Robolectric against a backend that each test
 * starts with AppRun.start and that the @After method stops through the run field. Each test signs
 * up or onboards a user, opens a screen from an intent, and then checks visible texts,
 * notifications or written files. It waits on asynchronous work by passing conditions to
 * Accounts.until. The billing form helpers find each BillingInformationFieldView by the start of
 * its label text, so tests address fields by their visible wording rather than by position.
 */
package com.norravia.olx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.model.PurchaseOrigin;
import androidx.fragment.app.FragmentActivity;

import com.syletia.panamera.app.monetization.myOrder.activities.PackageListingActivity;
import com.syletia.panamera.app.monetization.payment.activities.CreditsAndBillingActivity;
import com.syletia.panamera.app.monetization.payment.fragments.PaymentFlowErrorFragment;
import com.syletia.panamera.app.monetization.payment.views.BillingInformationFieldView;
import com.syletia.panamera.data.monetization.MonetizationClient;
import com.syletia.panamera.data.seller.myads.MyAdsClient;
import com.syletia.panamera.domain.buyers.common.entity.ad.MyAdItem;
import com.syletia.panamera.domain.monetization.listings.utils.FeatureOrigin;
import com.syletia.panamera.domain.monetization.listings.utils.MonetizationFeatureCodes;
import com.syletia.panamera.domain.monetization.payment.entity.PaymentError;
import com.syletia.panamera.domain.monetization.vas.entity.VASPurchaseOrigin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import di.AppComponent;
import navigation.ActivityRouter;
import unnamed.ApiProvider;

/** Credits and billing: billing details are checked and saved; an order's invoice is listed and downloaded. */
@RunWith(RobolectricTestRunner.class)
public class LaterBillingTest {

    /**
     * Assigned as the first statement of every test; JUnit builds a new instance for each test
     * method, so stopBackend always sees the backend of the test that just ran.
     */
    private AppRun run;

    @After
    public void stopBackend() {
        run.stop();
    }

    /**
     * Looks only at the direct children of billing_form and returns the first field view whose
     * label begins with the given prefix, in layout order. A prefix such as "E-mail" would also
     * match a longer label like "E-mail address", so the prefixes must stay unambiguous.
     */
    private static BillingInformationFieldView field(Activity screen, String label) {
        ViewGroup form = screen.findViewById(R.id.billing_form);
        for (int i = 0; i < form.getChildCount(); i++) {
            View child = form.getChildAt(i);
            if (child instanceof BillingInformationFieldView
                    && ((TextView) child.findViewById(R.id.billing_field_label)).getText().toString().startsWith(label)) {
                return (BillingInformationFieldView) child;
            }
        }
        // AssertionError makes a missing field fail as an assertion, with the label in the
        // message, instead of as a NullPointerException later on.
        throw new AssertionError("no field " + label);
    }

    /**
     * Writes the text straight into the field's value EditText, with no key events; it uses the
     * same prefix lookup, so an unknown label fails the test.
     */
    private static void type(Activity screen, String label, String value) {
        ((EditText) field(screen, label).findViewById(R.id.billing_field_value)).setText(value);
    }

    /**
     * A field counts as refused only when its error view is VISIBLE; INVISIBLE and GONE both count
     * as accepted.
     */
    private static boolean refused(Activity screen, String label) {
        return field(screen, label).findViewById(R.id.billing_field_error).getVisibility() == View.VISIBLE;
    }

    /**
     * The first save has an incomplete e-mail, a street without a number, no city and no VAT
     * number for a company, so all four fields must show errors and the screen must stay open. The
     * second save must close the screen, and a fresh form must read the values back.
     */
    @Test
    public void billingDetailsAreCheckedThenSaved() throws Exception {
        run = AppRun.start();
        Accounts.signUp("Biller", "biller@example.com");
        Activity screen = AppRun.follow(ActivityRouter.billingInformationIntent());
        // The fields appear only after the screen has loaded, and field() throws for every label
        // until then, so typing waits for billing_form to have children.
        assertTrue("no form", Accounts.until(() -> ((ViewGroup) screen.findViewById(R.id.billing_form)).getChildCount() > 0));

        // Choosing "A company" is what makes the VAT number one of the refused fields on the first
        // save.
        type(screen, "I am", "A company");
        type(screen, "Name or company", "Biller Ltd");
        type(screen, "E-mail", "biller@");
        type(screen, "Street and number", "Main street");
        screen.findViewById(R.id.billing_form_save).performClick();
        assertTrue(refused(screen, "E-mail"));
        assertTrue(refused(screen, "Street and number"));
        assertTrue(refused(screen, "City"));
        assertTrue("a company needs its VAT number", refused(screen, "Company VAT number"));
        assertFalse(screen.isFinishing());

        shadowOf(android.os.Looper.getMainLooper()).idle(); // the save button takes one click a frame
        type(screen, "E-mail", "biller@example.com");
        type(screen, "Street and number", "Main street 12");
        type(screen, "City", "Buenos Aires");
        type(screen, "Company VAT number", "30-12345678-9");
        screen.findViewById(R.id.billing_form_save).performClick();
        // The activity finishing is the only signal of a successful save that the test checks.
        assertTrue("not saved", Accounts.until(screen::isFinishing));

        // A second launch of the same intent, so the values read back come from what was saved and
        // not from the first screen's EditTexts.
        Activity again = AppRun.follow(ActivityRouter.billingInformationIntent());
        assertTrue(Accounts.until(() -> ((ViewGroup) again.findViewById(R.id.billing_form)).getChildCount() > 0));
        // getText here is the field view's own accessor, and its result is compared as a String.
        assertEquals("A company", field(again, "I am").getText());
        assertEquals("30-12345678-9", field(again, "Company VAT number").getText());
    }

    /**
     * A purchase made through the API gives the user exactly one order. Selecting it must list one
     * document, and downloading that document must post one notification and write a PDF under the
     * app's external Download directory.
     */
    @Test
    public void anOrdersInvoiceIsListedAndDownloaded() throws Exception {
        run = AppRun.start();
        Accounts.signUp("Buyer", "buyer@example.com");
        List<Object> answer = new ArrayList<>();
        ApiProvider.getInstance().getJarvisApi().purchaseWithItem(1, 301, 1, 1L, PurchaseOrigin.FROM_MYADS, null,
                new CallId(this, CallType.PURCHASE_URL), Accounts.into(answer));
        // Waiting for the purchase answer before opening the invoices screen means the order list
        // is never read before the order exists.
        Accounts.await(answer);

        Activity screen = AppRun.follow(ActivityRouter.invoicesIntent());
        RecyclerView orders = screen.findViewById(R.id.orders_list);
        assertTrue("no orders", Accounts.until(() -> orders.getAdapter().getItemCount() == 1));
        assertTrue(Accounts.texts(screen).contains("Order #1"));
        orders.findViewHolderForAdapterPosition(0).itemView.performClick();

        // The documents list can be absent until the order row's click has been handled, so the
        // condition checks for null before it casts.
        assertTrue("no documents", Accounts.until(() -> screen.findViewById(R.id.documents_list) != null
                && ((RecyclerView) screen.findViewById(R.id.documents_list)).getChildCount() == 1));
        assertTrue(Accounts.texts(screen).contains("Invoice 1"));
        screen.findViewById(R.id.download_btn).performClick();

        // Notifications are counted on the Robolectric shadow of the application's
        // NotificationManager, so every notification the app posts counts toward the expected one.
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue("not downloaded", Accounts.until(() -> shadowOf(notifications).size() == 1));
        // The notification's channel must also have been created under this id.
        assertNotNull("its channel", notifications.getNotificationChannel("107050"));
        // The file's bytes become a String with the platform default charset; only the ASCII
        // header and the summary line are checked.
        String pdf = new String(java.nio.file.Files.readAllBytes(new java.io.File(
                RuntimeEnvironment.getApplication().getExternalFilesDir("Download"), "invoice_1.pdf").toPath()));
        // The whole file text is the failure message, so a mismatch shows what was actually
        // written.
        assertTrue(pdf, pdf.startsWith("%PDF") && pdf.contains("Invoice 1  amount 150.0  status PENDING"));
    }

    /**
     * From the credits menu: a package's checkout ends unpaid on the app's error screen (its title, explanation and
     * button, over the packages); my orders shows the order pending.
     */
    @Test
    public void checkoutEndsUnpaidOnTheAppsErrorScreen() throws Exception {
        run = AppRun.start();
        Accounts.signUp("Seller", "seller@example.com");
        // The credits menu stays open for the whole test; its later launches are read from its
        // shadow, and it is reused for the my orders part.
        Activity menu = AppRun.follow(CreditsAndBillingActivity.createIntent());
        menu.findViewById(R.id.business_package_landing).performClick();
        // The package click's started intent is handed to AppRun.follow. The result is cast to
        // FragmentActivity because the error screen is checked through the support fragment
        // manager.
        FragmentActivity landing = (FragmentActivity) AppRun.follow(shadowOf(menu).getNextStartedActivity());
        ListView packages = landing.findViewById(R.id.package_list);
        // The adapter can be null until the listing loads, so the condition checks it before it
        // expects three packages.
        assertTrue("no packages", Accounts.until(() -> packages.getAdapter() != null && packages.getAdapter().getCount() == 3));
        // A null view and id 0 select the first package by position only.
        packages.performItemClick(null, 0, 0);

        // The payment page is a WebView added as the only child of web_view_container.
        assertTrue("no payment page", Accounts.until(() -> landing.findViewById(R.id.web_view_container) != null
                && ((ViewGroup) landing.findViewById(R.id.web_view_container)).getChildCount() == 1));
        WebView page = (WebView) ((ViewGroup) landing.findViewById(R.id.web_view_container)).getChildAt(0);
        // The page must have loaded the checkout path on the backend's jarvis base URL.
        assertEquals(run.server.jarvisBaseUrl() + "/checkout/1", shadowOf(page).getLastLoadedUrl());
        // Passing the client a redirect that carries transactionId=1 acts as the payment page
        // returning. True means the app handles that URL itself instead of letting the WebView
        // load it.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://localhost/?transactionId=1"));

        assertTrue("no error screen", Accounts.until(() -> landing.getSupportFragmentManager().findFragmentById(R.id.container)
                instanceof PaymentFlowErrorFragment));
        PaymentFlowErrorFragment error = (PaymentFlowErrorFragment) landing.getSupportFragmentManager().findFragmentById(R.id.container);
        assertEquals(PaymentError.CREATE_PAYMENT, error.getPaymentError());
        // The screen's texts are the failure message, so a mismatch lists everything that is
        // shown.
        assertTrue(Accounts.texts(landing).toString(), Accounts.texts(landing).containsAll(Arrays.asList(
                "Payment not completed", landing.getString(R.string.payment_error_description), "Try again")));
        // Together these two checks keep the overlay sound: a non-opaque background would let the
        // packages show through, and a non-clickable root would let taps fall through to the list
        // beneath.
        assertEquals("the packages show through", PixelFormat.OPAQUE, error.requireView().getBackground().getOpacity());
        assertTrue("the packages take its taps", error.requireView().isClickable());
        // Try again must finish the landing activity, which returns to the menu used below.
        landing.findViewById(R.id.try_again_button).performClick();
        assertTrue(landing.isFinishing());

        // Even though it is unpaid, the checkout must have left an order, listed as pending
        // payment for the Highlight package.
        menu.findViewById(R.id.my_orders).performClick();
        Activity orders = AppRun.follow(shadowOf(menu).getNextStartedActivity());
        assertTrue("no order", Accounts.until(() -> Accounts.texts(orders).contains("Pending payment")));
        assertTrue(Accounts.texts(orders).contains("Highlight"));
    }

    /**
     * An order for package 1 is created directly through the monetization client and never paid.
     * The package listing for the user's only ad must offer it, and activating it must be refused
     * because its order is unpaid.
     */
    @Test
    public void anAdsPackagesAreOfferedAndOneOfAnUnpaidOrderIsNotApplied() throws Exception {
        run = AppRun.start();
        AppRun.onboard();
        Browse.postInBuenosAires(new String[]{"Bike"}, new int[]{1500});
        String userId = MonetizationClient.userId();
        // Reads the user's ads through the app's Retrofit instance and takes the first one, the
        // Bike just posted.
        MyAdItem ad = AppComponent.Instances.getRetrofit().create(MyAdsClient.class).getAds(userId, "items", "0").blockingGet().data.get(0);
        // blockingGet ensures the order exists, with a known id, before the listing screen opens;
        // that id is part of the expected row text.
        long orderId = MonetizationClient.get().createOrder(userId, Collections.singletonMap("packageIds", Collections.singletonList(1L)))
                .blockingGet().getOrderId();

        Activity screen = AppRun.follow(PackageListingActivity.createIntent(VASPurchaseOrigin.MY_ORDERS, FeatureOrigin.MYORDERS,
                MonetizationFeatureCodes.FA, ad.getId(), ad.getCategoryId()));
        // The expected row is built from the same string resource and arguments as the screen, so
        // the test follows the resource's format and not a fixed wording.
        String row = screen.getString(R.string.consumption_package_row, "Highlight", orderId);
        assertTrue("no package", Accounts.until(() -> Accounts.texts(screen).contains(row)));
        assertTrue(Accounts.texts(screen).contains(screen.getString(R.string.select_fa_package)));
        screen.findViewById(R.id.consumption_activate_btn).performClick();
        assertTrue("not refused", Accounts.until(() -> Accounts.texts(screen).contains("The order of this package is not paid")));
    }
}
