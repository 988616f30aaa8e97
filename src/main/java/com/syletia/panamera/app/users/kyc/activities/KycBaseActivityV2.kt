package com.syletia.panamera.app.users.kyc.activities

/** The base of the view-model KYC screen: the KYC host, whose progress is its loading overlay. */
abstract class KycBaseActivityV2 : KycBaseActivity() {

    /** The loading overlay is part of the host's layout: there is no dialog to build. */
    fun setupDialogs() {}
}
