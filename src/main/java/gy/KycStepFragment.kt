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
import androidx.fragment.app.Fragment
import com.norravia.olx.R
import com.syletia.panamera.app.users.kyc.activities.KycUploadActivity
import com.syletia.panamera.domain.users.kyc.common.KycStepsWrapper
import java.io.File
import java.io.FileOutputStream

/** One KYC step: it takes its picture with the device's camera and hands it to the screen to upload. */
class KycStepFragment : Fragment() {

    private val step get() = requireArguments().getSerializable("kyc_step") as KycStepsWrapper

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_kyc_step, container, false)
        val arguments = requireArguments()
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
        val picture = data?.extras?.get("data") as? Bitmap
        if (requestCode != REQUEST_PICTURE || resultCode != Activity.RESULT_OK || picture == null) return
        val file = File(requireContext().cacheDir, "kyc_${step.step}.jpg")
        FileOutputStream(file).use { picture.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        (activity as KycUploadActivity).uploadImageBatch(file.path, step)
    }

    fun onBackPressed() {}

    companion object {
        private const val REQUEST_PICTURE = 1

        fun create(position: Int, total: Int, step: KycStepsWrapper) = KycStepFragment().apply {
            arguments = Bundle().apply {
                putInt("position", position)
                putInt("total", total)
                putSerializable("kyc_step", step)
            }
        }
    }
}
