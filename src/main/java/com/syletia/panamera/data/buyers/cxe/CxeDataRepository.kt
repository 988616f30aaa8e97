/*
 * Implements the repository with a Retrofit interface built from the app's shared Retrofit
 * instance. Both calls are suspend functions that return the parsed entity directly, and HTTP or
 * parse failures reach the caller as exceptions thrown by Retrofit.
 */
package com.syletia.panamera.data.buyers.cxe

import com.syletia.panamera.domain.buyers.cxe.entity.CxeLayout
import com.syletia.panamera.domain.buyers.cxe.entity.LayoutConfig
import com.syletia.panamera.domain.buyers.cxe.entity.LayoutSource
import com.syletia.panamera.domain.buyers.cxe.entity.widget.CxeWidget
import com.syletia.panamera.domain.buyers.cxe.repository.CxeRepository
import di.AppComponent
import retrofit2.http.GET
import retrofit2.http.Path

/** The CXE layouts and widgets from the later backend (the later client). */
class CxeDataRepository : CxeRepository {

    interface CxeClient {
        @GET("api/v1/cxe/layouts/{source}")
        suspend fun getLayout(@Path("source") source: String): CxeLayout

        @GET("api/v1/cxe/widgets/{name}")
        suspend fun getWidget(@Path("name") name: String): CxeWidget
    }

    /**
     * Built once when the repository is created, and reused for every call.
     */
    private val client = AppComponent.Instances.retrofit.create(CxeClient::class.java)

    /**
     * layoutConfig is not sent; only layoutSource.value fills the path, so two configs with the
     * same source get the same layout.
     */
    override suspend fun getCxeLayout(layoutConfig: LayoutConfig, layoutSource: LayoutSource): CxeLayout =
        client.getLayout(layoutSource.value)

    override suspend fun getCxeWidget(widgetName: String): CxeWidget = client.getWidget(widgetName)
}
