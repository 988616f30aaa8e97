package com.solrarel.ragnarok.data.util

import android.content.Context

/** The chat's permission checks, over the app's. */
object PermissionUtils {
    @JvmStatic
    fun hasLocationPermissions(context: Context): Boolean = util.PermissionUtils.hasLocationPermission(context)
}
