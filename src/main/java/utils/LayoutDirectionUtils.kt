package utils

import android.view.View
import androidx.core.text.TextUtilsCompat
import java.util.Locale

/** Whether the app is laid out right to left, as the user's language is written. */
object LayoutDirectionUtils {

    @JvmField
    val instance = this

    fun isRtl() = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL
}
