/*
 * Serves as the abstract base for screens that list the values of one search filter. A caller
 * builds the argument Bundle with createBundle, and the view setup reads the Filter and
 * FilterManager back before it builds a RecyclerView backed by a FilterAdapter. Subclasses supply
 * the row type and call getFiltersRequest to load values through the shared network helper. When
 * there is nothing to show, they open a dialog whose OK button slides back to the previous
 * fragment.
 */
package com.norravia.olx.ui.fragments;

import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.norravia.olx.R;
import com.norravia.olx.api.ProgressStyle;
import com.norravia.olx.api.smaug.arguments.ItemsArguments;
import com.norravia.olx.api.smaug.model.Filter;
import com.norravia.olx.helpers.FilterManager;

import unnamed.DialogHelper;
import unnamed.DisplayUtils;
import unnamed.DividerItemDecoration;
import unnamed.FilterAdapter;
import unnamed.FilterValueListener;
import unnamed.ResponseDialogCallback;

abstract public class BrandModelFragment extends BaseFragment implements ResponseDialogCallback, FilterValueListener {
    protected FilterAdapter adapter;
    private RecyclerView brandModelRecyclerView;
    protected FilterManager filterManager;
    protected Filter filter;

    /**
     * The keys must match the ones retrieveArguments reads: the Filter is stored as Serializable
     * and the FilterManager as Parcelable.
     */
    protected static Bundle createBundle(Filter filter, FilterManager filterManager) {
        Bundle data = new Bundle();
        data.putSerializable("filter", filter);
        data.putParcelable("filter_manager", filterManager);

        return data;
    }


    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_brand_model, container, false);
        // Arguments are read before setupRecyclerView because the FilterAdapter is constructed
        // with the filter field; in the other order the adapter would get null.
        retrieveArguments();
        setupRecyclerView(view);
        return view;
    }

    private void retrieveArguments() {
        Bundle arguments = getArguments();
        // With no arguments, filter and filterManager stay null, and setActionBar then leaves the
        // title untouched.
        if(arguments != null) {
            filter = (Filter) arguments.getSerializable("filter");
            filterManager = arguments.getParcelable("filter_manager");
        }
    }

    private void setupRecyclerView(View view) {
        brandModelRecyclerView = (RecyclerView) view.findViewById(R.id.brand_model_recycler);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        brandModelRecyclerView.setLayoutManager(layoutManager);
        brandModelRecyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
        // The subclass decides which row layout the adapter uses, through getViewHolderType.
        adapter = new FilterAdapter(this, getViewHolderType(), filter);
        brandModelRecyclerView.setAdapter(adapter);
    }

    abstract FilterAdapter.ViewType getViewHolderType();

    @Override
    public void setActionBar(ActionBar actionBar) {
        super.setActionBar(actionBar);
        if(filter != null ) {
            getSupportActionBar().setTitle(filter.getDescription());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            slidePreviousFragment();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Removes the page size and resets the offset so one request returns the whole value list from
     * the start; the progress style is then chosen from the offset left after the reset.
     */
    protected void getFiltersRequest(ItemsArguments itemsArguments,String requestId) {
        itemsArguments.setNoPageSize();
        itemsArguments.resetOffset();
        makeNetworkCall(itemsArguments, requestId, itemsArguments.getOffset() != 0 ? ProgressStyle.HIDDEN : ProgressStyle.VISIBLE);
    }

    protected void showNoResultsDialog() {
        // 7030 is the dialog id that onPositiveClick matches to leave this screen once the user
        // confirms.
        DialogHelper.showCustomDialogCancelable(getActivity(), DisplayUtils.getString(R.string.no_results), DisplayUtils.getString(R.string.change_filter), R.string.ok, 0, 0, 7030, false);
    }

    @Override
    public void onPositiveClick(int id) {
        super.onPositiveClick(id);
        if(id == 7030) {
            slidePreviousFragment();
        }
    }
}
