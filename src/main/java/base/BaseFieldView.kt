package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import injection.Injector

/** A fragment over its layout's binding: it shows getLayout() and then sets up its views (initializeViews). */
abstract class BaseFieldView<B : ViewDataBinding> : Fragment() {

    lateinit var binding: B
        private set

    /** The chat's injector. */
    val component: Injector.Component
        get() = Injector.getInstance().getComponent()

    abstract fun getLayout(): Int

    abstract fun initializeViews()

    /** The binding, under the name the date selection calls it by. */
    @JvmName("requireBinding")
    fun getBinding(): B = binding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, getLayout(), container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initializeViews()
    }
}
