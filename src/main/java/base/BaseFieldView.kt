package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment

/** A fragment over its layout's binding: it shows getLayout() and then sets up its views (initializeViews). */
abstract class BaseFieldView<B : ViewDataBinding> : Fragment() {

    private lateinit var binding: B

    abstract fun getLayout(): Int

    abstract fun initializeViews()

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
