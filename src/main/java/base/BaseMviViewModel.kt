package base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** A view model of the test drive's MVI screens: takes the screen's events, holds its state and sends effects, each acted on once. */
abstract class BaseMviViewModel<E, S, F> : ViewModel() {

    class Once<T>(val value: T) {
        var taken = false
    }

    private val states = MutableLiveData<S>()
    private val effects = MutableLiveData<Once<F>>()

    fun states(): LiveData<S> = states

    fun effects(): LiveData<Once<F>> = effects

    abstract fun dispatch(event: E)

    protected fun setState(state: S) {
        states.value = state
    }

    protected fun sendEffect(effect: F) {
        effects.value = Once(effect)
    }
}
