/*
 * Each getter resolves its string resource through the given context on every call. The texts
 * therefore follow that context's current configuration and are not cached.
 */
package com.syletia.panamera.data.aia

import android.content.Context
import com.norravia.olx.R
import com.syletia.panamera.domain.aia.datasource.TranslationDatasource

/** The app-in-app choice's texts from the app's resources. */
class TranslationResourceDatasource(private val context: Context) : TranslationDatasource {
    /**
     * The buy, open and sell headers come from separate resources, so each can be translated on
     * its own.
     */
    override fun getAppBuySelectionHeader(): String = context.getString(R.string.aia_buy_selection_header)

    override fun getAppOpenSelectionHeader(): String = context.getString(R.string.aia_app_open_header)

    override fun getAppOpenSelectionSubHeader(): String = context.getString(R.string.aia_app_open_sub_header)
    override fun getAppSellSelectionHeader(): String = context.getString(R.string.aia_sell_selection_header)

    override fun getSeparatorTitle(): String = context.getString(R.string.aia_separator_title)
}
