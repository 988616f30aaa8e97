package com.solrarel.polaris.domain.config.usecase

import android.util.Log

/** The self-inspection's log of what the user did, on the device's log. */
class SILogUseCase {
    fun log(message: String) {
        Log.d("SelfInspection", message)
    }
}
