package base

import android.os.Bundle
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
    override fun getDefaultViewModelProviderFactory(): ViewModelProvider.Factory = ViewModelFactory()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = inflateBinding() ?: DataBindingUtil.inflate(layoutInflater, getLayoutId(), null, false)
        setContentView(binding.root)
        onViewReady()
    }
}
