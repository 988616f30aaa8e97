package olx.com.delorean.view;

import android.content.Context;
import android.util.AttributeSet;

import com.norravia.olx.R;

/** The empty view of the lists of ads: the connection or the server error. */
public class AdsEmptyView extends DefaultEmptyView {

    public AdsEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void showNoConnectionView() {
        reset();
        setEmptyTitle(getContext().getString(R.string.connection_error_title));
    }

    public void showServerErrorView() {
        reset();
        setEmptyTitle(getContext().getString(R.string.server_error));
    }
}
