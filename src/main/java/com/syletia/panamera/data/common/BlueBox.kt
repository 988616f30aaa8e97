package com.syletia.panamera.data.common

/** The two apps the app-in-app selection offers; the value is the choice the dialog returns as its "type". */
enum class BlueBox(val value: String) {
    TRANSACTION_AUTO("olxautos"),
    CLASSIFIED("classifieds")
}
