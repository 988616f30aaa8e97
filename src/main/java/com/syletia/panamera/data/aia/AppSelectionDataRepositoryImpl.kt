/*
 * Builds the app-open selection layout: a header whose title and button text both come from
 * translations, and a transaction-auto banner carrying the home deeplink for the selection-screen
 * entry point. A translated separator and a classifieds banner without a deeplink follow. The
 * header sets no isMainHeader, so it keeps that field's default, while the buy and sell variants
 * set it to true. AppSelectionSecondaryDataRepositoryImpl builds the same items, apart from its
 * image paths and separator type.
 */
package com.syletia.panamera.data.aia

import com.syletia.panamera.data.common.BlueBox
import com.syletia.panamera.domain.aia.datasource.TranslationDatasource
import com.syletia.panamera.domain.aia.repository.AppSelectionDataRepository
import dialog.DialogItem
import dialog.DialogResult
import olx.com.delorean.domain.repository.DeeplinkExternalService
import olx.com.delorean.domain.repository.EntryPointHome

class AppSelectionDataRepositoryImpl(
    private val translationDatasource: TranslationDatasource,
    private val deeplinkExternalService: DeeplinkExternalService
) : AppSelectionDataRepository {

    private val autosBannerUrl = "/autos/appinapp/appopen/id/aia_ctx_selection_banner.png"
    private val claBannerUrl = "/autos/appinapp/appopen/id/aia_cta_selection_banner.png"

    /**
     * The deeplink service is asked on every fetch, so the transaction banner gets whatever
     * deeplink it returns at that moment, while the classifieds banner always has null.
     */
    override fun fetch(): DialogResult {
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
                DialogItem.Separator(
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
