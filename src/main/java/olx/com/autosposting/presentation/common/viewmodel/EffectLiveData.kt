package olx.com.autosposting.presentation.common.viewmodel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer

/** A LiveData of one-off effects: each value set reaches the observers once, not again when they observe anew. */
class EffectLiveData<T> : MutableLiveData<T>() {

    private var pending = false

    override fun observe(owner: LifecycleOwner, observer: Observer<in T>) {
        super.observe(owner) { value ->
            if (pending) {
                pending = false
                observer.onChanged(value)
            }
        }
    }

    override fun setValue(value: T?) {
        pending = true
        super.setValue(value)
    }

    /** Sets the value without handing it on: an effect not yet seen is dropped. */
    fun emit(value: T?) {
        pending = false
        super.setValue(value)
    }
}
