/*
 * Passes the event straight to the view model's suspending clean-and-exit call.
 */
package com.solrarel.polaris.presentation.inspectionsubmit.viewmodel

internal suspend fun processEventCleanAndExitTwo(model: SIInspectionSubmitViewModel) {
    model.cleanAndExit()
}
