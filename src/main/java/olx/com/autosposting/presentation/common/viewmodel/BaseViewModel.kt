package olx.com.autosposting.presentation.common.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * The booking screens' view model: the screen sends its events (processEvent), renders the state it is given
 * and acts once on each effect (navigation, selections).
 */
abstract class BaseViewModel<VS, VE, EV> : ViewModel() {

    private val viewState = MutableLiveData<VS>()
    private val viewEffect = MutableLiveData<VE?>()

    fun getViewState(): LiveData<VS> = viewState

    fun getViewEffect(): LiveData<VE?> = viewEffect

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

    abstract fun processEvent(event: EV)
}
