/*
 * Shows invoice orders in a paged list and opens a documents screen for a selected order. After
 * setting up the list it gives itself to the presenter and starts it; the presenter's callbacks
 * fill the list, toggle the footer spinner or the empty view, and report load errors. The
 * isLoading flag, set by the scroll listener and by setLoading and cleared on a list error, keeps
 * the listener from requesting another page while one is pending.
 */
package com.syletia.panamera.app.monetization.payment.fragments;

import unnamed.DialogHelper;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.norravia.olx.R;
import com.syletia.panamera.app.monetization.payment.activities.BillingActivity;
import com.syletia.panamera.domain.monetization.billing.contract.InvoicesOrdersContract;
import com.syletia.panamera.domain.monetization.billing.entity.MonetizerOrder;
import com.syletia.panamera.domain.monetization.billing.presenter.InvoicesOrdersPresenter;

import java.util.List;

import adapters.OrdersAdapter;
import decoration.ListItemDecoration;

public class InvoicesOrdersFragment extends InvoicesOrdersBaseFragment implements InvoicesOrdersContract.IView {

    @BindView(R.id.orders_list)
    RecyclerView ordersList;
    @BindView(R.id.empty_view)
    LinearLayout emptyView;
    @BindView(R.id.progress_footer)
    RelativeLayout progressFooter;
    InvoicesOrdersPresenter presenter = new InvoicesOrdersPresenter();

    private OrdersAdapter adapter;
    private boolean isLoading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_invoices_orders;
    }

    @Override
    protected void initializeViews() {
        getNavigationActivity().getToolbar().setTitle(R.string.billing_invoices_section_title);
        setupOrdersList();

        presenter.setView(this);
        presenter.start();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        presenter.stop();

        super.onPause();
    }

    @Override
    public void displayOrders(List<MonetizerOrder> monetizerOrders) {
        ordersList.setVisibility(View.VISIBLE);
        adapter.setItems(monetizerOrders);
    }

    @Override
    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    private void setupOrdersList() {
        adapter = new OrdersAdapter();
        adapter.setOnItemSelectedListener(order -> onOrderSelected(order));
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        ordersList.setLayoutManager(layoutManager);
        ordersList.addItemDecoration(new ListItemDecoration(getContext()));

        // Loads the next page once the end of the list is reached while scrolling down
        ordersList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Upward scrolls (dy < 0) are ignored, while dy is 0 on layout passes, so a short
                // list can also trigger a load. Example: 10 items, first visible position 4 and 6
                // visible children give 4 + 6 >= 10, so the next page is requested.
                if (dy >= 0) {
                    if (!isLoading) {
                        int totalItemCount = layoutManager.getItemCount();
                        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                        int visibleItemCount = layoutManager.getChildCount();

                        if ((firstVisibleItem + visibleItemCount) >= totalItemCount) {
                            // findFirstVisibleItemPosition returns -1 when nothing is laid out, as
                            // with an empty list, and that case must not start a load.
                            if (firstVisibleItem >= 0) {
                                // The flag is set before the presenter is called, so scroll events
                                // during the request are ignored.
                                isLoading = true;
                                presenter.loadOrders();
                            }
                        }
                    }
                }
            }
        });

        ordersList.setAdapter(adapter);
    }

    private void onOrderSelected(MonetizerOrder order) {
        // Tracks the selection before opening the order's documents; the cast requires the host to
        // be a BillingActivity.
        presenter.trackOnOrderSelected();
        InvoicesDocumentsFragment invoicesDocumentsFragment = InvoicesDocumentsFragment.newInstance(order);
        ((BillingActivity) getActivity()).showFragment(invoicesDocumentsFragment);
    }

    @Override
    public void showProgress() {
        DialogHelper.showProgressDialogDefault(getActivity(), null, getResources().getString(R.string.connecting));
    }

    @Override
    public void hideProgress() {
        DialogHelper.hideProgressDialog(getActivity());
    }

    @Override
    public void showProgressFooter() {
        progressFooter.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressFooter() {
        progressFooter.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyView() {
        ordersList.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showListLoadErrorToast() {
        // Clearing the flag lets the next scroll to the end request a page again.
        isLoading = false;
        Toast.makeText(getNavigationActivity(), getString(R.string.billing_invoices_list_error), Toast.LENGTH_SHORT).show();
    }
}
