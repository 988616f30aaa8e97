/*
 * Builds a toolbar by inflating a fixed layout into this ConstraintLayout and setting up its back
 * icon, title and cross icon from XML attributes during construction. The init block reads one
 * TypedArray, passes it to each private setter in turn, then recycles it, so those setters are
 * only usable inside init. Taps on the icons are forwarded to the nullable callback properties.
 * Public methods let callers change the title, its text appearance and icon visibility later.
 */
package olx.com.customviews.toolbarview

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat

import res.R.color as Colors
import res.R.layout as Layouts
import res.R.id as TrackingService2
import res.R.styleable as UpdateLeadUseCase

public open class CustomToolbarView(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val inflater: LayoutInflater

    init {
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Must run before the setters, because they look up the inflated children by id; passing
        // this attaches those children to the toolbar.
        inflater.inflate(Layouts.view_custom_toolbar, this)
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, UpdateLeadUseCase.CustomToolbarView)
        setViewBackground(typedArray)
        setBackIcon(typedArray)
        setTitle(typedArray)
        setTitleTextSize(typedArray)
        setTitleAllCaps(typedArray)
        setCrossIcon(typedArray)
        // Recycled only after every setter has read its attribute; the array must not be read
        // after this.
        typedArray.recycle()
    }

    public constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The drawable attribute also decides visibility: with no drawable the back icon is GONE and
     * no click listener is attached.
     */
    private fun setBackIcon(typedArray: TypedArray) {
        val drawable: Drawable? = typedArray.getDrawable(UpdateLeadUseCase.CustomToolbarView_backIcon)
        if (drawable != null) {
            findViewById<ImageView>(TrackingService2.ivBack).setImageDrawable(drawable)
            findViewById<ImageView>(TrackingService2.ivBack).visibility = View.VISIBLE
            findViewById<ImageView>(TrackingService2.ivBack).setOnClickListener { onBackClicked(it) }
        } else {
            findViewById<ImageView>(TrackingService2.ivBack).visibility = View.GONE
        }
    }

    private fun setCrossIcon(typedArray: TypedArray) {
        val drawable: Drawable? = typedArray.getDrawable(UpdateLeadUseCase.CustomToolbarView_crossIcon)
        if (drawable != null) {
            findViewById<ImageView>(TrackingService2.ivCross).setImageDrawable(drawable)
            findViewById<ImageView>(TrackingService2.ivCross).visibility = View.VISIBLE
            findViewById<ImageView>(TrackingService2.ivCross).setOnClickListener { onCrossClicked(it) }
        } else {
            findViewById<ImageView>(TrackingService2.ivCross).visibility = View.GONE
        }
    }

    private fun setTitle(typedArray: TypedArray) {
        val titleText = typedArray.getString(UpdateLeadUseCase.CustomToolbarView_title)
        // isEmpty treats null and "" alike, so a missing or empty title attribute hides the title
        // instead of showing a blank view.
        if (!TextUtils.isEmpty(titleText)) {
            findViewById<TextView>(TrackingService2.tvTitle).text = titleText
            findViewById<TextView>(TrackingService2.tvTitle).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(TrackingService2.tvTitle).visibility = View.GONE
        }
    }

    private fun setTitleTextSize(typedArray: TypedArray) {
        // -1f marks an unset attribute: titleTextSize="16" gives 16sp, while no attribute leaves
        // the layout's size unchanged.
        val textSize = typedArray.getFloat(UpdateLeadUseCase.CustomToolbarView_titleTextSize, -1f)
        if (textSize != -1f) {
            findViewById<TextView>(TrackingService2.tvTitle).setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
        }
    }

    private fun setViewBackground(typedArray: TypedArray) {
        // Without the attribute the background is left as the layout set it; the default color is
        // only a fallback for getColor when the attribute is present.
        if (typedArray.hasValue(UpdateLeadUseCase.CustomToolbarView_viewBackground)) {
            this.setBackgroundColor(
                typedArray.getColor(
                    UpdateLeadUseCase.CustomToolbarView_viewBackground,
                    resources.getColor(Colors.defaultToolbarBackground)
                )
            )
        }
    }

    /**
     * Same rule as the attribute version: setTitle(null) or setTitle("") hides the title, and a
     * later non-empty value shows it again.
     */
    public fun setTitle(value: String?) {
        if (!TextUtils.isEmpty(value)) {
            findViewById<TextView>(TrackingService2.tvTitle).text = value
            findViewById<TextView>(TrackingService2.tvTitle).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(TrackingService2.tvTitle).visibility = View.GONE
        }
    }

    /**
     * The clicked view is ignored; the safe call means an unassigned callback makes the tap do
     * nothing.
     */
    private fun onBackClicked(layout: View) {
        this.backTapped?.invoke()
    }
    private fun onCrossClicked(layout: View) {
        this.crossTapped?.invoke()
    }
    /**
     * The click listeners read these properties at tap time, so they can be assigned any time
     * after construction.
     */
    public var backTapped: (() -> Unit)? = null
    public var crossTapped: (() -> Unit)? = null
    public var crossCancelled: (() -> Unit)? = null
    private fun setTitleAllCaps(typedArray: TypedArray) {
        // Defaults to false, so all-caps is switched off whenever the attribute is missing.
        findViewById<TextView>(TrackingService2.tvTitle)
            .setAllCaps(typedArray.getBoolean(UpdateLeadUseCase.CustomToolbarView_titleAllCaps, false))
    }

    public fun setTitleStyle(style: Int) {
        val titleTextView: TextView =
            findViewById<TextView>(TrackingService2.tvTitle)
        // A text appearance style can replace values set earlier, such as a size from
        // titleTextSize.
        TextViewCompat.setTextAppearance(titleTextView, style)
    }

    /**
     * Changes only visibility: showing an icon that had no drawable attribute gives a visible view
     * with no click listener.
     */
    public fun showBackIcon(isVisible: Boolean) {
        findViewById<ImageView>(TrackingService2.ivBack)
            .visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    public fun showCrossIcon(isVisible: Boolean) {
        findViewById<ImageView>(TrackingService2.ivCross)
            .visibility = if (isVisible) View.VISIBLE else View.GONE

    }
}
