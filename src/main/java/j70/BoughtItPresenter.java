/*
 * fetchSeller loads the seller's profile with Retrofit on an IO thread and shows the name on the
 * main thread, with the loading indicator shown for the length of the request. submitAnswer
 * records the buyer's choice in the inherited review and moves the view to the step named by the
 * review's rate.
 */
package j70;

import com.syletia.panamera.domain.buyers.review.entity.ReviewStep;

import android.util.Log;

import di.AppComponent;
import i70.ReviewsPresenter;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import retrofit2.http.GET;
import retrofit2.http.Path;

/** The bought-it step: names the seller, then keeps the buyer's answer in the review. */
public class BoughtItPresenter extends ReviewsPresenter<BoughtItView> {

    interface Api {
        @GET("users/{userId}")
        Single<Seller> getUser(@Path("userId") String userId);
    }

    static class Seller {
        String name;
    }

    @Override
    protected ReviewStep getStep() {
        return ReviewStep.BOUGHT_IT;
    }

    public void fetchSeller(String sellerId) {
        // The subscription is kept in the inherited disposables. A failure is only logged, so the
        // name stays unset, and doFinally still hides the loading indicator.
        disposables.add(AppComponent.Instances.getRetrofit().create(Api.class).getUser(sellerId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> view.showLoading())
                .doFinally(() -> view.hideLoading())
                .subscribe(seller -> view.showSellerName(seller.name),
                        error -> Log.w("BoughtItPresenter", "Could not load seller", error)));
    }

    public void submitAnswer(boolean boughtIt) {
        review.setBoughtIt(boughtIt);
        view.navigateToStep(review.getRate().getStep());
    }
}
