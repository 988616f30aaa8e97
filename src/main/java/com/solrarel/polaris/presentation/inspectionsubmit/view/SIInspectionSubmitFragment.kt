package com.solrarel.polaris.presentation.inspectionsubmit.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.solrarel.polaris.data.SICarAttributeFieldsNetworkSource
import com.solrarel.polaris.domain.carinfo.usecase.SIConfigUseCase
import com.solrarel.polaris.domain.common.usecase.FetchFeatureConfigUseCase
import com.solrarel.polaris.domain.inspectiondraft.usecase.SILocalDraftUseCase
import com.solrarel.polaris.domain.inspectionsubmit.usecase.SICreateInspectionUseCase
import com.solrarel.polaris.domain.tracking.usecase.SITrackingUseCase
import com.solrarel.polaris.presentation.Polaris
import com.solrarel.polaris.presentation.inspectionsubmit.intent.SIInspectionSubmitIntent.ViewEffect
import com.solrarel.polaris.presentation.inspectionsubmit.intent.SIInspectionSubmitIntent.ViewEvent
import com.solrarel.polaris.presentation.inspectionsubmit.intent.SIInspectionSubmitIntent.ViewState
import com.solrarel.polaris.presentation.inspectionsubmit.viewmodel.SIInspectionSubmitViewModel

/** The inspection's last step: submits it while it waits, then hands the lead over to the host's booking and leaves. */
class SIInspectionSubmitFragment : Fragment() {

    private val viewModel: SIInspectionSubmitViewModel by lazy {
        ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = SIInspectionSubmitViewModel(
                SICreateInspectionUseCase(Polaris.networkClient, Polaris.draftRepository),
                SILocalDraftUseCase(Polaris.draftRepository),
                SIConfigUseCase(lazy { SICarAttributeFieldsNetworkSource(Polaris.networkClient) }),
                Polaris.clientAppInfoService,
                FetchFeatureConfigUseCase(Polaris.networkClient),
                SITrackingUseCase()
            ) as T
        }).get(SIInspectionSubmitViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ProgressBar(requireContext())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.viewStates().observe(viewLifecycleOwner) {
            view.visibility = if (it is ViewState.Loading) View.VISIBLE else View.GONE
            if (it is ViewState.Error) Toast.makeText(requireContext(), it.message, Toast.LENGTH_LONG).show()
        }
        viewModel.viewEffects().observe(viewLifecycleOwner) {
            when (it) {
                is ViewEffect.LaunchBookingFlow -> {
                    startActivity(Polaris.clientIntentFactory.getBookingFlowIntent(requireContext(), it))
                    viewModel.processEvent(ViewEvent.CleanAndExit)
                }
                ViewEffect.Exit -> requireActivity().finish()
            }
        }
        if (savedInstanceState == null) viewModel.processEvent(ViewEvent.StartUsiJourney)
    }
}
