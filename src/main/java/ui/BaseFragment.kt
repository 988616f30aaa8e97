package ui

import androidx.fragment.app.Fragment

/** A step that may handle back itself: when it can, its host hands back to it. */
abstract class BaseFragment : Fragment() {
    open fun canDoOnBackPressed(): Boolean = false

    open fun onBackPressed() {}
}
