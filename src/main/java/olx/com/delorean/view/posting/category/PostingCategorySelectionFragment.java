/*
 * Runs the category step of the posting flow. A fragment built with no parent category lists the
 * top-level categories. Tapping one opens a new instance carrying that category, which lists its
 * subcategories. A subcategory or previously used category is tracked and saved through the
 * hosting posting activity, with a progress dialog shown meanwhile. When the save completes, the
 * category's photo limits go into the shared validator and the presenter is told. For one
 * configured category the user may first be asked to choose between the regular flow and a
 * deeplinked sell flow, fed by the in-app sell view model.
 */
package olx.com.delorean.view.posting.category;

import unnamed.DialogHelper;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.norravia.olx.R;
import com.syletia.panamera.app.buyers.filter.viewModels.AppInAppSellStartViewModel;
import com.syletia.panamera.domain.buyers.common.repository.ILocationExperiment;
import com.syletia.panamera.domain.monetization.billing.usecase.GetUserOrdersUseCase;
import com.syletia.panamera.domain.monetization.billing.utils.OrderStatusType;
import com.syletia.panamera.domain.monetization.listings.entity.BaseMonetizationListingResponse;
import com.syletia.panamera.domain.monetization.listings.entity.ConsumptionPackages;
import com.syletia.panamera.domain.seller.posting.entity.PostingDraft;
import com.syletia.panamera.domain.seller.posting.entity.PostingFlow;
import com.syletia.panamera.domain.seller.posting.presentation_contract.PostingCategorySelectionContract;
import com.syletia.panamera.domain.seller.posting.presentation_impl.PostingBasePresenter;
import com.syletia.panamera.domain.seller.posting.presentation_impl.PostingCategorySelectionPresenter;


import adapter.ParentCategoryAdapter;
import adapter.SubcategoryAdapter;

import decoration.ItemDividerDecoration;

import di.AppComponent;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import dialog.DialogResult;

import n50.ActionDialog;

import olx.com.delorean.domain.entity.category.Category;
import olx.com.delorean.domain.interactor.UseCaseObserver;
import olx.com.delorean.domain.repository.UserSessionRepository;
import olx.com.delorean.domain.service.ab.ABTestService;
import olx.com.delorean.domain.utils.TextUtils;
import olx.com.delorean.shell.dropdownmenu.AiaTransparentActivity;
import olx.com.delorean.view.TitleWithArrowTextView;
import olx.com.delorean.view.posting.CashifyPostingActivityHelper;

import tw.ConfigHelper;
import helpers.FieldValidator;

