package base

import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import di.ViewModelFactory

/**
 * The later generation's activity base over a binding: the screen gives its binding (inflateBinding) or
 * its layout (getLayoutId), the base shows it and then calls onViewReady().
 */
abstract class BaseActivity<VB : ViewDataBinding> : AppCompatActivity() {

    lateinit var binding: VB

    open fun inflateBinding(): VB? = null

    open fun getLayoutId(): Int = 0

    open fun onViewReady() {
    }

    /** ViewModelProvider(this) builds the screen's view model with its dependencies, as under Hilt. */
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory =
        ViewModelFactory(super.getDefaultViewModelProviderFactory())
    /** The binding, under the name the lead-form screens call it by. */
    @JvmName("requireBinding")
    fun getBinding(): VB = binding

    /** Sets up the screen's views before its content is shown; the base has none. */
    open fun setupViews() {
    }

    /** Called before a screen puts its first fragment in its container; the base has nothing to prepare. */
    open fun prepareFragmentHost() {
    }

    /** Hides the keyboard before the screen closes. */
    fun cleanUp() {
        currentFocus?.let {
            (getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = inflateBinding() ?: DataBindingUtil.inflate(layoutInflater, getLayoutId(), null, false)
        setContentView(binding.root)
        onViewReady()
    }
}
