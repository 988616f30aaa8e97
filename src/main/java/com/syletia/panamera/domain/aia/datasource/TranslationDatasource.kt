package com.syletia.panamera.domain.aia.datasource

/** The app-in-app choice's texts, in the app's language. */
interface TranslationDatasource {
    fun getAppBuySelectionHeader(): String

    fun getAppOpenSelectionHeader(): String

    fun getAppOpenSelectionSubHeader(): String
    fun getAppSellSelectionHeader(): String

    fun getSeparatorTitle(): String
}
