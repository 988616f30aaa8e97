/*
 * Declares the startup tracking calls, most of which take the origin the prompt was shown from.
 */
package com.syletia.panamera.domain.common.tracking.repository

/** The home's analytics at start: location prompts, language and the safety warning. */
interface AppStartupTrackingService {
    fun locationShow(type: String, origin: String)

    /**
     * Takes locationShow's arguments plus whether GPS is on; locationActionWithGpsStatus extends
     * locationAction the same way.
     */
    fun locationShowWithGpsStatus(type: String, origin: String, gpsEnabled: Boolean)

    fun locationAction(type: String, action: String, origin: String)

    fun locationActionWithGpsStatus(type: String, action: String, origin: String, gpsEnabled: Boolean)

    fun locationPermissionView(origin: String)

    fun locationPermissionComplete(origin: String, choice: String)

    fun locationPermissionCompleteUsingApp(origin: String, choice: String)

    fun trackLanguageUpdated(origin: String, locale: String)

    fun pushLanguageUpdateOnCT(locale: String)

    /**
     * The fraud warning dialog is tracked when shown and again when an option is chosen, each time
     * with its type and origin.
     */
    fun trackFraudWarningDialogShown(type: String, origin: String)

    fun trackFraudWarningDialogAction(type: String, chosenOption: String, origin: String)
}
