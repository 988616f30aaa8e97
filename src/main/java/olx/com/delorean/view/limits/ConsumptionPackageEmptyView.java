/*
 * Builds the packages list's empty view in code: a message over a try-again button and a my-ads
 * button, stacked and centred. The owner sets the message through the show methods, wires both
 * buttons with one listener, and sets the flag that shouldShow returns.
 */
package olx.com.delorean.view.limits;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravia.olx.R;

import olx.com.delorean.view.RecyclerViewWithEmptyView;

/** What the packages list shows instead of rows: an error, with a way to try again or back to the user's ads. */
public class ConsumptionPackageEmptyView extends LinearLayout implements RecyclerViewWithEmptyView.EmptyView {

    public interface OnButtonClickListener {
        void goToMyAds();

        void tryAgain();
    }

    private final TextView message;
    private final Button tryAgain;
    private final Button myAds;
    private boolean needToShow;

    public ConsumptionPackageEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Starts without text until one of the show methods sets it.
        message = new TextView(context);
        tryAgain = new Button(context);
        tryAgain.setText(R.string.billing_try_again);
        myAds = new Button(context);
        myAds.setText(R.string.consumption_go_to_my_ads);
        addView(message);
        addView(tryAgain);
        addView(myAds);
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        // Until this runs the buttons do nothing; a new listener replaces the old one for both
        // buttons.
        tryAgain.setOnClickListener(view -> listener.tryAgain());
        myAds.setOnClickListener(view -> listener.goToMyAds());
    }

    public void showNetworkError() {
        message.setText(R.string.connection_error_title);
    }

    public void showServerError() {
        message.setText(R.string.something_went_wrong);
    }

    @Override
    public void setNeedToShow(boolean needToShow) {
        // Only stored here; shouldShow returns it unchanged.
        this.needToShow = needToShow;
    }

    @Override
    public boolean shouldShow() {
        return needToShow;
    }
}
