package gy

/** A KYC step that hears the back press before its host goes back. */
interface KycBackHandlerFragment {
    fun onBackPressed()
}
