/*
 * Butter Knife binding that resolves TutorialView's seven child views by id, checks each one's
 * type, and writes them into the target's fields. The quoted field names appear in the error
 * raised when a required view is missing or has the wrong type. unbind drops the target reference
 * before nulling the fields, so calling it twice throws instead of clearing twice.
 */
package olx.com.delorean.view;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norravia.olx.R;

public class TutorialView_ViewBinding implements Unbinder {
  private TutorialView target;
  /**
   * Each lookup uses the passed root view, which must already contain the inflated overlay layout.
   */
  public TutorialView_ViewBinding(TutorialView target, View view){
    this.target = target;
    target.closeButton = Utils.findRequiredViewAsType(view, R.id.action_required_close_button,"field 'closeButton'", ImageButton.class);
    target.actionButton = Utils.findRequiredViewAsType(view, R.id.action_required_button,"field 'actionButton'", TextView.class);
    target.image = Utils.findRequiredViewAsType(view, R.id.action_required_image,"field 'image'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(view, R.id.action_required_title,"field 'titleTextView'", TextView.class);
    target.subtitleTextView = Utils.findRequiredViewAsType(view, R.id.action_required_subtitle,"field 'subtitleTextView'", TextView.class);
    target.placeholderContainer = Utils.findRequiredViewAsType(view, R.id.action_required_placeholder,"field 'placeholderContainer'", LinearLayout.class);
    target.highLightView = Utils.findRequiredViewAsType(view, R.id.highlight,"field 'highLightView'", HighLightView.class);
  }
  @Override public void unbind() {
    TutorialView target = this.target;
    if(target==null){
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target=null;
    target.closeButton = null;
    target.actionButton = null;
    target.image = null;
    target.titleTextView = null;
    target.subtitleTextView = null;
    target.placeholderContainer = null;
    target.highLightView = null;
  }
}
