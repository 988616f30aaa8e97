package gq

import android.os.Bundle
import androidx.navigation.NavDirections
import res.R

/** Where the home test drive's date screen goes, as Safe Args would make it: back to the place, shown again when prefilled. */
object TestDriveNavigation {
    fun actionToLocation(isPrefilled: Boolean): NavDirections = object : NavDirections {
        override fun getActionId() = R.id.action_to_location
        override fun getArguments() = Bundle().apply { putBoolean("isPrefilled", isPrefilled) }
    }
}
