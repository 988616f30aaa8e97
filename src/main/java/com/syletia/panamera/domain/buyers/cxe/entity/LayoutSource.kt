package com.syletia.panamera.domain.buyers.cxe.entity

/** The page a CXE layout is for, as the backend names it. */
enum class LayoutSource(val value: String) {
    LANDING("landing"),
}
