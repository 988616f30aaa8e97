/*
 * Shows the top-level catalog categories from CatalogManager in a vertical list and passes the
 * chosen parent category to the hosting activity. The adapter gets this fragment as its
 * ParentCategoryListener. A tap therefore flows from the adapter to onParentCategoryClicked and
 * then to the activity's selectParentCategory.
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
import com.norravia.olx.api.jarvis.model.configuration.ParentCategory;
import com.norravia.olx.ui.fragments.BaseFragment;

import java.util.List;

import unnamed.CategoryOptionalAdapter;
import unnamed.CategoryPickerListener;
import unnamed.ParentCategoryListener;

public class PostingCategorySelectionFragment extends BaseFragment implements ParentCategoryListener {

    @BindView(R.id.categories_recycler_view) RecyclerView categoriesRecyclerView;

    private CategoryOptionalAdapter categoryOptionalAdapter;

    /**
     * Needs no arguments, because the list is read fresh from CatalogManager each time the view is
     * created.
     */
    public static Fragment newInstance() {
        return new PostingCategorySelectionFragment();
    }

    @Override public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categories_optionals, container, false);
        ViewFinder.bind(this, view);

        List<ParentCategory> categoryArrayList = CatalogManager.INSTANCE.getCategories();

        categoryOptionalAdapter = new CategoryOptionalAdapter(categoryArrayList, this);
        categoriesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        categoriesRecyclerView.setAdapter(categoryOptionalAdapter);
        return view;
    }

    @Override public void onParentCategoryClicked(ParentCategory parentCategory) {
        FragmentActivity activity = getActivity();
        // The tap is ignored unless the activity implements CategoryPickerListener; a detached
        // fragment gives null, which fails instanceof.
        if(activity instanceof CategoryPickerListener) {
            ((CategoryPickerListener) activity).selectParentCategory(parentCategory);
        }
    }
}
