/*
 * A FrameLayout that inflates a progress bar and description through data binding as soon as it is
 * built from XML. Its setters push text, text colour and background colour into the bound views.
 * The binding is created in the constructor, so the setters work any time after construction.
 */
package olx.com.delorean.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.ColorInt;
import androidx.databinding.DataBindingUtil;

import com.norravia.olx.R;

import databinding.ProgressBarWithDescriptionBinding;

public class ProgressBarWithDescriptionView extends FrameLayout {

    ProgressBarWithDescriptionBinding binding;

    public ProgressBarWithDescriptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinding();
    }

    private void initBinding() {
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.view_progress_bar_with_description, this, true);
    }

    public void setData(String description) {
        binding.progressBarDescription.setText(description);
    }

    public void setProgressBarLayoutBackground(@ColorInt int colorInt) {
        binding.progressBarLayout.setBackgroundColor(colorInt);
    }

    public void setProgressBarDescriptionFontColor(@ColorInt int colorInt) {
        binding.progressBarDescription.setTextColor(colorInt);
    }
}
