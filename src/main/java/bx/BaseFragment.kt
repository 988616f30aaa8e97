package bx

import androidx.lifecycle.ViewModel

/** The base of the account screens' view models. */
abstract class BaseFragment : ViewModel()
