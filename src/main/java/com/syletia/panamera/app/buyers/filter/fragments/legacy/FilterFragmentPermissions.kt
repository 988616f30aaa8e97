/*
 * Puts the sorting dialog of a FilterFragment behind the fine location permission. If the
 * permission is already granted, the dialog opens at once; otherwise the field is kept and the
 * permission is requested. The result handler opens the kept field's dialog only when the request
 * code matches, a field is waiting and the first result is a grant. JvmName lets Java call these
 * top-level functions on BaseFragmentKt.
 */
@file:JvmName("BaseFragmentKt")

package com.syletia.panamera.app.buyers.filter.fragments.legacy

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.syletia.panamera.domain.buyers.filter.entity.filter_field.SortingField

/** The distance sort behind the location permission (what a permissions dispatcher writes for FilterFragment). */
private const val REQUEST_SORTING_DIALOG = 8
/**
 * A single file-level slot shared by every FilterFragment: a second request made before the first
 * answer arrives replaces the waiting field.
 */
private var pendingSorting: SortingField? = null

fun showSortingDialogWithPermissionCheck(fragment: FilterFragment, field: SortingField) {
    if (ContextCompat.checkSelfPermission(fragment.requireContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
        fragment.showSortingDialog(field)
    } else {
        pendingSorting = field
        fragment.requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_SORTING_DIALOG)
    }
}

fun onRequestPermissionsResult(fragment: FilterFragment, requestCode: Int, grantResults: IntArray) {
    val field = pendingSorting
    if (requestCode == REQUEST_SORTING_DIALOG && field != null && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        fragment.showSortingDialog(field)
    }
    // Cleared after every result, whatever its code or answer, so a denial drops the waiting sort.
    pendingSorting = null
}