public class PostingCategorySelectionFragment extends AbTestService implements PostingCategorySelectionContract.IViewPostingCategorySelectionContract,
        TitleWithArrowTextView.ExpandListener {

    /**
     * The step marked completed on the draft and passed to goToStep once a category is chosen.
     */
    private static final PostingFlow.PostingFlowStep stepToBeSaved = PostingFlow.PostingFlowStep.CATEGORY;

    @BindView(R.id.previous_category_container)
    LinearLayout previousCategoryContainer;

    @BindView(R.id.previous_category)
    LinearLayout previousCategory;

    @BindView(R.id.previous_subcategory)
    TextView previousSubcategory;


    @BindView(R.id.previous_parent_category)
    TextView previousParentCategory;

    @BindView(R.id.select_another_category_text)
    TitleWithArrowTextView selectAnotherCategoryText;

    @BindView(R.id.select_another_category_list)
    RecyclerView selectAnotherCategoryList;

    /**
     * None of these collaborators is assigned in this class, so they must be set before
     * initializeViews and any click handler runs.
     */
    PostingCategorySelectionPresenter presenter;
    GetUserOrdersUseCase getUserOrdersUseCase;
    CashifyPostingActivityHelper cashifyHelper;
    UserSessionRepository userSessionRepository;
    ILocationExperiment locationExperiment;

    ABTestService abTestService;


    /**
     * Set only from the fragment arguments in onCreate; null means this instance shows the
     * top-level list.
     */
    private Category selectedParentCategory;
    /**
     * Guards against double taps on the parent list and the previous-category row; cleared on
     * every resume so returning to this screen re-enables taps.
     */
    private boolean selectionInProgress;

    AppInAppSellStartViewModel inAppSellViewModel;


    public PostingCategorySelectionFragment() {
    }

    /**
     * Stores the parent under "selected_parent_category"; onCreate reads the same key back, so
     * both must change together.
     */
    public static PostingCategorySelectionFragment newInstance(Category selectedParentCategory) {
        PostingCategorySelectionFragment instance = new PostingCategorySelectionFragment();
        Bundle args = new Bundle();
        args.putSerializable("selected_parent_category", selectedParentCategory);
        instance.setArguments(args);
        return instance;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_posting_category_selection;
    }

    @Override
    public PostingBasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public Category getSelectedParentCategory() {
        return selectedParentCategory;
    }

    @Override
    public boolean isAnotherCategoryExpanded() {
        return selectAnotherCategoryText.isExpanded();
    }

    /**
     * Called by the title view's expand listener; keeps the list's visibility in step with the
     * arrow state.
     */
    @Override
    public void onExpandedChanged(boolean isExpanded) {
        if (isExpanded) {
            this.expandAnotherCategory();
        } else {
            this.collapseAnotherCategory();
        }
    }

    @Override
    public boolean canDoOnBackPressed() {
        // On a subcategory screen, back pops only this fragment and returns false, leaving the
        // parent list underneath; the top-level screen defers to the base class.
        if (this.selectedParentCategory != null) {
            getNavigationActivity().removeFragment(this);
            return false;
        }
        return super.canDoOnBackPressed();
    }

    @Override
    public void collapseAnotherCategory() {
        selectAnotherCategoryList.setVisibility(View.GONE);
        selectAnotherCategoryText.collapse();
    }

    @Override
    public void continueToNextStep() {
        // The draft is fetched, marked and written back before navigation, so the next step sees
        // CATEGORY as completed.
        PostingDraft postingDraft = postingDraftManager.getPostingDraft();
        postingDraft.addCompletedStep(stepToBeSaved);
        postingDraftManager.updatePostingDraft(postingDraft);
        goToStep(stepToBeSaved);
    }

    @Override
    public void expandAnotherCategory() {
        selectAnotherCategoryList.setVisibility(View.VISIBLE);
        selectAnotherCategoryText.expand();
    }

    /**
     * The presenter needs its view before anything calls back into it, and loading the selection
     * data here means it can already be there when the sell-flow dialog is asked for.
     */
    @Override
    protected void initializeViews() {
        presenter.setView(this);
        inAppSellViewModel = new ViewModelProvider(this).get(AppInAppSellStartViewModel.class);

        inAppSellViewModel.loadSelectionData();

        selectAnotherCategoryText.setListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing arguments or a missing key leave the parent null, which selects the top-level
        // mode.
        if ((getArguments() != null && getArguments().getSerializable("selected_parent_category") != null)) {
            selectedParentCategory = (Category) getArguments().getSerializable("selected_parent_category");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        selectionInProgress = false;
    }

    @Override
    public void showParentCategories(List<Category> parentCategoryList) {
        selectAnotherCategoryText.setVisibility(View.GONE);
        setupParentCategoryList(parentCategoryList);
    }


    /**
     * Shows the last used category as a shortcut row with its own and its parent's name.
     */
    @Override
    public void showPreviouslySelectedCategory(Category previouslySelectedCategory) {
        previousCategoryContainer.setVisibility(View.VISIBLE);
        // Only the subcategory name is wrapped; a failure there is logged and the parent name is
        // still set.
        try {
            previousSubcategory.setText(previouslySelectedCategory.getName());
        } catch (Exception e) {
            AppComponent.Instances.getComponent().getLogService().logException(e);
        }
        previousParentCategory.setText(previouslySelectedCategory.getParent().getName());
        previousCategory.setOnClickListener(v -> {
            if (selectionInProgress) {
                return;
            }
            selectionInProgress = true;
            // The -1 is passed as the position argument to the presenter's tracking call.
            presenter.postingPredCategorySelect(previouslySelectedCategory.getId(), -1);
            DialogHelper.showProgressDialogDefault(getActivity(), null, getResources().getString(R.string.connecting));
            // The progress dialog stays up until the save observer's onComplete hides it in
            // applyCategorySelection.
            postingActivity.saveCategory(previouslySelectedCategory, createCategoryCompleteObserver(previouslySelectedCategory));
        });
    }

    @Override
    public void showSellFlowDialog(Category category, Map<String, Object> extraTrackArgs) {
        DialogHelper.hideProgressDialog(getActivity());
        observeSellFlowResult(category, extraTrackArgs);
    }

    /**
     * Handles the active-orders lookup for an experiment category. Every outcome still tracks the
     * selection and saves the category; only the tracking tag differs.
     */
    private UseCaseObserver<BaseMonetizationListingResponse<ConsumptionPackages>> createSubcategoryObserver(Category category, Map<String, Object> extraTrackArgs) {
        return new UseCaseObserver<BaseMonetizationListingResponse<ConsumptionPackages>>() {
            @Override
            public void onNext(BaseMonetizationListingResponse<ConsumptionPackages> response) {
                super.onNext(response);

                if (cashifyHelper.hasActivePackages(category.getId(), response)) {
                    presenter.trackSubCategorySelected(category, extraTrackArgs);
                    postingActivity.saveCategory(category, createCategoryCompleteObserver(category));
                } else {
                    extraTrackArgs.put("test_name", "PAN-68253_" + presenter.getCashifyExperimentVariant());
                    presenter.trackSubCategorySelected(category, extraTrackArgs);
                    postingActivity.saveCategory(category, createCategoryCompleteObserver(category));
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                presenter.trackSubCategorySelected(category, extraTrackArgs);
                postingActivity.saveCategory(category, createCategoryCompleteObserver(category));
            }
        };
    }

    @Override
    public void showSubcategoriesList(Category category) {
        selectAnotherCategoryText.setVisibility(View.GONE);
        List<Category> subcategoriesList = presenter.getSubcategories(category);
        postingActivity.setToolbarTitle(category.getName());
        SubcategoryAdapter categoryAdapter = new SubcategoryAdapter(subcategoriesList, false, new SubcategoryAdapter.OnCategoryClickListener() {
            // Per-adapter timestamp used to drop taps that come too soon after the previous
            // accepted one.
            private long lastClickTime;

            @Override
            public void onCategoryClick(Category category, int position) {
                // Ignore repeated clicks within one second
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                // Set but not checked here; the one-second window above is this list's only tap
                // guard.
                selectionInProgress = true;

                DialogHelper.showProgressDialogDefault(getActivity(), null, getResources().getString(R.string.connecting));
                // One map per tap; the branches below may add a test_name entry before it reaches
                // tracking.
                Map<String, Object> extraTrackArgs = new HashMap<>();
                if (cashifyHelper.isCashifyExperimentCategory(category.getId())) {
                    // Experiment categories wait for the user's active orders (status upper-cased
                    // in the default locale) before saving; see createSubcategoryObserver.
                    getUserOrdersUseCase.execute(createSubcategoryObserver(category, extraTrackArgs), new GetUserOrdersUseCase.Params(userSessionRepository.getUserIdLogged(), OrderStatusType.ACTIVE.getValue().toUpperCase(Locale.getDefault())));
                } else if (cashifyHelper.isCashifyCancelCategory(category.getId())) {
                    extraTrackArgs.put("test_name", "PAN-68253_cancel");
                    presenter.trackSubCategorySelected(category, extraTrackArgs);
                    postingActivity.saveCategory(category, createCategoryCompleteObserver(category));
                } else {
                    // Only when the presenter allows the choice screen and the id matches the
                    // configured in-app category (case-insensitive) is the flow choice offered
                    // instead of saving at once.
                    if (presenter.shouldShowCarSellSelectionScreen() && category.getId().equalsIgnoreCase(ConfigHelper.ConfigKeys.getAppInAppCategoryId())) {
                        presenter.showSellFlowDialog(category, extraTrackArgs);
                    } else {
                        presenter.trackSubCategorySelected(category, extraTrackArgs);
                        postingActivity.saveCategory(category, createCategoryCompleteObserver(category));
                    }
                }
            }
        });

        LinearLayoutManager visorLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        // Each call appends another divider decoration to the same RecyclerView.
        selectAnotherCategoryList.setHasFixedSize(true);
        selectAnotherCategoryList.setLayoutManager(visorLinearLayoutManager);

        ItemDividerDecoration itemDecoration = new ItemDividerDecoration(getContext());
        selectAnotherCategoryList.addItemDecoration(itemDecoration);
        selectAnotherCategoryList.setAdapter(categoryAdapter);
    }

    /**
     * Fills the shared list with top-level categories and wires the header to toggle it.
     */
    private void setupParentCategoryList(List<Category> parentCategories) {
        ParentCategoryAdapter parentCategoryAdapter = new ParentCategoryAdapter(parentCategories, new ParentCategoryAdapter.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(Category category, int position) {
                if (selectionInProgress) {
                    return;
                }
                // Stays true until the next onResume, so further taps are ignored while the nested
                // fragment opens.
                selectionInProgress = true;
                presenter.trackParentCategorySelected(category);
                // Opens a fresh instance carrying the tapped parent, which then shows that
                // parent's subcategories.
                postingActivity.showFragment(newInstance(category));
            }
        });

        LinearLayoutManager visorLinearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        selectAnotherCategoryList.setHasFixedSize(true);
        selectAnotherCategoryList.setLayoutManager(visorLinearLayoutManager);
        selectAnotherCategoryList.setAdapter(parentCategoryAdapter);

        ItemDividerDecoration itemDecoration = new ItemDividerDecoration(getContext());
        selectAnotherCategoryList.addItemDecoration(itemDecoration);

        // Each header tap reports a manual category start and leaves the expand or collapse
        // decision to the presenter.
        selectAnotherCategoryText.setOnClickListener(v -> {
            getTrackingUtils().postingCategoryManualStart();
            if (presenter.isAnotherCategoryExpanded()) {
                presenter.collapseAnotherCategory();
            } else {
                presenter.expandAnotherCategory();
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void startPresenter() {
        presenter.start();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void updateDraft() {
        presenter.saveSelectedCategoryOnDraft();
    }

    @Override
    public int getTitleRes() {
        return R.string.choose_category;
    }

    /**
     * Starts the transparent activity with the view model's sell deeplink; an empty deeplink or a
     * detached fragment means nothing happens.
     */
    public void openAiaTransparentActivity() {
        String sellDeeplink = inAppSellViewModel.getSellDeeplink();

        if (!TextUtils.isEmpty(sellDeeplink) && getActivity() != null && isAdded()) {
            startActivity(AiaTransparentActivity.createIntent(getActivity(), sellDeeplink));
        }
    }

    /**
     * Reacts only to completion; the selection is applied once the host activity finishes saving
     * the category.
     */
    private UseCaseObserver<Object> createCategoryCompleteObserver(Category category) {
        return new UseCaseObserver<Object>() {
            @Override
            public void onComplete() {
                applyCategorySelection(category);
            }
        };
    }

    private void applyCategorySelection(Category category) {
        // Closes the progress dialog opened by the tap that started the save.
        DialogHelper.hideProgressDialog(getActivity());

        // The consumer-to-consumer photo limits go into the process-wide validator before the
        // presenter is told, so later steps validate against this category.
        FieldValidator.getInstance().setMaxPhotos(category.getMaxPhotos().getC2c());
        FieldValidator.getInstance().setMinPhotos(category.getMinPhotos().getC2c());

        presenter.onCategorySelected(category);
    }

    private void observeSellFlowResult(Category category, Map<String, Object> extraTrackArgs) {
        // Removing earlier observers first stops repeated requests from stacking callbacks and
        // opening several dialogs for one emission.
        inAppSellViewModel.getSelectionData().removeObservers(this);
        inAppSellViewModel.getSelectionData().observe(this, selectionData -> {
            showSellFlowOptionsDialog(category, extraTrackArgs, selectionData);
        });
    }

    private void showSellFlowOptionsDialog(Category category, Map<String, Object> extraTrackArgs, DialogResult selectionData) {
        // The dialog is shown only while the view is resumed; an emission at any other time is
        // dropped without a dialog.
        if (getViewLifecycleOwner().getLifecycle().getCurrentState() == Lifecycle.State.RESUMED) {
            inAppSellViewModel.trackViewEvent();
            Dialog dialog =
                    new ActionDialog.ActionDialogBuilder(requireContext(), selectionData.getData(), (selection) -> {
                        // The "type" value of the chosen option picks the action: "classifieds"
                        // saves as usual, "olxautos" tracks and hands off through the deeplink
                        // without saving, and "cancel" or anything else does nothing.
                        inAppSellViewModel.trackSelectClick(selection.get("type"));
                        switch (selection.get("type")) {
                            case "classifieds":
                                presenter.trackSubCategorySelected(category, extraTrackArgs);
                                // The progress dialog is already hidden here, so this save runs
                                // without one until applyCategorySelection.
                                postingActivity.saveCategory(category, createCategoryCompleteObserver(category));
                                break;
                            case "olxautos":
                                presenter.trackSubCategorySelected(category, extraTrackArgs);
                                openAiaTransparentActivity();
                                break;
                            case "cancel":
                                break;
                            default:
                                break;
                        }
                    }, false, false).build();

            dialog.show();
        }
    }
}
