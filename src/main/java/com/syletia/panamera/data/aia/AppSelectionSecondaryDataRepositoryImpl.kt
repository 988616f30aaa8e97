/*
 * Builds the secondary variant of the app-open selection layout, with the same four items as
 * AppSelectionDataRepositoryImpl. These are a header with translated title and sub-header, a
 * transaction-auto banner with the selection-screen home deeplink, a translated separator, and a
 * classifieds banner with no deeplink. It differs from that class only in using SecondarySeparator
 * for the middle item and in its two image paths.
 */
package com.syletia.panamera.data.aia

import com.syletia.panamera.data.common.BlueBox
import com.syletia.panamera.domain.aia.datasource.TranslationDatasource
import com.syletia.panamera.domain.aia.repository.AppSelectionDataRepository
import dialog.DialogItem
import dialog.DialogResult
import olx.com.delorean.domain.repository.DeeplinkExternalService
import olx.com.delorean.domain.repository.EntryPointHome

class AppSelectionSecondaryDataRepositoryImpl(
    private val translationDatasource: TranslationDatasource,
    private val deeplinkExternalService: DeeplinkExternalService
) : AppSelectionDataRepository {

    /**
     * Relative image paths fed unchanged into BannerData.url. autosBannerUrl goes with the
     * TRANSACTION_AUTO id and claBannerUrl with the CLASSIFIED id.
     */
    private val autosBannerUrl = "/autos/appinapp/appopen/tr/otoplus_cla_welcome_page_banner.png"
    private val claBannerUrl = "/autos/appinapp/appopen/tr/letgo_cla_welcome_page_banner.png"

    override fun fetch(): DialogResult {
        // The header passes the translated sub-header as btnText, where the buy-start and
        // sell-start variants pass null.
        return DialogResult(
            listOf(
                DialogItem.Header(
                    title = "header",
                    data = DialogItem.HeaderData(
                        title = translationDatasource.getAppOpenSelectionHeader(),
                        btnText = translationDatasource.getAppOpenSelectionSubHeader()
                    )
                ),
                DialogItem.Banner(
                    title = "banner",
                    data = DialogItem.BannerData(
                        id = BlueBox.TRANSACTION_AUTO.value,
                        url = autosBannerUrl,
                        deeplink = deeplinkExternalService.getDeeplinkForHome(EntryPointHome.SelectionScreen)
                    )
                ),
                DialogItem.SecondarySeparator(
                    title = "separator",
                    data = translationDatasource.getSeparatorTitle()
                ),
                DialogItem.Banner(
                    title = "banner",
                    data = DialogItem.BannerData(
                        id = BlueBox.CLASSIFIED.value,
                        url = claBannerUrl,
                        deeplink = null
                    )
                )
            )
        )
    }
}
