package fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import res.R

/** The video call screen's content: what happens next, while the lead form asks for the contact. */
class VideoCallFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_video_call, container, false)

    companion object {
        @JvmStatic
        fun newInstance() = VideoCallFragment()
    }
}
