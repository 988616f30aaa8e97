/*
 * Reads the confirmation screen's arguments from a Bundle into a typed holder, where inspection_id
 * is required and ad_id is optional.
 */
package olx.com.autosposting.presentation.inspection.view

import android.os.Bundle

internal data class UserConsentConfirmationFragmentArgs(

    val inspectionId: String,
    val adId: String?

) {
    companion object {
        fun fromBundle(bundle: Bundle): UserConsentConfirmationFragmentArgs {
            bundle.setClassLoader(UserConsentConfirmationFragmentArgs::class.java.classLoader)
            val __inspectionId : String?
            if (bundle.containsKey("inspection_id")) {
                __inspectionId = bundle.getString("inspection_id")
                // A key that is present but holds null is rejected just like a missing key, so
                // inspectionId is non-null in every returned instance.
                if (__inspectionId == null) {
                    throw IllegalArgumentException("Argument \"inspection_id\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"inspection_id\" is missing and does not have an android:defaultValue")
            }

            // A missing ad_id key and a stored null value both give a null adId, and neither case
            // throws.
            val __adId: String? = if (bundle.containsKey("ad_id")) {
                bundle.getString("ad_id")
            } else {
                null
            }

            return UserConsentConfirmationFragmentArgs(
                inspectionId = __inspectionId,
                adId = __adId
            )
        }
    }
}
