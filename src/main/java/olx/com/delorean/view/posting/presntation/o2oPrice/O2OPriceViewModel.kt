/*
 * Runs the price step of a posting flow. It checks a price attribute in the background, creates a
 * draft carrying the category if none exists, and reports results through three boolean LiveData
 * streams. Checks run on the thread executor's scheduler and deliver results on the post-execution
 * scheduler. All subscriptions share one DisposableBag, which onCleared releases. loadPostingRules
 * works separately and reports only loading and errors through the base view state.
 */
package olx.com.delorean.view.posting.presntation.o2oPrice

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.syletia.panamera.domain.common.tracking.repository.TrackingContextRepository
import com.syletia.panamera.domain.common.tracking.repository.TrackingService
import com.syletia.panamera.domain.seller.posting.entity.Field
import com.syletia.panamera.domain.seller.posting.entity.price.PostingPriceCurrencyModel
import com.syletia.panamera.domain.seller.posting.repository.PostingCurrencyRepository
import com.syletia.panamera.domain.seller.posting.repository.PostingDraftRepository
import com.syletia.panamera.domain.seller.posting.usecase.PostingGetRulesUseCase

import viewstate.ViewState
import failure.Failure

import olx.com.delorean.domain.actions.posting.IsPriceAttributeValid
import olx.com.delorean.domain.actions.posting.StartPostingFlow
import olx.com.delorean.domain.entity.Currency
import olx.com.delorean.domain.entity.category.Rule
import olx.com.delorean.domain.entity.exception.PanameraApiException
import olx.com.delorean.domain.executor.PostExecutionThread
import olx.com.delorean.domain.executor.ThreadExecutor
import olx.com.delorean.domain.interactor.UseCaseObserver
import olx.com.delorean.domain.repository.CategorizationRepository

import rx.DisposableBag

import viewmodels.BaseViewModel

