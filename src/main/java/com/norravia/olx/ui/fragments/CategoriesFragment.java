/*
 * Shows a two-level category picker. With no parent category it fetches the top-level list for the
 * user's country; tapping a row opens a new instance of the same fragment for that category's
 * children. The Origin value decides what happens at the second level. In the posting flow the
 * host activity gets the chosen subcategory through CategoryListener. Otherwise an "all" row for
 * the parent is put first, and a tap starts either a listing or a subcategories screen. The
 * categories list, origin and parent survive recreation through the saved-state Bundle and the
 * fragment arguments.
 */
package com.norravia.olx.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import androidx.appcompat.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.norravia.olx.R;
import com.norravia.olx.api.baseapi.CallId;
import com.norravia.olx.api.baseapi.CallType;
import com.norravia.olx.api.smaug.model.Category;
import com.norravia.olx.model.ResolvedLocation;
import com.norravia.olx.ui.activities.CategoriesActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import unnamed.BundleJson;
import unnamed.CategoryAdapter;
import unnamed.CategoryListener;
import unnamed.DisplayUtils;
import unnamed.NavigationIntents;
import unnamed.SubcategoryAdapter;
import unnamed.Tracking;
import unnamed.UserSession;

public class CategoriesFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private Category parentCategory;
    private ArrayList<Category> categories = new ArrayList<Category>();
    private CategoryAdapter categoriesAdapter;
    private SubcategoryAdapter subcategoriesAdapter;
    /**
     * Set in onAttach from the host activity; it is only called in the posting flow, when a
     * subcategory is picked.
     */
    private CategoryListener categorySelectedListener;
    private Category currentCategory;
    /**
     * Captured once when the fragment is constructed; getCategories takes the country URL from it.
     */
    private final ResolvedLocation resolvedLocation = UserSession.getResolvedLocation();
    /**
     * The same id tags the categories request and the callback registered in onStart and removed
     * in onStop.
     */
    private CallId categoriesCallId = new CallId(this, CallType.CATEGORIES);
    private CategoriesActivity.Origin origin = CategoriesActivity.Origin.fromDrawer;

    /**
     * Opens the top level: no "category" argument, so parentCategory stays null and initialize
     * fetches from the network.
     */
    public static CategoriesFragment newInstance(CategoriesActivity.Origin newCategoriesOrigin) {
        CategoriesFragment fragment = new CategoriesFragment();
        Bundle args = new Bundle();
        args.putSerializable("categoriesOrigin", newCategoriesOrigin);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens the second level for the given category. Its children become the rows, and the origin
     * is carried forward unchanged.
     */
    public static CategoriesFragment newInstance(Category category, CategoriesActivity.Origin newCategoriesOrigin) {
        CategoriesFragment fragment = new CategoriesFragment();
        Bundle args = new Bundle();
        args.putSerializable("category", category);
        args.putSerializable("categoriesOrigin", newCategoriesOrigin);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Takes a prepared Bundle as is; it must use the same "category" and "categoriesOrigin" keys
     * to be read in onCreateCustomView.
     */
    public static CategoriesFragment newInstance(Bundle bundle) {
        CategoriesFragment fragment = new CategoriesFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement CategoryListener; any other activity fails fast with a
            // ClassCastException that names it.
            categorySelectedListener = (CategoryListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnCategorySelectedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showSearchMenu = false;
        if (savedInstanceState != null) {
            // Restoring the list lets initialize skip the network call after recreation, because
            // it only fetches when the list is empty.
            categories = (ArrayList<Category>) BundleJson.getFromBundle(savedInstanceState, "categories");
            origin = (CategoriesActivity.Origin) BundleJson.getFromBundle(savedInstanceState, "categoriesOrigin");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("categories", categories);
        // The parent category is written only outside the posting flow; the list and the origin
        // are always written.
        if (origin != CategoriesActivity.Origin.fromPosting) {
            outState.putSerializable("category", parentCategory);
        }
        outState.putSerializable("categoriesOrigin", origin);
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_categories, container, false);
        ListView listView = (ListView) rootView.findViewById(R.id.items);
        listView.setDividerHeight(0);
        categoriesAdapter = new CategoryAdapter(getActivity(), categories);
        // Values from the arguments replace the origin restored in onCreate, so the arguments win
        // when both exist.
        if(getArguments() != null) {
            parentCategory = (Category) BundleJson.getFromBundle(getArguments(), "category");
            origin = (CategoriesActivity.Origin) BundleJson.getFromBundle(getArguments(), "categoriesOrigin");
        }
        // For a child level, the rows are first the parent's children; outside the posting flow
        // the list is rebuilt with the parent in front. For a parent with children A and B, the
        // rows become [parent, A, B], and position 0 means "all of parent".
        if (parentCategory != null) {
            categories.clear();
            categories.addAll(parentCategory.getChildren());
            if (origin != CategoriesActivity.Origin.fromPosting) {
                subcategoriesAdapter = new SubcategoryAdapter(getActivity(), categories);
                categories.clear();
                categories.add(parentCategory);
                categories.addAll(parentCategory.getChildren());
                listView.setAdapter(subcategoriesAdapter);
            }
        }
        // Nothing was set above for the top level or for the posting flow, so the plain category
        // adapter is used for those.
        if (listView.getAdapter() == null) {
            listView.setAdapter(categoriesAdapter);
        }
        listView.setOnItemClickListener(this);
        return rootView;
    }

    @Override
    public void setActionBar(ActionBar actionBar) {
        super.setActionBar(actionBar);
        if (parentCategory != null) {
            // In the posting flow the bar shows the parent's translated name; otherwise it shows
            // the generic select-category text.
            if (origin == CategoriesActivity.Origin.fromPosting ) {
                setTitle(actionBar, parentCategory.getTrName());
            } else {
                setTitle(actionBar, DisplayUtils.getString(R.string.publish_select_category));
            }
            setSubtitle(actionBar, null);
        } else {
            setTitle(actionBar, R.string.publish_select_category);
            setSubtitle(actionBar, null);
        }
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ico_appbar_back);
    }

    @Override
    public void initialize() {
        super.initialize();
        // Fetches only for the top level with an empty list; a child level or a restored list just
        // refreshes the adapter.
        if (parentCategory == null && (categories == null || categories.isEmpty())) {
            getCategories();
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * The category adapter takes precedence; the subcategory adapter is refreshed only when the
     * category adapter was never created.
     */
    private void notifyDataSetChanged() {
        if (categoriesAdapter != null) {
            categoriesAdapter.notifyDataSetChanged();
        } else {
            if (subcategoriesAdapter != null) {
                subcategoriesAdapter.notifyDataSetChanged();
            }
        }
    }

    public void getCategories() {
        String countryCode = resolvedLocation.getCountry().getUrl();
        smaugApi.getCategories(countryCode, categoriesCallId, generateGetCategoriesCallback());
    }

    private Callback<List<Category>> generateGetCategoriesCallback() {
        return new Callback<List<Category>>() {
            @Override
            public void success(List<Category> categoryList, Response response) {
                // The list is cleared and refilled in place rather than replaced, so adapters
                // built on this same list see the new rows.
                categories.clear();
                categories.addAll(categoryList);
                notifyDataSetChanged();
            }

            @Override
            public void failure(RetrofitError retrofitError) {
                // An error is shown only when there is nothing on screen, so a failed refresh
                // keeps an existing list visible.
                if (categories == null || categories.size() == 0) {
                    showNetworkError(retrofitError);
                }
            }
        };
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the list as built in onCreateCustomView, so outside the posting
        // flow on a child level, position 0 is the parent itself.
        currentCategory = categories.get(position);
        // A top-level tap always drills down; in the posting flow the choice is tracked first.
        if (parentCategory == null) {
            if (origin == CategoriesActivity.Origin.fromPosting) {
                Tracking.trackChooseCategoryId(currentCategory.getId());
                Tracking.trackCategoryList(getActivity());
            }
            this.slideNextFragment(CategoriesFragment.newInstance(currentCategory, origin));
        } else {
            // Links the child to its parent before it is passed on, so receivers can reach the
            // parent through the chosen category.
            currentCategory.setParentCategory(parentCategory);
            if (origin == CategoriesActivity.Origin.fromPosting) {
                Tracking.trackChooseSubcategoryId(currentCategory.getId());
                Tracking.trackSubcategoryListScreen(getActivity());
                categorySelectedListener.onCategorySelected(currentCategory);
            } else {
                Tracking.trackSubcategoryList(getActivity(), currentCategory);
                // Position 0 is the "all" row, so it is tracked as choosing the whole category,
                // not one subcategory.
                if (position != 0) {
                    Tracking.trackChooseSubcategory(currentCategory);
                } else {
                    Tracking.trackChooseCategoryAll(currentCategory);
                }
                if (origin == CategoriesActivity.Origin.fromDrawer || origin == CategoriesActivity.Origin.fromHome) {
                    // From the drawer or home, a listing opens directly: the tapped child, or the
                    // parent when the "all" row was tapped.
                    Category category = position != 0 ? currentCategory : parentCategory;
                    startActivity(NavigationIntents.createListingIntentForCategory(category));
                } else {
                    // For other origins the subcategories screen is opened, with null standing for
                    // the "all" row.
                    startActivity(NavigationIntents.createSubcategoriesIntent(position != 0 ? currentCategory : null, origin));
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            getActivity().onBackPressed();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The drawer toggle is hidden before the menu is built, so the bar shows the back arrow
        // set in setActionBar.
        hideDrawerToggle();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onStart() {
        super.onStart();
        // A fresh callback is registered on every start and removed in onStop, so the two must
        // stay paired around the visible lifetime.
        jarvisApi.registerCallback(categoriesCallId, generateGetCategoriesCallback());
    }

    @Override
    public void onStop() {
        jarvisApi.unregisterCallback(categoriesCallId);
        super.onStop();
    }
}
