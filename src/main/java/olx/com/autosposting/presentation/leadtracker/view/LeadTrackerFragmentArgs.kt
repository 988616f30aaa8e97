package olx.com.autosposting.presentation.leadtracker.view

import android.os.Bundle

/** The lead tracker's argument: the lead of a self-inspection. */
data class LeadTrackerFragmentArgs(val leadId: String?) {

    companion object {
        fun fromBundle(bundle: Bundle) = LeadTrackerFragmentArgs(bundle.getString("lead_id"))
    }
}
