package fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import res.R

/** The video call asked for: the seller and the phone the call comes to, as the screen was opened with them. */
class VideoCallConfirmationFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_video_call_confirmation, container, false)
        val intent = requireActivity().intent
        view.findViewById<TextView>(R.id.video_call_primary_detail).text = intent.getStringExtra("primary_detail")
        view.findViewById<TextView>(R.id.video_call_secondary_detail).text = intent.getStringExtra("secondary_detail")
        return view
    }

    companion object {
        @JvmStatic
        fun newInstance() = VideoCallConfirmationFragment()
    }
}
