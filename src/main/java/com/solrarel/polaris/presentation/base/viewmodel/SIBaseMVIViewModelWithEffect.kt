package com.solrarel.polaris.presentation.base.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The self-inspection's screen models: the screen sends events, and watches the states and one-off effects that follow. */
abstract class SIBaseMVIViewModelWithEffect<EVENT, STATE, EFFECT> : ViewModel() {

    private val viewState = MutableLiveData<STATE>()
    private val viewEffect = MutableLiveData<EFFECT>()

    fun viewStates(): LiveData<STATE> = viewState

    fun viewEffects(): LiveData<EFFECT> = viewEffect

    abstract fun processEvent(event: EVENT)

    fun setViewState(state: STATE) {
        viewState.value = state
    }

    fun setViewEffect(effect: EFFECT) {
        viewEffect.value = effect
    }
}
