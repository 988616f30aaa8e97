/*
 * Builds the tab's whole layout in code from the ReportTabArgs in its arguments: for each tag, a
 * label with its id, then a square picture for each tagged image, and at the end the technical
 * report button. Picture taps and the button both go to the host activity as a
 * GalleryActionsListener.
 */
package damagereport

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.norravia.olx.R
import imageloader.ImageLoader
import imageurl.ImageUrlHelper
import listeners.GalleryActionsListener

/**
 * A tab of the damage gallery: an area's findings, each with its pictures (a tap tells the host which), and the
 * technical report's button.
 */
class DamageItemFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // The host activity must implement GalleryActionsListener, otherwise this cast throws.
        val listener = activity as GalleryActionsListener
        val args = requireArguments().getSerializable("report_tab") as ReportTabArgs
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        // 96 dp in pixels, truncated: a density of 2.0 gives 192 px a side, and 1.5 gives 144.
        val size = (96 * resources.displayMetrics.density).toInt()
        args.item.tags.forEachIndexed { tagIndex, tag ->
            list.addView(TextView(context).apply { text = tag.id })
            tag.taggedImages.forEachIndexed { photoIndex, photo ->
                list.addView(ImageView(context).apply {
                    contentDescription = photo.title
                    setBackgroundResource(R.color.neutral_divider)
                    ImageLoader.instance.get().load(ImageUrlHelper.resolveUrl(photo.imageURL, ImageUrlHelper.Size.GALLERY, context), this)
                    // photoIndex counts within its own tag and tagIndex counts the tags, so the
                    // second picture of the third tag reports (1, 2).
                    setOnClickListener { listener.onPhotoTapped(photoIndex, tagIndex) }
                }, LinearLayout.LayoutParams(size, size))
            }
        }
        list.addView(Button(context).apply {
            setText(R.string.damage_report_technical_report)
            setOnClickListener { listener.onTechnicalInfoClicked() }
        })
        // ScrollView takes a single child, so the whole column is wrapped in one LinearLayout.
        return ScrollView(context).apply { addView(list) }
    }

    companion object {
        fun newInstance(args: ReportTabArgs, index: Int) = DamageItemFragment().apply {
            arguments = Bundle().apply { putSerializable("report_tab", args) }
        }
    }
}
