/*
 * Runs one KYC capture step: the title shows the step's position, total and name from the
 * arguments, and the capture button opens the device camera. The returned thumbnail bitmap is
 * written as a JPEG in the cache directory and passed on to the host. A KycUploadActivity host
 * gets it directly; any other host gets it through the activity-scoped KycUploadViewModel.
 * withStep fills the arguments that the title and the step property read, so a fragment made
 * without it fails at requireArguments.
 */
package gy

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.norravia.olx.R
import com.syletia.panamera.app.users.kyc.activities.KycUploadActivity
import com.syletia.panamera.app.users.kyc.viewModels.KycUploadViewModel
import com.syletia.panamera.domain.users.kyc.common.KycStepsWrapper
import java.io.File
import java.io.FileOutputStream
import ky.KycFailure

/** One KYC step: it takes its picture with the device's camera and hands it to the screen to upload. */
open class KycStepFragment : Fragment(), KycBackHandlerFragment {

    /**
     * Read from the arguments on each access rather than stored, so it lasts through recreation
     * along with the fragment's arguments.
     */
    private val step get() = requireArguments().getSerializable("kyc_step") as KycStepsWrapper

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_kyc_step, container, false)
        val arguments = requireArguments()
        // The step's enum name is lowercased with underscores turned to spaces, so a name such as
        // X_Y reads "x y".
        view.findViewById<TextView>(R.id.kyc_step_title).text = getString(R.string.kyc_step_title,
            arguments.getInt("position"), arguments.getInt("total"), step.step.name.lowercase().replace('_', ' '))
        view.findViewById<View>(R.id.kyc_capture).setOnClickListener {
            startActivityForResult(Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PICTURE)
        }
        return view
    }

    /** The camera's picture (its "data" bitmap), saved as a JPEG for the upload. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled capture returns no data, so picture is null and the check below returns
        // early.
        val picture = data?.extras?.get("data") as? Bitmap
        if (requestCode != REQUEST_PICTURE || resultCode != Activity.RESULT_OK || picture == null) return
        // Named after the step, so retaking the same step overwrites its earlier file.
        val file = File(requireContext().cacheDir, "kyc_${step.step}.jpg")
        // Compressed at quality 90; use closes the stream even if compression throws.
        FileOutputStream(file).use { picture.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        val host = activity
        if (host is KycUploadActivity) {
            host.uploadImageBatch(file.path, step)
        } else {
            // Scoped to the activity, so this is the same view model instance the hosting screen
            // holds.
            ViewModelProvider(requireActivity())[KycUploadViewModel::class.java].onImageCaptured(file.path, step)
        }
    }

    override fun onBackPressed() {}

    /** The picture did not go up, or the documents were refused: the step can be taken again. */
    fun showFailure(state: KycFailure) {
        Toast.makeText(requireContext(), R.string.kyc_retry_dialog_description, Toast.LENGTH_LONG).show()
    }

    companion object {
        private const val REQUEST_PICTURE = 1

        fun create(position: Int, total: Int, step: KycStepsWrapper) = KycStepFragment().withStep(position, total, step)

        /**
         * Generic so that subclasses keep their own type: KycRetryFragment().withStep(...) returns
         * a KycRetryFragment.
         */
        fun <T : KycStepFragment> T.withStep(position: Int, total: Int, step: KycStepsWrapper) = apply {
            arguments = Bundle().apply {
                putInt("position", position)
                putInt("total", total)
                putSerializable("kyc_step", step)
            }
        }
    }
}
