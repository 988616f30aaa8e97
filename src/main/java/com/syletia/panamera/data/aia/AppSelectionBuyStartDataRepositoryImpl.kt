/*
 * Builds the fixed four-item layout for the buy-start selection: a main header with a translated
 * title and no button text, a transaction-auto banner, a translated separator and a classifieds
 * banner. Both banners carry only an id and a relative image path, with no deeplink, unlike the
 * app-open layouts, where the transaction banner gets one.
 */
package com.syletia.panamera.data.aia

import com.syletia.panamera.data.common.BlueBox
import com.syletia.panamera.domain.aia.datasource.TranslationDatasource
import com.syletia.panamera.domain.aia.repository.AppSelectionDataRepository
import dialog.DialogItem
import dialog.DialogResult

class AppSelectionBuyStartDataRepositoryImpl(private val translationDatasource: TranslationDatasource) : AppSelectionDataRepository {

    /**
     * Relative paths passed unchanged into BannerData.url; the two banners differ only in this
     * path and their BlueBox id.
     */
    private val buyAutosCarUrl = "/autos/appinapp/buyer/id/aia_ctx_selection_car_category_banner.webp"
    private val buyClaCarUrl = "/autos/appinapp/buyer/id/aia_cla_selection_car_category_banner.webp"

    override fun fetch(): DialogResult {
        // A new list is built and the translations are read on every call. The first banner's id,
        // BlueBox.TRANSACTION_AUTO.value, is the one string the view model's updateExperience maps
        // to AIA_TRANSACTION.
        return DialogResult(
            listOf(
                DialogItem.Header(
                    title = "header",
                    data = DialogItem.HeaderData(
                        title = translationDatasource.getAppBuySelectionHeader(),
                        btnText = null,
                        isMainHeader = true
                    )
                ),
                DialogItem.Banner(
                    title = "banner",
                    data = DialogItem.BannerData(
                        id = BlueBox.TRANSACTION_AUTO.value,
                        url = buyAutosCarUrl,
                        deeplink = null
                    )
                ),
                DialogItem.Separator(
                    title = "separator",
                    data = translationDatasource.getSeparatorTitle()
                ),
                DialogItem.Banner(
                    title = "banner",
                    data = DialogItem.BannerData(
                        id = BlueBox.CLASSIFIED.value,
                        url = buyClaCarUrl,
                        deeplink = null
                    )
                )
            )
        )
    }
}
