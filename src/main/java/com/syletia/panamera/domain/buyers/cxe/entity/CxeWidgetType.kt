package com.syletia.panamera.domain.buyers.cxe.entity

/** The widget templates that a page shows, by their template names. */
enum class CxeWidgetType(val type: String) {
    STATIC_IMAGE_WITH_CTA_WIDGET("static_image_with_cta_widget"),
    IMAGE_CAROUSAL("image_carousal"),
}
