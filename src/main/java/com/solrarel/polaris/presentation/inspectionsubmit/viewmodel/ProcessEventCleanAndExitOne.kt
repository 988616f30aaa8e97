/*
 * Hands the event to the view model's suspending clean-and-exit call unchanged.
 */
package com.solrarel.polaris.presentation.inspectionsubmit.viewmodel

internal suspend fun processEventCleanAndExitOne(model: SIInspectionSubmitViewModel) {
    model.cleanAndExit()
}
