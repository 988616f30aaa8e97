/*
 * Lists the subcategories of one category and passes a tapped one to the hosting activity.
 * newInstance stores the category id in the arguments. onCreateCustomView reads that id, asks
 * CatalogManager for the category's subcategories and shows them in a vertical RecyclerView. The
 * adapter reports taps back through onSubcategoryClicked, and the fragment keeps no selection of
 * its own.
 */
package com.norravia.olx.ui.fragments.posting;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import unnamed.ViewFinder;

import com.norravia.olx.R;
import com.norravia.olx.api.jarvis.model.configuration.CatalogManager;
import com.norravia.olx.api.jarvis.model.configuration.Subcategory;
import com.norravia.olx.ui.fragments.BaseFragment;

import java.util.List;

import unnamed.CategoryPickerListener;
import unnamed.SubcategoryListener;
import unnamed.SubcategoryOptionalAdapter;

public class PostingSubcategorySelectionFragment extends BaseFragment implements SubcategoryListener {

    @BindView(R.id.subcategories_recycler_view)
    RecyclerView subcategoriesRecyclerView;
    private SubcategoryOptionalAdapter subcategoryOptionalAdapter;

    /**
     * Create the fragment through this method so the category id travels in the arguments bundle,
     * which Android keeps when the fragment is recreated.
     */
    public static Fragment newInstance(long categoryId) {
        Fragment fragment = new PostingSubcategorySelectionFragment();

        Bundle bundle = new Bundle();
        bundle.putLong("CATEGORY_ID", categoryId);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subcategories_optionals, container, false);
        ViewFinder.bind(this, view);
        // Arguments must be non-null, which newInstance ensures; a missing key would make getLong
        // return 0.
        Long categoryId = getArguments().getLong("CATEGORY_ID");
        List<Subcategory> subcategories = CatalogManager.INSTANCE.getSubcategoriesByCategoryId(categoryId);
        // This fragment is passed as the listener, so taps on a row come back to
        // onSubcategoryClicked.
        subcategoryOptionalAdapter = new SubcategoryOptionalAdapter(subcategories, this);
        subcategoriesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        subcategoriesRecyclerView.setAdapter(subcategoryOptionalAdapter);
        return view;
    }

    @Override
    public void onSubcategoryClicked(Subcategory subcategory) {

        FragmentActivity activity = getActivity();
        // If the activity does not implement CategoryPickerListener, or the fragment is detached
        // and getActivity is null, the tap has no effect.
        if (activity instanceof CategoryPickerListener) {
            ((CategoryPickerListener) activity).selectSubcategory(subcategory);
        }

    }
}
