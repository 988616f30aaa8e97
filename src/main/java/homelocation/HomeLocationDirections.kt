package homelocation

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import res.R

/** Where the home location screen goes, as Safe Args would make it: on to the date of the home test drive. */
object HomeLocationDirections {
    fun nextScreen(): NavDirections = ActionOnlyNavDirections(R.id.next_screen)
}
