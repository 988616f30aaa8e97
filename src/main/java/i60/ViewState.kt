package i60

/** The intent widgets' loading state: loading, shown, or failed with its cause. */
sealed class ViewState {
    object Loading : ViewState()

    object Success : ViewState()

    class Error(val throwable: Throwable) : ViewState()
}