class O2OPriceViewModel(
    private val trackingService: TrackingService,
    private val categorizationRepository: CategorizationRepository,
    private val isPriceAttributeValid: IsPriceAttributeValid,
    private val postingCurrencyRepository: PostingCurrencyRepository,
    private val threadExecutor: ThreadExecutor,
    private val postExecutionThread: PostExecutionThread,
    private val postingGetRulesUseCase: PostingGetRulesUseCase,
    private val postingDraftRepository: PostingDraftRepository,
    private val trackingContextRepository: TrackingContextRepository,
    private var startPostingFlow: StartPostingFlow
) : BaseViewModel() {

    /**
     * Holds every Rx subscription started here, so none outlive the view model once onCleared
     * disposes the bag.
     */
    private val disposables = DisposableBag()
    /**
     * Set to true on a successful check, and to false on a failed result or on any error other
     * than PanameraApiException.
     */
    private val priceValidState = MutableLiveData<Boolean>()
    val priceValid: LiveData<Boolean> = priceValidState
    /**
     * Only ever set to true, on a successful check made with isPriceCompleted; it is never reset.
     */
    private val priceCompleteState = MutableLiveData<Boolean>()
    val priceComplete: LiveData<Boolean> = priceCompleteState
    /**
     * Set to true only on a PanameraApiException, which leaves priceValid unchanged.
     */
    private val apiErrorState = MutableLiveData<Boolean>()
    val apiError: LiveData<Boolean> = apiErrorState

    /**
     * Disposing here stops pending checks from writing LiveData after the screen is gone.
     */
    override fun onCleared() {
        super.onCleared()
        if (!disposables.isDisposed) {
            disposables.dispose()
        }
    }

    /**
     * The category is looked up synchronously on the calling thread; only the posting flow itself
     * runs in the background.
     */
    fun startPosting(categoryId: String) {
        val category = categorizationRepository.getCategoryForPost(categoryId)
        disposables.add(
            startPostingFlow(category)
                .subscribeOn(threadExecutor.scheduler)
                .observeOn(postExecutionThread.scheduler)
                .subscribe(::onStartPostingResult)
        )
    }

    private fun toCurrencyModel(currency: Currency): PostingPriceCurrencyModel = PostingPriceCurrencyModel(
        currency.iso_4217, currency.pre, currency.isDefault, currency.multiplier
    )

    // The result of starting the posting flow is not used here.
    private fun onStartPostingResult(result: StartPostingFlow.Result) {
    }

    /**
     * Stamps a new draft with the tracking context's ad index id and the given category, then
     * stores it.
     */
    private fun saveDraftCategory(categoryId: String) {
        val draft = postingDraftRepository.createPostingDraft().apply {
            adIndexId = trackingContextRepository.getAdIndexId()
            this.categoryId = categoryId
        }
        postingDraftRepository.updatePostingDraft(draft)
    }

    /**
     * Success with isPriceCompleted true sets both valid and complete to true. Success with false
     * sets only valid. Any other result sets valid to false.
     */
    private fun onPriceValidated(viewModel: O2OPriceViewModel, isPriceCompleted: Boolean, result: IsPriceAttributeValid.Result) {
        if (result is IsPriceAttributeValid.Result.Success) {
            viewModel.priceValidState.value = true
            if (isPriceCompleted)
                viewModel.priceCompleteState.value = true
        } else {
            viewModel.priceValidState.value = false
        }
    }

    /**
     * Tells API failures apart from other errors, so the screen can show a different state for
     * each.
     */
    private fun onPriceValidationError(viewModel: O2OPriceViewModel, e: Throwable) {
        if (e is PanameraApiException)
            viewModel.apiErrorState.value = true
        else
            viewModel.priceValidState.value = false
    }

    val selectedCurrency: Currency
        get() = postingCurrencyRepository.getSelectedCurrency()

    val currencyModel: PostingPriceCurrencyModel
        get() = selectedCurrency.run { toCurrencyModel(this) }

    fun getPriceField(categoryId: String): Field = categorizationRepository.getPriceFieldForPost(categoryId)

    /**
     * The three tracking events read flow_type, origin and inspection_id from CreateAdViewModel at
     * call time. Only the next-tap event adds posting_step "price".
     */
    fun trackPriceStart() = trackingService.trackAutoPostingEvent(
        "inspection_details_to_ad_price_start",
        mapOf(
            "flow_type" to CreateAdViewModel.flowType,
            "origin" to CreateAdViewModel.origin,
            "inspection_id" to CreateAdViewModel.inspectionId
        )
    )


    fun trackNextTap() = trackingService.trackAutoPostingEvent(
        "inspection_details_to_ad_tap_next",
        mapOf(
            "flow_type" to CreateAdViewModel.flowType,
            "posting_step" to "price",
            "origin" to CreateAdViewModel.origin,
            "inspection_id" to CreateAdViewModel.inspectionId
        )
    )

    fun trackPriceComplete() = trackingService.trackAutoPostingEvent(
        "inspection_details_to_ad_price_complete",
        mapOf(
            "flow_type" to CreateAdViewModel.flowType,
            "origin" to CreateAdViewModel.origin,
            "inspection_id" to CreateAdViewModel.inspectionId
        )
    )

    /**
     * Loading is shown before the request and hidden when the observer completes. On error, the
     * exception message is posted as a generic failure view state.
     */
    fun loadPostingRules() {
        showLoading()
        postingGetRulesUseCase.execute(object : UseCaseObserver<List<Map<String, List<Rule>>>>() {
            override fun onComplete() {
                super.onComplete()
                hideLoading()
            }

            override fun onError(exception: Throwable) {
                super.onError(exception)
                getViewState().postValue(ViewState.Error(Failure.GenericFailure(exception.message.orEmpty())))
                exception.printStackTrace()
            }
        }, null)
    }

    /**
     * Ensures a draft exists before the check, so even the first price entered is tied to the
     * category.
     */
    fun validatePrice(attributeId: String, attributeValue: String, categoryId: String, isPriceCompleted: Boolean) {
        if (postingDraftRepository.getPostingDraft() == null) {
            saveDraftCategory(categoryId)
        }
        val model = this
        this.disposables.add(
            isPriceAttributeValid(attributeId, attributeValue, 1f, categoryId)
                .subscribeOn(threadExecutor.scheduler)
                .observeOn(postExecutionThread.scheduler)
                .subscribe({ onPriceValidated(model, isPriceCompleted, it) }, { onPriceValidationError(model, it) })
        )
    }

    /**
     * Same as validatePrice with isPriceCompleted fixed to true, so a valid price also raises
     * priceComplete.
     */
    fun checkPriceAttribute(attributeId: String, value: String, categoryId: String) {
        validatePrice(attributeId, value, categoryId, true)
    }
}
