/*
 * Builds the sell-start selection layout: a main header with a translated title and no button
 * text, then two banners without deeplinks around a translated separator. Unlike the other
 * layouts, the banner images depend on the site code given at construction. getImageUr picks the
 * image for each banner from its BlueBox and that site code.
 */
package com.syletia.panamera.data.aia

import com.syletia.panamera.data.common.BlueBox
import com.syletia.panamera.domain.aia.datasource.TranslationDatasource
import com.syletia.panamera.domain.aia.repository.AppSelectionDataRepository
import dialog.DialogItem
import dialog.DialogResult

class AppSelectionSellStartDataRepositoryImpl(
    private val translationDatasource: TranslationDatasource,
    private val sitecode: String
) : AppSelectionDataRepository {

    /**
     * Four relative image paths, one for each pairing of site branch and banner type; only
     * getImageUr reads them.
     */
    private val sellAutosCarUrId = "/autos/appinapp/seller/id/sell_usedcars_autos.webp"
    private val sellClaCarUrlId = "/autos/appinapp/seller/id/sell_usedcars_cla.png.webp"
    private val sellOtoplusCarUrlTr = "/autos/appinapp/seller/tr/sell_usedcars_otoplus.webp"
    private val sellLetgoCarUrlTr = "/autos/appinapp/seller/tr/sell_usedcars_letgo.webp"

    /**
     * Only an exact, case-sensitive match on "olxtr" selects the Tr paths; every other sitecode
     * uses the Id paths.
     */
    private fun getImageUr(box: BlueBox) = when (sitecode) {
        "olxtr" -> {
            // Within a branch, CLASSIFIED gets one image and every other box, here only
            // TRANSACTION_AUTO, gets the other. For example, sitecode "olxtr" with
            // TRANSACTION_AUTO yields sellOtoplusCarUrlTr.
            if (box == BlueBox.CLASSIFIED) sellLetgoCarUrlTr
            else sellOtoplusCarUrlTr
        }
        else -> {
            if (box == BlueBox.CLASSIFIED) sellClaCarUrlId
            else sellAutosCarUrId
        }
    }

    override fun fetch(): DialogResult {
        return DialogResult(
            listOf(
                DialogItem.Header(
                    title = "header",
                    data = DialogItem.HeaderData(
                        title = translationDatasource.getAppSellSelectionHeader(),
                        btnText = null,
                        isMainHeader = true
                    )
                ),
                DialogItem.Banner(
                    title = "banner",
                    data = DialogItem.BannerData(
                        id = BlueBox.TRANSACTION_AUTO.value,
                        url = getImageUr(BlueBox.TRANSACTION_AUTO),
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
                        url = getImageUr(BlueBox.CLASSIFIED),
                        deeplink = null
                    )
                )
            )
        )
    }
}
