/*
 * Menu screen that links to orders, the business package landing, invoices and billing
 * information. `onCreate` inflates the layout, binds views, attaches the presenter and starts it;
 * the presenter calls back into `setActionBarTitle` and `setListItems` to fill the screen. Each
 * item click goes to the presenter, which answers by calling one of the `open…` methods, and each
 * of these starts another activity. The billing click also passes `isBillingInfoEnabled`, letting
 * the presenter choose between opening billing information and showing `openBillingDisabledPopup`.
 */
package com.syletia.panamera.app.monetization.payment.activities;

import com.syletia.panamera.app.common.activities.BaseActivity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norravia.olx.R;
import com.syletia.panamera.app.monetization.myOrder.activities.MyOrderActivity;
import com.syletia.panamera.app.monetization.myOrder.activities.PackageLandingActivity;
import com.syletia.panamera.app.users.myAccount.views.ListItem;
import com.syletia.panamera.domain.monetization.billing.utils.OrderStatusType;
import com.syletia.panamera.domain.monetization.listings.utils.FeatureOrigin;
import com.syletia.panamera.domain.users.common.repository.FeatureToggleService;
import com.syletia.panamera.domain.users.myaccount.presentation_contract.CreditsAndBillingContract;
import com.syletia.panamera.domain.users.myaccount.presentation_impl.CreditsAndBillingPresenter;

import navigation.ActivityRouter;
import di.AppComponent;
import dialogs.PopupBuilder;

/**
 * Implements the presenter's view contract; navigation decisions sit in
 * `CreditsAndBillingPresenter` and this class only carries them out.
 */
public class CreditsAndBillingActivity extends BaseActivity implements CreditsAndBillingContract.IView {

    @BindView(R.id.invoices)
    ListItem invoicesItem;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.billing_information)
    ListItem billingInformationItem;
    @BindView(R.id.business_package_landing)
    ListItem businessPackageLanding;
    /**
     * Bound to `R.id.my_orders`; despite its generic name, it is the "my orders" entry.
     */
    @BindView(R.id.my_orders)
    ListItem mListItem;

    /**
     * Created with the activity and attached in `onCreate`.
     */
    CreditsAndBillingPresenter presenter = new CreditsAndBillingPresenter();
    FeatureToggleService featureToggleService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_credits_billing);
        // Binding must come before `setView` and `start`, because the presenter's callbacks write
        // to the bound views and would otherwise find them null.
        ButterKnife.bind(this);
        presenter.setView(this);
        presenter.start();
    }

    public static Intent createIntent() {
        // Uses the application context from `AppComponent`, so callers can build the intent
        // without a context of their own.
        return new Intent(AppComponent.applicationContext, CreditsAndBillingActivity.class);
    }

    @Override
    public void setActionBarTitle() {
        setSupportActionBar(toolbar);
        androidx.appcompat.app.ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setTitle(R.string.my_account_invoices_billing);
            // The navigation icon exists because home-as-up was enabled above; it is tinted with
            // the toolbar text colour using `SRC_ATOP`.
            toolbar.getNavigationIcon().setColorFilter(androidx.core.content.ContextCompat.getColor(this, R.color.toolbar_text), PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    public void setListItems() {
        // Only the orders and landing items are made visible here; the invoices and billing items
        // keep the visibility set in the layout.
        mListItem.setVisibility(View.VISIBLE);
        mListItem.setItem(true, getString(R.string.my_orders),
                getString(R.string.my_accounts_orders_sub));
        businessPackageLanding.setVisibility(View.VISIBLE);
        businessPackageLanding.setItem(true, getString(R.string.business_package_landing_heading),
                getString(R.string.business_package_landing_subheading));
        invoicesItem.setItem(
                true, getString(R.string.my_account_invoices),
                getString(R.string.my_account_invoices_sub)
        );
        billingInformationItem.setItem(
                true, getString(R.string.my_account_billing_info),
                getString(R.string.my_account_billing_info_sub)
        );
    }

    @OnClick(R.id.business_package_landing)
    void clickBusinessPackageLanding() {
        presenter.onBusinessLandingButtonClicked();
    }

    @OnClick(R.id.invoices)
    public void clickInvoices() {
        presenter.invoicesButtonClicked();
    }

    @OnClick(R.id.my_orders)
    public void clickMyOrders() {
        presenter.myOrdersButtonClicked();
    }

    @OnClick(R.id.billing_information)
    public void clickBillingInformation() {
        // Since `isBillingInfoEnabled` returns true here, the presenter always receives true on
        // this path.
        presenter.billingInformationButtonClicked(isBillingInfoEnabled());
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves exactly like the back button.
        onBackPressed();
        return true;
    }

    @Override
    public void openInvoices() {
        startActivity(ActivityRouter.invoicesIntent());
    }

    @Override
    public boolean isBillingInfoEnabled() {
        return true;
    }

    @Override
    public void openMyOrders() {
        // Opens the orders screen on the `ACTIVE` status, with `MYORDERS` as the origin.
        startActivity(MyOrderActivity.createIntent(FeatureOrigin.MYORDERS, OrderStatusType.ACTIVE));
    }

    @Override
    public void openBusinessPackageLanding() {
        startActivity(PackageLandingActivity.PackageLandingLauncher.createIntent(FeatureOrigin.LANDING_BUSINESS, -1, null));
    }

    @Override
    public void openBillingInformation() {
        startActivity(ActivityRouter.billingInformationIntent());
    }

    @Override
    public void openBillingDisabledPopup() {
        // Shows a `PopupBuilder` built only from this activity, with no further setup before
        // `show`.
        new PopupBuilder(this).show();
    }
}
