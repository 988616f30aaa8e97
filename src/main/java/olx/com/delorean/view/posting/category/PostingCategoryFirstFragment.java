/*
 * Shows the first posting step: a two-column grid of top categories. The presenter drives it:
 * initializeViews attaches the view, onResume starts and onPause stops it, and it calls back
 * setupRecyclerView and showTopCategories. Tapping "more" or a parent category opens
 * PostingCategorySelectionFragment. Tapping a subcategory shows a progress dialog while the
 * posting activity loads that category. On completion the category's photo limits go to
 * FieldValidator and the presenter is told of the choice; on error only the dialog is hidden.
 * continueToNextStep records the category step in the draft and completes the step.
 */
package olx.com.delorean.view.posting.category;

import unnamed.DialogHelper;
import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.norravia.olx.R;
import com.syletia.panamera.app.seller.posting.viewHolders.PostingCategoryFirstHolder;
import com.syletia.panamera.domain.seller.posting.entity.PostingDraft;
import com.syletia.panamera.domain.seller.posting.entity.PostingFlow;
import com.syletia.panamera.domain.seller.posting.presentation_contract.PostingCategoryFirstContract;
import com.syletia.panamera.domain.seller.posting.presentation_impl.PostingBasePresenter;
import com.syletia.panamera.domain.seller.posting.presentation_impl.PostingCategoryFirstPresenter;


import adapters.CategoryAdapter;

import java.util.List;

import olx.com.delorean.domain.entity.category.Category;
import olx.com.delorean.domain.interactor.UseCaseObserver;
import olx.com.delorean.view.CategoryItemDecoration;

import helpers.FieldValidator;

public class PostingCategoryFirstFragment extends PostingCategoryBaseFragment
        implements PostingCategoryFirstContract.IViewPostingCategoryFirstContract {

    /**
     * Handed to the base class through getPresenter and used from initializeViews onward.
     */
    PostingCategoryFirstPresenter presenter;

    private static final PostingFlow.PostingFlowStep categoryStep = PostingFlow.PostingFlowStep.CATEGORY;
    /**
     * Built once per view in showTopCategories and dropped in onDestroyView.
     */
    private CategoryAdapter adapter;

    @BindView(R.id.select_category_list)
    RecyclerView selectCategoryList;

    /**
     * The progress dialog from onSubcategorySelected is closed first, then the photo limits take
     * the category's c2c values before the presenter hears of the choice.
     */
    private void onCategoryConfirmed(Category category) {
        DialogHelper.hideProgressDialog(getActivity());
        FieldValidator.getInstance().setMaxPhotos(category.getMaxPhotos().getC2c());
        FieldValidator.getInstance().setMinPhotos(category.getMinPhotos().getC2c());
        presenter.onCategorySelected(category);
    }

    @Override
    public void setupRecyclerView() {
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        // Scrolling is left to the enclosing layout rather than the list itself.
        selectCategoryList.setNestedScrollingEnabled(false);
        selectCategoryList.setLayoutManager(layoutManager);
    }

    @Override
    public boolean canDoOnBackPressed() {
        // While a draft needs discarding, the dialog is shown and false stops the back navigation.
        if(presenter.shouldShowDiscardDraftAdDialog()) {
            postingActivity.showDiscardDraftDialog();
            return false;
        }
        return true;
    }

    @Override
    public int getTitleResId() {
        return R.string.new_posting_title_header;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_posting_category_first;
    }

    @Override
    public void continueToNextStep() {
        PostingDraft postingDraft = draftHolder.getPostingDraft();
        // The step is marked completed and the draft saved back before the flow advances, so the
        // next step sees category as done.
        postingDraft.addCompletedStep(PostingFlow.PostingFlowStep.CATEGORY);
        draftHolder.updatePostingDraft(postingDraft);
        completeStep(categoryStep);
    }

    @Override
    public PostingBasePresenter getPresenter() {
        return presenter;
    }

    @Override
    public void updateDraft() {
        // do nothing
    }

    @Override
    protected void initializeViews() {
        presenter.setView(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter is detached so the recycler view no longer holds it, and it is nulled so the
        // next view builds a fresh one.
        if (selectCategoryList != null) {
            selectCategoryList.setAdapter(null);
        }
        adapter = null;
    }

    @Override
    public void onPause() {
        // Stopped before super.onPause, mirroring start after super.onResume.
        presenter.stop();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.start();
    }

    @Override
    public void showTopCategories(List<Category> topCategories) {
        // Repeat calls within the same view reuse the existing adapter and ignore the new list.
        if (adapter == null) {
            adapter = new CategoryAdapter(topCategories, new PostingCategoryFirstHolder.CategorySelectionListener() {
                @Override
                public void onMoreCategoriesSelected() {
                    presenter.moreCategoriesSelected();
                    postingActivity.openFragment(PostingCategorySelectionFragment.newInstance(null));
                }

                @Override
                public void onCategorySelected(Category parentCategory) {
                    presenter.parentCategorySelected(parentCategory);
                    postingActivity.openFragment(PostingCategorySelectionFragment.newInstance(parentCategory));
                }

                @Override
                public void onSubcategorySelected(Category category) {
                    presenter.subCategorySelected(category);
                    // The dialog stays up until the observer's onComplete or onError hides it.
                    DialogHelper.showProgressDialogDefault(getActivity(), null,
                        getResources().getString(R.string.connecting));
                    postingActivity.loadCategory(category, createCategoryObserver(category));
                }
            });
        }

        selectCategoryList.setAdapter(adapter);
        selectCategoryList.addItemDecoration(new CategoryItemDecoration(requireContext()));
    }

    /**
     * Captures the selected category so that completion can apply its photo limits.
     */
    private UseCaseObserver<Object> createCategoryObserver(Category category) {
        return new UseCaseObserver<Object>() {
            @Override
            public void onComplete() {
                onCategoryConfirmed(category);
            }

            @Override
            public void onError(Throwable exception) {
                DialogHelper.hideProgressDialog(getActivity());
            }
        };
    }
}
