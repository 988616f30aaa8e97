/*
 * Paged list of one user's reviews for one rating. onCreate reads the arguments from newInstance.
 * initializeViews falls back to the logged-in user, sets up the list and requests the first page.
 * A scroll listener asks for more near the end of the list. isLoading, set on subscribe and
 * cleared on result, error or onStop, keeps requests from overlapping. page and hasMorePages track
 * progress through the pages.
 */
package olx.com.delorean.view.showreviews;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.norravia.olx.R;
import com.syletia.panamera.domain.buyers.review.entity.ShowReview;
import com.syletia.panamera.domain.buyers.review.usecase.FetchReviews;

import java.util.List;

import javax.inject.Inject;

import di.AppComponent;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import olx.com.delorean.domain.repository.UserSessionRepository;

public class ShowReviewsFragment extends BaseListFragment {

    @Inject protected UserSessionRepository userSessionRepository = AppComponent.Instances.userSessionRepository().getValue();
    @BindView(R.id.review_list) RecyclerView reviewList;
    @BindView(R.id.empty_state) LinearLayout emptyState;
    private CompositeDisposable disposables = new CompositeDisposable();
    private ReviewsAdapter adapter = new ReviewsAdapter();
    private boolean isLoading = false;
    /**
     * Zero-based index of the next page to request. It advances after every delivered response,
     * empty or not.
     */
    private int page = 0;
    private boolean hasMorePages = true;
    /**
     * BAD is used only when no arguments bundle exists. A bundle without "rate" leaves it null.
     */
    private FetchReviews.Rate rate = FetchReviews.Rate.BAD;
    private String userId;

    /**
     * Example: with totalPages 3, the first load makes page 1 and 3 > 1 keeps loading enabled. The
     * third load makes page 3 and stops further loads. A null total leaves hasMorePages unchanged.
     */
    private void onReviewsLoaded(List<ShowReview> reviews) throws Exception {
        isLoading = false;
        page++;
        if (!reviews.isEmpty()) {
            adapter.addReviews(reviews);

            Integer totalPages = reviews.get(0).getTotalPages();
            if (totalPages != null) {
                hasMorePages = totalPages > page;
            }
            reviewList.setVisibility(View.VISIBLE);
        } else {
            emptyState.setVisibility(View.VISIBLE);
        }
    }

    public static ShowReviewsFragment newInstance(String userId, FetchReviews.Rate rate) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", userId);
        bundle.putSerializable("rate", rate);
        ShowReviewsFragment fragment = new ShowReviewsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setupReviewList() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        reviewList.setLayoutManager(layoutManager);
        reviewList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Upward scrolls (dy < 0) never load. Example: with 10 visible, the first visible
                // item at 20 and 40 in total, 10 + 20 + 15 = 45 ≥ 40, so the next page loads. A
                // first position of -1 means nothing is laid out, and then nothing loads.
                if (dy >= 0 && !isLoading) {
                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int firstVisibleItems = layoutManager.findFirstVisibleItemPosition();
                    // Load the next page when the end of the list comes within 15 items
                    if ((visibleItemCount + firstVisibleItems + 15) >= totalItemCount && firstVisibleItems >= 0) {
                        loadReviews();
                    }
                }
            }
        });
        reviewList.setAdapter(adapter);
        reviewList.setNestedScrollingEnabled(false);
    }

    private void loadReviews() {
        // Once hasMorePages is false, scrolling requests nothing more.
        if (hasMorePages) {
            disposables.add(((FetchReviews) AppComponent.Instances.fetchReviews().getValue()).invoke(userId, rate, page)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(this::onLoadingStarted)
                    .subscribe(this::onReviewsLoaded, throwable -> isLoading = false));
        }
    }

    @Override
    protected void initializeViews() {
        // A missing user id means the logged-in user's own reviews are shown.
        this.userId = userId == null ? userSessionRepository.getUserIdLogged() : userId;
        setupReviewList();
        loadReviews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

        if (bundle != null) {
            userId = bundle.getString("user_id");
            rate = (FetchReviews.Rate) bundle.getSerializable("rate");
        }
    }

    @Override
    public void onStop() {
        // Clearing cancels an in-flight request before it can advance page, so the same page is
        // asked for again later. isLoading is reset so that scrolling can start a new load.
        disposables.clear();
        isLoading = false;
        super.onStop();
    }

    private void onLoadingStarted(Disposable disposable) throws Exception {
        isLoading = true;
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_show_reviews;
    }
}
