/*
 * Fills InvoiceOrderHolder's order-ID and date fields from the layout by ID and nulls them when
 * unbound.
 */
package olx.com.delorean.adapters.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norravia.olx.R;

import static butterknife.internal.Utils.findRequiredViewAsType;

public class InvoiceOrderHolder_ViewBinding implements Unbinder {
  private InvoiceOrderHolder target;

  public InvoiceOrderHolder_ViewBinding(InvoiceOrderHolder target, View source) {
    this.target = target;

    // A lookup fails with the quoted field name if the view is absent or is not a TextView.
    target.orderId = findRequiredViewAsType(source, R.id.order_id, "field 'orderId'", TextView.class);
    target.date = findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
  }

  @Override
  public void unbind() {
    InvoiceOrderHolder target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderId = null;
    target.date = null;
  }
}
