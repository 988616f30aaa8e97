/*
 * Walks the user through a two-level choice for one optional field of the listing: first a value
 * of the field, then, if that value has one, a value of its sub-optional field. The intent's
 * "subcategory_optional_id" chooses the field, and PostingManager decides whether to open at the
 * first or the second stage. The first breadcrumb is highlighted and the second dimmed while the
 * field is shown, and the other way round once a value is picked. The values themselves are listed
 * by a NestedOptionalSelectionFragment, which reports taps back through OptionalFieldListener.
 * Choices are stored in PostingManager, and the screen ends by posting SelectionCompleteEvent on
 * the default EventBus and finishing.
 */
package com.norravia.olx.ui.activities.posting;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import butterknife.BindView;
import unnamed.ViewFinder;
import butterknife.OnClick;

import com.norravia.olx.R;
import com.norravia.olx.api.jarvis.model.configuration.CatalogManager;
import com.norravia.olx.api.jarvis.model.configuration.OptionalField;
import com.norravia.olx.api.jarvis.model.configuration.OptionalFieldValue;
import com.norravia.olx.api.jarvis.model.configuration.SubOptionalField;
import com.norravia.olx.ui.activities.BaseFragmentActivity;
import com.norravia.olx.ui.fragments.posting.NestedOptionalSelectionFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.Tracking;
import unnamed.DisplayUtils;
import de.greenrobot.event.EventBus;
import unnamed.OptionalFieldListener;
import unnamed.PostingManager;
import unnamed.SelectionCompleteEvent;

public class NestedOptionalSelectionActivity extends BaseFragmentActivity implements OptionalFieldListener {

    @BindView(R.id.breadcrumb_container)
    HorizontalScrollView breadcrumbScrollView;
    @BindView(R.id.optional_breadcrumb)
    TextView optionalBreadcrumb;
    @BindView(R.id.suboptional_breadcrumb)
    TextView subOptionalBreadcrumb;

