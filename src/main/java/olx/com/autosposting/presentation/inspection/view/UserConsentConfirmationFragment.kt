/*
 * Shows the confirmation screen reached after inspection details are added to an ad, with go-home,
 * view-ad and back actions. onAttach takes the inspection and ad ids from the fragment arguments
 * or, failing that, from the hosting activity's intent extras, and stores them in the view model
 * before any view is built. The view holder wires each control to a tracking event followed by a
 * ViewEvent for the view model, which answers with ViewEffects that handleViewEffect turns into
 * navigation or finishing the activity. No view state is rendered; everything runs through events
 * and effects.
 */
package olx.com.autosposting.presentation.inspection.view

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import olx.com.autosposting.domain.data.booking.entities.CarAttributeValue
import olx.com.autosposting.presentation.inspection.viewmodel.UserConsentConfirmationViewModel
import olx.com.autosposting.presentation.inspection.viewmodel.intents.UserConsentScreenIntent.ConfirmationScreenIntent
import resources.ActionIds
import resources.LayoutIds
import resources.StringIds

internal class UserConsentConfirmationFragment : BaseFragment<
    UserConsentConfirmationFragment.UserConsentConfirmationVH,
    ConfirmationScreenIntent.ViewState,
    ConfirmationScreenIntent.ViewEffect,
    ConfirmationScreenIntent.ViewEvent,
    UserConsentConfirmationViewModel
    >() {

    // Checks the fragment arguments first and the activity intent extras second, giving null when
    // neither holds inspection_id; requireArguments throws if the fragment has no arguments bundle
    // at all, so the fragment must be created with one, as newInstance does.
    private val inspectionIdLazy = lazy {
        when {
            requireArguments().containsKey("inspection_id") -> requireArguments().getString("inspection_id")
            requireActivity().intent.extras != null && requireActivity().intent.extras!!.containsKey("inspection_id") -> requireActivity().intent?.extras?.getString("inspection_id")!!
            else -> null
        }
    }

    // Same lookup order as for inspection_id, but a null result here is passed on unchanged to the
    // view model.
    private val adIdLazy = lazy {
        when {
            requireArguments().containsKey("ad_id") -> requireArguments().getString("ad_id")
            requireActivity().intent.extras != null && requireActivity().intent.extras!!.containsKey("ad_id") -> requireActivity().intent?.extras?.getString("ad_id")!!
            else -> null
        }
    }

    // Throws when neither source had an inspection id, which makes onAttach fail for a screen
    // opened without one.
    private fun getInspectionId() = inspectionIdLazy.value!!
    private fun getAdId() = adIdLazy.value

    // These values come from the view model, not from the lazy lookups, so they reflect whatever
    // onAttach stored there.
    override fun getInspectionIdValue(): String = getViewModel().getInspectionIdValue()
    override fun getAdIdValue(): String = getViewModel().getAdIdValue()
    override fun getAttributes(): Map<String, CarAttributeValue> = getViewModel().getAttributes()
    override fun getFlowTypeValue(): String = getViewModel().getFlowType()
    override fun getLeadIdValue(): String = getViewModel().getLeadId()
    override fun getScreenName(): String = "inspection_details_added_to_ad"

    override fun getSourceName(): String = "deeplink"

    // A provider scoped to this fragment hands back the same view model on every call, so ids set
    // in onAttach are seen by all later calls.
    override fun getViewModel(): UserConsentConfirmationViewModel =
        ViewModelProvider(this).get(UserConsentConfirmationViewModel::class.java)

    override fun getLayoutRes(): Int = LayoutIds.fragment_user_consent_confirmation

    override fun initScreen() {
        getViewModel().processEvent(
            ConfirmationScreenIntent.ViewEvent.Init
        )

        trackEvent("inspection_details_to_ad_page_open")
    }

    inner class UserConsentConfirmationVH(view: View) {

        private val btnHome: AppCompatButton = view.findViewById(ActionIds.btn_bordered)
        private val btnViewAd: AppCompatButton = view.findViewById(ActionIds.btn_filled)
        private val ivBack: AppCompatImageView = view.findViewById(ActionIds.iv_inspection_back)

        init {
            btnHome.setText(StringIds.go_home)
            btnViewAd.setText(StringIds.view_ad)

            /**
             * Show the View Ad button only when an adId is available
             */
            if (getViewModel().getAdId().isNullOrEmpty()) {
                btnViewAd.visibility = View.GONE
            } else {
                btnViewAd.visibility = View.VISIBLE
            }

            /**
             * Home click
             */
            btnHome.setOnClickListener {
                trackEvent("inspection_details_to_ad_tap_go_home")

                getViewModel().processEvent(
                    ConfirmationScreenIntent.ViewEvent.HomeClicked
                )
            }

            /**
             * View Ad click
             */
            btnViewAd.setOnClickListener {
                // Sends the ad id currently held by the view model; the button is hidden when that
                // id is null or empty, so a visible button carries a non-empty id.
                trackEvent("inspection_details_to_ad_tap_view_ad")

                getViewModel().processEvent(
                    ConfirmationScreenIntent.ViewEvent.ViewAdClicked(
                        getViewModel().getAdId()
                    )
                )
            }

            /**
             * Back icon click
             */
            ivBack.setOnClickListener {
                trackEvent("inspection_details_to_ad_tap_back")

                getViewModel().processEvent(
                    ConfirmationScreenIntent.ViewEvent.BackClicked
                )
            }
        }
    }

    override fun renderViewState(state: ConfirmationScreenIntent.ViewState) {
        // No UI state used; handled via navigation effects
    }

    override fun createViewHolder(containerView: View): UserConsentConfirmationVH =
        UserConsentConfirmationVH(containerView)

    override fun handleViewEffect(effect: ConfirmationScreenIntent.ViewEffect) {
        when (effect) {

            ConfirmationScreenIntent.ViewEffect.NavigateToHome -> {
                getViewModel().getNavigation().openHome()
            }

            ConfirmationScreenIntent.ViewEffect.FinishActivity -> {
                requireActivity().finish()
            }

            /**
             * Navigate to the ad detail page of the given adId
             */
            is ConfirmationScreenIntent.ViewEffect.NavigateToAdDetail -> {
                getViewModel().getNavigation().openAdDetail(
                    requireActivity(),
                    true,
                    effect.adId
                )
            }
        }
    }

    /**
     * Sends a tracking event with the inspection id and item id attached
     */
    private fun trackEvent(event: String) {
        // item_id becomes an empty string when the ad id is null or empty, so the map never holds
        // a null value; the map then goes through withCommonTrackingParams before being sent as a
        // TrackEvent.
        getViewModel().processEvent(
            ConfirmationScreenIntent.ViewEvent.TrackEvent(
                event,
                withCommonTrackingParams(
                    mapOf(
                        "inspection_id" to getViewModel().getInspectionId(),
                        "item_id" to if (getViewModel().getAdId().isNullOrEmpty()) "" else getViewModel().getAdId()!!
                    )
                )
            )
        )
    }

    companion object {
        /**
         * Puts both ids in the arguments, which the lazy lookups read before the intent extras;
         * adId is non-null here, whereas the intent-extra path can leave it null.
         */
        fun newInstance(inspectionId: String, adId: String): UserConsentConfirmationFragment {
            val fragment = UserConsentConfirmationFragment()
            val bundle = Bundle()
            bundle.putString("inspection_id", inspectionId)
            bundle.putString("ad_id", adId)
            fragment.arguments = bundle
            return fragment
        }
    }

    // The ids must reach the view model here, before the view holder's init and trackEvent read
    // them back; getInspectionId throws at this point if no inspection id is available.
    override fun onAttach(context: Context) {
        super.onAttach(context)
        getViewModel().setInspectionId(getInspectionId())
        getViewModel().setAdId(getAdId())
    }
}
