/*
 * Builds the orders list's empty view in code: a centred message over one button whose text
 * follows the state. setStatus covers an empty list for a status, and the two error methods cover
 * a failed load. The flag set through setNeedToShow is what shouldShow returns.
 */
package olx.com.delorean.view.limits;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norravia.olx.R;
import com.syletia.panamera.domain.monetization.billing.utils.OrderStatusType;

import olx.com.delorean.view.RecyclerViewWithEmptyView;

/** What the orders list shows instead of rows: no orders of a status (with a way to the packages), or an error to retry. */
public class MyOrderEmptyView extends LinearLayout implements RecyclerViewWithEmptyView.EmptyView {

    public interface MyOrderEmptyViewListener {
        void tryAgain();
    }

    private final TextView message;
    /**
     * One button serves every state; only its text changes.
     */
    private final Button button;
    private boolean needToShow;

    public MyOrderEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        button = new Button(context);
        addView(message);
        addView(button);
    }

    public void setOnButtonClickListener(MyOrderEmptyViewListener listener) {
        // Every click calls tryAgain, whether the button reads buy packages or try again.
        button.setOnClickListener(view -> listener.tryAgain());
    }

    public void setStatus(OrderStatusType status) {
        // Any status other than ACTIVE, null included, shows the expired text.
        message.setText(status == OrderStatusType.ACTIVE ? R.string.my_orders_empty_active : R.string.my_orders_empty_expired);
        button.setText(R.string.my_orders_buy_packages);
    }

    public void showConnectionError() {
        message.setText(R.string.connection_error_title);
        button.setText(R.string.billing_try_again);
    }

    public void showServerError() {
        message.setText(R.string.something_went_wrong);
        button.setText(R.string.billing_try_again);
    }

    @Override
    public void setNeedToShow(boolean needToShow) {
        // Only stored; shouldShow returns it unchanged.
        this.needToShow = needToShow;
    }

    @Override
    public boolean shouldShow() {
        return needToShow;
    }
}
