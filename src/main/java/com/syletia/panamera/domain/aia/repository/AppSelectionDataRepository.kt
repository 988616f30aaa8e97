package com.syletia.panamera.domain.aia.repository

import dialog.DialogResult

/** The content of an app-in-app choice (autos or classifieds): headers, banners and separators. */
interface AppSelectionDataRepository {
    fun fetch(): DialogResult
}
