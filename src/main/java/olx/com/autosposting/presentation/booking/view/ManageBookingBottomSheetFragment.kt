/*
 * Shows a sheet with one button per action named in the `actions` argument list, in that list's
 * order. Names other than RESCHEDULE and CANCEL are skipped, and a missing list gives an empty
 * sheet. Each button closes the sheet, then calls the parent fragment's listener.
 */
package olx.com.autosposting.presentation.booking.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import olx.com.autosposting.R

/** The booking's actions the service allows ("actions": RESCHEDULE, CANCEL), each handed to the fragment that shows it. */
class ManageBookingBottomSheetFragment : BottomSheetDialogFragment() {

    interface OnClickListener {
        fun onRescheduleClick()
        fun onCancelClick()
    }

    /**
     * Cast at click time. It throws if the sheet isn't hosted by a fragment that implements
     * `OnClickListener`.
     */
    private val listener get() = parentFragment as OnClickListener

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        LinearLayout(requireContext()).apply {
            orientation = LinearLayout.VERTICAL
            // `requireArguments()` throws when the sheet was opened without arguments.
            for (action in requireArguments().getStringArrayList("actions").orEmpty()) {
                when (action) {
                    "RESCHEDULE" -> addView(button(R.string.booking_reschedule) { listener.onRescheduleClick() })
                    "CANCEL" -> addView(button(R.string.booking_cancel) { listener.onCancelClick() })
                }
            }
        }

    private fun button(text: Int, onClick: () -> Unit) = Button(requireContext()).apply {
        setText(text)
        setOnClickListener {
            // The sheet is dismissed before the listener runs.
            dismiss()
            onClick()
        }
    }
}
