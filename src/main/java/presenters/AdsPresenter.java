package presenters;

import com.syletia.panamera.data.seller.myads.MyAdsClient;
import com.syletia.panamera.domain.buyers.common.entity.ad.MyAdItem;
import com.syletia.panamera.domain.seller.myads.presentation_contract.MyAdsListBaseContract;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import di.AppComponent;
import helpers.UserIdentity;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The presenter of one of the logged-in user's lists of ads (their own ads or their favourites): fetches
 * it a page (20 ads) at a time from the cursor's offset, and opens a tapped ad's page.
 */
public class AdsPresenter {

    private static final int PAGE_SIZE = 20;

    private final String list;
    private final List<MyAdItem> ads = new ArrayList<>();
    private MyAdsListBaseContract.IView view;
    private Disposable request;
    private String cursor = "0";
    private boolean nextPage;

    public AdsPresenter(String list) {
        this.list = list;
    }

    public void setView(MyAdsListBaseContract.IView view) {
        this.view = view;
    }

    public void start() {
        fetchAds();
    }

    public boolean isLoading() {
        return request != null && !request.isDisposed();
    }

    public boolean hasNextPage() {
        return nextPage;
    }

    public void updateCursor(String offset) {
        cursor = offset;
    }

    /** Fetches the page at the cursor; the first page (offset 0) replaces the list, a later one extends it. */
    public void fetchAds() {
        if (isLoading()) {
            return;
        }
        final String offset = cursor;
        view.showLoading();
        request = AppComponent.Instances.getRetrofit().create(MyAdsClient.class)
                .getAds(UserIdentity.getUserId(), list, offset)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(page -> {
                    view.hideLoading();
                    if ("0".equals(offset)) {
                        ads.clear();
                    }
                    ads.addAll(page.data);
                    nextPage = page.data.size() == PAGE_SIZE;
                    cursor = String.valueOf(Long.parseLong(offset) + page.data.size());
                    view.updateList(new ArrayList<>(ads));
                }, error -> {
                    view.hideLoading();
                    if (error instanceof IOException) {
                        view.showNoConnectionError();
                    } else {
                        view.showServerError();
                    }
                });
    }

    public void onAdClicked(int position) {
        view.openItemDetailsPage(ads.get(position));
    }

    /** A page still on its way is dropped; the list shown stays. */
    public void stop() {
        if (request != null) {
            request.dispose();
        }
    }

    public void onDestroy() {
        stop();
        view = null;
    }
}
