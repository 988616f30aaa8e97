/*
 * Two-step picker for a posting's category. It first lists parent categories, then the
 * subcategories of the chosen one, in one fragment container with a breadcrumb bar above it.
 * onCreate opens at the subcategory step when PostingManager already holds a category, otherwise
 * at the category step. The CategoryPickerListener callbacks move between the steps.
 * selectSubcategory writes both ids into PostingManager and finishes with RESULT_OK. The
 * categoryChosen flag records which step is showing, so that a breadcrumb tap can return to the
 * category list.
 */
package com.norravia.olx.ui.activities.posting;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import unnamed.ViewFinder;
import butterknife.OnClick;

import com.norravia.olx.R;
import com.norravia.olx.api.jarvis.model.configuration.CatalogManager;
import com.norravia.olx.api.jarvis.model.configuration.ParentCategory;
import com.norravia.olx.api.jarvis.model.configuration.Subcategory;
import com.norravia.olx.ui.activities.BaseFragmentActivity;
import com.norravia.olx.ui.fragments.posting.PostingCategorySelectionFragment;
import com.norravia.olx.ui.fragments.posting.PostingSubcategorySelectionFragment;

import java.util.List;

import unnamed.CategoryPickerListener;
import unnamed.DisplayUtils;
import unnamed.PostingManager;

public class PostingCategorySelectionActivity extends BaseFragmentActivity implements CategoryPickerListener {

    @BindView(R.id.transparent_view)
    View transparentView;

    @BindView(R.id.category_breadcrumb)
    TextView categoryBreadcrumb;

    @BindView(R.id.breadcrumb_container)
    HorizontalScrollView breadcrumbScrollView;

    @BindView(R.id.subcategory_breadcrumb)
    TextView subcategoryBreadcrumb;

    @BindView(R.id.breadcrumb_icon)
    ImageView imgBreadcrumbIcon;

    /**
     * True while the subcategory step is showing; onCategoryBreadcrumbClicked acts only when it is
     * set.
     */
    private boolean categoryChosen;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_categories_selection_optional);
        // Binding must come after setContentView, because the bound ids are looked up in the
        // layout that was just set.
        ViewFinder.bind(this);

        if (PostingManager.INSTANCE.isCategorySelected()) {
            final Long categoryId = PostingManager.INSTANCE.getCategoryId();
            // The stored id is resolved into a ParentCategory so that the breadcrumb can show its
            // translated name and the subcategory fragment can be given its id.
            final ParentCategory category = CatalogManager.INSTANCE.getCategoryById(categoryId);
            categoryChosen = true;
            showSubcategorySelection(category);
        } else {
            categoryChosen = false;
            showCategorySelection();
        }
    }

    /**
     * Resets the breadcrumb to the prompt text, darkens the category crumb as the active step and
     * hides the subcategory crumb before swapping the category list into the container.
     */
    public void showCategorySelection() {
        categoryChosen = false;
        categoryBreadcrumb.setText(R.string.publish_select_category);
        categoryBreadcrumb.setTextColor(DisplayUtils.getColor(R.color.alpha_double_dark));
        subcategoryBreadcrumb.setTextColor(DisplayUtils.getColor(R.color.unselected_breadcrumb));
        subcategoryBreadcrumb.setVisibility(View.GONE);
        final FragmentManager supportFragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        final List<Fragment> fragments = supportFragmentManager.getFragments();
        final Fragment f = PostingCategorySelectionFragment.newInstance();
        // getFragments covers every fragment in the manager. On the first call nothing is
        // attached, so the list is added; after that it replaces whatever fills list_fragment, so
        // only one list is shown at a time.
        if (fragments == null || fragments.isEmpty()) {
            transaction.add(R.id.list_fragment, f).commit();
        } else {
            transaction.replace(R.id.list_fragment, f).commit();
        }
    }

    @Override
    public void handleIntentResult(final Intent intent) {

    }

    @Override
    public void handleIntentCancel(final Intent intent) {

    }

    /**
     * Finishes without calling setResult, so the caller receives the default RESULT_CANCELED and
     * PostingManager is left unchanged.
     */
    @OnClick(R.id.cancel_button)
    void cancelCategoryAndSubcategorySelection() {
        finish();
    }

    @OnClick(R.id.category_breadcrumb)
    void onCategoryBreadcrumbClicked() {
        // On the category step the list is already showing, so the tap does nothing.
        if (categoryChosen) {
            showCategorySelection();
        }
    }

    /**
     * Shows the chosen category's name in the first crumb, now greyed out, and reveals the
     * darkened subcategory crumb as the active step. It then swaps in the subcategory list for
     * that category, using the same add-or-replace rule as showCategorySelection.
     */
    public void showSubcategorySelection(final ParentCategory category) {
        categoryBreadcrumb.setText(category.getTranslatedName());
        categoryBreadcrumb.setTextColor(DisplayUtils.getColor(R.color.unselected_breadcrumb));
        subcategoryBreadcrumb.setTextColor(DisplayUtils.getColor(R.color.alpha_double_dark));
        subcategoryBreadcrumb.setVisibility(View.VISIBLE);

        // A zero delay still queues the scroll behind pending work on the UI thread, so it runs
        // after the newly visible crumb has been laid out and can scroll to the real right edge.
        breadcrumbScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                breadcrumbScrollView.fullScroll(View.FOCUS_RIGHT);
            }
        }, 0);
        final FragmentManager supportFragmentManager = getSupportFragmentManager();
        final FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        final List<Fragment> fragments = supportFragmentManager.getFragments();
        // The subcategory fragment receives only the parent category's id.
        final Fragment fragment = PostingSubcategorySelectionFragment.newInstance(category.getId());
        if (fragments == null || fragments.isEmpty()) {
            transaction.add(R.id.list_fragment, fragment).commit();
        } else {
            transaction.replace(R.id.list_fragment, fragment).commit();
        }
    }


    @Override
    public void selectParentCategory(final ParentCategory parentCategory) {
        categoryChosen = true;
        showSubcategorySelection(parentCategory);
    }

    @Override
    public void selectSubcategory(final Subcategory category) {
        // Both ids come from the picked subcategory, so the category id stored in PostingManager
        // always matches the subcategory's parent.
        PostingManager.INSTANCE.setCategoryId(category.getCategoryId());
        PostingManager.INSTANCE.setSubcategoryId(category.getId());
        setResult(RESULT_OK);
        finish();
    }

}
