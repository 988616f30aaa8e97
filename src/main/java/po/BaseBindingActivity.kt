package po

import androidx.databinding.ViewDataBinding

/** The later screens' activity base over a binding, for a screen that gives its layout as getLayout(). */
abstract class BaseBindingActivity<VB : ViewDataBinding> : base.BaseActivity<VB>() {

    abstract fun getLayout(): Int

    override fun getLayoutId(): Int = getLayout()
}
