package base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import failure.Failure
import viewstate.ViewState

/** A later screen's view model: the state its screen observes. */
abstract class BaseViewModel<T> : ViewModel() {

    protected val _viewState = MutableLiveData<ViewState<T>>()

    fun getViewState(): LiveData<ViewState<T>> = _viewState

    protected fun setFailure(failure: Failure) {
        _viewState.value = ViewState.Error(failure)
    }
}
