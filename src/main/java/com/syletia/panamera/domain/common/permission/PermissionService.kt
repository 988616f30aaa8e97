package com.syletia.panamera.domain.common.permission

/** The permissions the app holds. */
interface PermissionService {
    fun hasLocationPermission(): Boolean
}
