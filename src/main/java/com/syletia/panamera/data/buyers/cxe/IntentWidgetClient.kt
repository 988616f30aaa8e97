package com.syletia.panamera.data.buyers.cxe

import com.syletia.panamera.domain.buyers.cxe.entity.bff.BFFWidget
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Query

/** The intent widgets of a category (of the whole site without one) on the later client. */
interface IntentWidgetClient {
    @GET("api/v1/intent-widgets")
    fun getWidgets(@Query("category") categoryId: String?): Single<WidgetsResponse>

    class WidgetsResponse(val data: List<BFFWidget>)
}
