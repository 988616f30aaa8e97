/*
 * Keeps the success screen's comparison sheet and its transparent background view in step with the
 * bottom sheet's state, and logs an event when the sheet expands or collapses.
 */
package olx.com.autosposting.presentation.valuation.view

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class PricePredictionSuccessFragmentVhBottomSheetCallback(
    private val vh:PricePredictionSuccessFragment.PricePredictionSuccessFragmentVH,
    private val fragment: PricePredictionSuccessFragment
):
    BottomSheetBehavior.BottomSheetCallback(){
    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // Both the expanded flag and the background visibility follow STATE_EXPANDED alone.
        // Dragging, settling and hidden states therefore count as not expanded and hide the
        // background.
        vh.bottomSheet.setExpanded(newState == BottomSheetBehavior.STATE_EXPANDED)
        vh.transparentBg.setVisibility(if ((newState == BottomSheetBehavior.STATE_EXPANDED)) View.VISIBLE else View.GONE)
        when(newState){
            BottomSheetBehavior.STATE_EXPANDED -> {
                fragment.logEvent("valuation_swipe_up_comparison_sheet")
            }
            BottomSheetBehavior.STATE_COLLAPSED -> {
                fragment.logEvent("valuation_tap_whatsapp_notif_checkbox")
            }
        }
    }

    /**
     * Intermediate slide offsets are ignored, so all updates happen only on state changes.
     */
    override fun onSlide(bottomSheet: View, slideOffset: Float) {

    }
}
