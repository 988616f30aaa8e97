package homedialogs

import com.syletia.panamera.app.buyers.home.activities.HomeActions
import fraud.FraudWarningDialog
import olx.com.delorean.data.repository.datasource.FeatureToggleDeviceStorage
import olx.com.delorean.domain.service.RateUsService
import olx.com.delorean.domain.service.ab.ABTestService

/** The dialogs the home shows when it opens: the safety warning, until the user asks not to see it again. */
class HomeDialogContainer(
    private val homeActions: HomeActions,
    private val rateUsService: RateUsService,
    private val abTestService: ABTestService,
    private val featureToggleDeviceStorage: FeatureToggleDeviceStorage,
) {
    private var dialog: FraudWarningDialog? = null

    fun show() {
        if (!featureToggleDeviceStorage.isHomeNudgeDisabled()) {
            dialog = homeActions.createFraudWarningDialog()
            dialog!!.show()
        }
    }

    fun resume() {
        if (featureToggleDeviceStorage.isHomeNudgeDisabled()) {
            hide()
        }
    }

    fun hide() {
        dialog?.dismiss()
        dialog = null
    }
}
