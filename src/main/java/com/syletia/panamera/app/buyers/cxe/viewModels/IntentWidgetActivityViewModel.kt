package com.syletia.panamera.app.buyers.cxe.viewModels

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.syletia.panamera.data.buyers.cxe.IntentWidgetClient
import com.syletia.panamera.domain.buyers.cxe.entity.bff.BFFWidget
import di.AppComponent
import i60.ViewState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * The intent widgets of a category from the backend, one page each, and what their pages ask of the screen: hold or go
 * on with the pages' progress, a page back, a widget's link opened.
 */
class IntentWidgetActivityViewModel : ViewModel() {
    val widgets = MutableLiveData<List<BFFWidget>>()
    val viewState = MutableLiveData<ViewState>()
    val pauseEvent = MutableLiveData<Long>()
    val resumeEvent = MutableLiveData<Long>()
    val deepLink = MutableLiveData<String>()

    /** The page the screen is to show, when a page asks to go back. */
    val previousPage = MutableLiveData<Int>()
    private var currentPage = 0
    private var request: Disposable? = null

    fun loadWidgets(categoryId: String?) {
        request?.dispose()
        viewState.value = ViewState.Loading
        request = AppComponent.Instances.retrofit.create(IntentWidgetClient::class.java).getWidgets(categoryId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                widgets.value = it.data
                viewState.value = ViewState.Success
            }, { viewState.value = ViewState.Error(it) })
    }

    fun onPageShown(position: Int) {
        currentPage = position
    }

    fun goBack() {
        previousPage.value = currentPage - 1
    }

    fun pause() {
        pauseEvent.value = System.currentTimeMillis()
    }

    fun resume() {
        resumeEvent.value = System.currentTimeMillis()
    }

    fun openDeepLink(link: String) {
        deepLink.value = link
    }

    override fun onCleared() {
        request?.dispose()
    }
}
