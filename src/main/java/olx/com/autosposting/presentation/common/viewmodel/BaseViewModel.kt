package olx.com.autosposting.presentation.common.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import olx.com.autosposting.presentation.common.viewmodel.valueobjects.ErrorType
import retrofit2.HttpException

/**
 * The booking screens' view model: the screen sends its events (processEvent), renders the state it is given
 * and acts once on each effect (navigation, selections).
 */
abstract class BaseViewModel<VS, VE, EV> : ViewModel() {

    private val viewState = MutableLiveData<VS>()
    private val viewEffect = MutableLiveData<VE?>()
    private val disposables = CompositeDisposable()

    fun getViewState(): LiveData<VS> = viewState

    fun getViewEffect(): LiveData<VE?> = viewEffect

    fun viewStates(): LiveData<VS> = viewState

    @Suppress("UNCHECKED_CAST")
    fun viewEffects(): LiveData<VE> = viewEffect as LiveData<VE>

    val currentViewState: VS? get() = viewState.value

    protected fun setViewState(state: VS) {
        viewState.value = state
    }

    protected fun setViewEffect(effect: VE) {
        viewEffect.value = effect
    }

    /** The screen has acted on the effect: it is not given again. */
    fun clearViewEffect() {
        viewEffect.value = null
    }

    /** The screen's event; a view model handles it here or in handleViewEvent, onViewEvent or handleEvent. */
    open fun processEvent(event: EV) = handleViewEvent(event)

    open fun handleViewEvent(event: EV) = onViewEvent(event)

    open fun onViewEvent(event: EV) = handleEvent(event)

    open fun handleEvent(event: EV) {}

    /** A subscription that ends with the view model. */
    protected fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun onCleared() {
        disposables.clear()
    }

    protected fun getErrorType(e: Throwable) = if (e is HttpException) ErrorType.ServerError else ErrorType.NetworkError
}
