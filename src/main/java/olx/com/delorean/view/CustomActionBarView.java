package olx.com.delorean.view;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

import com.norravia.olx.R;

/** The title that the later screens put in their action bar as its custom view. */
public class CustomActionBarView extends AppCompatTextView {

    public CustomActionBarView(Context context) {
        super(context);
        setTextAppearance(context, R.style.TextAppearance_AppCompat_Widget_ActionBar_Title);
    }

    public void setActionBarTitle(String title) {
        setText(title);
    }
}
