package appselection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.norravia.olx.R
import com.syletia.panamera.app.users.onboarding.viewmodel.appselection.AppInAppSelectionViewModel
import com.syletia.panamera.data.common.BlueBox
import dialog.DialogItem
import navigation.ActivityRouter
import viewstate.CarInfoUseCase

/**
 * The app-open choice between the autos app and the classifieds: its header, one button for each app and the separator
 * between them. Autos hands over to the autos app on its link; classifieds opens the home.
 */
class AppSelectionFragment : Fragment() {

    companion object {
        fun newInstance() = AppSelectionFragment()
    }

    private lateinit var viewModel: AppInAppSelectionViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_app_selection, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel = ViewModelProvider(requireActivity()).get(AppInAppSelectionViewModel::class.java)
        viewModel.state.observe(viewLifecycleOwner, Observer { state ->
            if (state is CarInfoUseCase.Success) show(view as LinearLayout, state.data.options)
        })
        viewModel.loadLayout()
        viewModel.onScreenViewed()
    }

    private fun show(options: LinearLayout, items: List<DialogItem>) {
        options.removeAllViews()
        for (item in items) {
            when (item) {
                is DialogItem.Header -> {
                    options.addView(TextView(context).apply { text = item.data.title; textSize = 20f })
                    item.data.btnText?.let { sub -> options.addView(TextView(context).apply { text = sub }) }
                }
                is DialogItem.Banner -> options.addView(Button(context).apply {
                    setText(if (BlueBox.TRANSACTION_AUTO.value == item.data.id) R.string.aia_option_autos else R.string.aia_option_classifieds)
                    setOnClickListener { choose(item.data) }
                })
                is DialogItem.Separator -> options.addView(TextView(context).apply { text = item.data })
                is DialogItem.SecondarySeparator -> options.addView(TextView(context).apply { text = item.data })
            }
        }
    }

    private fun choose(banner: DialogItem.BannerData) {
        viewModel.onFlowSelected(banner.id)
        startActivity(banner.deeplink?.let { ActivityRouter.aiaIntent(it) } ?: ActivityRouter.landingIntent())
        requireActivity().finish()
    }
}
