/*
 * The review wizard's last step. It stores the typed text on the shared review, then posts the
 * whole review to the reviews endpoint; the view leaves the wizard only when the post completes.
 */
package moreinfo;

import com.syletia.panamera.domain.buyers.review.entity.ReviewStep;

import di.AppComponent;
import i70.ReviewsPresenter;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.POST;

/** The last step: keeps the buyer's free text, sends the review and leaves the wizard. */
public class MoreInfoPresenter extends ReviewsPresenter<MoreInfoView> {

    interface Api {
        @POST("reviews")
        Completable send(@Body Map<String, Object> review);
    }

    @Override
    protected ReviewStep getStep() {
        return ReviewStep.MORE_INFO;
    }

    public void onNextClick(String moreInfo) {
        review.setMoreInfo(moreInfo);
        // The request runs on the io scheduler and reports on the main thread. Loading hides on
        // success and on error alike, and the subscription is held in disposables.
        disposables.add(AppComponent.Instances.getRetrofit().create(Api.class).send(review.toBody())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(d -> view.showLoading())
                .doFinally(() -> view.hideLoading())
                .subscribe(() -> view.exitReview(), error -> {
                    // the step stays, for another try
                }));
    }
}
