package homelocation

import android.os.Bundle

/** The home location screen's arguments, as Navigation's Safe Args would make them: whether the saved place is shown again. */
class HomeLocationArgs(val isPrefilled: Boolean = false) {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): HomeLocationArgs = HomeLocationArgs(bundle.getBoolean("isPrefilled"))
    }
}