    /**
     * Id of the optional field being edited, taken from the launching intent; every PostingManager
     * and CatalogManager lookup below uses it.
     */
    private String subcategoryOptionalId;
    /**
     * True once the second stage is showing; only then does a tap on the first breadcrumb go back
     * to the field's value list.
     */
    private boolean subOptionalSelected;
    /**
     * Value picked at the first stage. It is held here and only written to PostingManager when the
     * sub-optional is chosen or when the value has no sub-optional.
     */
    private OptionalFieldValue selectedOptionalValue;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_optional_combo_nested);
        ViewFinder.bind(this);

        // getExtras() is used without a null check, so the activity must be started with extras
        // that carry this id.
        subcategoryOptionalId = getIntent().getExtras().getString("subcategory_optional_id");

        // Show the selected optional value if its suboptional is already selected
        if (PostingManager.INSTANCE.isSubOptionalSelected(subcategoryOptionalId)) {
            subOptionalSelected = true;
            showSelectedOptionalValue();
        } else {
            subOptionalSelected = false;
            showOptionalField();
        }
    }

    private void showOptionalField() {
        // Looked up again on every call, which includes coming back from the breadcrumb, so the
        // result is not cached in a field.
        OptionalField optionalField = CatalogManager.INSTANCE.getOptionalField(subcategoryOptionalId);

        optionalBreadcrumb.setText(optionalField.getTranslatedName());
        // The current stage is shown in the alpha_double_dark colour and the other stage in
        // unselected_breadcrumb; showSelectedOptionalValue swaps the two.
        optionalBreadcrumb.setTextColor(DisplayUtils.getColor(R.color.alpha_double_dark));

        SubOptionalField suboptionalField = optionalField.getSubOptional();

        // A field without a sub-optional leaves the second breadcrumb with whatever text the
        // layout or an earlier stage gave it.
        if (suboptionalField != null) {
            subOptionalBreadcrumb.setTextColor(DisplayUtils.getColor(R.color.unselected_breadcrumb));
            subOptionalBreadcrumb.setText(suboptionalField.getTranslatedName());
        }

        Tracking.trackSelectOptionals(PostingManager.INSTANCE.getPostingOrigin(), optionalField.getName(), PostingManager.INSTANCE.getCategoryId(), PostingManager.INSTANCE.getSubcategoryId());
        // If the field has no values, showFieldFragment posts the completion event and finishes
        // right away.
        showFieldFragment(optionalField, false);
    }

    public void showSelectedOptionalValue() {
        // On the path from onCreate the chosen value is not yet in memory, so it is read back from
        // PostingManager; after a tap, onOptionalClicked has already set it.
        if (selectedOptionalValue == null) {
            selectedOptionalValue = PostingManager.INSTANCE.getOptionalFieldValue(subcategoryOptionalId);
        }

        OptionalField suboptionalField = selectedOptionalValue.getSubOptionalField();
        OptionalFieldValue selectedSuboptionalValue = selectedOptionalValue;

        // Once a value is chosen, the first breadcrumb shows that value instead of the field's
        // name, so the user can see and tap back to the earlier choice.
        optionalBreadcrumb.setText(selectedSuboptionalValue.getValue());
        optionalBreadcrumb.setTextColor(DisplayUtils.getColor(R.color.unselected_breadcrumb));

        subOptionalBreadcrumb.setTextColor(DisplayUtils.getColor(R.color.alpha_double_dark));

        if (suboptionalField != null) {
            subOptionalBreadcrumb.setText(suboptionalField.getTranslatedName());

            Tracking.trackSelectOptionals(PostingManager.INSTANCE.getPostingOrigin(), suboptionalField.getName(), PostingManager.INSTANCE.getCategoryId(), PostingManager.INSTANCE.getSubcategoryId());
        } else { // Values without suboptionals should save directly to PostingManager
            // For example, if the picked value has no sub-optional, the value is stored here and
            // showFieldFragment(null, true) below then posts SelectionCompleteEvent and finishes,
            // so the screen closes after a single tap.
            PostingManager.INSTANCE.addSelectedOptionalValue(subcategoryOptionalId, selectedOptionalValue);
        }

        // Posting with zero delay runs the scroll after the pending layout pass, when the scroll
        // view has measured the new breadcrumb text and can scroll fully to its right edge.
        breadcrumbScrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                breadcrumbScrollView.fullScroll(View.FOCUS_RIGHT);
            }
        }, 0);

        showFieldFragment(suboptionalField, true);
    }

    private void showFieldFragment(OptionalField optionalField, boolean isSuboptional) {
        // A null field means there is nothing left to pick, so completion is reported at once.
        if (optionalField == null) {
            notifyAndFinish();

        } else {
            // The cast assumes getValues returns an ArrayList; any other List type would throw
            // ClassCastException here.
            List<OptionalFieldValue> values = (ArrayList<OptionalFieldValue>) optionalField.getValues();
            if (values == null || values.isEmpty()) {
                notifyAndFinish();
                return;
            }

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            List<Fragment> fragments = fragmentManager.getFragments();

            Fragment optionalsFragment =
                    NestedOptionalSelectionFragment.newInstance(optionalField.getId(), isSuboptional);

            // The first call adds the list fragment; later calls, such as moving from the field to
            // its sub-optional or back, replace it so that only one list is ever in the container.
            if (fragments != null && !fragments.isEmpty()) {
                fragmentTransaction.replace(R.id.list_fragment, optionalsFragment)
                        .commit();
            } else {
                fragmentTransaction.add(R.id.list_fragment, optionalsFragment).commit();
            }
        }

    }

    @Override
    public void handleIntent(Intent intent) {

    }

    @Override
    public void handleResultIntent(Intent intent) {

    }

    @OnClick(R.id.cancel_button)
    void cancel() {
        // Leaves without posting SelectionCompleteEvent; the only choices stored are those already
        // written to PostingManager.
        finish();
    }

    @OnClick(R.id.optional_breadcrumb)
    void onOptionalBreadcrumbClicked() {
        // At the first stage the breadcrumb is already the active one, so the tap does nothing.
        if (subOptionalSelected) {
            showOptionalField();
        }
    }

    @Override
    public void onOptionalClicked(String optionalId, OptionalFieldValue optionalValue) {
        subOptionalSelected = true;
        selectedOptionalValue = optionalValue;

        Tracking.trackCompleteOptionals(PostingManager.INSTANCE.getPostingOrigin(),
                CatalogManager.INSTANCE.getOptionalField(optionalId).getName()
                , PostingManager.INSTANCE.getCategoryId(), PostingManager.INSTANCE.getSubcategoryId());

        showSelectedOptionalValue();
    }

    @Override
    public void onSubOptionalClicked(String subOptionalId, OptionalFieldValue suboptionalValue) {

        // Stores the first-stage value and the sub-optional value together, so PostingManager
        // holds a sub-optional value only alongside its parent value.
        if (selectedOptionalValue != null) {
            PostingManager.INSTANCE.addSelectedOptionalValue(subcategoryOptionalId, selectedOptionalValue);
        }

        PostingManager.INSTANCE.addSelectedSubOptionalValue(subOptionalId, suboptionalValue);

        Tracking.trackCompleteOptionals(PostingManager.INSTANCE.getPostingOrigin(), CatalogManager.INSTANCE.getSubOptionalField(subOptionalId).getName()
                , PostingManager.INSTANCE.getCategoryId(), PostingManager.INSTANCE.getSubcategoryId());

        notifyAndFinish();
    }


    public void notifyAndFinish() {
        // The event is posted before finish so that subscribers learn the selection is done while
        // this activity still exists.
        EventBus.getDefault().post(new SelectionCompleteEvent());
        finish();
    }

}
