/*
 * Lists the outcomes of a permission request as singletons, so screens compare them by identity; a
 * coarse-only grant and an unknown result are kept apart from a full grant.
 */
package com.solrarel.polaris.presentation.capture.model

/** What a permission request gave. */
sealed class SIPermissionStatus {
    object OnAllPermissionGranted : SIPermissionStatus()
    object OnShowPermissionRationale : SIPermissionStatus()
    object OnPermissionDoNotAskAgain : SIPermissionStatus()
    object OnCoarsePermissionGranted : SIPermissionStatus()
    object OnShowPermissionDialog : SIPermissionStatus()
    object OnPermissionDeny : SIPermissionStatus()
    object Unknown : SIPermissionStatus()
}
