/*
 * Binds InvoiceDocumentHolder's download button, title, date, value and credits-label fields to
 * their views by ID, and nulls all five on unbind. The holder's bind method reads these fields, so
 * they must be filled before it runs.
 */
package olx.com.delorean.adapters.holder;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;

import com.norravia.olx.R;

import static butterknife.internal.Utils.findRequiredViewAsType;

public class InvoiceDocumentHolder_ViewBinding implements Unbinder {
  private InvoiceDocumentHolder target;

  public InvoiceDocumentHolder_ViewBinding(InvoiceDocumentHolder target, View source) {
    this.target = target;

    // Each lookup fails, naming the field, when the ID is not found or the view is not of the
    // expected class.
    target.downloadBtn = findRequiredViewAsType(source, R.id.download_btn, "field 'downloadBtn'", ImageButton.class);
    target.title = findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.date = findRequiredViewAsType(source, R.id.date, "field 'date'", TextView.class);
    target.value = findRequiredViewAsType(source, R.id.value, "field 'value'", TextView.class);
    target.creditsLabel = findRequiredViewAsType(source, R.id.credits_label, "field 'creditsLabel'", TextView.class);
  }

  @Override
  public void unbind() {
    InvoiceDocumentHolder target = this.target;
    // Because target is cleared first, only the first unbind succeeds and later calls throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.downloadBtn = null;
    target.title = null;
    target.date = null;
    target.value = null;
    target.creditsLabel = null;
  }
}
