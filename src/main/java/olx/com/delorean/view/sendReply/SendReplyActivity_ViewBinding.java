/*
 * Fills the activity's view fields by id and wires the close button for one activity instance.
 * Every lookup is required, so a missing view or a view of the wrong type fails binding. unbind
 * clears all five fields and the close listener. After that the binding is spent, and a second
 * call throws.
 */
package olx.com.delorean.view.sendReply;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.norravia.olx.R;
import com.syletia.panamera.app.users.auth.views.AuthenticationTextFieldView;

public class SendReplyActivity_ViewBinding implements Unbinder {
  private SendReplyActivity target;

  /**
   * Kept only so that unbind can detach the click listener it installed.
   */
  private View closeButton;

  public SendReplyActivity_ViewBinding(SendReplyActivity target, View view) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(view, R.id.title, "field 'title'", TextView.class);
    target.message = Utils.findRequiredViewAsType(view, R.id.message, "field 'message'", AuthenticationTextFieldView.class);
    target.otherUserImage = Utils.findRequiredViewAsType(view, R.id.other_user_image, "field 'otherUserImage'", ImageView.class);
    target.sendMessage = Utils.findRequiredViewAsType(view, R.id.send_button, "field 'sendMessage'", Button.class);
    target.scrollView = Utils.findRequiredViewAsType(view, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    closeButton = Utils.findRequiredView(view, R.id.close_button, "method 'clickClose'");
    // The debouncing listener drops rapid repeat taps, so clickClose is not triggered twice in a
    // burst.
    closeButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickClose();
      }
    });
  }

  @Override
  public void unbind() {
    SendReplyActivity target = this.target;
    // target is nulled on the first unbind, so a repeated call is treated as a misuse.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.message = null;
    target.otherUserImage = null;
    target.sendMessage = null;
    target.scrollView = null;

    closeButton.setOnClickListener(null);
    closeButton = null;
  }
}
