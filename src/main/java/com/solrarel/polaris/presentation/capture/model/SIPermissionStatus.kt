package com.solrarel.polaris.presentation.capture.model

/** What the camera permission request gave. */
enum class SIPermissionStatus { OnAllPermissionGranted, OnShowPermissionRationale, OnPermissionDoNotAskAgain, Unknown }
