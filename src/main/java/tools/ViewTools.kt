package tools

import android.content.Context
import utils.ColorResolver

/** A length in dp as pixels on this screen. */
fun dpToPx(context: Context, dp: Int): Int = ColorResolver.dpToPx(context, dp)
