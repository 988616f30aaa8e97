package olx.com.delorean.view.realestateprojects.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.norravia.olx.R;

/** "Read more" under the project's description: a tap opens the whole of it. */
public class RealEstateProjectReadMoreView extends AppCompatTextView {

    public RealEstateProjectReadMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText(R.string.re_read_more);
    }
}
